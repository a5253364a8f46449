// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class BoundStaticMethodCaller extends MethodCaller {
    public BoundStaticMethodCaller(java.lang.reflect.Method method, boolean flag, Object receiver) {
        super(method);
    }
}
