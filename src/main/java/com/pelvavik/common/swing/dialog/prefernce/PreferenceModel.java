/*
 * A tree node that holds a preference page class rather than a page. The tree shows its name
 * through toString. getPanel builds a new page by reflection on every call, so no page state
 * carries over between calls.
 */
package com.pelvavik.common.swing.dialog.prefernce;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 設定ツリーの項目。呼ばれるたびに新しいページを生成する。
 */
public class PreferenceModel extends DefaultMutableTreeNode {

	private static final long serialVersionUID = -6202683402853375190L;

	private final Class<? extends PreferencePanel> clazz;

	public PreferenceModel(Class<? extends PreferencePanel> clazz) {
		this.clazz = clazz;
	}

	/**
	 * @return Preference の値。なければクラス名
	 */
	public String getName() {
		Preference p = clazz.getAnnotation(Preference.class);
		return p == null ? clazz.getSimpleName() : p.value();
	}

	public Class<? extends PreferencePanel> getClazz() {
		return clazz;
	}

	public PreferencePanel getPanel() {
		try {
			// The page class needs a public no-argument constructor. A missing constructor, or an
			// exception thrown while constructing, surfaces as an unchecked RuntimeException that
			// wraps the cause.
			return clazz.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return getName();
	}
}
