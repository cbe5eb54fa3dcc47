/*
 * Modal dialog for registering up to ten user-defined macros, each a display name paired with a
 * script file, held in slots 0 to 9 of the shared UserMacroContainer. The constructor lays out one
 * row per slot, and init then fills the rows from the container. processOK first checks that every
 * row has both values or neither, then writes all ten slots back. Rows left blank are cleared. One
 * browse action serves all ten buttons and finds its row by matching the event source.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.macro.KeyMacro;
import com.pelvavik.macro.UserDefMacro;
import com.pelvavik.macro.UserMacroContainer;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ユーザー定義マクロ管理ダイアログ
 */
public class MacroManagerDialog extends AbstractDialog {

	private static final long serialVersionUID = 4987955906179403440L;
	/**
	 * The three arrays are parallel: index i holds the name field, path field and browse button
	 * for slot i, shown in grid row i+1 under the label i+1.
	 */
	private JTextField[] nameFields = new JTextField[10];
	private JTextField[] pathFields = new JTextField[10];
	private JButton[] buttons = new JButton[10];

	public MacroManagerDialog() {
		super(C001Global.mainFrame, "マクロ管理", true);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		contentPanel.add(panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		JLabel label_1 = new JLabel("表示名");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.gridx = 1;
		gbc_label_1.gridy = 0;
		panel.add(label_1, gbc_label_1);
		
		JLabel label_2 = new JLabel("ファイル");
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.insets = new Insets(0, 0, 5, 5);
		gbc_label_2.gridx = 2;
		gbc_label_2.gridy = 0;
		panel.add(label_2, gbc_label_2);
		
		{
			JLabel label = new JLabel("ユーザー定義マクロを登録します。");
			label.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
			contentPanel.add(label, BorderLayout.NORTH);
		}
		
		AbstractAction browseAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Nothing changes when no usable file was chosen. Otherwise the row is found by
				// comparing the event source with each stored button, and only that row's path
				// field is filled.
				File file = getFile();
				if(file != null) {
					for(int i=0; i<10; i++) {
						if(buttons[i] == e.getSource()) {
							pathFields[i].setText(file.getAbsolutePath());
							return;
						}
					}
				}
			}

			// Returns the chosen file only when the chooser is approved and the file exists, is a
			// regular file and is readable. An unreadable or missing approved file, or any chooser
			// result other than approve or cancel, shows an error message. Cancel shows nothing,
			// and every case except success returns null.
			private File getFile() {
				JFileChooser fileChooser = KeyMacro.getFileChooser();
				switch(fileChooser.showOpenDialog(MacroManagerDialog.this)) {
					case JFileChooser.APPROVE_OPTION:
						File file = fileChooser.getSelectedFile();
						if(file.exists() && file.isFile() && file.canRead()) {
							return file;
						}
						SwUtil2.showErrorMessage(C001Global.mainFrame, 
								"msg.warn.cannotOpenFile", file.getName());
						break;

					case JFileChooser.CANCEL_OPTION:
						
						break;

					default:
						SwUtil2.showErrorMessage(C001Global.mainFrame, 
								"msg.error.errorOccured");
				}
				return null;
			}
		};
		
		for(int i=0; i<10; i++) {
			JLabel label = new JLabel(Integer.toString(i+1));
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.insets = new Insets(0, 5, 0, 5);
			gbc_label.anchor = GridBagConstraints.EAST;
			gbc_label.gridx = 0;
			// Row 0 holds the column headings, so slot i sits in grid row i+1.
			gbc_label.gridy = i+1;
			panel.add(label, gbc_label);
			
			JTextField nameField = new RegulatedTextField(20);
			nameFields[i] = nameField;
			GridBagConstraints gbc_nameField = new GridBagConstraints();
			gbc_nameField.insets = new Insets(0, 0, 0, 5);
			gbc_nameField.fill = GridBagConstraints.HORIZONTAL;
			gbc_nameField.gridx = 1;
			gbc_nameField.gridy = i+1;
			panel.add(nameField, gbc_nameField);
			nameField.setColumns(18);
			
			JTextField pathField = new JTextField();
			pathFields[i] = pathField;
			GridBagConstraints gbc_pathField = new GridBagConstraints();
			gbc_pathField.fill = GridBagConstraints.HORIZONTAL;
			gbc_pathField.gridx = 2;
			gbc_pathField.gridy = i+1;
			panel.add(pathField, gbc_pathField);
			pathField.setColumns(40);
			
			JButton button = new JButton("選択...");
			button.addActionListener(browseAction);
			buttons[i] = button;
			GridBagConstraints gbc_button = new GridBagConstraints();
			gbc_button.insets = new Insets(0, 0, 0, 5);
			gbc_button.gridx = 3;
			gbc_button.gridy = i+1;
			panel.add(button, gbc_button);
		}
		
		pack();
		setLocationRelativeTo(null);
		
		// Runs after all rows are built, because it writes into the field arrays filled by the
		// loop above.
		init();
	}

	private void init() {
		UserMacroContainer container = UserMacroContainer.getInstance();
		for(int i=0; i<10; i++) {
			UserDefMacro mac = container.get(i);
			// Empty slots leave their fields blank; a macro with no file shows an empty path.
			if(mac == null) {
				continue;
			}
			nameFields[i].setText(mac.getName());
			pathFields[i].setText(mac.getFile() != null ? mac.getFile().getAbsolutePath() : "");
		}
	}
	
	@Override
	protected boolean processOK() {
		for(int i=0; i<nameFields.length; i++) {
			String name = nameFields[i].getText();
			String path = pathFields[i].getText();
			// Rejects a row where exactly one of name and path is filled, for example a name with
			// a blank path. This pass finishes before any slot is written, so returning false
			// keeps the dialog open with the container untouched.
			if(StringUtil.isEmpty(name) != StringUtil.isEmpty(path)) {
				SwUtil.beep();
				SwUtil.showMessageString(this, "「表示名」と「ファイル」の両方を入力してください。", JOptionPane.WARNING_MESSAGE);
				
				return false;
			}
		}
		
		UserMacroContainer container = UserMacroContainer.getInstance();
		for(int i=0; i<nameFields.length; i++) {
			String name = nameFields[i].getText();
			String path = pathFields[i].getText();
			
			UserDefMacro defMacro;
			// A row is stored only when its name is non-empty, which after the check above means
			// its path is too. A typed path is wrapped without checking that the file exists.
			// Blank rows set the slot to null, removing any macro stored there before.
			if(StringUtil.isNotEmpty(name)) {
				defMacro = new UserDefMacro(new File(path));
				defMacro.setName(name);
			} else {
				defMacro = null;
			}
			
			container.set(i, defMacro);
		}
		
		return super.processOK();
	}
}
