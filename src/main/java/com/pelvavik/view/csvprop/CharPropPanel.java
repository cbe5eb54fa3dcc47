/*
 * Swing panel for choosing how a CSV file is read: charset, separator, quote character, escape
 * mode and character, and whether the first line is a header. Each combo ends with an "others"
 * entry that asks the user for a value, inserts it just before that entry and falls back to the
 * previous choice on cancel. Values move between the controls and a CsvMeta in three ways:
 * initStates loads them, saveCsvMeta writes them to the held CsvMeta, and createCsvMeta fills one
 * while detecting any "automatic" choices from a file. User edits call onChange, which sends the
 * listener null while the panel is in its initial state, or a fresh CsvMeta otherwise.
 * Programmatic updates set the ignore flag first so they do not send notifications.
 */
package com.pelvavik.view.csvprop;

import com.pelvavik.common.adotpor.Adoptor;
import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.constant.Colors;
import com.pelvavik.dialog.AvailableCharsetDialog;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.CsvUtil;
import com.pelvavik.util.SwUtil2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CharPropPanel extends JPanel {
	public JComboBox charsetCombo;
	public JComboBox separaterCombo;
	public JComboBox quoteCombo;
	/**
	 * Localized labels for the special combo entries; items are compared against these strings to
	 * recognise "others", "automatic" and "none".
	 */
	private static String others = AppProperties.get("label.words.others");
	private static String auto = AppProperties.get("label.words.autoJudge");
	private static String none = AppProperties.get("label.words.none");
	private static final long serialVersionUID = 1083273863175752149L;

	private static final int PREFERRED_WIDTH = 140;
	/**
	 * When true, the charset, separator and quote combos start with an "automatic" entry, so index
	 * 0 is that entry instead of a real value.
	 */
	private boolean showAuto;
	private JLabel lblNewLabel;
	private JTextField escapeTextField;
	private CsvMeta csvMeta;
	/**
	 * Set by validateEscape; true while escape-character mode is selected and the field does not
	 * hold exactly one character.
	 */
	public boolean invalidEscape;
	private JLabel escapeWayLabel;
	private JRadioButton notEscapeRadioButton;
	private JRadioButton escapeRadioButton;
	private CharsetChangeListener charsetChangeListener;

	/**
	 * Each listener is told whether a quote character is in use (anything but "none"), on every
	 * quote selection and once when it is added.
	 */
	private List<Adoptor<Boolean>> quoteEnabledListenerList = new ArrayList<>();
	private JCheckBox headerCheckBox;
	private Adoptor<CsvMeta> valueChangeListener;
	private JLabel separatorLabel, charsetLabel, quoteLabel;

	/**
	 * Create the panel.
	 */
	public CharPropPanel() {
		this(null);
	}

	public CharPropPanel(boolean showAuto) {
		this(null, showAuto);
	}

	/**
	 * Create the panel.
	 */
	public CharPropPanel(final JDialog parent) {
		this(parent, true);
	}

	/**
	 * All other constructors delegate here; a null parent makes the "others" charset dialog open
	 * over the main frame instead.
	 */
	public CharPropPanel(final JDialog parent, boolean showAuto) {
		this.showAuto = showAuto;

		// Rows 0 to 2 hold label and combo pairs, rows 3 to 5 the escape-mode label and radio
		// buttons, row 6 the escape character, and row 7 the header checkbox. The last row has
		// weight 1, so it takes up any extra height.
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 1, 23, 0, 0 };
		gbl_panel.rowHeights = new int[] { 2, 17, 17, 0, 0, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };

		setLayout(gbl_panel);

		charsetLabel = new JLabel(AppProperties.get("label.words.charset"));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.ipady = 8;
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.insets = new Insets(5, 5, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		add(charsetLabel, gbc_label);

		charsetCombo = new JComboBox(getCharsets());
		charsetCombo.addItemListener(new ItemListener() {
			// Last item deselected other than "others", kept so a cancelled "others" choice can
			// return to it; null until something has been deselected, in which case index 0 is
			// restored.
			private Object before = null;

			private void reverseSelection() {
				if (before == null) {
					charsetCombo.setSelectedIndex(0);
				} else {
					charsetCombo.setSelectedItem(before);
				}
			}

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (e.getItem().equals(others)) {
						// The combo is disabled while the charset dialog is open and re-enabled on
						// every path out of this branch.
						charsetCombo.setEnabled(false);

						AvailableCharsetDialog charsetDialog;
						if (parent == null) {
							charsetDialog = new AvailableCharsetDialog(C001Global.mainFrame);
						} else {
							charsetDialog = new AvailableCharsetDialog(parent);
						}
						charsetDialog.setLocationRelativeTo(null);
						charsetDialog.setVisible(true);

						if (!charsetDialog.isOKprocessed()) {
							reverseSelection();
							charsetCombo.setEnabled(true);
							return;
						}

						String charset = charsetDialog.getCharset();
						if (charset != null) {
							setCharset(charset);
						}
						charsetCombo.setEnabled(true);
						// 選んだ文字コードは setCharset で選び直したときに通知済み
						return;
					}

					// Reached for every selection except "others", including the one made through
					// setCharset after the dialog.
					if (charsetChangeListener != null) {
						charsetChangeListener.process(e.getItem().toString());
					}

					onChange();

				} else if (e.getStateChange() == ItemEvent.DESELECTED) {
					if (!e.getItem().equals(others)) {
						before = e.getItem();
					}
				}
			}
		});
		Dimension size = charsetCombo.getPreferredSize();
		size.width = PREFERRED_WIDTH;
		charsetCombo.setPreferredSize(size);
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.gridwidth = 2;
		gbc_comboBox.anchor = GridBagConstraints.WEST;
		gbc_comboBox.insets = new Insets(5, 0, 5, 0);
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 0;
		add(charsetCombo, gbc_comboBox);

		final String word_separater = AppProperties.get("label.words.separater");
		separatorLabel = new JLabel(word_separater);
		GridBagConstraints gbc_label1 = new GridBagConstraints();
		gbc_label1.ipady = 8;
		gbc_label1.anchor = GridBagConstraints.WEST;
		gbc_label1.insets = new Insets(0, 5, 5, 5);
		gbc_label1.gridx = 0;
		gbc_label1.gridy = 1;
		add(separatorLabel, gbc_label1);

		// With showAuto the list is automatic, comma, tab, others; without it, comma, tab, others.
		separaterCombo = new JComboBox(getSeparaters());
		GridBagConstraints gbc_comboBox1 = new GridBagConstraints();
		gbc_comboBox1.gridwidth = 2;
		gbc_comboBox1.anchor = GridBagConstraints.WEST;
		gbc_comboBox1.insets = new Insets(0, 0, 5, 0);
		gbc_comboBox1.gridx = 1;
		gbc_comboBox1.gridy = 1;
		add(separaterCombo, gbc_comboBox1);
		Dimension size1 = separaterCombo.getPreferredSize();
		size1.width = PREFERRED_WIDTH;
		separaterCombo.setPreferredSize(size1);
		separaterCombo.addItemListener(new ItemListener() {
			private Object before = null;

			private void reverseSelection() {
				if (before == null) {
					separaterCombo.setSelectedIndex(0);

				} else {
					separaterCombo.setSelectedItem(before);
				}
			}

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {

					if (e.getItem().equals(others)) {
						separaterCombo.setEnabled(false);
						String input = JOptionPane.showInputDialog(CharPropPanel.this,
								AppProperties.get("msg.info.input", word_separater));
						separaterCombo.setEnabled(true);

						// An empty or cancelled input restores the previous separator; input
						// longer than one character is rejected with a warning.
						if (input == null || input.length() == 0) {
							reverseSelection();
							return;
						}

						if (input.length() > 1) {
							SwUtil2.showMessage(CharPropPanel.this, "msg.warn.maxlength", word_separater, 1);
							reverseSelection();
							return;
						}

						// A comma or tab typed by the user selects the existing labelled entry
						// rather than adding a raw character.
						if (input.equals(",")) {
							separaterCombo.setSelectedItem(AppProperties.get("label.words.separater.comma"));

						} else if (input.equals("\t") || input.equals("\\t")) {
							separaterCombo.setSelectedItem(AppProperties.get("label.words.separater.tab"));

						} else {
							ComboBoxModel model = separaterCombo.getModel();
							final int count = model.getSize();
							// Searching starts at index 2, past the fixed entries. If nothing
							// matches before the last index, which is "others", the input is
							// inserted at that index so "others" stays last. For example, typing
							// ";" into automatic, comma, tab, others inserts it at index 3 and
							// selects it.
							for (int i = 2; i < count; i++) {
								String data = (String) model.getElementAt(i);
								if (data.equals(input)) {
									separaterCombo.setSelectedIndex(i);
									break;
								}
								if (i == count - 1) {
									separaterCombo.insertItemAt(input, i);
									separaterCombo.setSelectedIndex(i);
									break;
								}
							}
						}
					}

					// Also runs after an "others" entry has been replaced or reverted; those inner
					// selections fire this listener again, so the change can be reported more than
					// once.
					onChange();

				} else if (e.getStateChange() == ItemEvent.DESELECTED) {
					if (!e.getItem().equals(others)) {
						before = e.getItem();
					}
				}
			}
		});

		quoteLabel = new JLabel(AppProperties.get("label.words.quote"));
		GridBagConstraints gbc_label2 = new GridBagConstraints();
		gbc_label2.ipady = 8;
		gbc_label2.anchor = GridBagConstraints.WEST;
		gbc_label2.insets = new Insets(0, 5, 5, 5);
		gbc_label2.gridx = 0;
		gbc_label2.gridy = 2;
		add(quoteLabel, gbc_label2);

		final String word_quote = AppProperties.get("label.words.quote");
		quoteCombo = new JComboBox(getQuoteChars());
		GridBagConstraints gbc_comboBox2 = new GridBagConstraints();
		gbc_comboBox2.gridwidth = 2;
		gbc_comboBox2.anchor = GridBagConstraints.WEST;
		gbc_comboBox2.insets = new Insets(0, 0, 5, 0);
		gbc_comboBox2.gridx = 1;
		gbc_comboBox2.gridy = 2;
		add(quoteCombo, gbc_comboBox2);
		Dimension size2 = quoteCombo.getPreferredSize();
		size2.width = PREFERRED_WIDTH;
		quoteCombo.setPreferredSize(size2);

		escapeWayLabel = new javax.swing.JLabel("囲み文字のエスケープ方法");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.insets = new Insets(0, 5, 5, 0);
		gbc_label_1.anchor = GridBagConstraints.WEST;
		gbc_label_1.gridwidth = 3;
		gbc_label_1.gridx = 0;
		gbc_label_1.gridy = 3;
		add(escapeWayLabel, gbc_label_1);

		notEscapeRadioButton = new javax.swing.JRadioButton("囲み文字を連続して出力する （例：\"→\"\"）");
		GridBagConstraints gbc_rdbtnNewRadioButton = new GridBagConstraints();
		gbc_rdbtnNewRadioButton.insets = new Insets(0, 20, 0, 0);
		gbc_rdbtnNewRadioButton.anchor = GridBagConstraints.WEST;
		gbc_rdbtnNewRadioButton.gridwidth = 3;
		gbc_rdbtnNewRadioButton.gridx = 0;
		gbc_rdbtnNewRadioButton.gridy = 4;
		add(notEscapeRadioButton, gbc_rdbtnNewRadioButton);

		escapeRadioButton = new javax.swing.JRadioButton("エスケープ文字を利用する （例：\"→\\\"）");
		GridBagConstraints gbc_radioButton = new GridBagConstraints();
		gbc_radioButton.insets = new Insets(0, 20, 0, 0);
		gbc_radioButton.anchor = GridBagConstraints.WEST;
		gbc_radioButton.gridwidth = 3;
		gbc_radioButton.gridx = 0;
		gbc_radioButton.gridy = 5;
		add(escapeRadioButton, gbc_radioButton);

		// ItemListener fires on both selection and deselection, so switching either radio button
		// in the group comes through here. isEnabled() is the panel's, so changes made while the
		// panel is disabled are ignored.
		escapeRadioButton.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (!isEnabled()) {
					return;
				}
				onChange();
				if (escapeRadioButton.isSelected()) {
					escapeTextField.setEnabled(true);
					escapeTextField.setEditable(true);
				} else {
					escapeTextField.setEnabled(false);
					escapeTextField.setEditable(false);
				}
				// エスケープ文字を使わなくなったら、空の欄を不正としない
				validateEscape();
			}
		});

		notEscapeRadioButton.setSelected(true);
		SwUtil.group(notEscapeRadioButton, escapeRadioButton);

		lblNewLabel = new JLabel("エスケープ文字");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel.insets = new Insets(0, 30, 0, 5);
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 6;
		add(lblNewLabel, gbc_lblNewLabel);

		// Starts as a backslash, so turning on escape mode gives a valid one-character escape
		// without typing.
		escapeTextField = new RegulatedTextField(1);
		escapeTextField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				validateEscape();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				validateEscape();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				validateEscape();
			}
		});
		escapeTextField.setText("\\");
		escapeTextField.setColumns(2);

		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.anchor = GridBagConstraints.WEST;
		gbc_textField.gridx = 2;
		gbc_textField.gridy = 6;
		add(escapeTextField, gbc_textField);

		// Hidden by default; setHeaderChkVisible shows it, and only a visible box affects the
		// header flag in saveCsvMeta and createCsvMeta.
		headerCheckBox = new JCheckBox("1行目を列名として使用する");
		GridBagConstraints gbc_chckbxNewCheckBox = new GridBagConstraints();
		gbc_chckbxNewCheckBox.anchor = GridBagConstraints.NORTHWEST;
		gbc_chckbxNewCheckBox.gridwidth = 3;
		gbc_chckbxNewCheckBox.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxNewCheckBox.gridx = 0;
		gbc_chckbxNewCheckBox.gridy = 7;
		add(headerCheckBox, gbc_chckbxNewCheckBox);

		headerCheckBox.setVisible(false);
		headerCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				onChange();
			}
		});

		quoteCombo.addItemListener(new ItemListener() {
			private Object before = null;

			private void reverseSelection() {
				if (before == null) {
					quoteCombo.setSelectedIndex(0);

				} else {
					quoteCombo.setSelectedItem(before);
				}
			}

			public void itemStateChanged(final ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Listeners are told before "others" is handled, so choosing "others" reports
					// a quote as in use even if the input is later cancelled.
					for (Adoptor<Boolean> listener : quoteEnabledListenerList) {
						listener.exec(!quoteCombo.getSelectedItem().equals(none));
					}

					if (e.getItem().equals(others)) {
						quoteCombo.setEnabled(false);
						final String input = JOptionPane.showInputDialog(CharPropPanel.this,
								AppProperties.get("msg.info.input", word_quote));
						quoteCombo.setEnabled(true);

						if (input != null && input.length() != 0) {
							if (input.length() <= 1) {

								ComboBoxModel model = quoteCombo.getModel();
								final int count = model.getSize();
								// Same insert-before-"others" search as the separator combo, but
								// starting at index 1. Any input of exactly one character is
								// accepted, including a comma or tab.
								for (int i = 1; i < count; i++) {
									String data = (String) model.getElementAt(i);
									if (data.equals(input)) {
										quoteCombo.setSelectedIndex(i);
										break;
									}
									if (i == count - 1) {
										quoteCombo.insertItemAt(input, i);
										quoteCombo.setSelectedIndex(i);
										break;
									}
								}

							} else {
								SwUtil2.showMessage(CharPropPanel.this, "msg.warn.maxlength", word_quote, 1);
								reverseSelection();
							}

						} else {
							reverseSelection();
						}
					}

					if (valueChangeListener != null) {
						onChange();
					}

				} else if (e.getStateChange() == ItemEvent.DESELECTED) {
					if (!e.getItem().equals(others)) {
						before = e.getItem();
					}
				}

			}
		});

		// Sets the escape field's initial state from the radio buttons; "not escape" was selected
		// above, so the field starts disabled.
		if (escapeRadioButton.isSelected()) {
			escapeTextField.setEnabled(true);
			escapeTextField.setEditable(true);
		} else {
			escapeTextField.setEnabled(false);
			escapeTextField.setEditable(false);
		}

		// Links the escape controls to the quote combo; addQuoteEnabledListener runs this once
		// right away with the current quote selection.
		addQuoteEnabledListener(new Adoptor<Boolean>() {
			public void exec(final Boolean b) {
				performWhenQuoteEnabled(b);
			}
		});
	}

	/**
	 * Turns the escape-mode radio buttons on only when a quote character is in use. The escape
	 * field is editable only when both b is true and escape mode is selected. It does nothing
	 * while the panel is disabled, so setEnabled must enable the panel before calling it.
	 */
	private void performWhenQuoteEnabled(final boolean b) {
		if (!isEnabled()) {
			return;
		}
		notEscapeRadioButton.setEnabled(b);
		escapeRadioButton.setEnabled(b);
		if (b && escapeRadioButton.isSelected()) {
			escapeTextField.setEnabled(true);
			escapeTextField.setEditable(true);
			lblNewLabel.setEnabled(true);
		} else {
			escapeTextField.setEnabled(false);
			escapeTextField.setEditable(false);
			lblNewLabel.setEnabled(true);
		}
	}

	/**
	 * Selects the entry for a charset name, first trying an exact match and then an entry that
	 * CharsetUtil.equals reports as the same charset. If none matches, the name is inserted just
	 * before "others". The "automatic" name is handled first because it is not a real charset, and
	 * an unavailable name only triggers a warning.
	 */
	private void setCharset(String name) {
		if (auto.equals(name) && auto.equals(charsetCombo.getItemAt(0))) {
			charsetCombo.setSelectedIndex(0);
			return;
		}

		if (!CharsetUtil.isAvailable(name)) {
			SwUtil2.showWarnMessage(this, "msg.warn.unsupportedCharset", name);
			return;
		}

		Charset charset = Charset.forName(name);
		ComboBoxModel model = charsetCombo.getModel();
		final int count = model.getSize();
		for (int i = 0; i < count; i++) {
			String data = (String) model.getElementAt(i);
			if (!others.equals(data)
					&& (name.equals(data) || (CharsetUtil.isAvailable(data) && CharsetUtil.equals(charset, data)))) {
				charsetCombo.setSelectedIndex(i);
				break;
			}

			if (i == count - 1) {
				charsetCombo.insertItemAt(name, i);
				charsetCombo.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * For example, with two default quotes and showAuto the list is automatic, none, quote 1,
	 * quote 2, others (length 2 + 3 = 5). Without showAuto it drops the first entry.
	 */
	private String[] getQuoteChars() {
		final String[] quoteChars = AppProperties.getArray("setting.quote.default");

		if (showAuto) {
			String[] ret = new String[quoteChars.length + 3];
			ret[0] = auto;
			ret[1] = none;
			for (int i = 0; i < quoteChars.length; i++) {
				ret[i + 2] = quoteChars[i];
			}
			ret[ret.length - 1] = others;
			return ret;

		} else {
			String[] ret = new String[quoteChars.length + 2];
			ret[0] = none;
			for (int i = 0; i < quoteChars.length; i++) {
				ret[i + 1] = quoteChars[i];
			}
			ret[ret.length - 1] = others;
			return ret;
		}
	}

	private String[] getSeparaters() {
		if (showAuto) {
			String[] ret = new String[4];
			ret[0] = auto;
			ret[1] = AppProperties.get("label.words.separater.comma");
			ret[2] = AppProperties.get("label.words.separater.tab");
			ret[3] = others;
			return ret;

		} else {
			String[] ret = new String[3];
			ret[0] = AppProperties.get("label.words.separater.comma");
			ret[1] = AppProperties.get("label.words.separater.tab");
			ret[2] = others;
			return ret;
		}
	}

	/**
	 * The array holds the configured charsets plus one slot for "others", and one more for
	 * "automatic" when shown. With three defaults and showAuto, size is 5: automatic, three
	 * charsets, others.
	 */
	private String[] getCharsets() {
		final String autoItem = auto;
		final String[] csArray = AppProperties.getArray("setting.charset.default");
		final String othersItem = others;

		int size = csArray.length + 1;
		if (showAuto) {
			size++;
		}

		final String[] ret = new String[size];

		if (showAuto) {
			ret[0] = autoItem;
			for (int i = 1; i < ret.length - 1; i++) {
				ret[i] = csArray[i - 1];
			}
		} else {
			for (int i = 0; i < ret.length - 1; i++) {
				ret[i] = csArray[i];
			}
		}
		ret[ret.length - 1] = othersItem;

		return ret;
	}

	/**
	 * Returns null for no selection or "automatic", the "none" label as it stands, and otherwise
	 * the entry's text.
	 */
	public String getQuoteChar() {
		final int i = quoteCombo.getSelectedIndex();
		if (i < 0) {
			return null;
		}

		final String ret = (String) quoteCombo.getItemAt(i);
		if (auto.equals(ret)) {
			return null;
		}
		return ret;
	}

	/**
	 * Uses three backgrounds: the error colour for a bad escape in escape mode, white for a valid
	 * one, and null (the default look) when escape mode is off, which also clears invalidEscape.
	 */
	public void validateEscape() {
		if (escapeRadioButton.isSelected()) {
			if (escapeTextField.getText().length() != 1) {
				escapeTextField.setBackground(Colors.BG_ERROR);
				invalidEscape = true;
				return;
			}

			escapeTextField.setBackground(Color.WHITE);
			invalidEscape = false;
			return;
		}

		escapeTextField.setBackground(null);
		invalidEscape = false;
	}

	/**
	 * Loads the controls from csvMeta, or resets them to the first entries when it is null. ignore
	 * stays set throughout, so none of the listeners' onChange calls report these programmatic
	 * changes.
	 */
	public void initStates(final CsvMeta csvMeta) {
		ignore = true;
		this.csvMeta = csvMeta;

		if (csvMeta == null) {
			charsetCombo.setSelectedIndex(0);
			separaterCombo.setSelectedIndex(0);
			quoteCombo.setSelectedIndex(0);
			notEscapeRadioButton.setSelected(true);
			escapeTextField.setText("\\");

		} else {
			setCharset(csvMeta.getCharset());

			// toStr maps the stored char to its combo label. A ',' becomes the comma label, which
			// select then finds; an unknown char such as ';' is inserted before "others".
			select(separaterCombo, toStr(csvMeta.getSeparator()));

			// A quote of 0 means no quoting and maps to the "none" entry; the separator is not
			// checked the same way.
			if (csvMeta.getQuote() == 0) {
				quoteCombo.setSelectedItem(none);
			} else {
				select(quoteCombo, toStr(csvMeta.getQuote()));
			}

			// An escape of 0 means "repeat the quote character". Any other value switches to
			// escape mode and shows that character, which also runs validateEscape through the
			// document listener.
			if (csvMeta.getEscape() != 0) {
				escapeRadioButton.setSelected(true);
				escapeTextField.setText(String.valueOf(csvMeta.getEscape()));
			} else {
				notEscapeRadioButton.setSelected(true);
				escapeTextField.setText("\\");
			}
		}

		if (headerCheckBox.isVisible()) {
			headerCheckBox.setSelected(csvMeta != null && csvMeta.isFirstLineHeader());
		}
		ignore = false;
	}

	/**
	 * Writes the current selections into the held csvMeta, so one must have been set through
	 * initStates, setCsvMeta or onChange. When escape mode is on, the escape field must contain a
	 * character, or charAt(0) throws. toChar stores "automatic" as 1 and "none" as 0.
	 */
	public CsvMeta saveCsvMeta() {
		final String charset = charsetCombo.getSelectedItem().toString();
		final String separatorStr = separaterCombo.getSelectedItem().toString();
		final String quoteStr = quoteCombo.getSelectedItem().toString();
		final char escape = escapeRadioButton.isSelected() ? escapeTextField.getText().charAt(0) : 0;

		csvMeta.setCharset(charset);
		csvMeta.setSeparator(toChar(separatorStr));

		csvMeta.setQuote(toChar(quoteStr));
		csvMeta.setEscape(escape);

		csvMeta.setFirstLineAsHeader(headerCheckBox.isVisible() && headerCheckBox.isSelected());
		return csvMeta;
	}

	/**
	 * Starts from CsvMeta's default settings and then fills them from the panel and the file.
	 */
	public CsvMeta createCsvMeta(File file) {
		final CsvMeta csvMeta = CsvMeta.getInstanceWithDefaultSetting();
		createCsvMeta(file, csvMeta);
		return csvMeta;
	}

	/**
	 * Fills csvMeta from the panel's settings, detecting the charset, separator,
	 * quote and line separator from the file where they are set to automatic.
	 */
	public void createCsvMeta(File file, CsvMeta csvMeta) {
		// Unlike saveCsvMeta, "automatic" entries are resolved from the file contents rather than
		// stored as the marker value 1.
		csvMeta.init();
		final String charset = charsetCombo.getSelectedItem().toString();
		final String separatorStr = separaterCombo.getSelectedItem().toString();
		final String quoteStr = quoteCombo.getSelectedItem().toString();
		final char escape = escapeRadioButton.isSelected() ? escapeTextField.getText().charAt(0) : 0;

		String cs = charset;
		// Only an automatic charset sets the UTF-8 BOM policy, from whether the detector found a
		// BOM; for a chosen charset the policy is left as init set it.
		if (auto.equals(charset)) {
			CharsetUtil.CharsetInfo charsetInfo = CharsetUtil.detect(file);
			cs = charsetInfo.charset;
			if (charsetInfo.hasBom) {
				csvMeta.setUtf8bomPolicy(true);
			} else {
				csvMeta.setUtf8bomPolicy(false);
			}
		}

		char separator;
		// A separator of 0 passed to the detector stands for "automatic". The detector's result at
		// index 0 always replaces the separator, whatever was passed in.
		if (auto.equals(separatorStr)) {
			separator = 0;
		} else {
			separator = toChar(separatorStr);
		}

		// The result holds the separator at index 0, the detected quote at 1, and a line-ending
		// code at 2.
		final char[] detected = CsvUtil.detectSeparaterAndQuoteChar(file, cs, separator);
		separator = detected[0];

		char q;
		if (none.equals(quoteStr)) {
			q = 0;

		} else if (auto.equals(quoteStr)) {
			q = detected[1];

		} else {
			// A chosen quote label is used as its first character.
			q = quoteStr.charAt(0);
		}

		String r;
		// Codes '1', '2' and '3' map to CRLF, LF and CR; any other code falls back to the system
		// default line separator.
		switch (detected[2]) {
		case '1':
			r = "\r\n";
			break;

		case '2':
			r = "\n";
			break;

		case '3':
			r = "\r";
			break;

		default:
			r = SystemConstants.DEFAULT_LINE_SEPARATOR;
			break;
		}
		csvMeta.setLineSeparator(r);
		csvMeta.setCharset(cs);
		csvMeta.setSeparator(separator);
		csvMeta.setQuote(q);
		csvMeta.setEscape(escape);
		csvMeta.setFirstLineAsHeader(headerCheckBox.isVisible() && headerCheckBox.isSelected());
	}

	/**
	 * Converts a stored char to its combo label: comma and tab get their labels, 0 becomes "none",
	 * 1 becomes "automatic", and anything else becomes a one-character string. toChar reverses
	 * this.
	 */
	private String toStr(char c) {
		if (c == ',') {
			return AppProperties.get("label.words.separater.comma");
		}
		if (c == '\t') {
			return AppProperties.get("label.words.separater.tab");
		}
		if (c == 0) {
			return none;
		}
		if (c == 1) {
			return auto;
		}
		return String.valueOf(c);
	}

	/**
	 * For any other text this returns only the first character, so a label that is not recognised
	 * is reduced to its leading char.
	 */
	private char toChar(String sepStr) {
		if (AppProperties.get("label.words.separater.comma").equals(sepStr)) {
			return ',';
		}
		if (AppProperties.get("label.words.separater.tab").equals(sepStr)) {
			return '\t';
		}
		if (none.equals(sepStr)) {
			return 0;
		}
		if (auto.equals(sepStr)) {
			return 1;
		}
		return sepStr.charAt(0);
	}

	/**
	 * The new listener is called right away with the current state, so it does not have to wait
	 * for the next quote selection to sync.
	 */
	public void addQuoteEnabledListener(final Adoptor<Boolean> adoptor) {
		quoteEnabledListenerList.add(adoptor);
		adoptor.exec(!quoteCombo.getSelectedItem().equals(none));
	}

	public JTextField getEscapeTextField() {
		return escapeTextField;
	}

	public CsvMeta getCsvMeta() {
		return csvMeta;
	}

	public void setCsvMeta(CsvMeta csvMeta) {
		this.csvMeta = csvMeta;
	}

	public static interface CharsetChangeListener {
		void process(String charset);
	}

	public void setCharsetChangeListener(
			CharsetChangeListener charsetChangeListener) {
		this.charsetChangeListener = charsetChangeListener;
	}

	public void setHeaderChkVisible(boolean b) {
		headerCheckBox.setVisible(b);
	}

	/**
	 * Passes the background down to the radio buttons and checkbox so they blend with the panel.
	 * The null check covers calls made from the JPanel constructor before these components exist.
	 */
	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		if (notEscapeRadioButton != null) {
			notEscapeRadioButton.setBackground(bg);
			escapeRadioButton.setBackground(bg);
			headerCheckBox.setBackground(bg);
		}
	}

	/**
	 * Each call adds another focus listener to the escape field, so it is meant to be called once.
	 * On focus loss with an invalid escape, it warns, takes focus back and throws
	 * IgnorableException, so onChange is not reached.
	 */
	public void setValueChangeListener(final Adoptor<CsvMeta> valueChangeListener) {
		this.valueChangeListener = valueChangeListener;

		escapeTextField.addFocusListener(new FocusListener() {
			public void focusLost(final FocusEvent e) {
				if (invalidEscape) {
					SwUtil2.showWarnMessage(CharPropPanel.this, "msg.warn.required", "エスケープ文字");
					escapeTextField.requestFocusInWindow();
					throw new IgnorableException();
				}

				onChange();
			}

			public void focusGained(final FocusEvent e) {
			}
		});
	}

	/**
	 * Sends null while isInitState holds, meaning nothing has been chosen. Otherwise it replaces
	 * the held csvMeta with a new default instance and fills it from the controls, so earlier
	 * settings in the held object are not kept.
	 */
	public void onChange() {
		// エスケープ文字が空の間は保存できないので通知しない(直してフォーカスを外すと通知する)
		if (ignore || escapeRadioButton.isSelected() && escapeTextField.getText().isEmpty()) {
			return;
		}

		if (valueChangeListener != null) {
			CsvMeta csvMeta;
			if (isInitState()) {
				csvMeta = null;

			} else {
				this.csvMeta = CsvMeta.getInstanceWithDefaultSetting();
				csvMeta = saveCsvMeta();
			}
			valueChangeListener.exec(csvMeta);
		}
	}

	/**
	 * Set around programmatic updates in initStates, reset and setEnabled so that onChange reports
	 * only user edits.
	 */
	private boolean ignore = false;

	/**
	 * Same as initStates(null), but also unchecks the header box; sends no notifications.
	 */
	public void reset() {
		ignore = true;
		charsetCombo.setSelectedIndex(0);
		separaterCombo.setSelectedIndex(0);
		quoteCombo.setSelectedIndex(0);
		notEscapeRadioButton.setSelected(true);
		escapeTextField.setText("\\");
		headerCheckBox.setSelected(false);
		ignore = false;
	}

	/**
	 * True when every combo is on its first entry (automatic when showAuto), "repeat quote" mode
	 * is selected and the header box is unchecked.
	 */
	private boolean isInitState() {
		if (charsetCombo.getSelectedIndex() == 0 && separaterCombo.getSelectedIndex() == 0 && quoteCombo.getSelectedIndex() == 0 && notEscapeRadioButton.isSelected() && !headerCheckBox.isSelected()) {
			return true;
		}
		return false;
	}

	/**
	 * super.setEnabled must run first because performWhenQuoteEnabled does nothing while the panel
	 * is disabled. When enabling, the escape controls follow the quote selection instead of simply
	 * being turned on.
	 */
	public void setEnabled(boolean flag) {
		ignore = true;
		super.setEnabled(flag);
		charsetCombo.setEnabled(flag);
		separaterCombo.setEnabled(flag);
		quoteCombo.setEnabled(flag);
		escapeRadioButton.setEnabled(flag);
		notEscapeRadioButton.setEnabled(flag);
		quoteLabel.setEnabled(flag);
		charsetLabel.setEnabled(flag);
		separatorLabel.setEnabled(flag);
		escapeWayLabel.setEnabled(flag);
		headerCheckBox.setEnabled(flag);
		
		if (flag) {
			performWhenQuoteEnabled(!quoteCombo.getSelectedItem().equals(none));
		} else {
			escapeTextField.setEnabled(flag);
			escapeTextField.setEditable(flag);
			lblNewLabel.setEnabled(flag);
		}
		ignore = false;
	}


	/**
	 * Selects the entry equal to text. If none matches, text is inserted just before the last
	 * entry, which is "others", and then selected. Throws on a null text.
	 */
	private static void select(JComboBox comboBox, String text) {
		ComboBoxModel model = comboBox.getModel();
		final int count = model.getSize();
		for (int i = 0; i < count; i++) {
			String data = (String) model.getElementAt(i);
			if (text.equals(data)) {
				comboBox.setSelectedIndex(i);
				break;
			}

			if (i == count - 1) {
				comboBox.insertItemAt(text, i);
				comboBox.setSelectedIndex(i);
				break;
			}
		}
		comboBox.setSelectedItem(text);
	}
}
