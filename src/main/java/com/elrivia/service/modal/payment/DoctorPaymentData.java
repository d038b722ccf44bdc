/*
 * Reply wrapper for the doctor's ratings: data.doctor carries the average rating, the review count
 * and the list of reviews. Each level starts non-null, so a reply without them reads as zero
 * ratings and no reviews.
 */
package com.elrivia.service.modal.payment;

import com.elrivia.service.apisupport.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DoctorPaymentData extends ApiResponse {

    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {
        private Doctor doctor = new Doctor();

        public Doctor getDoctor() {
            return doctor;
        }
    }

    public static class Doctor {
        /**
         * The average and the count are kept as strings with "0" defaults, so a doctor with no
         * ratings still shows zero. Callers must parse them before doing any arithmetic.
         */
        @SerializedName("avg_rating")
        private String avgRating = "0";
        @SerializedName("reviews_count")
        private String reviewsCount = "0";
        private List<ReviewsModel> reviews = new ArrayList<>();

        public String getAvgRating() {
            return avgRating;
        }

        public String getReviewsCount() {
            return reviewsCount;
        }

        public List<ReviewsModel> getReviews() {
            return reviews;
        }
    }
}
