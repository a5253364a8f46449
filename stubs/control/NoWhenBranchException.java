// Kotlin's NoWhenBranchMatchedException under the name the merged code uses
package control;

public class NoWhenBranchException extends RuntimeException {
    public NoWhenBranchException(int kind) {
        super("no when branch matched");
    }
}
