package com.pelvavik.view.csvtable.undosupport;

/**
 * 主となる編集を表す目印
 */
public interface Primary {
}
