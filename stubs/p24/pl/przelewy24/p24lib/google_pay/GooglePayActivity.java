// Stand-in for the Przelewy24 Google Pay SDK (billing): answers unpaid (cancelled). Only a test may set it paid, by
// setting its static field "paid" through reflection; then it calls the registrar with a method reference id
// and returns a completed result.
package pl.przelewy24.p24lib.google_pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GooglePayActivity extends Activity {
    private static final String RESULT = "google_pay_result";
    static boolean paid = false;
    static String methodRefId = "p24-method-ref";
    private static GooglePayTransactionRegistrar registrar;

    public static Intent getStartIntent(Context context, GooglePayParams params, GooglePayTransactionRegistrar transactionRegistrar) {
        registrar = transactionRegistrar;
        return new Intent(context, GooglePayActivity.class).putExtra("params", params);
    }

    public static GooglePayResult parseResult(Intent data) {
        Object result = data.getSerializableExtra(RESULT);
        return result instanceof GooglePayResult ? (GooglePayResult) result : new GooglePayResult(false, true, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!paid || registrar == null) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        registrar.register(methodRefId, new GooglePayTransactionRegistrar.GooglePayTransactionRegistrarCallback() {
            @Override
            public void onRegisterSuccess(String transactionToken) {
                setResult(RESULT_OK, new Intent().putExtra(RESULT, new GooglePayResult(true, false, 0)));
                finish();
            }

            @Override
            public void onRegisterCanceled() {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });
    }
}
