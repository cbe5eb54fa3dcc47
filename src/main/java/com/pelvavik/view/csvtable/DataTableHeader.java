/*
 * Column header for the CSV editor grid. It routes header clicks into the table's shared selection
 * support and, on column selection changes, updates the find dialog, status bar and cell value
 * view. It sizes columns to fit header text, cell contents or both, within configured width and
 * row limits. A right-click first selects the clicked column if it is not already selected, ends
 * any cell edit, then shows a menu built from the global action set. Scroll requests are passed on
 * to the data table, keeping its vertical position.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.adoptor.ListSelectionHandler;
import com.pelvavik.common.swing.component.ExPopupMenu;
import com.pelvavik.common.swing.listener.PopupMenuMsouseListener;
import com.pelvavik.config.ViewConf;
import com.pelvavik.dto.Actions;
import com.pelvavik.find.AbstractFindDialog;
import com.pelvavik.ui.DataTableHeaderUI;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.C001Util;
import com.pelvavik.view.csvtable.release.ReleaseTarget;
import com.pelvavik.view.csvtable.selection.DataTableSelectionSupport;
import com.pelvavik.view.csvtable.selection.HeaderSelectionModel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import sun.swing.SwingUtilities2;

/**
 * table header
 *
 */
public class DataTableHeader extends JTableHeader {

	private static final long serialVersionUID = -1854457140874610434L;

	@ReleaseTarget
	private CsvEditorTable csvEditorTable;

	@ReleaseTarget
	private DataTable dataTable;

	@ReleaseTarget
	private HeaderSelectionModel selectionModel;

	@ReleaseTarget
	private DataTableSelectionSupport selectionSupport;

	/**
	 * Constructor
	 *
	 * @param columnModel
	 * @param csvEditorTable
	 */
	public DataTableHeader(TableColumnModel columnModel,
			CsvEditorTable csvEditorTable) {

		super(columnModel);

		this.dataTable = csvEditorTable.getTable();
		this.selectionSupport = dataTable.getSelectionSupport();
		this.selectionModel = selectionSupport.getColumnHeaderSelectionModel();

		setUI(new DataTableHeaderUI());

		this.csvEditorTable = csvEditorTable;

		setFocusable(false);
		setBorder(null);

		addMouseListener(new PopupMenuMsouseListener() {
			@Override
			public void showPopup(JComponent c, int x, int y) {
				// columnAtPoint gives -1 when the click is right of the last column, and then no
				// menu is shown.
				int clickedColumn = columnAtPoint(new Point(x, y));
				if(clickedColumn < 0) {
					return;
				}
				// Right-clicking an already selected column keeps a multi-column selection, so the
				// menu actions apply to all of it. Otherwise the selection collapses to the
				// clicked column.
				if(!selectionModel.isSelectedIndex(clickedColumn)) {
					selectionModel.setSelectionInterval(clickedColumn, clickedColumn);
					// The header-selection flag is set only around selectEntireRow and cleared
					// straight after, so only this call sees it.
					selectionSupport.setColumnHeaderSelection(true);
					dataTable.selectEntireRow();
					selectionSupport.setColumnHeaderSelection(false);
				}

				// Ending the edit first means the menu actions work on the committed cell value,
				// not the open editor's text.
				if(table.isEditing()) {
				    table.getCellEditor().stopCellEditing();
				}

				ExPopupMenu pmenu = new ExPopupMenu();
				Actions actions = C001Global.actions;
				pmenu.add(actions.editCutAction);
				pmenu.add(actions.editCopyAction);
				pmenu.add(actions.editPasteAction);
				pmenu.addSeparator();
				pmenu.add(actions.dataInsertColumnAction);
				pmenu.add(actions.dataDeleteColumnAction);
				pmenu.add(actions.dataAddColumnAction);
				pmenu.add(actions.dataInsertColumnCbAction);
				pmenu.add(actions.dataInsertColumnCbCsvAction);
				pmenu.addSeparator();
				pmenu.add(actions.dataEditColumnNameAction);
				pmenu.add(actions.dataSortAction);
				pmenu.show(c, x, y);
			}
		});
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
		// The find dialog may be null. Its "in selected" option is disabled when only one cell is
		// selected.
		AbstractFindDialog findDialog = C001Util.getFindDialog();
		if(findDialog != null) {
			if (dataTable.isSingleCellSelected()) {
				findDialog.setInSelectedChkEnabled(false);
			} else {
				findDialog.setInSelectedChkEnabled(true);
			}
		}

		C001Global.statusBar.setFocusedColumn(dataTable.getFocusedColumn());
		selectionSupport.selectionChanged();
		csvEditorTable.cellValueView.setValueView();

		super.columnSelectionChanged(e);
		// With no columns there is nothing to repaint.
		if (getColumnCount() <= 0) {
			return;
		}
		repaint();
	}

