/*
 * Holds one appointment: patient id, name, mobile, time, appointment id, report and prescription,
 * all kept as strings. Every field is final and set once through the seven-argument constructor,
 * and the getters only read them.
 */
package com.elrivia.service.modal;

/**
 * One appointment of the backend's appointment_list replies.
 */
public class AppointmentModal {

    private final String patientID;
    private final String patientName;
    private final String mobile;
    private final String appointmentTime;
    private final String appointmentID;
    private final String report;
    private final String prescription;

    /**
     * For appointments without a prescription, the prescription is set to the empty string rather
     * than null.
     */
    public AppointmentModal(String patientID, String patientName, String mobile, String appointmentTime,
                            String appointmentID, String report) {
        // Delegates so that field assignment happens in one place.
        this(patientID, patientName, mobile, appointmentTime, appointmentID, report, "");
    }

    public AppointmentModal(String patientID, String patientName, String mobile, String appointmentTime,
                            String appointmentID, String report, String prescription) {
        this.patientID = patientID;
        this.patientName = patientName;
        this.mobile = mobile;
        this.appointmentTime = appointmentTime;
        this.appointmentID = appointmentID;
        this.report = report;
        this.prescription = prescription;
    }

    public String getPatientID() {
        return patientID;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getAppointmentID() {
        return appointmentID;
    }

    public String getReport() {
        return report;
    }

    public String getPrescription() {
        return prescription;
    }
}
