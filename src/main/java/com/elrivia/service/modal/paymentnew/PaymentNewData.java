/*
 * Reply wrapper for the earnings screen: data holds this month's running totals and the list of
 * past payouts (PaymentsPaid). Every level starts non-null, so an absent key leaves empty strings
 * or an empty list. Amounts, counts and dates arrive as strings and are kept unparsed.
 */
package com.elrivia.service.modal.paymentnew;

import com.elrivia.service.apisupport.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentNewData extends ApiResponse {

    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Gson matches this key literally, so it must equal the backend's key character for
         * character; otherwise the default empty CurrentMonth stays in place.
         */
        @SerializedName("current_month_consultationa")
        private CurrentMonth currentMonthConsultation = new CurrentMonth();
        @SerializedName("payments_paid")
        private List<PaymentsPaid> paymentsPaid = new ArrayList<>();

        public CurrentMonth getCurrentMonthConsultation() {
            return currentMonthConsultation;
        }

        public List<PaymentsPaid> getPaymentsPaid() {
            return paymentsPaid;
        }
    }

    /**
     * This month's earnings so far.
     */
    public static class CurrentMonth {
        /**
         * All four values stay as the backend's strings, dates and amounts included, and each is
         * "" until the reply fills it, so parse them and check for empty before doing any
         * arithmetic.
         */
        @SerializedName("from_date")
        private String fromDate = "";
        @SerializedName("to_date")
        private String toDate = "";
        @SerializedName("total_amount")
        private String totalAmount = "";
        @SerializedName("total_consultation")
        private String totalConsultation = "";

        public String getFromDate() {
            return fromDate;
        }

        public String getToDate() {
            return toDate;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTotalConsultation() {
            return totalConsultation;
        }
    }
}
