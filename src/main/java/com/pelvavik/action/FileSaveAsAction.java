/*
 * Saves a CSV tab under a path chosen in the chooser from C001Global.getFileChooser. prepare picks
 * and validates the path, save points the model at it and writes, and exec chains the two;
 * FileSaveAction reuses exec for first saves.
 */
package com.pelvavik.action;

import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.CsvModel;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

public class FileSaveAsAction extends ExxAction {
	private static final long serialVersionUID = -3608716329049138584L;

	public FileSaveAsAction() {
		super(AppProperties.get("label.action.file.saveAs"), 'A', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("report_disk.png"));
	}

	public void run(ActionEvent e) {
		if (!isEnabled())
			return;
		CsvViewPanel csvTab = C001Global.controller.getCsvViewTab();
		exec(csvTab);
	}

	public void exec(CsvViewPanel csvTab) {
		CsvModel model = csvTab.getCsvModel();
		DataTable table = csvTab.getCsvEditorTable().getTable();
		if (table.isEditing()) {
			table.stopCellEditing();
		}
		// prepare returns null on cancel, on a chooser error, or for an existing file that cannot
		// be written, and the exception then ends the calling action.
		File file = prepare(model.getCsvMeta(), model.getFile());
		if (file != null) {
			save(csvTab, file);
		} else {
			throw new IgnorableException();
		}
	}

	public void save(CsvViewPanel csvTab, File file) {
		CsvModel model = csvTab.getCsvModel();
		// The model takes the new file and drops its read-only flag before writing, so a later
		// plain Save writes to this path.
		model.setFile(file);
		model.setReadOnly(false);
		csvTab.getCsvEditorTable().getTable().save(model, file);
		// After writing, the file-dependent actions are enabled and the tab titles are refreshed
		// for the new name.
		C001Global.actions.setEenableWhenTabHasFile(true);
		csvTab.setTitles();
	}

	public File prepare(CsvMeta csvMeta, File file) {
		JFileChooser fileChooser = C001Global.getFileChooser();
		// Without a file, the default name is the untitled base plus an extension taken from the
		// separator: ',' gives .csv, a tab gives .tsv, and anything else, such as ';', gives .txt.
		// The name is placed in the chooser's current directory.
		if (file == null) {
			String name = "無題";
			switch (csvMeta.getSeparator()) {
			case ',':
				name += ".csv";
				break;
			case '\t':
				name += ".tsv";
				break;
			default:
				name += ".txt";
				break;
			}
			file = new File(fileChooser.getCurrentDirectory(), name);
		}
		// The chooser is preselected so the dialog opens on the current or default name.
		fileChooser.setSelectedFile(file);
		switch (fileChooser.showSaveDialog(C001Global.mainFrame)) {
		case JFileChooser.APPROVE_OPTION:
			file = fileChooser.getSelectedFile();
			// A path that does not exist yet is accepted; only an existing file that cannot be
			// written is rejected.
			if (file.exists() && !file.canWrite()) {
				SwUtil2.showMessage(C001Global.mainFrame,
						"msg.warn.cannotSaveFile");
				return null;
			}
			return file;
		case JFileChooser.CANCEL_OPTION:
			break;
		// Any other chooser result, such as JFileChooser.ERROR_OPTION, shows an error and falls
		// through to return null.
		default:
			SwUtil2.showErrorMessage(C001Global.mainFrame, "msg.error.errorOccured");
			break;
		}
		return null;
	}
}
