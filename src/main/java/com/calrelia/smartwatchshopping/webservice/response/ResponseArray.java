/*
 * Holds a list response from the web service, with its message, a success flag and a total item
 * count, where T is the list's element type. All fields are plain mutable values, and response
 * stays null until set.
 */
package com.calrelia.smartwatchshopping.webservice.response;

import java.util.List;

public class ResponseArray<T> {

    private String message;
    private boolean success;
    private List<T> response;
    private int totalItems;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<T> getResponse() {
        return response;
    }

    public void setResponse(List<T> response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }
}
