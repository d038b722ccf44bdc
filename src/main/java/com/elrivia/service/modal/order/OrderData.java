/*
 * Reply wrapper for the consultation list: Gson fills data.consultations. Both data and the list
 * start non-null, so an absent key yields an empty list.
 */
package com.elrivia.service.modal.order;

import com.elrivia.service.apisupport.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderData extends ApiResponse {

    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Consultation> consultations = new ArrayList<>();

        public List<Consultation> getConsultations() {
            return consultations;
        }
    }
}
