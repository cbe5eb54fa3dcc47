/*
 * Preference page for macro settings: whether the macro runtime is reused, whether a library is
 * loaded, and the library folder. The folder field and browse button are enabled only while the
 * library checkbox is ticked. save trims and stores all three values in MacroConf and flushes.
 * validate accepts an empty folder, but when the library is in use it rejects any non-empty folder
 * that is not an existing directory.
 */
package com.pelvavik.preference;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.swing.dialog.prefernce.Preference;
import com.pelvavik.common.swing.dialog.prefernce.PreferencePanel;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.config.MacroConf;
import com.pelvavik.constant.PathConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * マクロページ
 */
@Preference("マクロ")
public class MacroPreferencePanel extends PreferencePanel {

	private static final long serialVersionUID = 7307451709457040361L;

	private JCheckBox notClearCheck;
	private JCheckBox useLibCheck;
	private JTextField libDirField;
	private JButton browseButton;

	public MacroPreferencePanel() {
		setLayout(new GridBagLayout());
		MacroConf conf = MacroConf.getInstance();

		notClearCheck = new JCheckBox("マクロの実行環境を再利用する");
		notClearCheck.setSelected(conf.getNotClear());
		add(notClearCheck, gbc(0, 0, 3));

		useLibCheck = new JCheckBox("ライブラリを読み込む");
		add(useLibCheck, gbc(0, 1, 3));

		add(new JLabel("ライブラリフォルダ"), gbc(0, 2, 1));
		libDirField = new JTextField(conf.getLibDir(), 20);
		libDirField.setToolTipText("空欄の場合は " + PathConstants.JS_LIB_DIR);
		GridBagConstraints gbcDir = gbc(1, 2, 1);
		gbcDir.fill = GridBagConstraints.HORIZONTAL;
		gbcDir.weightx = 1.0;
		add(libDirField, gbcDir);

		browseButton = new JButton("参照...");
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty field opens the chooser in PathConstants.JS_LIB_DIR, the same default
				// the tooltip names.
				JFileChooser chooser = new JFileChooser(StringUtil.isEmpty(libDirField.getText())
						? PathConstants.JS_LIB_DIR : libDirField.getText());
				// Only folders can be picked, and an approved choice replaces the field with its
				// absolute path.
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (chooser.showOpenDialog(MacroPreferencePanel.this) == JFileChooser.APPROVE_OPTION) {
					libDirField.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		add(browseButton, gbc(2, 2, 1));

		// フォルダはライブラリを使うときのみ指定できる
		useLibCheck.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setLibDirEnabled();
			}
		});
		// The stored value is applied after the listener is added, and setLibDirEnabled runs again
		// afterwards, because setSelected(false) on an unticked box fires no item event and the
		// field would otherwise stay enabled.
		useLibCheck.setSelected(conf.getUseLib());
		setLibDirEnabled();

		GridBagConstraints gbcFill = gbc(0, 3, 3);
		gbcFill.weighty = 1.0;
		add(new JPanel(), gbcFill);
	}

	private void setLibDirEnabled() {
		libDirField.setEnabled(useLibCheck.isSelected());
		browseButton.setEnabled(useLibCheck.isSelected());
	}

	@Override
	public String save() {
		MacroConf conf = MacroConf.getInstance();
		conf.setNotClear(notClearCheck.isSelected());
		conf.setUseLib(useLibCheck.isSelected());
		// Trimmed so spaces around a path are dropped; an empty result is stored as is and stands
		// for the default folder.
		conf.setLibDir(libDirField.getText().trim());
		conf.flush();
		return null;
	}

	@Override
	public void validate() {
		String dir = libDirField.getText().trim();
		// With the library off the check is skipped, so a folder that does not exist can still be
		// saved while unused.
		if (useLibCheck.isSelected() && StringUtil.isNotEmpty(dir) && !new File(dir).isDirectory()) {
			throw new AppException(AppProperties.get("msg.warn.invalid", "ライブラリフォルダ"));
		}
	}
}
