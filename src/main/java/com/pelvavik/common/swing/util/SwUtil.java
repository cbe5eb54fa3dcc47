/*
 * Static Swing helpers for images, message dialogs, key bindings, mnemonics, the system clipboard,
 * fonts, text fields, window placement and tooltip timing. All key-binding overloads lead to one
 * private method that links an input map entry and an action map entry through a shared name. The
 * only shared state is the font name cache, filled on first use, and the tooltip delays captured
 * at class load, which resetToolTip restores after emphasizeToolTip.
 */
package com.pelvavik.common.swing.util;

import com.pelvavik.constant.GeneralConstants;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;

import com.pelvavik.common.swing.action.ExAction;

/**
 * Swing のユーティリティです。
 */
public class SwUtil {

	/** アイコン画像を置くクラスパス上のフォルダ */
	private static final String IMAGE_DIR = "/images/";

	/**
	 * These are captured when SwUtil is first initialised, which happens before emphasizeToolTip
	 * can run. They therefore hold the delays that were in force before any change made here.
	 */
	private static final int TOOLTIP_INITIAL_DELAY = ToolTipManager.sharedInstance().getInitialDelay();

	private static final int TOOLTIP_DISMISS_DELAY = ToolTipManager.sharedInstance().getDismissDelay();

	private static List<String> fontNames;

	private SwUtil() {
	}

	public static ImageIcon getImageIcon(String file) {
		// The name is resolved on the classpath, so getImageIcon("progress.gif") loads
		// /images/progress.gif.
		return new ImageIcon(SwUtil.class.getResource(IMAGE_DIR + file));
	}

	public static Image getImage(String file) {
		return getImageIcon(file).getImage();
	}

	public static void beep() {
		Toolkit.getDefaultToolkit().beep();
	}

	public static void showMessageString(java.awt.Component parent, String msg, int jOptionPaneType) {
		JOptionPane.showMessageDialog(parent, msg, GeneralConstants.APP_TITLE, jOptionPaneType);
	}

	/**
	 * アクションのアクセラレータキーでコンポーネントに登録します(フォーカスがあるとき有効)。
	 */
	public static void setKeyAction(JComponent c, Action a) {
		setKeyAction(c, a, JComponent.WHEN_FOCUSED);
	}

	public static void setKeyAction(JComponent c, Action a, int condition) {
		// The key stroke is taken from the action's ACCELERATOR_KEY value.
		setKeyAction(c, (KeyStroke) a.getValue(Action.ACCELERATOR_KEY), a, condition);
	}

	public static void setKeyAction(JComponent c, KeyStroke ks, Action a) {
		setKeyAction(c, ks, a, JComponent.WHEN_FOCUSED);
	}

	/**
	 * The same name goes into both maps. A second action with the same name replaces the first in
	 * the action map, so both keys would then run the later action.
	 */
	private static void setKeyAction(JComponent c, KeyStroke ks, Action a, int condition) {
		String name = ExAction.getActionName(a);
		c.getInputMap(condition).put(ks, name);
		c.getActionMap().put(name, a);
	}

	/**
	 * ニーモニックを設定します。ボタンの文字列にその文字がなければ "(X)" を付けます。
	 */
	public static void putNemonicKey(AbstractButton b, char c) {
		char upper = Character.toUpperCase(c);
		String text = b.getText();
		// The check ignores case. For the text "Open", 'o' finds O and leaves the text alone,
		// while 'x' gives "Open(X)".
		if (text != null && text.toUpperCase().indexOf(upper) < 0) {
			b.setText(text + "(" + upper + ")");
		}
		b.setMnemonic(upper);
	}

	/**
	 * クリップボードの文字列です。文字列がなければ null です。
	 */
	public static String getClipboadText() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Any failure, such as an unavailable clipboard, is treated as having no text.
		try {
			if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
				return (String) clipboard.getData(DataFlavor.stringFlavor);
			}
		} catch (Exception e) {
			// 取得できないときは文字列なし
		}
		return null;
	}

	public static void setTextToClipboad(String s) {
		StringSelection ss = new StringSelection(s);
		// The selection is passed as its own clipboard owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
	}

	public static ButtonGroup group(AbstractButton... buttons) {
		// Returns a plain ButtonGroup, without the index access or double-click handling of
		// ExButtonGroup.
		ButtonGroup group = new ButtonGroup();
		for (AbstractButton b : buttons) {
			group.add(b);
		}
		return group;
	}

	public static boolean isAvailableFont(String name) {
		if (name == null) {
			return false;
		}
		// The family list is fetched on the first call and reused, so fonts installed later are
		// not seen. Matching is exact and case-sensitive.
		if (fontNames == null) {
			fontNames = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getAvailableFontFamilyNames());
		}
		return fontNames.contains(name);
	}

	/**
	 * フォーカスを失ったときに空なら、フォーカスを得たときの文字列に戻します。
	 */
	public static void installRestoreText(final JTextField f) {
		f.addFocusListener(new FocusAdapter() {
			private String text;

			@Override
			public void focusGained(FocusEvent e) {
				// The text is recorded on every focus gain, so the restore target is whatever the
				// field held when editing began.
				text = f.getText();
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Text made only of whitespace counts as empty.
				if (f.getText().trim().isEmpty()) {
					f.setText(text);
				}
			}
		});
	}

	public static void setEnabled(JComponent c, boolean b) {
		c.setEnabled(b);
	}

	/**
	 * ウィンドウが画面からはみ出さないように位置と大きさを詰めます。
	 */
	public static void trim(Window w) {
		Rectangle screen = w.getGraphicsConfiguration().getBounds();
		Rectangle r = w.getBounds();
		// Width and height are capped first, so the position clamp can keep the whole window on
		// its screen. For example, on a 1920-wide screen starting at x 0, an 800-wide window at x
		// 1500 moves to x 1120.
		r.width = Math.min(r.width, screen.width);
		r.height = Math.min(r.height, screen.height);
		r.x = Math.max(screen.x, Math.min(r.x, screen.x + screen.width - r.width));
		r.y = Math.max(screen.y, Math.min(r.y, screen.y + screen.height - r.height));
		w.setBounds(r);
	}

	/**
	 * ツールチップをすぐに出し、長く表示します。
	 */
	public static void emphasizeToolTip() {
		ToolTipManager.sharedInstance().setInitialDelay(0);
		// A dismiss delay of 60000 ms keeps a tip visible for one minute.
		ToolTipManager.sharedInstance().setDismissDelay(60000);
	}

	public static void resetToolTip() {
		ToolTipManager.sharedInstance().setInitialDelay(TOOLTIP_INITIAL_DELAY);
		ToolTipManager.sharedInstance().setDismissDelay(TOOLTIP_DISMISS_DELAY);
	}
}
