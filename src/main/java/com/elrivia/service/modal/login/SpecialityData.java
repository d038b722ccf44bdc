/*
 * Reply wrapper for the speciality list: Gson fills data.specialities. Both data and the list
 * start non-null, so a reply without them reads as an empty list.
 */
package com.elrivia.service.modal.login;

import com.elrivia.service.apisupport.ApiResponse;
import com.elrivia.service.modal.order.Speciality;

import java.util.ArrayList;
import java.util.List;

public class SpecialityData extends ApiResponse {

    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Speciality> specialities = new ArrayList<>();

        public List<Speciality> getSpecialities() {
            return specialities;
        }
    }
}
