/*
 * Switches the first line of a tab between data and column names. It is called from the menu's
 * ItemListener through the two-argument run, and returns false so the caller can restore the check
 * mark. The switch is written to the table and to the CSV metadata, and to the per-file metadata
 * store when the tab has a file. The column-name action and the menu are updated, and a saved tab
 * stays marked as saved.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.CsvMetaContainer;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.undosupport.EditManager;

import java.awt.event.ActionEvent;

/**
 * {@code DataFirstLineAsColumnNameAction}
 * チェックボックスのメニューで使います。切り替えはメニューの ItemListener から run(boolean, CsvViewPanel) で行います。
 */
public class DataFirstLineAsColumnNameAction extends ExxAction {

	public DataFirstLineAsColumnNameAction() {
		super(AppProperties.get("label.action.data.firstLineAsColumnName"), 'F');
	}

	/**
	 * メニューのクリックでは ItemListener が処理するので、ここでは何もしない
	 */
	@Override
	public void run(ActionEvent e) {
	}

	/**
	 * 1行目を列名にする/戻す。
	 * @return false:切り替えなかった(メニューのチェックを戻す)
	 */
	public boolean run(boolean useHeader, CsvViewPanel tab) {
		// With no tab there is nothing to switch, so the caller is told to revert the check.
		if (tab == null) {
			return false;
		}
		DataTable table = tab.getCsvEditorTable().getTable();
		table.stopCellEditing();
		// Turning headers on needs at least one row to take names from. Turning them off is
		// allowed even when the table is empty.
		if (useHeader && table.getRowCount() == 0) {
			SwUtil2.showWarnMessage(C001Global.mainFrame, "msg.warn.noData");
			return false;
		}

		// ファイルの内容は変わらないので、保存済みの状態は保つ(切り替えで元に戻す履歴は消える)
		EditManager editManager = table.getEditManager();
		// Read before the switch; when the tab was at its savepoint, save() below marks it saved
		// again, so the toggle alone does not make the tab look modified.
		boolean saved = editManager.isSavepoint();
		table.setFirstLineAsHeader(useHeader);

		CsvMeta csvMeta = tab.getCsvModel().getCsvMeta();
		csvMeta.setFirstLineAsHeader(useHeader);
		if (tab.hasFile()) {
			// Only file-backed tabs store a copy keyed by their file. An untitled tab keeps the
			// flag only in its model.
			CsvMetaContainer.getInstance().put(tab.getCsvModel().getFile(), csvMeta.copy());
		}

		// Editing column names is enabled exactly when the first line is used as names.
		C001Global.actions.dataEditColumnNameAction.setEnabled(useHeader);
		C001Global.menuBar.initFirstLineAsHeaderMenu(useHeader);
		if (saved) {
			editManager.save();
		}
		return true;
	}
}
