package com.pelvavik.constant;

/**
 * ラベル関連のメッセージキー定数。
 *
 */
public class LabelsConstants {

    /**
     * ID
     */
    public static final String ID = "labels.id";

}
