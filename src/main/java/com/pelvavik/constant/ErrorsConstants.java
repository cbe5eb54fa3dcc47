/*
 * Message keys for error text, every value under the errors. prefix. They cover validation
 * failures by type, length, byte length, range, format and required input, plus an upload-size
 * limit, a missing version or product, and header, footer, prefix and suffix entries. As
 * compile-time String constants they are inlined into callers, so changing a value needs those
 * callers recompiled.
 */
package com.pelvavik.constant;

public class ErrorsConstants {

    public static final String FOOTER = "errors.footer";

    /**
     * The two lookup-failure keys, this one and PRODUCTNOTFOUND, have a capital letter inside the
     * last segment, unlike the other error keys.
     */
    public static final String VERSIONNOTFOUND = "errors.versionNotFound";

    /**
     * Length bounds come as two pairs of distinct keys: MINLENGTH with MAXLENGTH, and
     * MINBYTELENGTH with MAXBYTELENGTH.
     */
    public static final String MINLENGTH = "errors.minlength";

    public static final String CREDITCARD = "errors.creditcard";

    public static final String DOUBLE = "errors.double";

    public static final String HEADER = "errors.header";

    public static final String MAXBYTELENGTH = "errors.maxbytelength";

    public static final String MINBYTELENGTH = "errors.minbytelength";

    /** 数値バリデーション(byte)のエラーメッセージ。 */
    public static final String BYTE = "errors.byte";

    /** URLバリデーションのエラーメッセージ。 */
    public static final String URL = "errors.url";

    /** 日付バリデーションのエラーメッセージ。 */
    public static final String DATE = "errors.date";

    /** email バリデーションのエラー・メッセージ。 */
    public static final String EMAIL = "errors.email";

    /** ロングバリデーションのエラー・メッセージ。 */
    public static final String LONG = "errors.long";

    /**
     * 最大長バリデーションのエラー・メッセージ。
     */
    public static final String MAXLENGTH = "errors.maxlength";

    /**
     * 不正値のエラー・メッセージ。
     */
    public static final String INVALID = "errors.invalid";

    /**
     * 数値バリデーション（float）のエラーメッセージ。
     */
    public static final String FLOAT = "errors.float";

    /** 範囲バリデーションのエラーメッセージ。 */
    public static final String RANGE = "errors.range";

    /** 必須項目バリデーションで invalid 時のエラーメッセージ。 */
    public static final String REQUIRED = "errors.required";

    /**
     * アップロードサイズのエラーメッセージ。
     */
    public static final String UPLOAD_SIZE = "errors.upload.size";

    public static final String PRODUCTNOTFOUND = "errors.productNotFound";

    /**
     * 前置シグニチャ。
     */
    public static final String PREFIX = "errors.prefix";

    /**
     * 数値バリデーション（int）のエラーメッセージ。
     */
    public static final String INTEGER = "errors.integer";

    /**
     * 後置シグニチャ。
     */

    public static final String SUFFIX = "errors.suffix";

    /**
     * ショートバリデーションのエラー・メッセージ。
     */

    public static final String SHORT = "errors.short";

}
