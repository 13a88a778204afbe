// Stand-in for Razorpay Checkout: the data of one payment attempt.
package com.razorpay;

public class PaymentData {
}
