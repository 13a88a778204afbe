// Stand-in for Razorpay Checkout (billing): it takes no payment, so every checkout it opens ends unpaid.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * open() answers the activity's onPaymentError later on the main thread, never onPaymentSuccess:
 * no payment is ever made here.
 */
public class Checkout {

    public static final int PAYMENT_CANCELED = 0;
    public static final int INVALID_OPTIONS = 3;

    public static void preload(Context context) {
    }

    /** The merchant key; only the orders API checks it. */
    public void setKeyID(String keyId) {
    }

    public void open(Activity activity, JSONObject options) {
        String orderId = options.optString("order_id", null);
        int code;
        String description;
        if (orderId == null || orderId.isEmpty()) {
            code = INVALID_OPTIONS;
            description = "An order id is required.";
        } else {
            code = PAYMENT_CANCELED;
            description = "Payment for order " + orderId + " was not completed.";
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity instanceof PaymentResultWithDataListener) {
                ((PaymentResultWithDataListener) activity).onPaymentError(code, description, new PaymentData());
            } else if (activity instanceof PaymentResultListener) {
                ((PaymentResultListener) activity).onPaymentError(code, description);
            }
        });
    }
}
