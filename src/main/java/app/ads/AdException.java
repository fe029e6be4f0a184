/*
 * Unchecked exception for ad failures carrying an integer code, which only the message-and-code
 * constructor sets; otherwise it stays zero.
 */
package app.ads;

public class AdException extends RuntimeException {
    public int code;

    public AdException() {
        super();
    }

    public AdException(final String message) {
        super(message);
    }

    public AdException(final Throwable cause) {
        super(cause);
    }

    public AdException(final String message, final int code) {
        super(message);
        this.code = code;
    }

}
