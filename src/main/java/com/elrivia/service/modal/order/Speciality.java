/*
 * Gson target with id and title defaulting to "" and iconUrl, read from icon_url, left null when
 * absent. It is Serializable so that it can travel inside a Consultation.
 */
package com.elrivia.service.modal.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A medical speciality, as the backend names it.
 */
public class Speciality implements Serializable {

    private String id = "";
    private String title = "";
    @SerializedName("icon_url")
    private String iconUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
