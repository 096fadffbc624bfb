/*
 * Prints each message as one line on standard output.
 */
package com.solmelio.gansu.common.util;

public class LogUtil {

    public static void log(String msg) {
        System.out.println(msg);
    }
}
