package app.billing.result;

/**
 * One answer of the Play billing client as the pay code passes it on: the client's response code
 * and, for queries, what came back. Code 0 (BillingResponseCode.OK) is success.
 */
public class BillingResult<T> {
    private final T data;
    private final int code;

    public BillingResult(T data, int code) {
        this.data = data;
        this.code = code;
    }

    public BillingResult(int code) {
        this(null, code);
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
