/*
 * Extends the basic Swing table-header UI so that pressing and dragging over column headers
 * selects whole columns in the header's own selection model. Column resizing and dragging still go
 * through the base mouse handler. A press picks one column, extends from the anchor with Shift, or
 * adds a column with the menu-shortcut modifier. A drag extends from the anchor to the column
 * under the pointer, and after each change selectAllRows turns the choice into a whole-column
 * selection in the data table. A listener added in installUI and removed in uninstallUI repaints
 * changed headers, and paint passes each column's selected state to its renderer.
 */
package com.pelvavik.ui;

import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.DataTableHeader;
import com.pelvavik.view.csvtable.selection.DataTableSelectionSupport;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 列ヘッダの UI。クリックとドラッグで列全体を選択し、選択された列を選択色で描きます。
 */
public class DataTableHeaderUI extends BasicTableHeaderUI {

	/** ヘッダの選択が変わった範囲を再描画 */
	private final ListSelectionListener repainter = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// The event's first and last indexes bound the changed columns, so only the rectangle
			// covering them is repainted; when no rectangle comes back, nothing is repainted.
			Rectangle r = ((DataTableHeader) header).getCellRect(header, e.getFirstIndex(), e.getLastIndex());
			if (r != null) {
				header.repaint(r);
			}
		}
	};

	@Override
	public void installUI(JComponent c) {
		// The superclass sets the header field that the repainter reads, so the listener is added
		// after it.
		super.installUI(c);
		((DataTableHeader) c).getSelectionModel().addListSelectionListener(repainter);
	}

	@Override
	public void uninstallUI(JComponent c) {
		((DataTableHeader) c).getSelectionModel().removeListSelectionListener(repainter);
		// The listener is removed before the superclass clears the header field, so no selection
		// event can reach the repainter without a header.
		super.uninstallUI(c);
	}

	@Override
	protected MouseInputListener createMouseInputListener() {
		// BasicTableHeaderUI installs whatever this returns as the header's mouse and motion
		// listener, so the handler below replaces the default one and keeps its behavior through
		// super calls.
		return new SelectionHandler();
	}

	/**
	 * 列幅の変更はそのままに、列の選択を加えます。
	 */
	private class SelectionHandler extends MouseInputHandler {

		/**
		 * True only between a press that started a selection and the release; other drags, such as
		 * resizes, are ignored.
		 */
		private boolean selecting = false;

		@Override
		public void mousePressed(MouseEvent e) {
			// The base handler runs first, so a press on a column border has already set the
			// resizing column that the check below reads.
			super.mousePressed(e);
			// Cleared before any early return, so a drag after a rejected press changes nothing.
			selecting = false;
			int column = header.columnAtPoint(e.getPoint());
			if (!header.isEnabled() || !SwingUtilities.isLeftMouseButton(e) || column < 0
					|| header.getResizingColumn() != null) {
				return;
			}
			DataTable dataTable = ((DataTableHeader) header).getDataTable();
			dataTable.stopCellEditing();
			ListSelectionModel sm = ((DataTableHeader) header).getSelectionModel();
			int anchor = sm.getAnchorSelectionIndex();
			// Shift extends from the existing anchor: with anchor 2 and a click on column 5 the
			// selection becomes 2 to 5; with no anchor (-1) the press counts as a plain click.
			if (e.isShiftDown() && anchor >= 0) {
				sm.setSelectionInterval(anchor, column);
			} else if ((e.getModifiersEx() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0) {
				sm.addSelectionInterval(column, column);
			} else {
				sm.setSelectionInterval(column, column);
			}
			selectAllRows(dataTable);
			selecting = true;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			super.mouseDragged(e);
			if (!selecting || header.getResizingColumn() != null) {
				return;
			}
			Point p = e.getPoint();
			int column = header.columnAtPoint(p);
			if (column < 0) {
				// Off the columns the pointer is pinned to an edge: left of the header gives
				// column 0, anywhere else gives the last column, e.g. 4 with five columns.
				column = p.x < 0 ? 0 : header.getColumnModel().getColumnCount() - 1;
			}
			ListSelectionModel sm = ((DataTableHeader) header).getSelectionModel();
			// Work is done only when the pointer's column differs from the lead, so moving within
			// one column does not reselect all rows on every mouse move.
			if (column != sm.getLeadSelectionIndex()) {
				// The anchor from the press stays fixed, so dragging back shrinks the range.
				sm.setSelectionInterval(sm.getAnchorSelectionIndex(), column);
				selectAllRows(((DataTableHeader) header).getDataTable());
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);
			selecting = false;
		}
	}

	/**
	 * 全行を選択して、ヘッダで選んだ列を列全体の選択にします。
	 */
	private void selectAllRows(DataTable dataTable) {
		DataTableSelectionSupport selectionSupport = dataTable.getSelectionSupport();
		// The flag is on only for the duration of selectEntireRow, so it must be set before that
		// call and cleared right after.
		selectionSupport.setColumnHeaderSelection(true);
		dataTable.selectEntireRow();
		selectionSupport.setColumnHeaderSelection(false);
	}

	/**
	 * BasicTableHeaderUI は選択なしで描くため、ヘッダの選択状態を渡して描きます。
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		TableColumnModel cm = header.getColumnModel();
		if (cm.getColumnCount() <= 0) {
			return;
		}
		Rectangle clip = g.getClipBounds();
		// Only columns the clip touches are painted; columnAtPoint gives -1 outside the columns,
		// so a clip starting left of column 0 begins at 0 and one reaching past the last column
		// ends there.
		int cMin = header.columnAtPoint(clip.getLocation());
		int cMax = header.columnAtPoint(new Point(clip.x + clip.width - 1, clip.y));
		if (cMin < 0) {
			cMin = 0;
		}
		if (cMax < 0) {
			cMax = cm.getColumnCount() - 1;
		}
		ListSelectionModel sm = ((DataTableHeader) header).getSelectionModel();
		for (int col = cMin; col <= cMax; col++) {
			TableColumn tc = cm.getColumn(col);
			TableCellRenderer renderer = tc.getHeaderRenderer();
			if (renderer == null) {
				renderer = header.getDefaultRenderer();
			}
			// The selected flag comes from the header's selection model; focus is always false,
			// and -1 is the row Swing uses for header cells.
			Component comp = renderer.getTableCellRendererComponent(header.getTable(), tc.getHeaderValue(),
					sm.isSelectedIndex(col), false, -1, col);
			Rectangle r = header.getHeaderRect(col);
			rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
		}
		// Drops the renderer components that paintComponent placed in the renderer pane, as the
		// base UI does after painting.
		rendererPane.removeAll();
	}
}
