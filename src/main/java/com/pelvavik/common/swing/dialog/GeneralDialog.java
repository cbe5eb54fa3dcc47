/*
 * Shows a modal message box with an icon, a message wrapped into HTML lines and a button row
 * chosen by the type constant, and returns which button closed it. showDialog reuses a cached
 * dialog per owner and type, refreshing title, message and icon, then packs it, centres it on
 * screen and blocks until it closes. The type reaches createButtonPane through prepare, which the
 * parent constructor calls before building the button row; init then restyles the buttons and adds
 * a key listener so arrow keys move focus between them and Enter fires the focused one.
 */
package com.pelvavik.common.swing.dialog;

import com.pelvavik.common.swing.util.ICSwingProperties;
import com.pelvavik.common.swing.util.SwUtil;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GeneralDialog extends AbstractDialog {

	/**
	 * One cached dialog per owner (the owner itself, not its text) and type, reused on every show.
	 * Entries are never removed.
	 */
	private static Map<Object, GeneralDialog> instances = new HashMap<Object, GeneralDialog>();

	private JLabel msgLabel;
	private int type = -1;

	/**
	 * Per-line width limit for formatMsg, in units where half-width characters count 1 and all
	 * others count 2.
	 */
	private static final int MAXBYTELENGTH = 50;

	public static final int QUESTION_ONC = 0;
	public static final int INFO = 1;
	public static final int WARN = 2;

	/**
	 * OK or No
	 */
	public static final int QUESTION_ON = 3;

	/**
	 * OK or Cancel
	 */
	public static final int QUESTION_OC = 4;

	private static final Icon Q_ICON = SwUtil.getImageIcon("question.png");
	private static final Icon I_ICON = SwUtil.getImageIcon("info.png");
	private static final Icon W_ICON = SwUtil.getImageIcon("warn.png");

	private static final long serialVersionUID = 2023157757840294286L;

	/**
	 * Create the dialog.
	 */
	public GeneralDialog(Frame owner, String title, String msg, int type) {
		// modal is fixed to true, so the setVisible call in showDialog blocks until a button,
		// Escape or the close box ends the dialog.
		super(owner, title, true, type);
		init(msg);
		repaint();
	}

	public static int showDialog(Frame owner, String title, String msg) {
		return showDialog(owner, title, msg, QUESTION_ONC);
	}

	public GeneralDialog(Dialog owner, String title, String msg, int type) {
		super(owner, title, true, type);
		init(msg);
		repaint();
	}

	public static int showDialog(Dialog owner, String title, String msg) {
		return showDialog(owner, title, msg, QUESTION_ONC);
	}

	/* (non-Javadoc)
	 * @see com.pelvavik.common.swing.dialog.AbstractDialog#prepare(java.lang.Object)
	 */
	@Override
	protected void prepare(Object option) {
		// Unboxes the int type that the constructor passes as the option; this runs inside the
		// parent constructor, before createButtonPane reads type.
		this.type = (Integer) option;
	}

	/**
	 * 
	 * @param owner
	 * @param title
	 * @param msg
	 * @param type
	 * @return
	 */
	public static int showDialog(Object owner, String title, String msg, int type) {
		// ダイアログのインスタンスを取得
		GeneralDialog dialog;
		// owner must be non-null. The key holds the owner itself, since its toString() changes
		// whenever the window is moved, resized or retitled.
		Object key = Arrays.asList(owner, type);
		dialog = instances.get(key);
		if (dialog == null) {
			// Any owner that is not a Frame is cast to Dialog, so an owner of another type throws
			// ClassCastException.
			if (owner instanceof Frame) {
				dialog = new GeneralDialog((Frame) owner, title, msg, type);
			} else {
				dialog = new GeneralDialog((Dialog) owner, title, msg, type);
			}
			instances.put(key, dialog);
		} else {
			// A reused dialog keeps the button row built for its type; only the title and message
			// are refreshed.
			dialog.setTitle(title);
			dialog.setMsg(msg);
		}

		// Every show sets the icon, replacing the info icon set in init; a type outside these
		// cases keeps whatever icon the label already has.
		switch (type) {
		case QUESTION_ONC:
		case QUESTION_OC:
		case QUESTION_ON:
			dialog.setIcon(Q_ICON);
			break;
		case INFO:
			dialog.setIcon(I_ICON);
			break;
		case WARN:
			dialog.setIcon(W_ICON);
			break;
		}

		dialog.pack();
		// Passing null centres the dialog on the screen rather than over its owner.
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		// 0 for OK/Yes, 1 for Cancel, 2 for No; it stays -1 if the dialog was hidden by some other
		// route.
		return dialog.processedType;
	}

	private void init(String msg) {
		// These casts rely on FlowLayout, which is JPanel's default and the layout
		// createButtonPane sets.
		FlowLayout buttonLayout = (FlowLayout) buttonPane.getLayout();
		buttonLayout.setAlignment(FlowLayout.CENTER);
		buttonLayout.setHgap(8);
		buttonLayout.setVgap(10);

		FlowLayout contentLayout = (FlowLayout) contentPanel.getLayout();
		contentLayout.setVgap(13);
		contentLayout.setHgap(13);
		msgLabel = new JLabel();
		msgLabel.setIconTextGap(15);

		msgLabel.setIcon(SwUtil.getImageIcon("info.png"));

		setMsg(msg);

		contentPanel.add(msgLabel);

		// OK is relabelled as Yes, and its mnemonic becomes Y in place of the O set in
		// createButtons.
		okButton.setText(ICSwingProperties.get("words.yes"));
		SwUtil.putNemonicKey(okButton, 'Y');
		okButton.setMargin(new Insets(5, 10, 5, 10));
		noButton.setMargin(new Insets(5, 10, 5, 10));
		cancelButton.setMargin(new Insets(5, 10, 5, 10));

		setResizable(false);

		final KeyListener keyListener = new KeyListener() {

			@Override
			public void keyTyped(KeyEvent keyevent) {
			}

			@Override
			public void keyReleased(KeyEvent keyevent) {
			}

			@Override
			public void keyPressed(KeyEvent keyevent) {
				// Alt combinations are ignored here and left to other handlers.
				if (keyevent.isAltDown()) {
					return;
				}
				// Right moves focus from OK to No, or to Cancel when No is not shown, and from No
				// to Cancel; consuming the event keeps later listeners from acting on it.
				if (keyevent.getKeyCode() == KeyEvent.VK_KP_RIGHT
						|| keyevent.getKeyCode() == KeyEvent.VK_RIGHT) {
					if (okButton.hasFocus()) {
						// 置いていないボタンも isVisible() は true なので、表示中かで見る
						if (noButton.isShowing()) {
							noButton.requestFocusInWindow();
						} else if (cancelButton.isVisible()) {
							cancelButton.requestFocusInWindow();
						}
						keyevent.consume();
					} else if (noButton.isVisible() && noButton.hasFocus()) {
						if (cancelButton.isVisible()) {
							cancelButton.requestFocusInWindow();
						}
						keyevent.consume();
					}
				} else if (keyevent.getKeyCode() == KeyEvent.VK_KP_LEFT
						|| keyevent.getKeyCode() == KeyEvent.VK_LEFT) {
					// Left reverses the order: No goes back to OK, and Cancel goes to No when it
					// is shown, otherwise to OK.
					if (noButton.isVisible()
							&& noButton.hasFocus()) {
						okButton.requestFocusInWindow();
						keyevent.consume();
					} else if (cancelButton.isVisible() && cancelButton.hasFocus()) {
						if (noButton.isShowing()) {
							noButton.requestFocusInWindow();
						} else {
							okButton.requestFocusInWindow();
						}
						keyevent.consume();
					}
				} else if (keyevent.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter fires the focused button's action directly, so it acts on No or Cancel
					// instead of only the root pane's default button.
					if (okButton.hasFocus()) {
						okAction.actionPerformed(null);
						keyevent.consume();
					} else if (noButton.isVisible() && noButton.hasFocus()) {
						noAction.actionPerformed(null);
						keyevent.consume();
					} else if (cancelButton.isVisible()
							&& cancelButton.hasFocus()) {
						cancelAction.actionPerformed(null);
						keyevent.consume();
					}
				}
			}
		};
		okButton.addKeyListener(keyListener);
		noButton.addKeyListener(keyListener);
		cancelButton.addKeyListener(keyListener);
	}

	/**
	 * 
	 * @param msg
	 * @return
	 */
	private String formatMsg(String msg) {
		// A null msg throws NullPointerException at msg.length().
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		int start = 0;

		int byteLength = 0;
		for (int i = 0; i < msg.length(); i++) {
			char c = msg.charAt(i);

			// Code points below 0x81, 0xFF61 to 0xFF9F, and 0xF8F0 to 0xF8F3 count as one unit;
			// every other char counts as two.
			if ((c >= 0x00 && c < 0x81) || c == 0XF8F0 || (c >= 0xFF61 && c < 0xFFA0)
					|| (c >= 0xF8F1 && c < 0xF8F4)) {
				/* 半角文字の場合 */
				byteLength += 1;
			} else {
				/* 全角文字の場合 */
				byteLength += 2;
			}

			// Breaks before the char that overflows. For example, 30 full-width chars reach byteLength = 52
			// at i = 25, so the first line holds 25 chars. The overflowing char starts the next
			// line but is not counted in its byteLength.
			if (MAXBYTELENGTH < byteLength) {
				sb.append(msg.substring(start, i)).append("<br>");

				start = i;
				byteLength = 0;
			} else if (c == '\n') {
				sb.append(msg.substring(start, i)).append("<br>");

				start = i;
				byteLength = 0;
			}
		}
		// The tail always gets a closing <br>, so an empty msg yields "<html><br></html>".
		sb.append(msg.substring(start, msg.length())).append("<br>");
		sb.append("</html>");

		return sb.toString();
	}

	@Override
	protected JPanel createButtonPane() {
		JPanel buttonPane = new JPanel();
		// Each QUESTION type places its buttons with OK as the root pane default; INFO, WARN and
		// any other value add no buttons to the panel.
		switch (type) {
		case QUESTION_ONC:
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPane.add(okButton);
			getRootPane().setDefaultButton(okButton);
			buttonPane.add(noButton);
			buttonPane.add(cancelButton);
			break;
		case QUESTION_ON:
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPane.add(okButton);
			getRootPane().setDefaultButton(okButton);
			buttonPane.add(noButton);
			break;
		case QUESTION_OC:
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPane.add(okButton);
			getRootPane().setDefaultButton(okButton);
			buttonPane.add(cancelButton);
			break;
		}
		return buttonPane;
	}

	public void setMsg(String msg) {
		// msgLabel is created in init, so this works only after init has run in the constructor.
		msgLabel.setText(formatMsg(msg));
	}

	public void setIcon(Icon icon) {
		msgLabel.setIcon(icon);
	}
}
