/*
 * Modal dialog that builds a multi-key sort from a vertical stack of SortKeyPanel rows and applies
 * it to the table of a CsvEditorTable. The constructor captures the column display names once and
 * adds a first key row. It then preselects one key row for each column selected in the header, and
 * an add button appends more rows. On OK, createQuery turns the rows, in display order, into
 * orderBy clauses on the data list's query, and execute sorts the table with it.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.data.TynList;
import com.pelvavik.dto.SortInfo;
import com.pelvavik.macro.ifs.ISortQuery;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.csvtable.CsvEditorTable;
import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.selection.HeaderSelectionModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class SortDialog extends AbstractDialog {

	private static final long serialVersionUID = 3244291192946463276L;
	private CsvEditorTable csvEditorTable;
	private JPanel panel;
	/**
	 * Filled once in the constructor and passed to every key row's combo, so all rows list the
	 * same columns.
	 */
	private String[] columnNames;
	
	public SortDialog(Frame owner, CsvEditorTable csvEditorTable) {
		super(owner, AppProperties.get("label.action.data.sort"), true);
		
		this.csvEditorTable = csvEditorTable;
		DataTable table = csvEditorTable.getTable();
		
		
		columnNames = new String[table.getColumnCount()];
		for(int i=0; i<table.getColumnCount(); i++) {
			String columnName = table.getColumnName(i);
			// When the first line is not a header, names are prefixed; for example, a column named
			// X is shown as 列 X.
			columnNames[i] = csvEditorTable.csvViewPanel.getCsvModel().getCsvMeta().isFirstLineHeader() ? 
					columnName : "列 "+columnName;
		}
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_1 = new JPanel();
		panel_1.setLayout(new BorderLayout(0, 0));
		
		panel = new JPanel();
		panel_1.add(panel, BorderLayout.CENTER);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		SortKeyPanel sortKeyPanel = new SortKeyPanel(panel, this);
		sortKeyPanel.setCombo(columnNames);
		GridBagLayout gridBagLayout = ((GridBagLayout)sortKeyPanel.getLayout());
		// These row heights are set on the first key row's layout only; rows from addKeyPanel keep
		// their own layout.
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 12};
		panel.add(sortKeyPanel);
		
		JRadioButton rdbtnNewRadioButton = new JRadioButton(SwUtil.getImageIcon("add.png"));
		panel_1.add(rdbtnNewRadioButton, BorderLayout.SOUTH);
		rdbtnNewRadioButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
		rdbtnNewRadioButton.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				addKeyPanel();
			}
		});
		rdbtnNewRadioButton.setHorizontalAlignment(SwingConstants.TRAILING);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setViewportView(panel_1);
		scrollPane.setBorder(null);
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		
		HeaderSelectionModel sm = csvEditorTable.getDataTableHeader().getSelectionModel();
		if(!sm.isSelectionEmpty()) {
			// Clamps the header selection to valid column indices, then walks it. For example, if
			// columns 2 and 4 are selected, the first row gets 2 and a new second row gets 4;
			// unselected columns in between are skipped.
			int min = Math.max(0, sm.getMinSelectionIndex());
			int max = Math.min(csvEditorTable.getDataTableHeader().getColumnCount()-1, sm.getMaxSelectionIndex());
			for(int i=min; i<=max; i++) {
				if(sm.isSelectedIndex(i)) {
					if(i == min) {
						sortKeyPanel.select(i);
					} else {
						addKeyPanel().select(i);
					}
				}
			}
		}
		
		this.setOkButtonName("実行");
		this.pack();
		SwUtil.trim(this);
	}
	
	/**
	 * Appends a key row after all existing ones, then repacks and trims so the dialog grows to
	 * show it. It returns the row so the caller can preselect a column.
	 */
	private SortKeyPanel addKeyPanel() {
		SortKeyPanel sortKeyPanel = new SortKeyPanel(panel, this);
		sortKeyPanel.setCombo(columnNames);
		panel.add(sortKeyPanel, panel.getComponentCount());
		panel.revalidate();
		this.pack();
		SwUtil.trim(this);
		return sortKeyPanel;
	}
	
	@Override
	protected boolean processOK() {
		// A null query means some key row has no column chosen; returning false keeps the dialog
		// open. On success it returns true after sorting, without calling super.processOK.
		ISortQuery query = createQuery();
		if(query == null) {
			return false;
		}
		
		execute(query);
		
		return true;
	}
	
	private void execute(ISortQuery query) {
		csvEditorTable.getTable().sort(query);
	}
	
	private ISortQuery createQuery() {
		TynList list = csvEditorTable.getTable().getDataTableModel().getDataList();
		ISortQuery query = list.query();
		
		// Only SortKeyPanel children count, and they are added to the query in the order they
		// appear. A row whose column is below zero stops the whole build with a warning, so no
		// partial sort runs.
		for(Component c : panel.getComponents()) {
			if(c instanceof SortKeyPanel) {
				SortKeyPanel sortKeyPanel = (SortKeyPanel)c;
				SortInfo sortInfo = sortKeyPanel.getSortInfo();
				if(sortInfo.column < 0) {
					SwUtil2.showWarnMessage(this,
							"msg.warn.required",
							"キー");
					return null;
				}
				((TynList.TynSortQuery) query).orderBy(sortInfo.column, sortInfo.sortOrder, sortInfo.nullsOption, false, false, sortInfo.asNumber);
			}
		}
		
		return query;
	}
}
