package app.protection;

/**
 * Unchecked failure of the program's protection code.
 */
public class ProtectionException extends RuntimeException {
    public ProtectionException(String message) {
        super(message);
    }
}
