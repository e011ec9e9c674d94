// Stand-in for the Przelewy24 Google Pay SDK (billing): the request parameters, kept as given.
package pl.przelewy24.p24lib.google_pay;

import java.io.Serializable;

public class GooglePayParams implements Serializable {
    public final int merchantId;
    public final int amount;
    public final String currency;
    public boolean sandbox;

    private GooglePayParams(int merchantId, int amount, String currency) {
        this.merchantId = merchantId;
        this.amount = amount;
        this.currency = currency;
    }

    public static GooglePayParams create(int merchantId, int amount, String currency) {
        return new GooglePayParams(merchantId, amount, currency);
    }

    public GooglePayParams setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
        return this;
    }
}
