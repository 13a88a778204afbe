// Stand-in for Razorpay Checkout: the payment result callback of an activity that opens the checkout.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String description);
}
