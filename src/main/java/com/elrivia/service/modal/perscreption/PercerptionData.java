/*
 * Reply wrapper for saved prescriptions: Gson fills data.prescription with PrescriptionModal
 * entries. Both data and the list start non-null, so a missing key yields an empty list.
 */
package com.elrivia.service.modal.perscreption;

import com.elrivia.service.apisupport.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class PercerptionData extends ApiResponse {

    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<PrescriptionModal> prescription = new ArrayList<>();

        public List<PrescriptionModal> getPrescription() {
            return prescription;
        }
    }
}
