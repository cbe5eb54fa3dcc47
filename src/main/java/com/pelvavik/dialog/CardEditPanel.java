/*
 * Form with one label and one text pane per column, rebuilt by setColumns. Typing marks a field as
 * edited, except while setTexts is filling the fields. An edited field's value goes to the
 * ValueSender when the field loses focus or fireValueSend is called, once per edit. Enter moves to
 * the next field by the index given to each pane. After the last field it runs returnedAction and
 * returns to the first.
 */
package com.pelvavik.dialog;

import com.pelvavik.model.CsvMeta;
import com.pelvavik.view.texteditor.C001TextPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * カード編集の入力欄。1列につきラベルと入力欄を1つずつ並べる。
 */
public class CardEditPanel extends JPanel {

	private static final long serialVersionUID = -1843090066640880713L;

	/**
	 * 編集された値の送り先。
	 */
	public interface ValueSender {
		/**
		 * @param value null はデータなし
		 */
		void send(int columnIdx, String value);
	}

	private CsvMeta meta;
	private ValueSender valueSender;
	/**
	 * When null, Enter in the last field does nothing.
	 */
	private Runnable returnedAction;

	/**
	 * These arrays start empty so that sending, focusing and labelling do nothing before
	 * setColumns. All of them share one index per column.
	 */
	private JLabel[] labels = new JLabel[0];
	private C001TextPane[] texts = new C001TextPane[0];
	/** 送っていない変更がある欄 */
	private boolean[] edited = new boolean[0];
	/** 値の設定中は変更とみなさない */
	private boolean ignore = false;

	/**
	 * 入力欄で Enter が押されたら次の欄へ。最後の欄なら returnedAction を実行する。
	 */
	private AbstractAction enterAction = new AbstractAction() {
		private static final long serialVersionUID = 3532096102419981722L;

		public void actionPerformed(ActionEvent e) {
			// The field index is read from the event ID; each pane was given its index through
			// setId in setColumns.
			int i = e.getID();
			if (i + 1 < texts.length) {
				setFocus(i + 1);
			} else if (returnedAction != null) {
				returnedAction.run();
				setFocus(0);
			}
		}
	};

	public CardEditPanel(CsvMeta meta) {
		this.meta = meta;
		setLayout(new GridBagLayout());
	}

	public void setValueSender(ValueSender valueSender) {
		this.valueSender = valueSender;
	}

	public void setReturnedAction(Runnable returnedAction) {
		this.returnedAction = returnedAction;
	}

	/**
	 * 列の数だけ欄を作る。
	 *
	 * @param names 列名。null の要素は列番号で表示する
	 */
	public void setColumns(String[] names) {
		// The old fields and their edited flags are replaced without sending, so call
		// fireValueSend first if unsent edits matter.
		removeAll();
		labels = new JLabel[names.length];
		texts = new C001TextPane[names.length];
		edited = new boolean[names.length];
		for (int i = 0; i < names.length; i++) {
			// A final copy of the index, captured by the listeners below.
			final int idx = i;
			labels[i] = new JLabel();
			GridBagConstraints gbcLabel = new GridBagConstraints();
			gbcLabel.gridx = 0;
			gbcLabel.gridy = i;
			gbcLabel.anchor = GridBagConstraints.NORTHEAST;
			gbcLabel.insets = new Insets(3, 5, 3, 5);
			add(labels[i], gbcLabel);

			C001TextPane text = new C001TextPane(false);
			text.setCsvMeta(meta);
			text.setId(i);
			text.addActionListener(enterAction);
			text.setBorder(UIManager.getBorder("TextField.border"));
			text.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					changed(idx);
				}

				public void removeUpdate(DocumentEvent e) {
					changed(idx);
				}

				// Only inserts and removals count as edits; attribute changes do not.
				public void changedUpdate(DocumentEvent e) {
				}
			});
			// 欄を離れたら変更を送る
			text.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					send(idx);
				}
			});
			texts[i] = text;
			GridBagConstraints gbcText = new GridBagConstraints();
			gbcText.gridx = 1;
			gbcText.gridy = i;
			gbcText.weightx = 1.0;
			gbcText.fill = GridBagConstraints.HORIZONTAL;
			gbcText.insets = new Insets(3, 0, 3, 5);
			add(text, gbcText);
		}
		// 余白を下に寄せる
		GridBagConstraints gbcFill = new GridBagConstraints();
		gbcFill.gridy = names.length;
		gbcFill.weighty = 1.0;
		add(new JPanel(), gbcFill);
		// Labels are set after the fields exist. A null name shows its column number.
		setLabels(names);
		revalidate();
	}

	private void changed(int idx) {
		if (!ignore) {
			edited[idx] = true;
		}
	}

	private void send(int idx) {
		if (!edited[idx]) {
			return;
		}
		// The flag is cleared before sending, so each edit is sent once.
		edited[idx] = false;
		if (valueSender != null) {
			// A field in the no-data state sends null rather than its text, which keeps no data
			// apart from an empty string.
			valueSender.send(idx, texts[idx].isNodata() ? null : texts[idx].getText());
		}
	}

	/**
	 * 送っていない変更を送る。行を移る前に呼ぶ。
	 */
	public void fireValueSend() {
		for (int i = 0; i < texts.length; i++) {
			send(i);
		}
	}

	/**
	 * @param values 欄の値。null の要素はデータなし
	 */
	public void setTexts(String[] values) {
		// Document events during filling do not mark fields as edited. The finally block restores
		// the flag even if filling throws.
		ignore = true;
		try {
			for (int i = 0; i < texts.length; i++) {
				// A null or short values array leaves the remaining fields in the no-data state.
				String value = values == null || values.length <= i ? null : values[i];
				texts[i].setNodata(value == null);
				if (value != null) {
					texts[i].setText2(value);
					// The caret is moved to the start so a long value shows from its beginning.
					texts[i].setCaretPosition(0);
				}
				// Cleared so that loaded values are not sent back as edits.
				edited[i] = false;
			}
		} finally {
			ignore = false;
		}
	}

	/**
	 * データ行のラベル(列名)。
	 */
	public void setLabels(String[] names) {
		for (int i = 0; i < labels.length; i++) {
			String name = names == null || names.length <= i ? null : names[i];
			// For example, with names null a three-field form shows "1列", "2列" and "3列".
			labels[i].setText(name == null ? columnLabel(i) : name);
		}
	}

	/**
	 * ヘッダー行のラベル(列番号)。
	 */
	public void setLabels() {
		setLabels(null);
	}

	private static String columnLabel(int i) {
		return (i + 1) + "列";
	}

	public void setFocus(int column) {
		// An index out of range is ignored.
		if (0 <= column && column < texts.length) {
			texts[column].requestFocusInWindow();
		}
	}

	public int getTextsCount() {
		return texts.length;
	}
}
