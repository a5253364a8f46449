// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package deserialized;

public abstract class DeserializedProperty implements declarations.Declaration {
    public Object proto;
}
