/*
 * Modal dialog asking whether inserted cells shift existing cells right or down, and whether cells
 * pushed out are deleted. One shared instance keeps the choices between showings. setVisible
 * copies the stored direction and truncate flag into the controls, and processOK copies them back.
 * Callers therefore read getDirection and isTruncate after the dialog closes, and a cancelled
 * showing leaves the previous values unchanged.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.component.ExButtonGroup;
import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.util.C001Global;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class InsertCellDialog extends AbstractDialog {
	
	private static final long serialVersionUID = 7802570015304799215L;
	// 1: shift right, 0: shift down
	private int direction = 1;
	/**
	 * Last confirmed truncate choice; it starts false and changes only when processOK runs.
	 */
	private boolean truncate = false;
	private ExButtonGroup group;
	private JCheckBox truncateChk;
	
	private static InsertCellDialog instance;

	/**
	 * Builds the single dialog lazily on the first call; later calls return that same object. The
	 * constructor reads C001Global.mainFrame as owner only at that first call.
	 */
	public static InsertCellDialog getInstance() {
		if(instance == null) {
			instance = new InsertCellDialog();
		}
		return instance;
	}
	private InsertCellDialog() {
		super(C001Global.mainFrame, "PelvaVik", true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gridBagLayout);
		
		JRadioButton rightButton = new JRadioButton("右方向にシフト");
		GridBagConstraints gbc_rightButton = new GridBagConstraints();
		gbc_rightButton.anchor = GridBagConstraints.WEST;
		gbc_rightButton.insets = new Insets(0, 0, 5, 0);
		gbc_rightButton.gridx = 0;
		gbc_rightButton.gridy = 0;
		contentPanel.add(rightButton, gbc_rightButton);
		
		JRadioButton downButton = new JRadioButton("下方向にシフト");
		GridBagConstraints gbc_downButton = new GridBagConstraints();
		gbc_downButton.insets = new Insets(0, 0, 5, 0);
		gbc_downButton.anchor = GridBagConstraints.WEST;
		gbc_downButton.gridx = 0;
		gbc_downButton.gridy = 1;
		contentPanel.add(downButton, gbc_downButton);
		
		// Index 0 of the group is the right-shift button and index 1 is the down-shift button;
		// setVisible and processOK both depend on this order.
		group = new ExButtonGroup(rightButton, downButton);
		group.setActionListener(okAction);
		
		truncateChk = new JCheckBox("はみ出したセルを削除する");
		GridBagConstraints gbc_checkBox = new GridBagConstraints();
		gbc_checkBox.insets = new Insets(10, 0, 0, 0);
		gbc_checkBox.anchor = GridBagConstraints.WEST;
		gbc_checkBox.gridx = 0;
		gbc_checkBox.gridy = 2;
		contentPanel.add(truncateChk, gbc_checkBox);
		
		this.pack();
	}

	@Override
	public void setVisible(boolean visible) {
		// Recentres on each showing, then resets the controls from the fields so that edits from a
		// cancelled showing are not shown again.
		this.setLocationRelativeTo(this.getOwner());
		
		group.setSelectedIndex(direction == 1 ? 0 : 1);
		truncateChk.setSelected(truncate);

		super.setVisible(visible);
	}

	@Override
	protected boolean processOK() {
		// Maps the group index back to a direction: index 0 gives 1 (right), and any other index
		// gives 0 (down).
		direction = group.getSelectedIndex() == 0 ? 1 : 0;
		truncate = truncateChk.isSelected();
		return super.processOK();
	}

	public int getDirection() {
		return direction;
	}
	
	public boolean isTruncate() {
		return truncate;
	}
	
}
