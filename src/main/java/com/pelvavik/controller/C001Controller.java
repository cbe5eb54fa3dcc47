/*
 * Opens, closes and switches the tabs in the shared C001Global.tabbedPane. It keeps the shared
 * actions, edit manager, menu bar, status bar and window title in step with the selected tab.
 * Every add and remove ends in refresh. The change listener added in the constructor also calls
 * refresh on each selection change, so refresh can run more than once per add. CSV panels go
 * through addTab, which drops a panel whose data failed to show before it reaches the pane. exit
 * calls removeTab on the selected tab until none remain. An exception from closing leaves exit
 * before any settings are saved.
 */
package com.pelvavik.controller;

import com.pelvavik.config.FileConf;
import com.pelvavik.config.LocConf;
import com.pelvavik.config.ViewConf;
import com.pelvavik.constant.GeneralConstants;
import com.pelvavik.data.TynList;
import com.pelvavik.dto.Actions;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.CsvMetaContainer;
import com.pelvavik.model.CsvReadOption;
import com.pelvavik.model.DefaultCsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.AbstractTabPanel;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.CsvEditorTable;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.io.File;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * タブを管理します。タブの追加・削除・選択の変更のたびに、アクションの有効状態、メニュー、
 * ステータスバー、ウィンドウのタイトルを選択中のタブに合わせます。
 */
public class C001Controller {

