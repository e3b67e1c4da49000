/*
 * Gson model for the payment history reply: an error flag, a message and the payments.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentDetailResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("result")
    @Expose
    private List<PaymentDetailResult> paymentDetailResults = null;

    public Boolean getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<PaymentDetailResult> getPaymentDetailResults() {
        return paymentDetailResults;
    }

}
