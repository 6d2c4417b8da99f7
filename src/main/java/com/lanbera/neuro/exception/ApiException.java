package com.lanbera.neuro.exception;

/** An error with a code; BaseView picks the toast by the code. */
public class ApiException extends RuntimeException {
    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
