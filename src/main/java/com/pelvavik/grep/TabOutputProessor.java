/*
 * Shows grep results in a new GREP tab whose table starts with a header row and a status row. Each
 * written match is inserted just above the status row, which shows the count so far, and close
 * marks the search finished. Columns are added when a wider row arrives, and rewriteHeader
 * overwrites the header row in place.
 */
package com.pelvavik.grep;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.data.TynList;
import com.pelvavik.model.DefaultCsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

public class TabOutputProessor implements OutputProcessor {
	
	private DataTable dataTable;
	private int maxCol = 0;
	private boolean started = false;
	
	@Override
	public void prepare() {
		TynList data = new TynList();
		
		MjList<String> emptyLine = new MjList<String>();
		emptyLine.setSize(5);
		data.add(emptyLine);
		
		MjList<String> firstLine = new MjList<String>();
		firstLine.setSize(2);
		firstLine.set(0,"(検索中...)");
		data.add(firstLine);
		
		CsvViewPanel tab = C001Global.controller.addCsvTab(data,DefaultCsvMeta.getInitialCsvMeta(),"GREP");
		dataTable = tab.getCsvEditorTable().getTable();
		// Starts at the new table's initial width, so columns are added only beyond it.
		maxCol = dataTable.getColumnCount();
		
		dataTable.changeSelection(0, 0, false, false);
	}

	@Override
	public void writeLine(MjList<String> line) {
		
		if(!started) {
			started = true;
		}
		
		int len = line.size();
		int rc = dataTable.getRowCount();
		
		if(maxCol < len) {
			for(int i=0;i<len - maxCol;i++) {
				dataTable.getDataTableModel().addColumnWithoutValue("");
			}
			maxCol = len;
		}
		
		// Inserting before the last row keeps the status row last. For example, with rc 2, the
		// match goes to index 1, the status row moves to index 2, and its column 1 shows count 1.
		dataTable.getDataTableModel().insertRow(rc-1, line);
		dataTable.getDataTableModel().setValueAt(
				new StringBuilder("(見つかった件数：").append(rc - 1).append(')').toString(),
				rc, 1);
		
		dataTable.getCsvEditorTable().getRowHeaderTable().revalidate();
		
		dataTable.setRowSelectionInterval(0, 0);
		dataTable.setColumnSelectionInterval(0, 0);
	}
	
	@Override
	public void close() {
		int maxRowIdx = dataTable.getRowCount() - 1;
		dataTable.getDataTableModel().setValueAt(
				"(検索終了)", maxRowIdx ,0);
	}

	public void rewriteHeader(MjList<String> line) {
		int i=0;
		for(String s : line) {
			dataTable.getDataTableModel().setValueAt(s, 0, i++);
		}
	}

}
