/*
 * Picker entry: the constructor fixes the id, title and icon link, and the getters return them.
 * Being Serializable, an instance can travel whole inside an Intent or Bundle.
 */
package com.elrivia.service.modal.login;

import java.io.Serializable;

/**
 * A speciality in the picker, with whether the doctor has chosen it.
 */
public class SpecialityModal implements Serializable {

    private final String id;
    private final String title;
    private final String iconUrl;
    /**
     * The only mutable field: callers flip it directly, while id, title and iconUrl stay fixed
     * after construction.
     */
    public boolean selected;

    public SpecialityModal(String id, String title, String iconUrl, boolean selected) {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        this.selected = selected;
    }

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
