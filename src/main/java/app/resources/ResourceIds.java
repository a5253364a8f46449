/*
 * Exposes a one-element static int array holding a resource identifier.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int[] resourceIds = {2130969828};
}
