// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package proto;

public class MethodRef {
    public int nameIndex;
    public int descIndex;
}
