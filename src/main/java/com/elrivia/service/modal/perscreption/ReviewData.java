package com.elrivia.service.modal.perscreption;

import java.io.Serializable;

/**
 * The doctor's and the patient's details printed on a prescription; pat_sex "0" is male.
 */
public class ReviewData implements Serializable {
    public String doctor_name;
    public String degree;
    public String mci_number;
    public String pat_name;
    public String pat_age;
    public String pat_sex;
    public String pat_serial_number;
    public String hospital_details;
    public String address;
    public String doc_signature;
}
