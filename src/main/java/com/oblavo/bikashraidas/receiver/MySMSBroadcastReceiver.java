/*
 * Receives the SMS Retriever broadcast that OtpActivity registers for. On success it takes the
 * six-digit code out of the message and reports it; on a timeout it reports the timeout.
 */
package com.oblavo.bikashraidas.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * The listener is null until initOTPListener runs, and a broadcast handled before then would
     * dereference null, so set the listener before registering the receiver.
     */
    private OTPListener otpListener;

    public void initOTPListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // Only SUCCESS and TIMEOUT have cases; any other status code skips the switch and
            // reports nothing.
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // The pattern matches six digits standing alone: "Your code is 482913." yields
                    // 482913, but a seven-digit run like 1234567 has no word boundary after its
                    // sixth digit, so it gives no match and no callback. Only the first match is
                    // reported.
                    Matcher matcher = Pattern.compile("\\b\\d{6}\\b").matcher(message);
                    if (matcher.find()) {
                        otpListener.onOTPReceived(matcher.group());
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    // A TIMEOUT status means the SMS Retriever stopped waiting without receiving a
                    // matching message, and the listener is told so here.
                    otpListener.onOTPTimeOut();
                    break;
            }
        }
    }

    public interface OTPListener {
        void onOTPReceived(String otp);

        void onOTPTimeOut();
    }
}
