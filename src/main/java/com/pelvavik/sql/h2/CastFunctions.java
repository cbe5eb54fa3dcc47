/*
 * Two static String methods, each of which returns null whatever it is given.
 */
package com.pelvavik.sql.h2;

public class CastFunctions {

    public static String toChar(Integer number) {
        return null;
    }

    public static String toNumber() {
        return null;
    }

}
