// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package properties;

public class MappedSignature extends signatures.PropertySignature {
    public AccessorSignature getter;
    public AccessorSignature setter;
}
