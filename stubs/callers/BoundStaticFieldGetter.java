// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class BoundStaticFieldGetter extends FieldCaller {
    public BoundStaticFieldGetter(java.lang.reflect.Field field, boolean flag) {
        super(field);
    }
}
