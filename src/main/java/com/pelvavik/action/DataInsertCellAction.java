/*
 * Inserts cells into the current table through its insertCell method. The label ends in "(I)..."
 * because a direction dialog opens first.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;

/**
 * {@code DataInsertCellAction}
 */
public class DataInsertCellAction extends ExxAction {

	public DataInsertCellAction() {
		super(AppProperties.get("label.action.data.insertCell"), 'I', true);
	}

	@Override
	public void run(ActionEvent e) {
		// 方向を InsertCellDialog で選んでから挿入
		C001Global.controller.getCurrentCsvTable().insertCell();
	}
}
