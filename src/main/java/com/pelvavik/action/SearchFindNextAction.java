/*
 * Searches forward for the next match of the shared FindInfo settings, starting in the current
 * findable component. If that misses and successive search is on, it moves on to the later tabs
 * and then wraps around to the earlier ones, selecting the first CsvViewPanel tab whose table
 * finds a match. The action is bound to F3 with mnemonic N. It runs only while a findable
 * component exists. When nothing matches anywhere, a not-found message is shown.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.find.FindInfo;
import com.pelvavik.find.Findable;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.C001Util;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class SearchFindNextAction extends ExxAction {

	private static final long serialVersionUID = 3893649109654476788L;

	public SearchFindNextAction() {
		super(AppProperties.get("label.action.search.findNext"), 'N');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
		setSmallIcon(SwUtil.getImageIcon("find_next.png"));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(ActionEvent e) {
		// The guard is needed because the findable component fetched below is used without a null
		// check.
		if (!isEnabled()) {
			return;
		}
		
		Findable findable = C001Global.getFindableComponent();
		
		// Focus goes back to the searched component whether or not it matched.
		boolean found = findable.findNext(FindInfo.getInstance());
		findable.requestFocusInWindow();
		if (!found) {
			// Without successive search, a miss stops here and no other tab is searched.
			if (!FindInfo.getInstance().getSuccessive()) {
				JDialog findDialog = C001Util.getFindDialog();
				// The message is parented to the find dialog when it exists so it appears over it,
				// otherwise to the main frame.
				SwUtil2.showInfoMessage(findDialog != null ? findDialog : C001Global.mainFrame, "msg.info.find.notFound");
				return;
			}
			// Example: with current=1 and count=4, tabs 2 and 3 are tried, then tab 0; the current
			// tab is not searched again.
			int current = C001Global.tabbedPane.getSelectedIndex();
			int count = C001Global.controller.getTabCount();
			
			//next tab to last tab
			for (int i = current + 1;i < count;i++) {
				Component component = C001Global.tabbedPane.getComponentAt(i);
				// Tabs that are not CsvViewPanel are skipped.
				if (component instanceof CsvViewPanel) {
					DataTable table = ((CsvViewPanel)(component)).getCsvEditorTable().getTable();
					found = table.findNext(FindInfo.getInstance(), true);
					if (found) {
						// The first tab that matches is selected and the scan stops.
						C001Global.tabbedPane.setSelectedIndex(i);
						return;
					}
				}
			}
			
			//first tab to the tab before the current one
			for (int i = 0;i < current;i++) {
				Component component = C001Global.tabbedPane.getComponentAt(i);
				if (component instanceof CsvViewPanel) {
					DataTable table = ((CsvViewPanel)(component)).getCsvEditorTable().getTable();
					found = table.findNext(FindInfo.getInstance(), true);
					if (found) {
						C001Global.tabbedPane.setSelectedIndex(i);
						return;
					}
				}
			}
			
			// Reached only when no tab produced a match.
			JDialog findDialog = C001Util.getFindDialog();
			SwUtil2.showInfoMessage(findDialog != null ? findDialog : C001Global.mainFrame, "msg.info.find.notFound");
			
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled() {
		if (C001Global.getFindableComponent() != null) {
			return true;
		}
		return false;
	}

}
