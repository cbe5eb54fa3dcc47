/*
 * Searches backward for the previous match of the shared FindInfo settings, starting in the
 * current findable component. If that misses and successive search is on, it walks the earlier
 * tabs downward and then wraps from the last tab back to the one after the current tab. It selects
 * the first CsvViewPanel tab that matches. The action is bound to Shift+F3 with mnemonic P. It
 * runs only while a findable component exists, and a not-found message is shown when nothing
 * matches.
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class SearchFindPreviousAction extends ExxAction {

	private static final long serialVersionUID = 1893649109651476781L;

	public SearchFindPreviousAction() {
		super(AppProperties.get("label.action.search.findPrevious"), 'P');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("find_previous.png"));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(ActionEvent e) {
		// The guard is needed because the findable component below is dereferenced without a null
		// check.
		if (!isEnabled()) {
			return;
		}
		
		Findable findable = C001Global.getFindableComponent();
		
		boolean found = findable.findPrevious(FindInfo.getInstance());
		findable.requestFocusInWindow();
		
		if (!found) {
			// Without successive search, a miss ends with the message and other tabs are left
			// alone.
			if (!FindInfo.getInstance().getSuccessive()) {
				JDialog findDialog = C001Util.getFindDialog();
				// The message appears over the find dialog when one exists, otherwise over the
				// main frame.
				SwUtil2.showInfoMessage(findDialog != null ? findDialog : C001Global.mainFrame, "msg.info.find.notFound");
				return;
			}
			// Example: with current=2 and count=4, the order is tab 1, tab 0, then tab 3; the
			// current tab itself is not searched again.
			int current = C001Global.tabbedPane.getSelectedIndex();
			int count = C001Global.controller.getTabCount();
			
			//current to first
			for (int i = current - 1;i >= 0;i--) {
				Component component = C001Global.tabbedPane.getComponentAt(i);
				if (component instanceof CsvViewPanel) {
					DataTable table = ((CsvViewPanel)(component)).getCsvEditorTable().getTable();
					found = table.findPrevious(FindInfo.getInstance(), true);
					if (found) {
						C001Global.tabbedPane.setSelectedIndex(i);
						return;
					}
				}
			}
				
			//last to next tab
			for (int i = count - 1;current < i;i--) {
				Component component = C001Global.tabbedPane.getComponentAt(i);
				if (component instanceof CsvViewPanel) {
					DataTable table = ((CsvViewPanel)(component)).getCsvEditorTable().getTable();
					found = table.findPrevious(FindInfo.getInstance(), true);
					// The first matching tab is selected and the search ends.
					if (found) {
						C001Global.tabbedPane.setSelectedIndex(i);
						return;
					}
				}
			}
		
			// Reached only when every candidate tab missed.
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
