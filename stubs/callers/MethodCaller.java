// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class MethodCaller implements Caller {
    public final java.lang.reflect.Method method;

    public MethodCaller(java.lang.reflect.Method method) {
        this.method = method;
    }

    public MethodCaller(java.lang.reflect.Method method, boolean flag, int kind, int arity) {
        this.method = method;
    }
}
