/*
 * Gson target for one review in DoctorPaymentData's list. rating defaults to "0", while the
 * comment, name, consultation id and date stay null when their keys are absent, so display code
 * should check them.
 */
package com.elrivia.service.modal.payment;

import com.google.gson.annotations.SerializedName;

/**
 * A patient's review of the doctor; created_at is "yyyy-MM-dd HH:mm:ss".
 */
public class ReviewsModel {

    private String rating = "0";
    private String comment;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("consultation_id")
    private String consultationId;
    @SerializedName("created_at")
    private String createdAt;

    public String getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }

    public String getFullName() {
        return fullName;
    }

    public String getConsultationId() {
        return consultationId;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
