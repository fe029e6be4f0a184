package support;

/**
 * Failure of an API call, with the code that says which step failed. Unchecked, so it can leave
 * an Rx function and reach subscribers as onError.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
