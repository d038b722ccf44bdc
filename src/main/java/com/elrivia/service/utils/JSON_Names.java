package com.elrivia.service.utils;

/**
 * Request methods of API_Get.
 */
public class JSON_Names {
    public static final String KEY_GET_TYPE = "GET";
    public static final String KEY_POST_TYPE = "POST";
}
