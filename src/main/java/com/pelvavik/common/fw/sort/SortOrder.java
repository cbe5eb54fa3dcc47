package com.pelvavik.common.fw.sort;

/**
 * ソート順
 * 
 */
public enum SortOrder {
    /** 昇順 */
    ASC,
    /** 降順 */
    DESC;
}
