/*
 * Runs an update check by calling CheckUpdateLogic.check(true) on a new thread each time the
 * action fires while enabled.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.logic.CheckUpdateLogic;

import java.awt.event.ActionEvent;

public class HelpCheckUpdateAction extends ExAction {

	public HelpCheckUpdateAction() {
		super(AppProperties.get("label.action.help.checkUpdate"), 'U', true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each call starts its own thread, so repeated triggers can run checks at the same time.
		if (!isEnabled()) return;
		// 通信はイベントスレッドの外で行う
		new Thread(() -> CheckUpdateLogic.check(true)).start();
	}

}
