// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package properties;

public final class JvmNames {
    public static final Object STATIC_ANNOTATION = "kotlin.jvm.JvmStatic";
}
