// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package rendering;

public final class Keywords {
    public static final java.util.Set<String> ALL = new java.util.HashSet<>(java.util.Arrays.asList(
            "as", "break", "class", "continue", "do", "else", "false", "for", "fun", "if", "in", "interface", "is",
            "null", "object", "package", "return", "super", "this", "throw", "true", "try", "typealias", "typeof",
            "val", "var", "when", "while"));
}
