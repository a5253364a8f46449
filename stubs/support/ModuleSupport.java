// Stand-in for an empty library interface the merged code implements
package support;

public interface ModuleSupport {
}
