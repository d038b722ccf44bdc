/*
 * Serializable holder whose public fields the constructor sets and callers may change later. It is
 * kept in MainPrescription.array_lab_test and travels with it.
 */
package com.elrivia.service.modal.perscreption;

import java.io.Serializable;

/**
 * One prescribed lab test.
 */
public class LabTestModel implements Serializable {
    public String lab_id;
    public String M_ID;
    public String test_name;

    public LabTestModel(String lab_id, String M_ID, String test_name) {
        this.lab_id = lab_id;
        this.M_ID = M_ID;
        this.test_name = test_name;
    }
}
