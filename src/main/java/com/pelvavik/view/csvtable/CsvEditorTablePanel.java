/*
 * Lays out a cell-value editor above the CSV table in a BorderLayout. The table arrives after
 * construction, and the panel then creates the editor and links it and the table to each other.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.view.csvtable.release.ReleaseTarget;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * セルの値の欄(上)と表(中央)を並べるパネル
 */
public class CsvEditorTablePanel extends JPanel {

	private static final long serialVersionUID = -3016957043713915318L;

	@ReleaseTarget
	private CsvEditorTable csvEditorTable;

	public CsvEditorTablePanel() {
		setLayout(new BorderLayout(0, 0));
		setBorder(null);
		// The panel itself never takes focus; its children do.
		setFocusable(false);
	}

	/**
	 * セルの値の欄を作って表に渡します。選択の変更より前に呼びます(リスナーが値の欄を使うため)。
	 */
	public void setCsvEditorTable(CsvEditorTable csvEditorTable) {
		this.csvEditorTable = csvEditorTable;
		CellValueEditorPanel cellValueView = new CellValueEditorPanel();
		csvEditorTable.cellValueView = cellValueView;
		cellValueView.setCsvEditorTable(csvEditorTable);
		add(cellValueView, BorderLayout.NORTH);
		add(csvEditorTable, BorderLayout.CENTER);
	}
}
