/*
 * Gson target for the doctor's profile, found in the login reply under data.doctor. Every field
 * has a default, so a missing key leaves "" or an empty list rather than null. Fields with
 * snake_case JSON keys carry @SerializedName, and the rest match by field name. The class has only
 * getters, so once parsed the rest of the code can only read a profile.
 */
package com.elrivia.service.modal.login;

import com.elrivia.service.modal.order.Speciality;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's profile. Its texts are "" until the backend fills them; gender "0" is male.
 */
public class UserModal {

    private String id = "";
    private String name = "";
    private String phone = "";
    private String email = "";
    private String gender = "";
    private String experience = "";
    private String qualification = "";
    private String designation = "";
    @SerializedName("hospital_details")
    private String hospitalDetails = "";
    private String city = "";
    @SerializedName("medical_registration_id")
    private String medicalRegistrationId = "";
    /**
     * The JSON speciality_id is kept as a plain string next to the speciality list below; nothing
     * here keeps the two in step.
     */
    @SerializedName("speciality_id")
    private String specialityId = "";
    /**
     * Parsed as full Speciality objects with id, title and icon_url; stays an empty list when the
     * reply has no specialities.
     */
    private List<Speciality> speciality = new ArrayList<>();
    /**
     * Links to the uploaded image and documents; each stays "" when its key is absent, so test for
     * empty before loading one.
     */
    @SerializedName("profile_image_url")
    private String profileImageUrl = "";
    @SerializedName("degree_url")
    private String degreeUrl = "";
    @SerializedName("id_proof_url")
    private String idProofUrl = "";
    @SerializedName("signature_url")
    private String signatureUrl = "";
    @SerializedName("registration_certificate_url")
    private String registrationCertificateUrl = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getExperience() {
        return experience;
    }

    public String getQualification() {
        return qualification;
    }

    public String getDesignation() {
        return designation;
    }

    public String getHospitalDetails() {
        return hospitalDetails;
    }

    public String getCity() {
        return city;
    }

    public String getMedicalRegistrationId() {
        return medicalRegistrationId;
    }

    public String getSpecialityId() {
        return specialityId;
    }

    public List<Speciality> getSpeciality() {
        return speciality;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getDegreeUrl() {
        return degreeUrl;
    }

    public String getIdProofUrl() {
        return idProofUrl;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public String getRegistrationCertificateUrl() {
        return registrationCertificateUrl;
    }
}
