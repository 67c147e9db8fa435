/*
 * Runtime exception carrying a numeric server code and a message. It logs both at construction,
 * and they are read back through getCode and getMessage.
 */
package com.evtenor.hongbaojishi.network;

import com.evtenor.hongbaojishi.utils.LogUtils;

public class ApiException extends RuntimeException {
    private int code;
    private String message;

    public ApiException(int code,String message) {
       this.code=code;
        this.message=message;
        LogUtils.e("  ApiException  code   "+code+" message  "+message);
    }
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
