/*
 * Callback that receives one selected row or column index per call.
 */
package com.pelvavik.adoptor;

/**
 * 選択されている行(列)ごとに呼ばれるハンドラです。
 */
public interface ListSelectionHandler {

	void handle(int index);
}
