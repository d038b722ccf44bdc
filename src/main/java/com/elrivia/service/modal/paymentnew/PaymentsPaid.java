/*
 * Gson target for one payout period: its from and to dates, the amount, the number of
 * consultations, and the paid and pending parts. No field has a default, so each stays null when
 * its key is missing. Snake_case keys map through @SerializedName.
 */
package com.elrivia.service.modal.paymentnew;

import com.google.gson.annotations.SerializedName;

/**
 * One past payout to the doctor.
 */
public class PaymentsPaid {

    @SerializedName("from_date")
    private String fromDate;
    @SerializedName("to_date")
    private String toDate;
    private String amount;
    private String consultations;
    @SerializedName("paid_amount")
    private String paidAmount;
    @SerializedName("pending_amount")
    private String pendingAmount;

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getConsultations() {
        return consultations;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPendingAmount() {
        return pendingAmount;
    }
}
