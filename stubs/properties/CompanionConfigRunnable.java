// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package properties;

public interface CompanionConfigRunnable {
    PropertyImpl getProperty();

    boolean isBound();

    Object getAccessorDescriptor();
}
