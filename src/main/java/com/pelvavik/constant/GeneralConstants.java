/*
 * Shared application constants: the title, comma and tab as separator candidates, code values for
 * line separators and other options, and a quote-policy enum.
 */
package com.pelvavik.constant;

public class GeneralConstants {

    /** アプリ名 */
    public static final String APP_TITLE = "PelvaVik";

    /** セパレータの候補 */
    public static final char[] SEPARATERS = new char[] { ',', '\t'};

    /**
     * The line-separator codes are the characters '0' to '3', not line breaks themselves, so
     * compare against these constants.
     */
    public static final char LINE_SEPARATER_UNKNOWN = 0x30;
    public static final char LINE_SEPARATER_CRLF = 0x31;
    public static final char LINE_SEPARATER_LF = 0x32;
    public static final char LINE_SEPARATER_CR = 0x33;

    public static final char NULL_CHARACTER = 0x0;
    public static final char AUTODETECT_CHARACTER = 0x1;

    public static final int TAB_DELIMITED = 0;
    public static final int SAME_AS_PROPERTIES = 1;

    public static final int DIRECTION_ROW = 0;
    public static final int DIRECTION_COLUMN = 1;

    public static enum QuotePolicy {
        ALL, MINIMAL, CUSTOM
    }

}
