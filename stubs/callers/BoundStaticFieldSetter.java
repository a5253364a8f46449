// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package callers;

public class BoundStaticFieldSetter extends FieldCaller {
    public BoundStaticFieldSetter(java.lang.reflect.Field field, boolean notNull, boolean flag) {
        super(field);
    }
}
