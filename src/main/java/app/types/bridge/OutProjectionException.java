/*
 * Checked exception with a fixed message and no cause or parameters.
 */
package app.types.bridge;

public final class OutProjectionException extends Exception {
    public OutProjectionException() {
        super("Out-projection in in-position");
    }
}
