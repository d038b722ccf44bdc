package com.elrivia.service.apisupport;

/**
 * The status every Retrofit reply carries: messages is "success" when the request was done.
 */
public class ApiResponse {
    public String messages;
    public String statusCode;
}
