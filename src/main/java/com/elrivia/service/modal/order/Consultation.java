/*
 * Gson target for one entry of the consultations list, Serializable so that it can be passed whole
 * between screens. Snake_case JSON keys map through @SerializedName. gender, createdAt, speciality
 * and patient start non-null, so a missing key gives "" or an empty object. id, patientName,
 * patientAge and description have no default and stay null when absent.
 */
package com.elrivia.service.modal.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A patient's consultation with the doctor. Gender "0" is male.
 */
public class Consultation implements Serializable {

    private String id;
    private String gender = "";
    @SerializedName("patient_name")
    private String patientName;
    @SerializedName("patient_age")
    private String patientAge;
    private String description;
    @SerializedName("created_at")
    private String createdAt = "";
    private Speciality speciality = new Speciality();
    private Patient patient = new Patient();

    public String getId() {
        return id;
    }

    public String getGender() {
        return gender;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Speciality getSpeciality() {
        return speciality;
    }

    public Patient getPatient() {
        return patient;
    }

    /**
     * The patient's contact part. Its phone defaults to "", but the image link stays null when its
     * key is missing.
     */
    public static class Patient implements Serializable {
        private String phone = "";
        @SerializedName("profile_image_url")
        private String profileImageUrl;

        public String getPhone() {
            return phone;
        }

        public String getProfileImageUrl() {
            return profileImageUrl;
        }
    }
}
