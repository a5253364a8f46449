// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public interface Caller {
}
