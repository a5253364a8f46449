// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class BoundFieldGetter extends FieldCaller {
    public BoundFieldGetter(java.lang.reflect.Field field, Object receiver) {
        super(field);
    }
}
