// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class BoundMethodCaller extends MethodCaller {
    public BoundMethodCaller(java.lang.reflect.Method method, Object receiver) {
        super(method);
    }
}
