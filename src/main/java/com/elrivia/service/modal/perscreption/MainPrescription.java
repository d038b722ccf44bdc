/*
 * Mutable holder that the prescription steps fill and pass along as the "MyClass" extra, each step
 * reading and writing its fields directly. Text fields start as "" so that they can be shown
 * before they are set.
 */
package com.elrivia.service.modal.perscreption;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The prescription being written or edited; M_ID is its saved id, if any.
 */
public class MainPrescription implements Serializable {
    public String M_ID;
    public String str_diagnosis = "";
    public String str_description = "";
    public String str_special_instruction = "";
    public String str_follow_up = "";
    public String drugs_description = "";
    public String drugs_Type = "";
    public String str_full_medicine = "";
    public String str_full_lab_test = "";
    public String str_id = "0";
    /**
     * Both lists start empty, and their elements must be Serializable because the whole object is
     * serialized into each Intent.
     */
    public ArrayList<MedicineDetailsModel> array_medicine = new ArrayList<>();
    public ArrayList<LabTestModel> array_lab_test = new ArrayList<>();
}
