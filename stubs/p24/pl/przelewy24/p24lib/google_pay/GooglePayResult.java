// Stand-in for the Przelewy24 Google Pay SDK (billing): the result the SDK's screen returns.
package pl.przelewy24.p24lib.google_pay;

import java.io.Serializable;

public class GooglePayResult implements Serializable {
    private final boolean completed;
    private final boolean error;
    private final int errorCode;

    GooglePayResult(boolean completed, boolean error, int errorCode) {
        this.completed = completed;
        this.error = error;
        this.errorCode = errorCode;
    }

    public boolean isCompleted() { return completed; }

    public boolean isError() { return error; }

    public int getErrorCode() { return errorCode; }
}