	/**
	 * C001Global.tabbedPane must already exist when the controller is built, since the listener is
	 * attached to it here.
	 */
	public C001Controller() {
		C001Global.tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				refresh();
			}
		});
	}

	/**
	 * 選択中のタブです。CSV のタブでなければ null です。
	 */
	public CsvViewPanel getCsvViewTab() {
		AbstractTabPanel tab = getFocusedTab();
		// instanceof is false for null, so having no tab also gives null.
		return tab instanceof CsvViewPanel ? (CsvViewPanel) tab : null;
	}

	public CsvEditorTable getCurrentCsvTable() {
		CsvViewPanel tab = getCsvViewTab();
		return tab == null ? null : tab.getCsvEditorTable();
	}

	/**
	 * 選択中のタブです。タブがなければ null です。
	 */
	public AbstractTabPanel getFocusedTab() {
		if (C001Global.tabbedPane == null) {
			return null;
		}
		Component c = C001Global.tabbedPane.getSelectedComponent();
		// A selected component that is not an AbstractTabPanel counts as no tab.
		return c instanceof AbstractTabPanel ? (AbstractTabPanel) c : null;
	}

	public int getTabCount() {
		return C001Global.tabbedPane == null ? 0 : C001Global.tabbedPane.getTabCount();
	}

	/**
	 * 新しいシートを開きます(file が null のとき)。
	 */
	public void addCsvTab(File file) {
		addCsvTab(file, null, null, null);
	}

	/**
	 * ファイルを開いてタブにします。file が null なら新しいシートです。
	 * csvMeta が null なら、ファイルの内容から判定した形式(前回の設定で開く設定なら前回の形式)で読みます。
	 */
	public CsvViewPanel addCsvTab(File file, CsvMeta csvMeta, CsvReadOption readOption, String initTitle) {
		// The format is chosen in this order: the caller's meta, then the default for a new sheet,
		// then a copy of the stored meta for this file if the past-setting option is on and one
		// exists, else detection from the file.
		if (csvMeta == null) {
			if (file == null) {
				csvMeta = DefaultCsvMeta.getInitialCsvMeta();
			} else if (FileConf.getInstance().getOpenWithPastSetting()
					&& CsvMetaContainer.getInstance().get(file) != null) {
				csvMeta = CsvMetaContainer.getInstance().get(file).copy();
			} else {
				csvMeta = CsvMeta.getInstanceWithAutoSetting(file);
			}
		}
		CsvViewPanel panel = new CsvViewPanel(file, csvMeta);
		if (file != null) {
			// The read option is set only for file-backed panels; a new sheet has nothing to read.
			panel.getCsvModel().setReadOption(readOption);
		}
		return addTab(panel, initTitle);
	}

	/**
	 * データを新しいタブに表示します。
	 */
	public CsvViewPanel addCsvTab(TynList data, CsvMeta csvMeta, String initTitle) {
		return addTab(new CsvViewPanel(data, csvMeta), initTitle);
	}

	private CsvViewPanel addTab(CsvViewPanel panel, String initTitle) {
		// 読み込めなかったとき(メッセージは表示済み)はタブを作らない
		if (!panel.showData(initTitle)) {
			return null;
		}
		DataTable table = panel.getCsvEditorTable().getTable();
		// 開いたばかりのタブは未変更
		table.getEditManager().save();

		// The tab title is null because the tab header is replaced by the panel's own label, at
		// the index looked up right after.
		C001Global.tabbedPane.addTab(null, panel);
		C001Global.tabbedPane.setTabComponentAt(C001Global.tabbedPane.indexOfComponent(panel),
				panel.getTitleLabel());
		// Selecting the panel may fire the change listener and so refresh early. The explicit
		// refresh below still runs after the column widths are fitted.
		C001Global.tabbedPane.setSelectedComponent(panel);

		if (ViewConf.getInstance().getAdjustWhenShown()) {
			for (int i = 0; i < table.getColumnCount(); i++) {
				// Each column is fitted to its contents only when the view setting asks for it.
				panel.getCsvEditorTable().getDataTableHeader().sizeWidthToFit(i);
			}
		}
		refresh();
		table.requestFocusInWindow();
		return panel;
	}

	/**
	 * タブを閉じます。変更があれば保存を確認し、取り消されたら IgnorableException が抜けます。
	 */
	public void removeTab(Component tab) {
		((AbstractTabPanel) tab).onClose();
		// 閉じたタブは解放済みなので、タブペインから外すときの表示イベントを受けないようにする
		for (ComponentListener l : tab.getComponentListeners()) {
			tab.removeComponentListener(l);
		}
		// onClose runs first. If it throws, the tab stays in the pane and refresh is not reached.
		C001Global.tabbedPane.remove(tab);
		refresh();
	}

	/**
	 * すべてのタブを閉じて(取り消されたら終了しない)、ウィンドウの位置と表示の設定を保存して終了します。
	 */
	public void exit() {
		// Each pass removes the selected tab, so the loop ends once every tab is closed or when an
		// exception leaves it.
		while (getTabCount() > 0) {
			removeTab(getFocusedTab());
		}
		// Bounds are stored only when the frame is neither horizontally nor vertically maximized,
		// so a maximized size does not replace the saved normal size.
		if ((C001Global.mainFrame.getExtendedState() & Frame.MAXIMIZED_BOTH) == 0) {
			Rectangle r = C001Global.mainFrame.getBounds();
			LocConf conf = LocConf.getInstance();
			conf.setX(r.x);
			conf.setY(r.y);
			conf.setWidth(r.width);
			conf.setHeight(r.height);
		}
		ViewConf.getInstance().flush();
		C001Global.mainFrame.dispose();
		// System.exit ends the JVM even if other non-daemon threads are still running.
		System.exit(0);
	}

	/**
	 * 選択中のタブに合わせて、アクション・メニュー・ステータスバー・タイトルを更新します。
	 */
	private void refresh() {
		Actions actions = C001Global.actions;
		AbstractTabPanel tab = getFocusedTab();
		CsvViewPanel csvTab = getCsvViewTab();
		DataTable table = csvTab == null ? null : csvTab.getCsvEditorTable().getTable();
		CsvMeta csvMeta = csvTab == null ? null : csvTab.getCsvModel().getCsvMeta();

		// The global edit manager follows the selected table, and is null without a CSV tab, so
		// undo and redo act on the current tab. The undo/redo actions are refreshed right after it
		// is set.
		C001Global.editManager = table == null ? null : table.getEditManager();
		actions.reflesfUndoRedoAction();
		actions.setEnableWhenTabExists(getTabCount() > 0);
		actions.setEnabledWhenTableSelected(csvTab != null);
		actions.setEenableWhenTabHasFile(tab != null && tab.hasFile());

		// The column-name action and the header menu both follow the selected CSV's
		// first-line-header flag. The flag is false when no CSV tab is selected.
		boolean header = csvMeta != null && csvMeta.isFirstLineHeader();
		actions.dataEditColumnNameAction.setEnabled(header);
		C001Global.menuBar.initFirstLineAsHeaderMenu(header);

		C001Global.statusBar.setProperties(csvMeta);
		// The row and column in the status bar are updated only when a table is selected.
		if (table != null) {
			C001Global.statusBar.setFocusedRow(table.getFocusedRow());
			C001Global.statusBar.setFocusedColumn(table.getFocusedColumn());
		}

		if (tab != null) {
			tab.updateTitles();
		} else {
			C001Global.mainFrame.setTitle(GeneralConstants.APP_TITLE);
		}

		C001Global.setFocusedComponent(table);
		// The menus are refreshed last, after every action state above has been set.
		C001Global.menuBar.refreshAll();
	}
}
