/*
 * Shows CSV data as an editable table inside a tab, backed either by a file-based CsvModel or by
 * an in-memory ExCsvModel, depending on the constructor used. Construction builds the table and a
 * visibility listener but loads no rows, so showData(String) must be called afterwards to fill the
 * table. Each successful load clears the table's edit history and marks it saved. onClose later
 * uses that savepoint to decide whether to prompt for saving, then releases the fields marked with
 * @ReleaseTarget.
 */
package com.pelvavik.view;

import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.common.swing.dialog.GeneralDialog;
import com.pelvavik.csvsql.core.CsvTableMeta;
import com.pelvavik.data.TynList;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.CsvModel;
import com.pelvavik.model.ExCsvModel;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.DataTableUtil;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.csvtable.CsvEditorTable;
import com.pelvavik.view.csvtable.CsvEditorTablePanel;
import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.release.ReleaseTarget;
import com.pelvavik.view.csvtable.release.Releaser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;

import javax.swing.border.LineBorder;

public class CsvViewPanel extends AbstractTabPanel {

	private static final long serialVersionUID = 1400768218420547522L;

	@ReleaseTarget
	private CsvEditorTable csvEditorTable;

	@ReleaseTarget
	private CsvModel csvModel;

	public CsvViewPanel(File file, CsvMeta csvFileMeta) {
		csvModel = new CsvModel(file, csvFileMeta);

		init();
	}

	public CsvViewPanel(TynList data, CsvMeta meta) {
		csvModel = new ExCsvModel(data, meta);
		init();
	}

	private void init() {
		setBorder(null);
		setFocusable(false);

		setLayout(new BorderLayout(0, 0));

		csvEditorTable = new CsvEditorTable(tabTitle, this);
		csvEditorTable.getTable().setFillsViewportHeight(false);
		csvEditorTable.setBorder(new LineBorder(Color.BLACK, 0));

		CsvEditorTablePanel csvEditorTablePanel = new CsvEditorTablePanel();
		csvEditorTablePanel.setCsvEditorTable(csvEditorTable);
		add(csvEditorTablePanel, BorderLayout.CENTER);

		setTitles();

		// Text-pane focus and model editability follow this panel's visibility, so a tab that is
		// not shown cannot take edits.
		addComponentListener(new ComponentListener() {

			@Override
			public void componentShown(ComponentEvent e) {
				csvEditorTable.cellValueView.getTextPane().setFocusable(true);
				csvEditorTable.getTable().getDataTableModel().setEditable(true);
			}

			@Override
			public void componentResized(ComponentEvent e) {
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				csvEditorTable.cellValueView.getTextPane().setFocusable(false);
				csvEditorTable.getTable().getDataTableModel().setEditable(false);
			}
		});
	}

	/**
	 * Clearing the edit history and saving right after loading makes isSavepoint() true, so
	 * closing an untouched tab shows no save prompt.
	 */
	private void displayData(TynList data, MjList<String> columnNames) {
		DataTable table = csvEditorTable.getTable();

		DataTableUtil.displayData(table, data, columnNames);

		// Reset undo/redo history and mark the loaded state as saved
		table.getEditManager().clear();
		table.getEditManager().save();

		// Csv Reading Options is not valid.
		csvModel.setReadOption(null);
	}

	/**
	 * A model with no file, such as in-memory data, gets null title and tab name.
	 */
	public void setTitles() {
		File file = csvModel.getFile();
		if( null == file ) {
			tabTitle.setTitle(null);
			tabTitle.setTabName(null);
		} else {
			tabTitle.setTitle(file.getAbsolutePath());
			tabTitle.setTabName(file.getName());
		}
		tabTitle.updateTitles();
	}

	public CsvModel getCsvModel() {
		return csvModel;
	}

	public void setCsvModel(CsvModel csvModel) {
		this.csvModel = csvModel;
	}

	/**
	 * Loads rows from the file; returns false without touching the table when the read fails or
	 * yields no rows. A trailing line that holds a single empty string is dropped only when other
	 * lines exist. For example, rows [a,b], [c,d], [""] become two rows, while a file whose only
	 * line is [""] keeps it.
	 */
	private boolean showData(int offset, int limit) {
		TynList data = null;

		try {
			data = csvModel.readFile(offset, limit);
			if( 0 == data.size() ) {
				SwUtil2.showWarnMessage(C001Global.mainFrame, "msg.warn.noData");
				return false;
			}

			// Remove last empty line
			@SuppressWarnings("unchecked")
			MjList<String> dataLine = (MjList<String>) data.get(data.size()-1);
			if( 1 == dataLine.size() && "".equals(dataLine.get(0)) ) {
				if( 1 < data.size() ) {
					data.remove(data.size()-1);
				}
			}
		} catch( Exception e ) {
			SwUtil2.handleError(e);
			return false;
		}

		displayData(data, null);
		return true;
	}

	/**
	 * @param initTitle
	 * @return Indicates whether showing data success or not.
	 */
	public boolean showData(String initTitle) {
		CsvTableMeta csvMeta = csvModel.getCsvMeta();

		// CsvViewPanel is always set firstLineAsHeader := false
		boolean firstLineAsHeader = csvMeta.isFirstLineHeader();
		csvMeta.setFirstLineAsHeader(false);

		boolean ret = false;

		if( csvModel instanceof ExCsvModel ) {
			displayData(((ExCsvModel)csvModel).getData(),
					firstLineAsHeader ? csvModel.getCsvMeta().getColumnNames() : null);
			if( null != initTitle ) {
				tabTitle.setTitle(initTitle);
				tabTitle.setTabName(initTitle);
			}
			ret = true;
		} else {
			ret = showData(-1, -1);
		}

		// Runs even when a file read failed and ret is false.
		if( firstLineAsHeader ) {	// original CsvFileMeta.firstLineAsColumnName
			C001Global.actions.dataFirstLineAsColumnNameAction.run(true, this);
		}

		// Show properties on statusbar
		C001Global.statusBar.setProperties(csvModel.getCsvMeta());

		return ret;
	}

	@Override
	public boolean hasFile() {
		if( null != csvModel.getFile() ) return true;
		return false;
	}

	public CsvEditorTable getCsvEditorTable() {
		return csvEditorTable;
	}

	public void setCsvEditorTable(CsvEditorTable csvEditorTable) {
		this.csvEditorTable = csvEditorTable;
	}

	@Override
	public boolean requestFocusInWindow() {
		return csvEditorTable.getTable().requestFocusInWindow();
	}

	@Override
	public boolean onClose() {
		csvEditorTable.getTable().stopCellEditing();

		boolean updated = !csvEditorTable.getTable().getEditManager().isSavepoint();
		if( updated ) {
			int ret = GeneralDialog.showDialog(
					C001Global.mainFrame
					, "PelvaVik"
					, tabTitle.getTitle() + "　への変更を保存しますか？");
			switch( ret ) {
			case GeneralDialog.OK_PROCESSED:
				C001Global.actions.fileSaveAction.exec(this);
				break;

			case GeneralDialog.NO_PROCESSED:
				break;

			default:
				// incomplete saving. Canceled closing file.
				throw new IgnorableException();
			}
		}

		// The global edit manager is cleared only if it belongs to this table, so another tab's
		// manager is left untouched.
		if( C001Global.editManager == csvEditorTable.getTable().getEditManager() ) {
			C001Global.editManager = null;
		}
		C001Global.actions.reflesfUndoRedoAction();

		Releaser.release(this);

		return true;
	}
}
