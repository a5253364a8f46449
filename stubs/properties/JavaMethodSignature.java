// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package properties;

public class JavaMethodSignature extends signatures.PropertySignature {
    public java.lang.reflect.Method getter;
    public java.lang.reflect.Method setter;
}
