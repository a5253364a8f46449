// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class FieldCaller implements Caller {
    public final java.lang.reflect.Field field;

    public FieldCaller(java.lang.reflect.Field field) {
        this.field = field;
    }
}
