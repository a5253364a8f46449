// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package properties;

public abstract class PropertyImpl {
    public String signature;
    public DeclarationContainer container;
    public Object javaField;
    public Object boundReceiver;

    public abstract declarations.Declaration getDescriptor();
}
