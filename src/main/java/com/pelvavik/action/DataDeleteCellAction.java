/*
 * Deletes cells in the current table through its deleteCell method. The label ends in "(D)..."
 * because a direction dialog opens first.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;

/**
 * {@code DataDeleteCellAction}
 */
public class DataDeleteCellAction extends ExxAction {

	public DataDeleteCellAction() {
		super(AppProperties.get("label.action.data.deleteCell"), 'D', true);
	}

	@Override
	public void run(ActionEvent e) {
		// 方向を DeleteCellDialog で選んでから削除
		C001Global.controller.getCurrentCsvTable().deleteCell();
	}
}