	/**
	 * Clamps value into [lower, upper]. For example, limit(150, 0, 100) gives 100.
	 */
	private int limit(int value,int lower,int upper){
		return Math.min(upper, Math.max(value,lower));
	}

	/**
	 * Returns a rectangle covering the header cells from index0 to index1, in either order. It
	 * returns null when the lower index is at or past the column count. For columns 2 to 5, the
	 * result runs from the left edge of column 2 to the right edge of column 5, at full header
	 * height.
	 */
	public Rectangle getCellRect(JTableHeader tableHeader, int index1, int index0) {
		int minIndex = Math.min(index0, index1);
		int maxIndex = Math.max(index0, index1);
		if (minIndex >= tableHeader.getColumnModel().getColumnCount()) {
			return null;
		}
		Rectangle minBounds = tableHeader.getHeaderRect(minIndex);
		if (minBounds == null) {
			return null;
		}
		if (minIndex == maxIndex) {
			return minBounds;
		}

		Rectangle maxBounds = tableHeader.getHeaderRect(maxIndex);
		if (maxBounds != null) {
			minBounds.y = 0;
			minBounds.height = tableHeader.getHeight();
			minBounds.add(maxBounds);
		}
		return minBounds;
	}

	/**
	 * Fits the column to its header text only. The header value is measured with the cell renderer
	 * for row 0, which is why an empty table returns early. The result gets 3 pixels of padding
	 * and is capped by getLimitWidth.
	 */
	public void sizeWidthToFitHeadr(int vc) {

		JTable table = super.getTable();
		TableColumn tc = table.getColumnModel().getColumn(vc);
		int vrows = table.getRowCount();

		if(vrows == 0) {
			return;
		}

		int headerWidth = table.getCellRenderer(0, vc)
				.getTableCellRendererComponent(
						table,tc.getHeaderValue(), false, false, 0, vc)
				.getPreferredSize().width;

        tc.setPreferredWidth(Math.min(getLimitWidth(),headerWidth + 3));
	}

	/**
	 * Measures rows from the top and keeps the widest. It stops as soon as the width reaches the
	 * cap, or after row maxRow. With a 100-row limit, maxRow is 99, so rows 0 to 99 are measured.
	 */
	public void sizeWidthToFitData(int vc){
		JTable table = super.getTable();
		TableColumn tc = table.getColumnModel().getColumn(vc);
		int vrows = table.getRowCount();

		if(vrows == 0) {
			return;
		}

		int max = 0;
		int limit = getLimitWidth();
		int maxRow = getMaxRowCount();

		for (int i = 0; i < vrows; i++) {
		    TableCellRenderer r = table.getCellRenderer(i, vc);
			Object value = table.getValueAt(i, vc);

		    Component c = r.getTableCellRendererComponent(table, value, false, false, i, vc);
		    int w = c.getPreferredSize().width;

		    if(max < w){
		    	max = w;
		    }
		    if((limit <= max) || (maxRow <= i)){
		    	break;
		    }
		}

        tc.setPreferredWidth(Math.min(limit, max + 3));
	}

	/**
	 * Same scan as sizeWidthToFitData, but the widest value starts at the header width, so the
	 * column is never narrower than its header text (within the cap).
	 */
	public void sizeWidthToFit(int vc) {

		JTable table = super.getTable();
		TableColumn tc = table.getColumnModel().getColumn(vc);
		int vrows = table.getRowCount();

		if(vrows == 0) {
			return;
		}

		int max = table.getCellRenderer(0, vc)
				.getTableCellRendererComponent(
						table,tc.getHeaderValue(), false, false, 0, vc)
				.getPreferredSize().width;

		int limit = getLimitWidth();
		int maxRow = getMaxRowCount();

		for (int i = 0; i < vrows; i++) {
		    TableCellRenderer r = table.getCellRenderer(i, vc);
			Object value = table.getValueAt(i, vc);

		    Component c = r.getTableCellRendererComponent(table, value, false, false, i, vc);
		    int w = c.getPreferredSize().width;

		    if(max < w){
		    	max = w;
		    }
		    if((limit <= max) || (maxRow <= i)){
		    	break;
		    }
		}

        tc.setPreferredWidth(Math.min(limit, max + 3));
	}

