// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package signatures;

public abstract class PropertySignature {
}
