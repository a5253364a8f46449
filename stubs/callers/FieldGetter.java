// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class FieldGetter extends FieldCaller {
    public FieldGetter(java.lang.reflect.Field field, boolean flag, int kind) {
        super(field);
    }
}
