/*
 * Login reply wrapper: data.doctor holds the profile and data.authToken holds the token from the
 * JSON key auth_token. Both start non-null, an empty profile and "", so reads work even when the
 * reply leaves them out.
 */
package com.elrivia.service.modal.login;

import com.elrivia.service.apisupport.ApiResponse;
import com.google.gson.annotations.SerializedName;

public class UserData extends ApiResponse {

    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {
        private UserModal doctor = new UserModal();
        @SerializedName("auth_token")
        private String authToken = "";

        public UserModal getDoctor() {
            return doctor;
        }

        public String getAuthToken() {
            return authToken;
        }
    }
}
