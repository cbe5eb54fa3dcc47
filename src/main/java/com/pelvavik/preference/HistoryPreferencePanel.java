/*
 * Preference page for the sizes of five histories, with a clear button for each one that can be
 * cleared. LABELS, the values and clears arrays and fields share one index, so row i shows label
 * i, current size i and, when clears[i] is not null, a button that runs it. save writes every size
 * to HistoryConf, flushes, and then pushes the find, replace and recent-file limits to the live
 * objects. validate only requires each field to be non-empty.
 */
package com.pelvavik.preference;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.dialog.prefernce.Preference;
import com.pelvavik.common.swing.dialog.prefernce.PreferencePanel;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.config.HistoryConf;
import com.pelvavik.find.ReplaceDialog;
import com.pelvavik.model.CsvMetaContainer;
import com.pelvavik.model.RecentlyUsedFiles;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 履歴ページ
 */
@Preference("履歴")
public class HistoryPreferencePanel extends PreferencePanel {

	private static final long serialVersionUID = -3164530829712391420L;

	/**
	 * This order fixes the indices used by value(i) in save: 0 find, 1 replace, 2 per-file
	 * settings, 3 SQL, 4 recent files.
	 */
	private static final String[] LABELS = { "検索する文字列", "置換後の文字列", "ファイルごとの設定", "SQL", "最近使ったファイル" };

	/** LABELS の順 */
	private JTextField[] fields = new JTextField[LABELS.length];

	public HistoryPreferencePanel() {
		setLayout(new GridBagLayout());
		HistoryConf conf = HistoryConf.getInstance();
		// The getters must follow LABELS order, since values[i] fills fields[i].
		Integer[] values = { conf.getAmountFind(), conf.getAmountReplace(), conf.getAmountProp(),
				conf.getAmountSQL(), conf.getAmoutRecentlyUsedFile() };
		// 履歴を消す処理(SQLは消す手段がない)
		Runnable[] clears = { new Runnable() {
			public void run() {
				ReplaceDialog.getInstance().removeFindwordHistory();
			}
		}, new Runnable() {
			public void run() {
				ReplaceDialog.getInstance().removeReplacewordHistory();
			}
		}, new Runnable() {
			public void run() {
				CsvMetaContainer.getInstance().clear();
			}
		}, null, new Runnable() {
			public void run() {
				RecentlyUsedFiles.removeAll();
			}
		} };

		add(new JLabel("履歴の件数"), gbc(0, 0, 3));
		for (int i = 0; i < LABELS.length; i++) {
			add(new JLabel(LABELS[i]), gbc(0, i + 1, 1));
			fields[i] = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 3);
			fields[i].setColumns(4);
			fields[i].setText(values[i].toString());
			add(fields[i], gbc(1, i + 1, 1));
			// A null entry, as for SQL, leaves column 2 of that row empty.
			if (clears[i] != null) {
				// Copied into a final local so the anonymous listener can capture it.
				final Runnable clear = clears[i];
				JButton button = new JButton("クリア");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						clear.run();
					}
				});
				add(button, gbc(2, i + 1, 1));
			}
		}
		// 余白を右下に寄せる
		GridBagConstraints gbcFill = gbc(3, LABELS.length + 1, 1);
		gbcFill.weightx = 1.0;
		gbcFill.weighty = 1.0;
		add(new JPanel(), gbcFill);
	}

	private int value(int i) {
		// Throws NumberFormatException on empty text; validate rules that out before save calls
		// this.
		return Integer.parseInt(fields[i].getText());
	}

	@Override
	public String save() {
		HistoryConf conf = HistoryConf.getInstance();
		conf.setAmountFind(value(0));
		conf.setAmountReplace(value(1));
		conf.setAmountProp(value(2));
		conf.setAmountSQL(value(3));
		conf.setAmoutRecentlyUsedFile(value(4));
		conf.flush();

		// 開いている履歴にもすぐに反映する
		ReplaceDialog.getInstance().setFindwordMaxSize(value(0));
		ReplaceDialog.getInstance().setReplacewordMaxSize(value(1));
		// Only find, replace and recent-file limits are pushed here; the per-file and SQL sizes
		// are only stored, and SqlHistory.trim reads the SQL size from HistoryConf on its next
		// load or put.
		RecentlyUsedFiles.setMaxSize(value(4));
		return null;
	}

	@Override
	public void validate() {
		for (int i = 0; i < LABELS.length; i++) {
			// Only emptiness is checked, so 0 passes here; the message names the row, for example
			// SQLの履歴の件数.
			if (StringUtil.isEmpty(fields[i].getText())) {
				throw new AppException(AppProperties.get("msg.warn.required", LABELS[i] + "の履歴の件数"));
			}
		}
	}
}
