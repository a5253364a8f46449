// Kotlin's NoWhenBranchMatchedException under the name the merged code uses.
package app.exceptions;

public class NoWhenBranchException extends RuntimeException { public NoWhenBranchException(int id) {} }
