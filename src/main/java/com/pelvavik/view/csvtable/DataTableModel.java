/*
 * Table model over rows of differing length, replacing DefaultTableModel's vectors with a TynList
 * of MjList rows and an MjList of column identifiers. A cell past its row's end reads as
 * SystemConstants.NODATA, compared by identity, and setValueAt, putCell and the shift and remove
 * methods trim trailing NODATA after writing. Column names are either generated from position or
 * taken from the identifiers, and setAutoCreateHeaderName moves the first data row into or out of
 * them. Changes to columns or to the whole data fire structure events; cell and row writes fire
 * narrower events.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.data.TynList;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * DataTable のモデル。行は TynList の MjList で、行ごとに長さが違ってもかまいません。
 * 行の長さを超えたセルは NODATA、格納された null は空のデータです。
 * DefaultTableModel の null 埋めは使いません(足りないセルが空のデータになるため)。
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class DataTableModel extends DefaultTableModel {

	private static final long serialVersionUID = -6512837010943761585L;

	/** 列名を自動で作る(1, 2, ...)か */
	private boolean autoCreateHeaderName = true;

	/** 編集可否 */
	private boolean editable = true;

	public DataTableModel() {
		super();
		// super() has already built DefaultTableModel's own vectors; they are replaced here, and
		// the casts rely on TynList being a Vector.
		dataVector = (Vector) new TynList();
		columnIdentifiers = new MjList<String>();
	}

	public TynList getDataList() {
		return (TynList) (Vector) dataVector;
	}

	public MjList<String> getColumnIdentifiers() {
		return (MjList<String>) columnIdentifiers;
	}

	/**
	 * データと列名を差し替えます(データはコピーしません)。
	 */
	public void setDataList(TynList list, List<String> ids) {
		// The list is used as given, while the identifiers are copied into a new MjList.
		dataVector = (Vector) list;
		MjList<String> c = new MjList<String>(ids.size());
		c.addAll(ids);
		columnIdentifiers = c;
		fireTableStructureChanged();
	}

	private MjList row(int row) {
		// Every row must be an MjList; insertRow converts other vectors.
		return (MjList) dataVector.get(row);
	}

	/**
	 * 行に格納されたセルの数です。
	 */
	public int getColumnCount(int row) {
		return row(row).size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		MjList line = row(row);
		// For a row [a, b], column 3 reads NODATA, while a stored null reads as null.
		return column < line.size() ? line.get(column) : SystemConstants.NODATA;
	}

	/**
	 * 値をそのまま格納します。行より後ろなら間を NODATA にして伸ばします。
	 */
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		MjList line = row(row);
		// Writing past the row pads with NODATA, so [a] with x at column 3 becomes [a, NODATA,
		// NODATA, x]; writing NODATA there adds nothing.
		if (column < line.size()) {
			line.set(column, aValue);
		} else if (aValue != SystemConstants.NODATA) {
			while (line.size() < column) {
				line.add(SystemConstants.NODATA);
			}
			line.add(aValue);
		}
		// Writing NODATA into the last cell shortens the row, so [a, b] with NODATA at 1 becomes
		// [a].
		trim(line);
		fireTableCellUpdated(row, column);
	}

	/**
	 * 末尾の NODATA を除きます。
	 */
	private static void trim(MjList line) {
		while (!line.isEmpty() && line.get(line.size() - 1) == SystemConstants.NODATA) {
			line.remove(line.size() - 1);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public String getColumnName(int column) {
		if (autoCreateHeaderName) {
			return String.valueOf(column + 1);
		}
		// Identifiers may be shorter than needed; a missing or null name shows as "".
		Object name = column < columnIdentifiers.size() ? columnIdentifiers.get(column) : null;
		return name == null ? "" : name.toString();
	}

	public void setColumnName(int column, String name) {
		columnIdentifiers.set(column, name);
		fireTableStructureChanged();
	}

	/**
	 * false なら1行目を列名にしてデータから除き、true なら列名を1行目に戻します。
	 */
	public void setAutoCreateHeaderName(boolean auto) {
		if (autoCreateHeaderName == auto) {
			return;
		}
		autoCreateHeaderName = auto;
		// DefaultTableModel counts columns by its identifiers, so the count is taken before they
		// are replaced.
		int count = getColumnCount();
		if (!auto) {
			MjList<String> ids = new MjList<String>(count);
			for (int c = 0; c < count; c++) {
				// With no rows, every name becomes null.
				Object v = getRowCount() > 0 ? getValueAt(0, c) : SystemConstants.NODATA;
				// NODATA は null、空のデータは "" にします
				ids.add(v == SystemConstants.NODATA ? null : v == null ? "" : v.toString());
			}
			if (getRowCount() > 0) {
				dataVector.remove(0);
			}
			columnIdentifiers = ids;
		} else {
			// Trailing null names are dropped so the restored row does not end in empty data:
			// names [a, null] become the row [a], undoing a first row [a, NODATA]. A null name in
			// the middle comes back as a null cell.
			MjList<String> line = getColumnIdentifiers().clone();
			while (!line.isEmpty() && line.get(line.size() - 1) == null) {
				line.remove(line.size() - 1);
			}
			dataVector.add(0, line);
			MjList<String> ids = new MjList<String>(count);
			// setSize fills with null, keeping the column count with no names set.
			ids.setSize(count);
			columnIdentifiers = ids;
		}
		fireTableStructureChanged();
	}

	public void setAutoCreateHeaderNameWithoutChange(boolean auto) {
		// Changes only the flag; no row moves and no event fires.
		this.autoCreateHeaderName = auto;
	}

	/**
	 * 列数を変えます。足りないセルは NODATA のままです。
	 */
	@Override
	public void setColumnCount(int columnCount) {
		// Identifiers are padded with null or cut, longer rows are cut, and shorter rows stay
		// short.
		columnIdentifiers.setSize(columnCount);
		for (Object line : dataVector) {
			if (((MjList) line).size() > columnCount) {
				((MjList) line).setSize(columnCount);
			}
		}
		fireTableStructureChanged();
	}

	/**
	 * 列を末尾に追加します。columnData の NODATA のセルは作りません。null なら全行空のデータです(短い行は間も空のデータ)。
	 */
	@Override
	public void addColumn(Object columnName, Vector columnData) {
		int column = getColumnCount();
		columnIdentifiers.add(columnName);
		for (int i = 0; i < getRowCount(); i++) {
			// columnData must hold at least one element per row.
			Object v = columnData == null ? null : columnData.get(i);
			if (v != SystemConstants.NODATA) {
				MjList line = row(i);
				// The gap is filled with null (empty data), so [a] gaining z as column 3 becomes
				// [a, null, null, z].
				while (line.size() < column) {
					line.add(null);
				}
				line.add(column, v);
			}
		}
		fireTableStructureChanged();
	}

	/**
	 * 列を末尾に追加します。既存の行にセルは作りません。
	 */
	public void addColumnWithoutValue(String name) {
		// Rows get no cell, so the new column reads NODATA everywhere.
		columnIdentifiers.add(name);
		fireTableStructureChanged();
	}

	/**
	 * 列を挿入します。index 以降にセルのある行にだけ "" を挿入します。
	 */
	public void insertColumn(int index, String name) {
		columnIdentifiers.add(index, name);
		for (Object line : dataVector) {
			// Rows [a, b, c] and [a] with a column inserted at 1 become [a, "", b, c] and [a]; a
			// row no longer than index reads NODATA in the new column.
			if (index < ((MjList) line).size()) {
				((MjList) line).add(index, "");
			}
		}
		fireTableStructureChanged();
	}

	public void removeColumn(int column) {
		removeColumnWithReturningValues(column);
	}

	/**
	 * 列を削除し、各行の値(セルがなければ NODATA)を返します。
	 */
	public Object[] removeColumnWithReturningValues(int column) {
		Object[] ret = new Object[getRowCount()];
		for (int i = 0; i < ret.length; i++) {
			MjList line = row(i);
			// Later cells move left, and trimming removes any NODATA that now ends the row.
			ret[i] = column < line.size() ? line.remove(column) : SystemConstants.NODATA;
			trim(line);
		}
		columnIdentifiers.remove(column);
		fireTableStructureChanged();
		return ret;
	}

	/**
	 * 行を挿入します(addRow もここを通ります)。
	 */
	@Override
	public void insertRow(int row, Vector rowData) {
		MjList line;
		// An MjList is stored itself, not copied; other vectors are copied, and null gives an
		// empty row.
		if (rowData instanceof MjList) {
			line = (MjList) rowData;
		} else {
			line = new MjList();
			if (rowData != null) {
				line.addAll(rowData);
			}
		}
		dataVector.add(row, line);
		fireTableRowsInserted(row, row);
	}

	/**
	 * 列数分の "" の行を挿入します。
	 */
	public void insertRow(int row) {
		MjList<String> line = new MjList<String>(getColumnCount());
		for (int i = 0; i < getColumnCount(); i++) {
			line.add("");
		}
		insertRow(row, line);
	}

	/**
	 * 行を削除し、列数分の値(セルがなければ NODATA)を返します。
	 */
	public Object[] removeRowWithReturningValue(int row) {
		Object[] ret = new Object[getColumnCount()];
		for (int i = 0; i < ret.length; i++) {
			// Values are read before removeRow, which fires the rows-deleted event.
			ret[i] = getValueAt(row, i);
		}
		removeRow(row);
		return ret;
	}

	/**
	 * 行の中でセルをずらします。num が正なら column に num 個挿入して右へ、負なら -num 個削除して左へ詰めます。
	 * 最終列を越えたセルは捨てます(truncate でなければ呼び出し元が列を足してあり、越えるのは足した列の空のセルです)。
	 */
	public void shiftCellToColumn(int row, int column, int num, boolean truncate) {
		MjList line = row(row);
		if (num > 0) {
			// Cells are inserted only while column lies inside the row: [a, b, c] with four
			// columns, column 1 and num 2 gives [a, "", "", b, c], cut to [a, "", "", b]. A row
			// ending before column is left as it is.
			for (int i = 0; i < num && column < line.size(); i++) {
				line.add(column, "");
			}
			if (line.size() > getColumnCount()) {
				line.setSize(getColumnCount());
			}
		} else {
			// With column 0 and num -1, [a, b, c] becomes [b, c]; removal stops when the row runs
			// out.
			for (int i = 0; i < -num && column < line.size(); i++) {
				line.remove(column);
			}
		}
		trim(line);
		fireTableRowsUpdated(row, row);
	}

	/**
	 * 列の中で row から下のセルをずらします。num が正なら下へ、負なら上へ詰めます。
	 * 表の外へ出たセルは捨てます(truncate でなければ呼び出し元が行を足してあります)。
	 */
	public void shiftCellToRow(int row, int column, int num, boolean truncate) {
		int rowCount = getRowCount();
		if (num > 0) {
			// Moving down runs from the bottom so each source is read before it is overwritten. A
			// column p, q, r, s with row 1 and num 1 becomes p, an empty cell, q, r, and s is
			// dropped.
			for (int r = rowCount - 1; r >= row; r--) {
				putCell(r, column, r - num >= row ? getValueAt(r - num, column) : SystemConstants.NODATA);
			}
		} else {
			// Moving up runs from the top for the same reason; cells that would come from below
			// the last row become NODATA.
			for (int r = row; r < rowCount; r++) {
				putCell(r, column, r - num < rowCount ? getValueAt(r - num, column) : SystemConstants.NODATA);
			}
		}
		// A start row at or past the end fires no event.
		if (row < rowCount) {
			fireTableRowsUpdated(row, rowCount - 1);
		}
	}

	/**
	 * 「データのあとに NODATA だけ」を保って書きます。左に来る NODATA は ""、NODATA の後ろのデータは間を "" で埋めます。
	 */
	private void putCell(int row, int column, Object v) {
		MjList line = row(row);
		if (v == SystemConstants.NODATA) {
			if (column < line.size()) {
				// NODATA inside a row becomes "" so no gap opens before later data. As the last
				// cell it stays NODATA and is trimmed, and past the end nothing is written.
				line.set(column, column < line.size() - 1 ? "" : v);
			}
		} else {
			// Data past the end pads with "", so [a] with z at column 3 becomes [a, "", "", z].
			while (line.size() <= column) {
				line.add("");
			}
			line.set(column, v);
		}
		trim(line);
	}

	/**
	 * CSV の1行としての値です。最初の NODATA まで、null は "" です。
	 */
	public String[] getLineData(int row) {
		MjList line = row(row);
		// Cells past the last column are left out, and reading stops at the first NODATA, so [a,
		// null, NODATA, b] gives ["a", ""].
		int len = Math.min(line.size(), getColumnCount());
		List<String> ret = new MjList<String>(len);
		for (int i = 0; i < len; i++) {
			Object v = line.get(i);
			if (v == SystemConstants.NODATA) {
				break;
			}
			ret.add(v == null ? "" : v.toString());
		}
		return ret.toArray(new String[0]);
	}
}
