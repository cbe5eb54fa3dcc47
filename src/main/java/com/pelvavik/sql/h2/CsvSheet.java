/*
 * Provides an H2 table function that turns an open tab's table into a result set of all-VARCHAR
 * columns. The tab is found by name and occurrence, column names are made unique through SqlUtil,
 * and each cell value is copied row by row.
 */
package com.pelvavik.sql.h2;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.csvsql.util.SqlUtil;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * 開いているタブを表にする SQL の関数 CSVTABLE('タブ名'[, 何番目])
 */
public class CsvSheet {

	public static ResultSet csvtable(Connection conn, String tabName) throws SQLException {
		// Without an index, the first tab with that name is used.
		return csvtable(conn, tabName, 1);
	}

	/**
	 * 名前が tabName のタブのうち index 番目(1始まり)の列名と行
	 */
	public static ResultSet csvtable(Connection conn, String tabName, int index) throws SQLException {
		DataTable table = findTab(tabName, index).getCsvEditorTable().getTable();

		SimpleResultSet rs = new SimpleResultSet();
		String[] columns = SqlUtil.toUniqueNames(table.getColumnNames());
		for (String column : columns) {
			// Every column is VARCHAR with maximum precision, whatever the cells contain.
			rs.addColumn(column, Types.VARCHAR, Integer.MAX_VALUE, 0);
		}
		// 列の情報だけを求める呼び出し
		if ("jdbc:columnlist:connection".equals(conn.getMetaData().getURL())) {
			// Returns before any rows are added, so a call that only wants the column list does
			// not copy the table.
			return rs;
		}
		for (int i = 0, rowCount = table.getRowCount(); i < rowCount; i++) {
			Object[] row = new Object[columns.length];
			for (int j = 0; j < columns.length; j++) {
				row[j] = table.getValueAt(i, j);
			}
			rs.addRow(row);
		}
		return rs;
	}

	/**
	 * SQL画面の一覧と同じ順で数える
	 */
	private static CsvViewPanel findTab(String tabName, int index) {
		int count = 0;
		for (Component com : C001Global.tabbedPane.getComponents()) {
			if (com instanceof CsvViewPanel) {
				CsvViewPanel cvp = (CsvViewPanel) com;
				// count rises only on name matches, so index 2 picks the second tab with that
				// name.
				if (cvp.getTabTitle().getTabName().equals(tabName) && ++count == index) {
					return cvp;
				}
			}
		}
		// The message shows the index only when it is not 1, for example data (2).
		throw new TabNotFoundException(AppProperties.get("msg.warn.tabNotFound",
				index == 1 ? tabName : tabName + " (" + index + ")"));
	}
}
