/*
 * Builds a dialog with a content panel in the centre and a button row at the bottom, where OK, No
 * and Cancel each run an overridable hook and close the dialog only when that hook returns true.
 * Constructors call prepare with the option, then initialize, which calls createButtons before
 * createButtonPane so a subclass can lay out buttons that already exist. The closing button is
 * recorded in processedType, which setVisible resets to -1 on every show, so once a modal show
 * returns a caller reads getProcessedType or isOKprocessed. The Escape key and the window close
 * box both go through the cancel action.
 */
package com.pelvavik.common.swing.dialog;

import com.pelvavik.common.swing.util.ICSwingProperties;
import com.pelvavik.common.swing.util.SwUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * JDialogを発展させ、OKとかキャンセルボタンなどを追加するクラス
 */
public abstract class AbstractDialog extends JDialog {

	private static final long serialVersionUID = -1399739025229156187L;
	protected final JPanel contentPanel = new JPanel();
	protected JPanel buttonPane;

	public static final int OK_PROCESSED = 0;
	public static final int CANCEL_PROCESSED = 1;
	public static final int NO_PROCESSED = 2;
	/**
	 * -1 means no button action has closed the dialog since the last show; 0, 1 and 2 match the
	 * constants above.
	 */
	protected int processedType = -1;
	protected JButton okButton;
	protected JButton cancelButton;
	protected JButton noButton;
	/**
	 * Default button captured on the first show and restored on later ones; see setVisible.
	 */
	protected JButton defaultButton;

	/**
	 * キャンセルボタンの動作
	 */
	protected AbstractAction cancelAction = new AbstractAction() {
		// Returning early leaves the dialog open and processedType unchanged; Escape and the close
		// box also end up here, with a null event.
		public void actionPerformed(ActionEvent e) {
			if (!processCancel()) {
				return;
			}
			processedType = CANCEL_PROCESSED;
			dispose();
		}
	};

	/**
	 * OKボタンの動作
	 */
	protected AbstractAction okAction = new AbstractAction() {
		// The result is stored before dispose, so a caller blocked in a modal setVisible(true)
		// sees OK_PROCESSED once it resumes.
		public void actionPerformed(ActionEvent e) {
			if (!processOK()) {
				return;
			}
			processedType = OK_PROCESSED;
			dispose();
		}
	};

	/**
	 * Noボタンの動作
	 */
	protected AbstractAction noAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			if (!processNO()) {
				return;
			}
			processedType = NO_PROCESSED;
			dispose();
		}
	};

	/**
	 * Create the dialog.
	 */
	public AbstractDialog() {
		// The cast selects the Frame chain, since a bare null would match both the Frame and the
		// Dialog constructor.
		this((Frame) null);
	}

	public AbstractDialog(Frame owner) {
		this(owner, false);
	}

	public AbstractDialog(Frame owner, boolean modal) {
		this(owner, null, modal);
	}

	public AbstractDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
		setLocationRelativeTo(owner);
	}

	public AbstractDialog(Frame owner, String title, boolean modal, Object option) {
		super(owner, title, modal);
		// prepare runs before initialize, so a subclass can store the option in a field that its
		// createButtonPane override reads; this happens inside this constructor, before the
		// subclass constructor body runs.
		prepare(option);
		initialize();
		setLocationRelativeTo(owner);
	}

	public AbstractDialog(Dialog owner) {
		this(owner, false);
	}

	public AbstractDialog(Dialog owner, boolean modal) {
		this(owner, null, modal);
	}

	public AbstractDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
		setLocationRelativeTo(owner);
	}

	public AbstractDialog(Dialog owner, String title, boolean modal, Object option) {
		super(owner, title, modal);
		prepare(option);
		initialize();
		setLocationRelativeTo(owner);
	}

	/**
	 * コンストラクタの先頭で呼ばれる処理
	 * @param option
	 */
	protected void prepare(Object option) {
	}

	/**
	 * The action fields are already set here because this class's field initializers run before
	 * any of its constructor bodies, so the bindings and listeners below get non-null actions.
	 */
	private void initialize() {
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(createContentPanelBorder());
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		// Buttons must exist before createButtonPane, which places them and may make okButton the
		// root pane's default.
		createButtons();

		// ボタンのパネルを生成
		buttonPane = createButtonPane();
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		// The containers give up focus so keyboard focus lands on the buttons or the content
		// components.
		getContentPane().setFocusable(false);
		contentPanel.setFocusable(false);
		buttonPane.setFocusable(false);

		// ESCキーのハンドラーを登録
		getRootPane()
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
						"Cancel");
		// Because the binding sits on the root pane under the ancestor-of-focused condition,
		// Escape reaches cancelAction whichever child has focus.
		getRootPane().getActionMap().put("Cancel", cancelAction);
		// The close box does not hide the dialog by itself; the listener below routes it through
		// cancelAction, so a processCancel returning false keeps the dialog open.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelAction.actionPerformed(null);
			}

		});
	}

	/**
	 * コンテンツパネルのボーダーを生成
	 * @return
	 */
	protected Border createContentPanelBorder() {
		return BorderFactory.createEmptyBorder(5, 5, 5, 5);
	}

	protected void createButtons() {
		// OKボタン
		okButton = new JButton(ICSwingProperties.get("words.ok"));
		SwUtil.putNemonicKey(okButton, 'O');
		okButton.addActionListener(okAction);

		// キャンセルボタン
		cancelButton = new JButton(ICSwingProperties.get("words.cancel"));
		cancelButton.addActionListener(cancelAction);

		noButton = new JButton(ICSwingProperties.get("words.no"));
		SwUtil.putNemonicKey(noButton, 'N');
		noButton.addActionListener(noAction);
	}

	/**
	 * ボタンパネルを生成
	 */
	protected JPanel createButtonPane() {
		// Only OK and Cancel are placed here; noButton is built but appears only if an override
		// adds it.
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		buttonPane.add(cancelButton);
		return buttonPane;
	}

	/**
	 * OKボタンの名前を設定する
	 * @param name
	 */
	public void setOkButtonName(String name) {
		// okButton is null until createButtons runs in the constructor, so this is usable only
		// after construction.
		okButton.setText(name);
	}

	public int getProcessedType() {
		return processedType;
	}

	public boolean isOKprocessed() {
		if (processedType == OK_PROCESSED) return true;
		return false;
	}

	/**
	 * OKボタンの処理
	 * @return true:画面を閉じる false:閉じない
	 */
	protected boolean processOK() {
		return true;
	}

	/**
	 * Noボタンの処理
	 * @return true:画面を閉じる false:閉じない
	 */
	protected boolean processNO() {
		return true;
	}

	/**
	 * Cancelボタンの処理
	 * @return true:画面を閉じる false:閉じない
	 */
	protected boolean processCancel() {
		return true;
	}

	public void setVisible(boolean visible) {
		if (visible) {
			// Clears the previous show's result so a reused dialog does not report it again.
			processedType = -1;
			// 最初に設定されたデフォルトボタンを記憶し、表示のたびに再設定する
			if (defaultButton == null) {
				defaultButton = getRootPane().getDefaultButton();
			}
			if (defaultButton != null) {
				getRootPane().setDefaultButton(defaultButton);
			}
		}
		// For a modal dialog, super.setVisible(true) blocks until the dialog is hidden or
		// disposed.
		super.setVisible(visible);
	}
}
