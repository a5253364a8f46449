// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class FieldSetter extends FieldCaller {
    public FieldSetter(java.lang.reflect.Field field, boolean notNull, boolean flag, int kind) {
        super(field);
    }
}
