package com.elrivia.service.utils;

/**
 * The backend's addresses. mURL is the one setting: the app's other addresses are taken relative
 * to it, so one assignment points the whole app at another server.
 */
public class URL_Class {

    public static String mURL = "http://localhost:8085/union_crm/api/";

    public static final String LOGIN_USER = "login.php?";
    public static final String VERIFY_OTP = "verify_otp.php?";
    public static final String RESEND_OTP = "resend_otp.php?";
    public static final String TERMS_CONDITION = "terms_condition.php?";
    public static final String PENDING_APPOINTMENT = "pending_appointment.php?";
    public static final String APPROVE_APPOINTMENT = "approve_appointment.php?";
    public static final String CANCEL_APPOINTMENT = "cancel_appointment.php?";
    public static final String APPOINTMENT_DONE = "appointment_done.php?";
    public static final String APPROVED_APPOINTMENT_LIST = "approved_appointment_list.php?";
    public static final String COMPLETED_APPOINTMENT_LIST = "completed_appointment_list.php?";
    public static final String PRESCRIPTION_LIST = "prescription_list.php?";
    public static final String PENDING_PRESCRIPTION_LIST = "pending_prescription_list.php?";
    public static final String COMPLETED_PRESCRIPTION_LIST = "completed_prescription_list.php?";
    public static final String DOCTOR_TIME_AVAILABILITY = "doctor_time_availability.php?";
    public static final String DOCTOR_TIME_AVAILABILITY_SELECT = "doctor_time_availability_select.php?";

    // Used without mURL: API_Get resolves them against it.
    public static final String DOCTOR_CALL = "doctor_call.php?appointment_id=";
    public static final String DOCTOR_AUDIO_CALL = "doctor_audio_call.php?appointment_id=";
    public static final String SAVE_PRESCRIPTION = "save_prescription.php";
}
