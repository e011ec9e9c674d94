// Stand-in for the Przelewy24 Google Pay SDK (billing): the app registers the transaction for a method reference id.
package pl.przelewy24.p24lib.google_pay;

public interface GooglePayTransactionRegistrar {
    void register(String methodRefId, GooglePayTransactionRegistrarCallback callback);

    interface GooglePayTransactionRegistrarCallback {
        void onRegisterSuccess(String transactionToken);

        void onRegisterCanceled();
    }
}
