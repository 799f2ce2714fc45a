package com.syrarel.chankelibrary.model;

/** Envelope of every response: status ("0" success, "1" failure, "2" token invalid), msg, data. */
public class BaseModel<T> {
    private String status;
    private String msg;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
