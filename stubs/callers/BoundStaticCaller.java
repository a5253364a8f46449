// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class BoundStaticCaller extends MethodCaller {
    public BoundStaticCaller(java.lang.reflect.Method method, boolean flag, int kind) {
        super(method);
    }
}
