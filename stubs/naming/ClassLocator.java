// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package naming;

public final class ClassLocator {
    public final QualifiedName packageName;
    public final Identifier className;

    public ClassLocator(QualifiedName packageName, Identifier className) {
        this.packageName = packageName;
        this.className = className;
    }

    public ClassLocator nested(Identifier name) {
        return new ClassLocator(packageName, Identifier.of(className.asString() + "." + name.asString()));
    }
}
