/*
 * Gson fills these from the reply keys "_success" and "data", giving data maps, lists, strings or
 * Doubles.
 */
package com.solmelio.gansu.common.base;

/** The base of every response: the success flag and the payload that the server sent. */
public class CommonResponse {

    public boolean _success;

    public Object data;

    public void set_success(boolean success) {
        _success = success;
    }
}
