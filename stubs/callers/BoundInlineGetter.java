// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class BoundInlineGetter extends MethodCaller {
    public BoundInlineGetter(java.lang.reflect.Method method, Object receiver) {
        super(method);
    }
}
