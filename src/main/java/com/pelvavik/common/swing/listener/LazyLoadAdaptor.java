/*
 * A callback interface whose load method holds deferred loading work.
 */
package com.pelvavik.common.swing.listener;

/**
 * タブが選択されるたびに呼ばれる読み込み処理です。
 */
public interface LazyLoadAdaptor {

	void load();
}
