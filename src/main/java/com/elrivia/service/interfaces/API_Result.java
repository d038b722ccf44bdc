package com.elrivia.service.interfaces;

/**
 * Receives API_Get's reply bodies, or null when the request failed.
 */
public interface API_Result {
    void result(String[] result, String tag);
}