	public void sizeWidthToFitSelectedCells(int vc) {
		JTable table = super.getTable();
		TableColumn tc = table.getColumnModel().getColumn(vc);
		int vrows = table.getRowCount();

		if(vrows == 0) {
			return;
		}

		int max = 0;
		int limit = getLimitWidth();
		ListSelectionModel sm = table.getSelectionModel();

		// With no row selected, start and end are both -1. The loop is then skipped and the width
		// becomes min(limit, 3).
		int start = table.getSelectedRow();
		// The row cap counts from the first selected row by index, unselected rows included. With
		// a start of 10 and a limit of 100 rows, scanning stops after row 109.
		// long so that "no limit" (Integer.MAX_VALUE) plus start does not overflow.
		long maxRow = (long) getMaxRowCount() + start;
		int end = sm.getMaxSelectionIndex();

		for (int i = start; i <= end; i++) {
		    if(sm.isSelectedIndex(i)) {
		    	TableCellRenderer r = table.getCellRenderer(i, vc);
		    	Object value = table.getValueAt(i, vc);

		    	Component c = r.getTableCellRendererComponent(table, value, false, false, i, vc);
		    	int w = c.getPreferredSize().width;

		    	if(max < w){
		    		max = w;
		    	}
		    	if((limit <= max) || (maxRow <= i)){
		    		break;
		    	}
		    }
		}
		tc.setPreferredWidth(Math.min(limit, max + 3));
	}

	private int getWindowWidth() {
		// 12 pixels are taken off the frame width before the percentage is applied.
		return C001Global.mainFrame.getWidth() - 12;
	}

	private int getLimitWidth() {
		ViewConf conf = ViewConf.getInstance();
		// Integer arithmetic. A 1012-pixel frame with a 40 percent setting gives (1000 * 40) / 100
		// = 400 pixels. With the limit off there is no cap.
		return conf.getLimitMaxWidth()
			? getWindowWidth() * conf.getMaxWidthPerWindow() / 100
			: Integer.MAX_VALUE;
	}

	private int getMaxRowCount() {
		ViewConf conf = ViewConf.getInstance();
		// One less than the configured count, because callers compare it inclusively against
		// zero-based row indexes.
		return conf.getLimitRow()
			? conf.getLimitRowCount() - 1
			: Integer.MAX_VALUE;
	}

	public DataTable getDataTable() {
		return dataTable;
	}

	public HeaderSelectionModel getSelectionModel() {
		return selectionModel;
	}

	private int getAdjustedIndex(int index,boolean row){
		// Indexes at or past the column count become -1, so stale lead or anchor values are not
		// restored onto missing columns.
		return index < getColumnCount() ? index : -1;
	}

	public void selectAll() {
		if (getColumnModel().getColumnCount() > 0) {
			ListSelectionModel selModel = selectionModel;
			// The adjusting flag groups the change so listeners can treat it as a single selection
			// event. Lead and anchor are read first, because setSelectionInterval moves them to 0
			// and the last column.
			selModel.setValueIsAdjusting(true);

			int oldLead = getAdjustedIndex(selModel.getLeadSelectionIndex(), false);
			int oldAnchor = getAdjustedIndex(selModel.getAnchorSelectionIndex(), false);

			selectionModel.setSelectionInterval(0, getColumnCount() - 1);

			// this is done to restore the anchor and lead
			SwingUtilities2.setLeadAnchorWithoutSelection(
					selModel, oldLead, oldAnchor);

			selModel.setValueIsAdjusting(false);
		}
	}

	public int getColumnCount() {
		return getColumnModel().getColumnCount();
	}

	public void processSelectedColumn(ListSelectionHandler handler) {
		// Both bounds are clamped to the valid column range. An empty selection gives min 0 and
		// max -1, so the handler is never called. Otherwise it receives each selected index in
		// ascending order.
		int min = Math.max(0, selectionModel.getMinSelectionIndex());
		int max = Math.min(getColumnCount() - 1, selectionModel.getMaxSelectionIndex());
		for(int i = min; i <= max; i++) {
			if(selectionModel.isSelectedIndex(i)) {
				handler.handle(i);
			}
		}
	}

	@Override
	public void scrollRectToVisible(Rectangle rect) {
		// Only the horizontal span comes from the request. The table keeps its current vertical
		// range, so scrolling from the header never moves the table up or down.
		Rectangle tableVis = dataTable.getVisibleRect();
		tableVis.x = rect.x;
		tableVis.width = rect.width;
		dataTable.scrollRectToVisible(tableVis);
	}
}
