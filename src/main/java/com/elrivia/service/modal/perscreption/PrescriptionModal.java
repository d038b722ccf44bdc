/*
 * Gson target for one saved prescription, with snake_case keys mapped through @SerializedName.
 * Text fields default to "", while id stays null when absent. The allergy flag and the allergy
 * text are kept apart. The medicine and lab test arrays stay as raw text for the caller to parse.
 */
package com.elrivia.service.modal.perscreption;

import com.google.gson.annotations.SerializedName;

/**
 * A saved prescription as the backend sends it; medicine and lab_test hold JSON array text.
 */
public class PrescriptionModal {

    private String id;
    private String diagnosis = "";
    private String description = "";
    @SerializedName("special_instruction")
    private String specialInstruction = "";
    @SerializedName("follow_up")
    private String followUp = "";
    @SerializedName("drug_allergies")
    private String drugAllergies = "";
    @SerializedName("is_drug_allergies")
    private String isDrugAllergies = "";
    /**
     * Defaulting to "[]" rather than "" lets a caller hand the value to a JSON array parser even
     * when the key is missing.
     */
    private String medicine = "[]";
    @SerializedName("lab_test")
    private String labTest = "[]";

    public String getId() {
        return id;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDescription() {
        return description;
    }

    public String getSpecialInstruction() {
        return specialInstruction;
    }

    public String getFollowUp() {
        return followUp;
    }

    public String getDrugAllergies() {
        return drugAllergies;
    }

    public String getIsDrugAllergies() {
        return isDrugAllergies;
    }

    public String getMedicine() {
        return medicine;
    }

    public String getLabTest() {
        return labTest;
    }
}
