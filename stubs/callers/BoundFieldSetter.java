// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class BoundFieldSetter extends FieldCaller {
    public BoundFieldSetter(java.lang.reflect.Field field, boolean notNull, Object receiver) {
        super(field);
    }
}
