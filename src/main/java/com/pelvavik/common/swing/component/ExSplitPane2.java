/*
 * Builds a split card and a collapsed card around one right component. The CardLayout is a local
 * variable, reachable afterwards only through the two label handlers. The right component starts
 * on the split side and is moved only when a label is pressed.
 */
package com.pelvavik.common.swing.component;

import com.pelvavik.common.swing.util.SwUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * Variant of ExSplitPane using clickable labels to flip cards. A component has one parent, so the
 * right component is moved into the card that is about to show.
 */
public class ExSplitPane2 extends JPanel {
	private JSplitPane splitPane;
	private JPanel leftWrapper;
	private JPanel rightWrapper;
	private JPanel leftMinimizedPanel;
	/**
	 * Null until setRightComponent runs. While it is null the label handlers just flip cards
	 * without moving anything.
	 */
	private Component right;
	
	private static final long serialVersionUID = -3022509586031017381L;

	/**
	 * Builds the empty layout first, then fills both sides, so rightComp starts in the split card.
	 */
	public ExSplitPane2(Component leftComp, Component rightComp) {
		this();
		setLeftComponent(leftComp);
		setRightComponent(rightComp);
	}

	public ExSplitPane2() {
		setFocusable(false);

		CardLayout cardLayout = new CardLayout(0, 0);
		setLayout(cardLayout);

		splitPane = new JSplitPane();
		splitPane.setFocusable(false);
		splitPane.setDividerSize(4);

		leftWrapper = new JPanel();
		splitPane.setLeftComponent(leftWrapper);
		leftWrapper.setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		leftWrapper.add(panel, BorderLayout.NORTH);

		JLabel contractLabel = new JLabel(SwUtil.getImageIcon("application_side_contract.png"));
		contractLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(contractLabel);

		rightWrapper = new JPanel();
		splitPane.setRightComponent(rightWrapper);
		rightWrapper.setLayout(new BorderLayout(0, 0));

		// Added first, so the split card is the one shown initially.
		add(splitPane, "expand");

		leftMinimizedPanel = new JPanel();
		add(leftMinimizedPanel, "contract");
		leftMinimizedPanel.setLayout(new BorderLayout(0, 0));

		JPanel leftPanel = new JPanel();
		leftMinimizedPanel.add(leftPanel, BorderLayout.WEST);

		JLabel expandLabel = new JLabel(SwUtil.getImageIcon("application_side_expand.png"));
		panel.add(contractLabel);
		leftPanel.add(expandLabel);

		// Moves the right component into the collapsed card before flipping, so it is already in
		// place when that card appears. This label lives only in the split card.
		contractLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (right != null) leftMinimizedPanel.add(right, BorderLayout.CENTER);
				cardLayout.next(ExSplitPane2.this);
			}
		});

		// Moves the right component back into the split and flips to the split card. This label
		// lives only in the collapsed card.
		expandLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (right != null) rightWrapper.add(right, BorderLayout.CENTER);
				cardLayout.previous(ExSplitPane2.this);
				splitPane.repaint();	
			}
		});
	}

	public void setLeftComponent(Component comp) {
		leftWrapper.add(comp, BorderLayout.CENTER);
	}

	public void setRightComponent(Component comp) {
		// 始めは分割の表示なので、右側に置く。畳むときに移す
		right = comp;
		rightWrapper.add(comp, BorderLayout.CENTER);
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	/**
	 * Only the field is replaced. The split pane added as a card in the constructor keeps being
	 * shown.
	 */
	public void setSplitPane(JSplitPane splitPane) {
		this.splitPane = splitPane;
	}

}
