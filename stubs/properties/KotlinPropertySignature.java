// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package properties;

public class KotlinPropertySignature extends signatures.PropertySignature {
    public metadata.StringTable strings;
    public proto.PropertySignatureProto signature;
}
