// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package naming;

public final class Identifier {
    private final String name;

    private Identifier(String name) {
        this.name = name;
    }

    public static Identifier of(String name) {
        return new Identifier(name);
    }

    public String asString() {
        return name;
    }
}
