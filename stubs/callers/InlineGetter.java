// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class InlineGetter extends MethodCaller {
    public InlineGetter(java.lang.reflect.Method method, Object owner) {
        super(method);
    }
}
