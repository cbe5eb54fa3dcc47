/*
 * On Ctrl+Alt+C, copies the selected cells to the clipboard as an HTML table, starting a new row
 * element whenever the model row changes.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.macro.ifs.CellProcessor;
import com.pelvavik.util.C001Util;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code EditCopyAsHtmltableAction}
 */
public class EditCopyAsHtmltableAction extends ExxAction {

	public EditCopyAsHtmltableAction() {
		super(AppProperties.get("label.action.edit.copyAs.htmltable"), 'H');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
	}
	
	@Override
	public void run(ActionEvent e) {
		final StringBuilder sb = new StringBuilder("<table>")
			.append(SystemConstants.DEFAULT_LINE_SEPARATOR)
			.append("<tr>");
		getDataTable().processSelectedCells(new CellProcessor() {
			
			// Model row of the previous cell; -1 means no cell has been seen yet, so no row is
			// closed before the first one.
			int oldRow = -1;
			
			@Override
			public void process(int row_model, int column_model, DataTable dataTable) {
				// Cells on the same model row share one tr; for example, cells (0,0), (0,1) and
				// (1,0) give a row of two cells, then a row of one.
				if (oldRow != row_model && oldRow != -1) {
					sb.append("</tr>")
						.append(SystemConstants.DEFAULT_LINE_SEPARATOR)
						.append("<tr>");
				}
				sb.append("<td>");
				
				// The text is fetched with "\n" as the third argument and HTML-escaped; an empty
				// value leaves an empty td.
				String val = dataTable.getValueAt(row_model, column_model, "\n");
				if (StringUtil.isNotEmpty(val)) {
					sb.append(C001Util.htmlEscape(val));
				}
				sb.append("</td>");
				oldRow = row_model;
			}
		});
		// Closes the last row; with no selected cells the result is a table holding one empty row.
		sb.append("</tr>")
			.append(SystemConstants.DEFAULT_LINE_SEPARATOR)
			.append("</table>");
		
		SwUtil.setTextToClipboad(sb.toString());
	}
}
