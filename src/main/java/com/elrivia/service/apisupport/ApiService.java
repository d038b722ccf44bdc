/*
 * Declares the Retrofit calls to the backend's PHP endpoints. RestClient builds the implementation
 * against the configured base address, and Gson turns each reply into the named model class. Every
 * method sends the token in the "auth-token" header. Most calls send urlencoded form fields, while
 * completeProfile sends multipart with five file parts and named text parts. Three list calls take
 * a free-form parameter map, so callers choose which fields to send.
 */
package com.elrivia.service.apisupport;

import com.elrivia.service.modal.login.SpecialityData;
import com.elrivia.service.modal.login.UserData;
import com.elrivia.service.modal.order.OrderData;
import com.elrivia.service.modal.payment.DoctorPaymentData;
import com.elrivia.service.modal.paymentnew.PaymentNewData;
import com.elrivia.service.modal.perscreption.PercerptionData;

import org.json.JSONArray;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's Retrofit endpoints. Each takes the signed-in doctor's auth token first.
 */
public interface ApiService {

    /**
     * Sends the new password together with the OTP that authorises the change. The reply is parsed
     * as UserData.
     */
    @FormUrlEncoded
    @POST("reset_password.php")
    Call<UserData> resetPassword(@Header("auth-token") String auth, @Field("password") String password,
                                  @Field("otp") String otp, @Field("device_type") String deviceType);

    /**
     * A GET that carries only the header. The reply is parsed as SpecialityData.
     */
    @GET("specialities.php")
    Call<SpecialityData> getSpecialities(@Header("auth-token") String auth);

    /**
     * Each map entry becomes one form field named by its key. Retrofit rejects a null map, key or
     * value before sending.
     */
    @FormUrlEncoded
    @POST("consultations.php")
    Call<OrderData> getCurrentConsult(@Header("auth-token") String auth, @FieldMap Map<String, Object> params);

    /**
     * Sends the same kind of caller-built field map as getCurrentConsult; the reply is parsed as
     * DoctorPaymentData.
     */
    @FormUrlEncoded
    @POST("doctor_reviews.php")
    Call<DoctorPaymentData> getDoctorReviews(@Header("auth-token") String auth, @FieldMap Map<String, Object> params);

    @GET("payments.php")
    Call<PaymentNewData> paymentRequest(@Header("auth-token") String auth);

    /**
     * Looks the profile up by phone number and also sends the device type and token.
     */
    @FormUrlEncoded
    @POST("get_profile.php")
    Call<UserData> getProfile(@Header("auth-token") String auth, @Field("phone") String phone,
                              @Field("device_type") String deviceType, @Field("device_token") String deviceToken);

    // The text parts are named after what DoctorProfileFragment puts in each position.
    @Multipart
    @POST("complete_profile.php")
    Call<UserData> completeProfile(@Header("auth-token") String auth,
                                   @Part MultipartBody.Part profileImage, @Part MultipartBody.Part degree,
                                   @Part MultipartBody.Part idProof, @Part MultipartBody.Part signature,
                                   @Part MultipartBody.Part registrationCertificate,
                                   @Part("email") RequestBody email, @Part("designation") RequestBody designation,
                                   @Part("name") RequestBody name, @Part("experience") RequestBody experience,
                                   @Part("phone") RequestBody phone, @Part("qualification") RequestBody qualification,
                                   @Part("hospital_details") RequestBody hospitalDetails,
                                   @Part("medical_registration_id") RequestBody medicalRegistrationId,
                                   @Part("speciality_id") RequestBody specialityId, @Part("city") RequestBody city,
                                   @Part("alternate_email") RequestBody alternateEmail, @Part("gender") RequestBody gender);

    /**
     * Sends a caller-built field map; the reply is parsed as PercerptionData.
     */
    @FormUrlEncoded
    @POST("prescriptions.php")
    Call<PercerptionData> getPrescriptions(@Header("auth-token") String auth, @FieldMap Map<String, Object> params);

    /**
     * medicine and lab_test are JSONArray values, and Retrofit sends a form field as its toString,
     * so each arrives as its JSON text.
     */
    @FormUrlEncoded
    @POST("add_prescription.php")
    Call<ApiResponse> addPrescription(@Header("auth-token") String auth, @Field("doctor_id") String doctorId,
                                      @Field("serial_no") String serialNo, @Field("is_drug_allergies") String isDrugAllergies,
                                      @Field("drug_allergies") String drugAllergies, @Field("diagnosis") String diagnosis,
                                      @Field("description") String description, @Field("medicine") JSONArray medicine,
                                      @Field("lab_test") JSONArray labTest,
                                      @Field("special_instruction") String specialInstruction,
                                      @Field("follow_up") String followUp);

    /**
     * Takes the same fields as addPrescription, plus the id of the prescription being edited.
     */
    @FormUrlEncoded
    @POST("edit_prescription.php")
    Call<ApiResponse> editPrescription(@Header("auth-token") String auth, @Field("id") String id,
                                       @Field("doctor_id") String doctorId,
                                       @Field("serial_no") String serialNo, @Field("is_drug_allergies") String isDrugAllergies,
                                       @Field("drug_allergies") String drugAllergies, @Field("diagnosis") String diagnosis,
                                       @Field("description") String description, @Field("medicine") JSONArray medicine,
                                       @Field("lab_test") JSONArray labTest,
                                       @Field("special_instruction") String specialInstruction,
                                       @Field("follow_up") String followUp);
}
