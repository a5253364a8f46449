// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package properties;

public abstract class DeclarationContainer {
    public static final kotlin.text.Regex SIGNATURE_PATTERN = new kotlin.text.Regex("<v#(\\d+)>");

    public abstract java.lang.reflect.Method findMethod(String name, String desc);
}
