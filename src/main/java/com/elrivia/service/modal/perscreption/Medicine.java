package com.elrivia.service.modal.perscreption;

/**
 * A medicine name and its composition, as kept in the local database.
 */
public class Medicine {
    public String MEDICINE_C_ID;
    public String MEDICINE_C_NAME;
    public String MEDICINE_C_COM;
}
