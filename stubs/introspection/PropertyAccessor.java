// Stand-in for the record introspection runtime (Expo's pika): reads and writes one record's
// properties by their index in its class descriptor.
package introspection;

public interface PropertyAccessor {
    Object __pika$PropertyGet(Object obj, int index);

    void __pika$PropertySet(Object obj, int index, Object value);
}
