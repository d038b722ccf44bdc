/*
 * Medicine entry built either by the no-argument constructor or with all four values. Only the
 * name and salt have getters.
 */
package com.elrivia.service.modal.medicine;

/**
 * A medicine offered by the brand search; it shows as its name.
 */
public class MedicineModal {

    private String id;
    private String medicineName;
    private String status;
    private String salt;

    public MedicineModal() {
    }

    public MedicineModal(String id, String medicineName, String status, String salt) {
        this.id = id;
        this.medicineName = medicineName;
        this.status = status;
        this.salt = salt;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public String getSalt() {
        return salt;
    }

    /**
     * Returning the name lets an ArrayAdapter or a search dropdown show the entry directly. It
     * returns null for an entry built with the empty constructor.
     */
    @Override
    public String toString() {
        return medicineName;
    }
}
