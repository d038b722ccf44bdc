/*
 * Serializable holder for one prescribed medicine, kept in MainPrescription.array_medicine. All
 * ten values are strings, counts and the syrup flag included, set by the constructor and left
 * public for later edits.
 */
package com.elrivia.service.modal.perscreption;

import java.io.Serializable;

/**
 * One prescribed medicine.
 */
public class MedicineDetailsModel implements Serializable {
    public String MED_ID;
    public String M_ID;
    public String med_name;
    public String med_detail;
    public String med_dos;
    public String med_instruction;
    public String med_daytype;
    public String med_noofdays;
    public String med_issyrup;
    public String med_syrpvalue;

    /**
     * Every parameter is a String, so two swapped arguments still compile; pass them exactly in
     * the order of the fields above.
     */
    public MedicineDetailsModel(String MED_ID, String M_ID, String med_name, String med_detail, String med_dos,
                                String med_instruction, String med_daytype, String med_noofdays, String med_issyrup,
                                String med_syrpvalue) {
        this.MED_ID = MED_ID;
        this.M_ID = M_ID;
        this.med_name = med_name;
        this.med_detail = med_detail;
        this.med_dos = med_dos;
        this.med_instruction = med_instruction;
        this.med_daytype = med_daytype;
        this.med_noofdays = med_noofdays;
        this.med_issyrup = med_issyrup;
        this.med_syrpvalue = med_syrpvalue;
    }
}
