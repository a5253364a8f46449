// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package jvmnames;

public class InternalClassName {
    private final String internalName;

    public InternalClassName(String internalName) {
        this.internalName = internalName;
    }

    public String getInternalName() {
        return internalName;
    }
}
