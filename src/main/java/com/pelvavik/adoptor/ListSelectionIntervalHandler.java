/*
 * Callback that receives one contiguous selected range per call, with both ends included.
 */
package com.pelvavik.adoptor;

/**
 * 連続した選択範囲ごとに呼ばれるハンドラです。start, end とも範囲に含みます。
 */
public interface ListSelectionIntervalHandler {

	void handle(int start, int end);
}
