/*
 * Greps the rows of the open CSV tabs captured at construction, walking them from last to first.
 * For each CsvViewPanel, its file and meta go to fileChanged before every row of its table model
 * is passed to handleLine. The tab name is shown on the monitor's second line.
 */
package com.pelvavik.grep;

import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTableModel;

import java.awt.Component;
import java.io.File;

public class TabGrepTaskWorker extends GrepTaskWorker {
	
	/** 検索するタブ。結果のタブが加わる前に取る */
	private Component[] components;
	
	public TabGrepTaskWorker(OutputProcessor outputProcessor, GrepProp grepProp, ConditionContainer condition) {
		super(outputProcessor,grepProp,condition);
		components = C001Global.tabbedPane.getComponents();
	}
	
	@Override
	protected void grep() {
		// Components other than CsvViewPanel are skipped, and cancellation is checked once per tab
		// as well as once per row.
		for(int i=components.length - 1;0 <= i;i--) {
			Component component = components[i];
			if(component instanceof CsvViewPanel) {
				checkCancel();
				
				CsvViewPanel csvViewPanel = (CsvViewPanel) component;
				setText2("タブ : " + csvViewPanel.getTabTitle().getTabName());
				
				CsvMeta csvMeta = csvViewPanel.getCsvModel().getCsvMeta();
				File file = csvViewPanel.getCsvModel().getFile();
				fileChanged(file,csvMeta);
				
				DataTableModel dataTableModel = csvViewPanel.getCsvEditorTable().getTable().getDataTableModel();
				int rc = dataTableModel.getRowCount();
				for(int row=0;row<rc;row++) {
					handleLine(dataTableModel.getLineData(row));
				}
				
			}
		}
	}
	
}
