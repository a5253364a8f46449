// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package naming;

public final class QualifiedName {
    public static final Object ROOT = new QualifiedName("");
    public final Unsafe unsafe;

    public QualifiedName(String name) {
        this.unsafe = new Unsafe(name);
    }

    public QualifiedName parent() {
        int dot = unsafe.name.lastIndexOf('.');
        return new QualifiedName(dot < 0 ? "" : unsafe.name.substring(0, dot));
    }

    public static final class Unsafe {
        final String name;

        Unsafe(String name) {
            this.name = name;
        }

        public Identifier shortName() {
            return Identifier.of(name.substring(name.lastIndexOf('.') + 1));
        }
    }
}
