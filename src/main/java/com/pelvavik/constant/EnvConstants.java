/*
 * Holds the key of the environment entry giving the product type.
 */
package com.pelvavik.constant;

public class EnvConstants {

    /** 製品タイプ */
    public static final String PRODUCTTYPE = "env.productType";
}
