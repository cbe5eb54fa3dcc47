/*
 * One bordered row in a sort dialog's key list, laid out on a GridBag grid. The row holds a column
 * combo box, a remove button, ascending and descending radio buttons, a choice of where empty
 * values go, and a numeric-comparison check box. The row removes itself from the list panel it was
 * given and has the dialog repack, but does nothing when it is the list's only component.
 * getSortInfo reads the current widgets into a new SortInfo.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.fw.sort.NullsOption;
import com.pelvavik.common.fw.sort.SortOrder;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.dto.SortInfo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 並べ替えのキー1つ分の行。
 */
public class SortKeyPanel extends JPanel {

	private static final long serialVersionUID = -2207466917732683153L;

	/** 空の値の扱い。NULLS の順 */
	private static final String[] NULLS_LABELS = { "空の値を最小とする", "空の値を最大とする", "空の値を先頭にする", "空の値を末尾にする" };
	/**
	 * NULLS must keep the same length and order as NULLS_LABELS, because getSortInfo indexes it
	 * with the combo's selected index.
	 */
	private static final NullsOption[] NULLS = { NullsOption.NULLS_SMALLEST, NullsOption.NULLS_LARGETST,
			NullsOption.NULLS_FIRST, NullsOption.NULLS_END };

	private JComboBox<String> columnCombo = new JComboBox<String>();
	private JRadioButton ascRadio = new JRadioButton("昇順", true);
	private JRadioButton descRadio = new JRadioButton("降順");
	/**
	 * Built from the label array, so the combo starts with the first label selected.
	 */
	private JComboBox<String> nullsCombo = new JComboBox<String>(NULLS_LABELS);
	private JCheckBox asNumberCheck = new JCheckBox("数値として比較する");

	/**
	 * @param list キーの行を並べるパネル
	 * @param dialog 行を消したときに詰めなおすダイアログ
	 */
	public SortKeyPanel(final JPanel list, final SortDialog dialog) {
		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new GridBagLayout());

		add(new JLabel("キー"), gbc(0, 0));
		GridBagConstraints gbcColumn = gbc(1, 0);
		gbcColumn.fill = GridBagConstraints.HORIZONTAL;
		add(columnCombo, gbcColumn);
		JButton removeButton = new JButton("削除");
		// 最後の1行は消さない
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Counts every component of the list panel, so the list must hold only key rows.
				// When one row is left, the click does nothing.
				if (list.getComponentCount() <= 1) {
					return;
				}
				list.remove(SortKeyPanel.this);
				// revalidate lays out the remaining rows again, then pack resizes the dialog to
				// the smaller content before SwUtil.trim is called on it.
				list.revalidate();
				dialog.pack();
				SwUtil.trim(dialog);
			}
		});
		add(removeButton, gbc(2, 0));

		JPanel orderPanel = new JPanel();
		orderPanel.add(ascRadio);
		orderPanel.add(descRadio);
		SwUtil.group(ascRadio, descRadio);
		add(orderPanel, gbc(1, 1));
		add(nullsCombo, gbc(1, 2));
		add(asNumberCheck, gbc(1, 3));
	}

	/**
	 * Shared constraints for each cell: anchored left, with 2 pixels of vertical and 5 of
	 * horizontal padding. Callers adjust fill where needed, as for the column combo.
	 */
	private static GridBagConstraints gbc(int x, int y) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 5, 2, 5);
		return gbc;
	}

	/**
	 * 列の候補を設定する。未選択になる。
	 */
	public void setCombo(String[] columnNames) {
		columnCombo.setModel(new DefaultComboBoxModel<String>(columnNames));
		// A new DefaultComboBoxModel selects its first column. Setting -1 leaves the key blank
		// until the user or select picks one.
		columnCombo.setSelectedIndex(-1);
	}

	public void select(int column) {
		// column is a position in the array given to setCombo, and -1 clears the choice. An index
		// outside the list makes JComboBox throw IllegalArgumentException.
		columnCombo.setSelectedIndex(column);
	}

	/**
	 * @return 指定されたキー。列が未選択なら column は -1
	 */
	public SortInfo getSortInfo() {
		SortInfo info = new SortInfo();
		info.column = columnCombo.getSelectedIndex();
		// Ascending is used whenever descRadio is not selected.
		info.sortOrder = descRadio.isSelected() ? SortOrder.DESC : SortOrder.ASC;
		info.nullsOption = NULLS[nullsCombo.getSelectedIndex()];
		info.asNumber = asNumberCheck.isSelected();
		return info;
	}
}
