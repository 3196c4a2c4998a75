/*
 * IllegalStateException whose message comes from its own field, set at construction, rather than
 * from the superclass message.
 */
package unnamed;

public final class MessageStateException extends IllegalStateException {
    public final String message;

    @Override
    public final String getMessage() {
        return this.message;
    }

    public MessageStateException(String message) {
        this.message = message;
    }
}
