/*
 * Gson fills these fields by name from the JSON keys message, success and response in
 * OfferHolder's backend answers. HomePresenterImpl reads only isSuccess.
 */
package com.calrelia.smartwatchshopping.webservice.response;

/**
 * Single-object envelope holding a message, a success flag and the answer.
 */
public class ResponseObject<T> {

    private String message;
    /**
     * An answer without a success key leaves this at the default false.
     */
    private boolean success;
    private T response;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
