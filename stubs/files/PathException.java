// Stand-in for expo-file-system's invalid-path error
package files;

public class PathException extends Exception {
    public final int kind;

    public PathException(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
