/*
 * Two-card panel that shows either a split view or a collapsed view holding only the right
 * component. A toolbar button in each card flips to the other card. The single right component is
 * moved between the two cards, because a component can have only one parent. The cards are shared
 * through the CardLayout, and the right component is tracked in a field.
 */
package com.pelvavik.common.swing.component;

import com.pelvavik.common.swing.util.SwUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class ExSplitPane extends JPanel {
	private JSplitPane splitPane;
	private JPanel leftWrapper;
	private JPanel rightWrapper;
	private JPanel leftMinimizedPanel;
	/**
	 * The one right-hand component. minimizeLeft and expandBoth move it between the wrappers, so
	 * setRightComponent must run before either of them is triggered.
	 */
	private Component right;

	/**
	 * Holds exactly two cards, so next and previous each flip to the other card.
	 */
	private CardLayout cardLayout;
	private static final long serialVersionUID = -3022509586031017381L;
	private JToolBar expandToolBar;
	private JToolBar contractToolBar;

	public ExSplitPane() {
		this(true, true);
	}
	
	public ExSplitPane(boolean showExpandButton, boolean showContractButton) {
		setFocusable(false);

		cardLayout = new CardLayout(0, 0);
		setLayout(cardLayout);

		splitPane = new JSplitPane();
		splitPane.setFocusable(false);
		splitPane.setDividerSize(4);
		splitPane.setBorder(null);
		splitPane.setDividerLocation(200);

		leftWrapper = new JPanel();
		splitPane.setLeftComponent(leftWrapper);
		leftWrapper.setLayout(new BorderLayout(0, 0));

		leftMinimizedPanel = new JPanel();
		// CardLayout shows the first card added, so this collapsed card is what the pane shows at
		// start, with the expand button visible.
		add(leftMinimizedPanel, "contract");
		leftMinimizedPanel.setLayout(new BorderLayout(0, 0));

		rightWrapper = new JPanel();
		splitPane.setRightComponent(rightWrapper);
		rightWrapper.setLayout(new BorderLayout(0, 0));

		// Card name only. The buttons flip cards with next and previous, never with show by name.
		add(splitPane, "expand");

		JPanel panel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setVgap(1);
		flowLayout.setHgap(3);
		flowLayout.setAlignment(FlowLayout.RIGHT);
		leftWrapper.add(panel, BorderLayout.NORTH);
		
		contractToolBar = new JToolBar();
		contractToolBar.setFloatable(false);
		panel.add(contractToolBar);

		// This button sits inside the left wrapper of the split card, so it can only be pressed
		// while the split view is showing.
		JButton contractButton = new JButton(SwUtil.getImageIcon("application_side_contract.png"));
		contractToolBar.add(contractButton);
		contractButton.setBorder(null);
		contractButton.setBackground(null);
		contractButton.setBorderPainted(false);
		contractButton.setFocusable(false);
		contractButton.setHorizontalAlignment(SwingConstants.RIGHT);
		// Reacts to the mouse press itself, not to the button's action event, and the button is
		// not focusable, so the keyboard cannot trigger it.
		contractButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				minimizeLeft();
			}
		});

		JPanel leftPanel = new JPanel();
		FlowLayout leftPanelLayout = (FlowLayout) leftPanel.getLayout();
		leftPanelLayout.setVgap(3);
		leftPanelLayout.setHgap(2);
		leftMinimizedPanel.add(leftPanel, BorderLayout.WEST);

		expandToolBar = new JToolBar();
		expandToolBar.setFloatable(false);
		leftPanel.add(expandToolBar);

		// This button sits only in the collapsed card, so it can be pressed only while that card
		// is visible.
		JButton expandButton = new JButton(SwUtil.getImageIcon("application_side_expand.png"));
		expandToolBar.add(expandButton);
		expandButton.setBorder(null);
		expandButton.setBackground(null);
		expandButton.setBorderPainted(false);
		expandButton.setFocusable(false);
		expandButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				expandBoth();
			}
		});
	}

	public void setLeftComponent(Component comp) {
		leftWrapper.add(comp, BorderLayout.CENTER);
	}

	/**
	 * Adding a component to a second parent removes it from the first. After these two lines comp
	 * lives only in the collapsed card shown at start, and rightWrapper stays empty until
	 * expandBoth moves it back.
	 */
	public void setRightComponent(Component comp) {
		right = comp;
		rightWrapper.add(comp, BorderLayout.CENTER);
		leftMinimizedPanel.add(comp, BorderLayout.CENTER);
	}

	/**
	 * Flips to the collapsed card and moves the right component into it, then asks to focus it so
	 * typing continues there.
	 */
	public void minimizeLeft() {
		cardLayout.next(this);
		rightWrapper.remove(right);
		leftMinimizedPanel.add(right, BorderLayout.CENTER);
		right.requestFocusInWindow();
	}

	/**
	 * Flips back to the split card and returns the right component to the right side of the split,
	 * then requests focus for it.
	 */
	public void expandBoth() {
		cardLayout.previous(this);
		leftMinimizedPanel.remove(right);
		rightWrapper.add(right, BorderLayout.CENTER);
		right.requestFocusInWindow();
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	/**
	 * Only the field is replaced. The split pane added as a card in the constructor stays on
	 * screen.
	 */
	public void setSplitPane(JSplitPane splitPane) {
		this.splitPane = splitPane;
	}

}
