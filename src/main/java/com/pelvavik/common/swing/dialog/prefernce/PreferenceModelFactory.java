/*
 * Collects page classes through chained add calls, then builds a tree with a fixed-label root and
 * one PreferenceModel child per class, in add order.
 */
package com.pelvavik.common.swing.dialog.prefernce;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 設定ツリーのモデルを作る。add した順にページが並ぶ。
 */
public class PreferenceModelFactory {

	private final List<Class<? extends PreferencePanel>> list = new ArrayList<Class<? extends PreferencePanel>>();

	public PreferenceModelFactory add(Class<? extends PreferencePanel> clazz) {
		list.add(clazz);
		return this;
	}

	/**
	 * @return ルート。子がページ
	 */
	public DefaultMutableTreeNode create() {
		// Each call builds new nodes, and a class added twice appears twice.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("設定");
		for (Class<? extends PreferencePanel> clazz : list) {
			root.add(new PreferenceModel(clazz));
		}
		return root;
	}
}
