/*
 * Stand-in for Razorpay's PaymentResultListener (the checkout SDK, not rebuilt here); see Checkout
 * in this folder. The paying activity implements it.
 */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
