package com.elrivia.service.modal.perscreption;

/**
 * State handed between the prescription screens.
 */
public class FinalClass {
    public static boolean is_close_prescription;
    public static String file_name1 = "";
    public static String file_name2 = "";
}
