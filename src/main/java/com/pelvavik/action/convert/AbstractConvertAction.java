/*
 * Base class for the convert actions. run ends any cell edit, opens a multi-cell edit on the
 * table's EditManager, and hands each selected cell to processSelectedCells. Each String value is
 * replaced with the subclass's convert result. The multi-cell edit is closed in finally. A
 * subclass supplies only convert, and ToHankakuAction and ToZenkakuAction use the shared
 * ZENKAKU_KANA table.
 */
package com.pelvavik.action.convert;

import com.pelvavik.action.ExxAction;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.macro.ifs.CellProcessor;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

/**
 * 選択中のセルの値を変換するアクション(編集 ＞ 変換)の基底クラスです。
 * すべてのセルの変換で一回の元に戻す操作になります。
 */
public abstract class AbstractConvertAction extends ExxAction {

	/**
	 * @param key ラベルのキー(label.action.edit.convert.*)
	 */
	public AbstractConvertAction(String key, char mnemonicKey) {
		// The label is looked up by key and followed by "(X)" for the mnemonic.
		super(AppProperties.get(key), mnemonicKey);
	}

	/**
	 * どのアクショングループにも属さないので、CSV の表があるかで判定する
	 */
	@Override
	public boolean isEnabled() {
		// A null controller and no current table both count as disabled.
		return C001Global.controller != null && C001Global.controller.getCurrentCsvTable() != null;
	}

	@Override
	protected void run(ActionEvent e) {
		DataTable dataTable = getDataTable();
		dataTable.stopCellEditing();
		dataTable.getEditManager().startMultiCellEdit();
		try {
			dataTable.processSelectedCells(new CellProcessor() {
				@Override
				public void process(int row, int column, DataTable table) {
					// 値のないセル(NODATA)は null なので変換しない
					Object v = table.getValueAt(row, column);
					// Only String values are converted, so convert never receives null.
					if (v instanceof String) {
						table.setValueAt(convert((String) v), row, column);
					}
				}
			});
		} finally {
			// The multi-cell edit is closed even when a conversion throws, so an open edit is not
			// left behind.
			dataTable.getEditManager().stopMultiCellEdit();
		}
	}

	/**
	 * 半角カナ(U+FF61～U+FF9F)に順に対応する全角の文字
	 */
	protected static final String ZENKAKU_KANA =
			"。「」、・ヲァィゥェォャュョッーアイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワン゛゜";

	/**
	 * セルの値を変換する
	 */
	protected abstract String convert(String value);
}
