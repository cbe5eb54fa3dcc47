/*
 * Base class for actions, built on AbstractAction. It keeps the label, mnemonic, accelerator and
 * icon in the standard Action keys, and its actionPerformed does nothing. The constructors build
 * labels such as "Open(O)...". generateToolTipText strips these marks again and adds the
 * accelerator text, and action names come from the class's simple name.
 */
package com.pelvavik.common.swing.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * アクションの基底クラスです。
 * 表示名はラベルに "(X)" のニーモニックと、ダイアログを開くものは "..." を付けたものです。
 * アクション名(キー割り当てとマクロ記録に使う名前)は既定ではクラス名から作ります。
 */
public class ExAction extends AbstractAction {

	private static final long serialVersionUID = -1718474426386087735L;

	public ExAction() {
		super();
	}

	public ExAction(char mnemonicKey) {
		super();
		// The uppercase letter is stored as an Integer key code, which works for letters because
		// VK_A to VK_Z equal 'A' to 'Z'.
		putValue(MNEMONIC_KEY, (int) Character.toUpperCase(mnemonicKey));
	}

	public ExAction(String name) {
		super(name);
	}

	public ExAction(String name, boolean addDot) {
		super(addDot ? name + "..." : name);
	}

	public ExAction(String name, char mnemonicKey) {
		this(name, mnemonicKey, false);
	}

	public ExAction(String name, char mnemonicKey, boolean addDot) {
		// For example, "Open" with 'o' and addDot true gives "Open(O)..." and mnemonic key 'O'.
		super(name + "(" + Character.toUpperCase(mnemonicKey) + ")" + (addDot ? "..." : ""));
		putValue(MNEMONIC_KEY, (int) Character.toUpperCase(mnemonicKey));
	}

	public ExAction(String name, Icon icon) {
		super(name, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	public void putAcceleratorKey(KeyStroke keyStroke) {
		putValue(ACCELERATOR_KEY, keyStroke);
	}

	public KeyStroke getAcceleratorKey() {
		return (KeyStroke) getValue(ACCELERATOR_KEY);
	}

	public void setSmallIcon(Icon icon) {
		putValue(SMALL_ICON, icon);
	}

	public String getName() {
		return (String) getValue(NAME);
	}

	public int getMnemonicKey() {
		Object o = getValue(MNEMONIC_KEY);
		// When no mnemonic is set, or the value is not an Integer, 0 is returned.
		return o instanceof Integer ? (Integer) o : 0;
	}

	/**
	 * ツールチップ用の文字列です。ショートカットキーがあれば後ろに付けます。
	 */
	public String generateToolTipText() {
		String name = getName();
		// A missing name is treated as an empty label.
		if (name == null) {
			name = "";
		}
		// "開く(O)..." のニーモニックと省略記号は除く
		name = name.replaceAll("\\(.\\)(\\.\\.\\.)?$|\\.\\.\\.$", "");
		KeyStroke ks = getAcceleratorKey();
		if (ks == null) {
			return name;
		}
		// The modifier and key names come from AWT and can differ by locale. An accelerator Ctrl+D
		// gives, for example, "Delete (Ctrl+D)".
		String mod = InputEvent.getModifiersExText(ks.getModifiers());
		String key = KeyEvent.getKeyText(ks.getKeyCode());
		// Without modifiers only the key is shown, for example "Refresh (F5)".
		return name + " (" + (mod.isEmpty() ? key : mod + "+" + key) + ")";
	}

	/**
	 * このアクションの名前です。既定ではクラスから作ります。
	 */
	public String getActionName() {
		// getClass gives the runtime subclass, so a DataAddRowAction is named "dataAddRowAction".
		return getActionName(getClass());
	}

	/**
	 * クラスから作るアクション名です。"EditCopyAction" は "editCopyAction" になります。
	 * 名前のない無名クラスはクラスの完全名を使います。
	 */
	public static String getActionName(Class<?> c) {
		String name = c.getSimpleName();
		// An anonymous class has an empty simple name, so its full binary name, such as
		// pkg.Outer$1, is used instead.
		if (name.isEmpty()) {
			return c.getName();
		}
		// Only the first character is lowered, so "URLAction" becomes "uRLAction".
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * ExAction ならその名前、それ以外は表示名(なければクラス)から作った名前です。
	 */
	public static String getActionName(Action a) {
		if (a instanceof ExAction) {
			return ((ExAction) a).getActionName();
		}
		Object name = a.getValue(NAME);
		// For a non-ExAction, the NAME value is used when it is set, otherwise the name built from
		// the class.
		return name != null ? name.toString() : getActionName(a.getClass());
	}
}
