/*
 * Lets the user pick a file with the shared file chooser and opens it as a CSV tab. openFile can
 * show a configuration dialog that builds CsvMeta and CsvReadOption. It asks for confirmation when
 * the file exceeds the configured warning size, then passes file, meta and options to the
 * controller. showFileDialog and openFile are public and reused by FileOpenWithSettingsAction,
 * which forces the configuration dialog.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.dialog.GeneralDialog;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.config.FileConf;
import com.pelvavik.dialog.FileConfigDialog;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.CsvReadOption;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

public class FileOpenAction extends ExxAction {

	private static final long serialVersionUID = -7118983843244948685L;

	public FileOpenAction() {
		super(AppProperties.get("label.action.file.open"), 'O', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("folder_page_white.png"));
		setEnabled(true);
	}

	@Override
	public void run(ActionEvent e) {

		File f = showFileDialog();
		if (f == null) {
			return;
		}
		openFile(f);
	}

	/**
	 * Returns the chosen file only if it exists, is a regular file and is readable. A chosen file
	 * that fails this shows an error naming the file and returns null. Cancel returns null
	 * silently. Any other chooser result, such as JFileChooser.ERROR_OPTION, shows a generic error
	 * and returns null.
	 */
	public File showFileDialog() {
		JFileChooser fileChooser = C001Global.getFileChooser();
		int choosenValue = fileChooser.showOpenDialog(C001Global.mainFrame);
		switch (choosenValue) {
			case JFileChooser.APPROVE_OPTION:
				File file = fileChooser.getSelectedFile();
				if (file.exists() && file.isFile() && file.canRead()) {
					return file;
				} else {
					SwUtil2.showErrorMessage(C001Global.mainFrame, "msg.warn.cannotOpenFile",
							file.getName());
					return null;
				}
			case JFileChooser.CANCEL_OPTION:
				return null;
			default:
				SwUtil2.showErrorMessage(C001Global.mainFrame, "msg.error.errorOccured");
				return null;
		}
	}

	/**
	 * Default entry point: the configuration dialog appears only when auto-detect is off.
	 */
	public void openFile(File file) {
		openFile(file, false);
	}
	public void openFile(File file, boolean showChk) {
		// A missing file shows a message with its absolute path and opens nothing.
		if (!file.exists()) {
			SwUtil2.showMessage(C001Global.mainFrame, "msg.warn.fileNotFound", file.getAbsolutePath());
			return;
		}

		CsvMeta csvMeta = null;
		CsvReadOption readOption = null;
		// With showChk false and auto-detect on, csvMeta and readOption stay null and are passed
		// to addCsvTab as null.
		if (showChk || !FileConf.getInstance().getAutoDetect()) {
			FileConfigDialog configDialog =
					new FileConfigDialog(C001Global.mainFrame, AppProperties.get("label.dialog.fileopenconfig.title"));
			// The dialog's check control is hidden when showChk forced the dialog, and shown when
			// the auto-detect setting caused it.
			configDialog.setChkVisible(!showChk);
			configDialog.setLocationRelativeTo(C001Global.mainFrame);
			configDialog.setVisible(true);

			// Cancelling the configuration dialog aborts the open.
			if (!configDialog.isOKprocessed()) {
				return;
			}
			csvMeta = configDialog.createCsvMeta(file);
			readOption = configDialog.createCsvReadOption();
		}

		// ask before opening files larger than the configured size (MB)
		Integer size = FileConf.getInstance().getWarningSize();
		// A warning size of 0 or below turns the confirmation off.
		if (size > 0) {
			// Integer division by 1024 twice truncates the length to whole megabytes. With a
			// setting of 5, a 5.9 MB file counts as 5 and opens without asking, while a 6 MB file
			// counts as 6 and triggers the question.
			int fileSize = (int)(file.length() / 1024 / 1024);
			if (size < fileSize) {
				int ret = GeneralDialog.showDialog(C001Global.mainFrame, "PelvaVik", "ファイルサイズが" + size + "MB以上あります。開きますか。",
			                GeneralDialog.QUESTION_ON);
				// Any answer other than OK_PROCESSED cancels the open.
				if (ret != GeneralDialog.OK_PROCESSED) {
					return;
				}
			}
		}
		C001Global.controller.addCsvTab(file, csvMeta, readOption, null);
	}

}
