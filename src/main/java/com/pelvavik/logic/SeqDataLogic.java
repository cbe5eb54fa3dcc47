/*
 * Produces successive strings from a start value by adding a fixed step to the last run of digits
 * in the previous string. Each next call replaces prev with its result, so the steps accumulate.
 * add does the string work and keeps half-width or full-width digits as it found them, converting
 * full-width ones through toHalfNum and toFullNum.
 */
package com.pelvavik.logic;

import com.pelvavik.common.util.StringUtil;

public class SeqDataLogic {

    public static final int TYPE_ADD = 0;

    public static final int TYPE_MUL = 1;

    private int type;

    private String prev;

    private int arg;

    public SeqDataLogic(String first, int type, int df) {
        this.prev = first;
        this.type = type;
        this.arg = df;
    }

    public String next() {

        switch (type) {
            case TYPE_ADD: {
                prev = add(prev, arg);
                return prev;
            }
            case TYPE_MUL: {
                // Multiplication is not carried out: returns null and leaves prev unchanged.
                return null;
            }
        }

        // Any type other than the two constants ends here.
        throw new RuntimeException("");
    }

    private final static String add(String val, int df) {

        if (StringUtil.isEmpty(val)) {
            return "";
        }

        int numIdx0 = -1;
        int numIdx1 = -1;

        boolean fullWidth = false;
        boolean end = false;

        int len = val.length();
        // Scans from the right. The rightmost digit decides half-width or full-width, and the run
        // stops at the first character of another kind, so in "a1２3" only 3 is taken.
        for (int i = len - 1; i >= 0; i--) {

            char c = val.charAt(i);

            if (!end) {
                if (numIdx1 == -1) {
                    if (isEmNumeric(c)) {
                        numIdx1 = i;
                        numIdx0 = i;
                        fullWidth = true;
                    } else if (isHalfNumeric(c)) {
                        numIdx1 = i;
                        numIdx0 = i;
                    }
                } else {
                    if (fullWidth) {
                        if (isEmNumeric(c)) {
                            numIdx0 = i;
                        } else {
                            end = true;
                        }
                    } else {
                        if (isHalfNumeric(c)) {
                            numIdx0 = i;
                        } else {
                            end = true;
                        }
                    }
                }
            }
        }

        // With no digit, the last character's code moves by the step, e.g. "A" with 1 gives "B".
        if (numIdx1 == -1) {
            char c = val.charAt(len - 1);
            c = (char)(c + df);
            return val.substring(0, len - 1) + c;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            char c = val.charAt(i);

            if (i < numIdx0) {
                sb.append(c);
            } else if (i <= numIdx0) {
                if (fullWidth) {
                    String part = val.substring(numIdx0, numIdx1 + 1);
                    sb.append(toFullNum(String.valueOf(Integer
                            .parseInt(toHalfNum(part)) + df)));
                } else {
                    String part = val.substring(numIdx0, numIdx1 + 1);
                    sb.append(Integer.parseInt(part) + df);
                }
                // Jumps to the run's end; the loop increment then resumes after it.
                i = numIdx1;
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    private static boolean isHalfNumeric(char c) {
        if (c >= '0' && '9' >= c) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isEmNumeric(char c) {
        if (c >= '０' && '９' >= c) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Offset from full-width to half-width digit codes. toHalfNum adds it and toFullNum subtracts
     * it, leaving other characters, such as a minus sign, as they are.
     */
    private static int numericdef = '0' - '０';

    private static String toHalfNum(String s) {

        StringBuffer sb = new StringBuffer(s);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '０' && c <= '９') {
                sb.setCharAt(i, (char)(c + numericdef));
            }
        }

        return sb.toString();
    }

    private static String toFullNum(String s) {

        StringBuffer sb = new StringBuffer(s);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.setCharAt(i, (char)(c - numericdef));
            }
        }

        return sb.toString();
    }
}
