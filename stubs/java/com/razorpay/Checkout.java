/*
 * Stand-in for Razorpay's Checkout (the payment SDK). Billing is not rebuilt, so the payment check
 * stays in force: every open() answers unpaid by posting onPaymentError to the activity (a
 * PaymentResultListener) on the main thread. It never reports a success.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    private static final int PAYMENT_UNAVAILABLE = 1;

    private int image;

    public void setImage(int image) {
        this.image = image;
    }

    public void open(final Activity activity, JSONObject options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultListener) activity).onPaymentError(PAYMENT_UNAVAILABLE, "Payment service not available");
            }
        });
    }
}
