/*
 * Gson model for one payment in PaymentDetailResponse.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentDetailResult {

    @SerializedName("payment_id")
    @Expose
    private String paymentId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pic")
    @Expose
    private String pic;
    /**
     * Kept as the raw string; nothing here parses it as a number, so totals or formatting need a
     * parse by the caller.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * A raw date string as sent; no parsing or time zone handling is done here.
     */
    @SerializedName("date_added")
    @Expose
    private String dateAdded;

    public String getPaymentId() {
        return paymentId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getAmount() {
        return amount;
    }

    public String getDateAdded() {
        return dateAdded;
    }

}
