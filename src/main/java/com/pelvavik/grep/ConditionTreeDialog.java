/*
 * Lets the user edit a nested AND/OR tree of grep conditions in a modal dialog. Each time the
 * dialog is shown, toNode copies the confirmed ConditionContainer into a fresh Swing tree model.
 * The buttons then add, remove, toggle or replace nodes in that model, and on OK processOK
 * rebuilds a new container from the root with fromNode. Group nodes carry the AND or OR label
 * string as their user object, while condition nodes carry a Condition and are created without
 * permission to hold children.
 */
package com.pelvavik.grep;

import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.grep.ConditionContainer.Condition;
import com.pelvavik.util.SwUtil2;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Grep の条件の木を編集するモーダルダイアログです。OK の場合だけ getConditions が新しい木を返します。
 */
public class ConditionTreeDialog extends AbstractDialog {

	private static final long serialVersionUID = -2519603414957165232L;

	/**
	 * The label doubles as the group's user object, so toggleGroup and fromNode tell AND from OR
	 * by comparing against this exact string.
	 */
	private static final String AND = "すべての条件を満たす(AND)";

	private static final String OR = "いずれかの条件を満たす(OR)";

	/** OK で確定した条件 */
	private ConditionContainer conditions = new ConditionContainer();

	/**
	 * Replaced by a new model on every setVisible(true); the editing methods all work on whichever
	 * model is current.
	 */
	private DefaultTreeModel model;

	JTree tree;

	JTextField columnField = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 5);

	JComboBox<String> operatorCombo = new JComboBox<String>(Condition.OPERATORS);

	JTextField valueField = new JTextField(12);

	JCheckBox valueIsColumnChk = new JCheckBox("値を列番号とする");

	public ConditionTreeDialog(Dialog owner) {
		super(owner, "検索条件の編集", true);
		contentPanel.setLayout(new BorderLayout(5, 5));

		tree = new JTree();
		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(420, 220));
		contentPanel.add(scrollPane, BorderLayout.CENTER);

		JPanel groupPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		groupPanel.add(createButton("AND を追加", () -> addNode(new DefaultMutableTreeNode(AND))));
		groupPanel.add(createButton("OR を追加", () -> addNode(new DefaultMutableTreeNode(OR))));
		groupPanel.add(createButton("AND/OR 切替", this::toggleGroup));
		groupPanel.add(createButton("削除", this::removeNode));
		JPanel east = new JPanel(new BorderLayout());
		east.add(groupPanel, BorderLayout.NORTH);
		contentPanel.add(east, BorderLayout.EAST);

		columnField.setColumns(3);
		JPanel formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		formPanel.add(columnField);
		formPanel.add(new JLabel("列目の値 が"));
		formPanel.add(valueField);
		formPanel.add(valueIsColumnChk);
		formPanel.add(operatorCombo);
		formPanel.add(createButton("条件を追加", () -> {
			Condition c = createCondition();
			if (c != null) {
				addNode(new DefaultMutableTreeNode(c, false));
			}
		}));
		formPanel.add(createButton("変更", this::changeCondition));
		contentPanel.add(formPanel, BorderLayout.SOUTH);

		// 条件を選ぶと入力欄に表示する
		tree.addTreeSelectionListener(e -> {
			// Only condition nodes refill the form, so selecting a group leaves the last values in
			// place; the checkbox is ticked when the right-hand value is a column rather than
			// text.
			DefaultMutableTreeNode node = getSelectedNode();
			if (node != null && node.getUserObject() instanceof Condition) {
				Condition c = (Condition) node.getUserObject();
				columnField.setText(c.getLeft().getText());
				operatorCombo.setSelectedIndex(c.getOperator());
				valueField.setText(c.getRight().getText());
				valueIsColumnChk.setSelected(!c.getRight().isText());
			}
		});
		pack();
	}

	private JButton createButton(String text, Runnable r) {
		JButton button = new JButton(text);
		button.addActionListener(e -> r.run());
		return button;
	}

	private DefaultMutableTreeNode getSelectedNode() {
		TreePath path = tree.getSelectionPath();
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * 選択中のグループ(条件を選択中ならその親、未選択ならルート)に追加します。
	 */
	private void addNode(DefaultMutableTreeNode child) {
		// The redirect is needed because condition nodes are built with allowsChildren false, and
		// DefaultTreeModel.insertNodeInto under such a node would throw IllegalStateException.
		DefaultMutableTreeNode parent = getSelectedNode();
		if (parent == null) {
			parent = (DefaultMutableTreeNode) model.getRoot();
		} else if (parent.getUserObject() instanceof Condition) {
			parent = (DefaultMutableTreeNode) parent.getParent();
		}
		// Appending at the end keeps children in the order they were added, and expanding the
		// parent makes the new node visible.
		model.insertNodeInto(child, parent, parent.getChildCount());
		tree.expandPath(new TreePath(parent.getPath()));
	}

	private void toggleGroup() {
		DefaultMutableTreeNode node = getSelectedNode();
		// Only group nodes are switched, swapping the label between AND and OR; nodeChanged makes
		// the tree repaint the new label.
		if (node != null && !(node.getUserObject() instanceof Condition)) {
			node.setUserObject(AND.equals(node.getUserObject()) ? OR : AND);
			model.nodeChanged(node);
		}
	}

	private void removeNode() {
		DefaultMutableTreeNode node = getSelectedNode();
		// ルートは削除しない
		if (node != null && node.getParent() != null) {
			// Removing a group drops its whole subtree.
			model.removeNodeFromParent(node);
		}
	}

	private void changeCondition() {
		DefaultMutableTreeNode node = getSelectedNode();
		// Works in place on the selected condition so its position in the tree is kept; with a
		// group or nothing selected the button does nothing.
		if (node == null || !(node.getUserObject() instanceof Condition)) {
			return;
		}
		Condition c = createCondition();
		if (c != null) {
			// The user object is replaced rather than the old Condition being changed, so a
			// Condition that toNode shared with the confirmed container stays as it was.
			node.setUserObject(c);
			model.nodeChanged(node);
		}
	}

	/**
	 * 入力欄から条件を作ります。入力が不正な場合は警告して null を返します。
	 */
	private Condition createCondition() {
		// Checks run column first, then the right-hand value; each failure shows its own warning
		// and returns, so one click gives at most one warning.
		Integer column = toColumn(columnField.getText());
		if (column == null) {
			return null;
		}
		Value right;
		if (valueIsColumnChk.isSelected()) {
			Integer c = toColumn(valueField.getText());
			if (c == null) {
				return null;
			}
			right = new Value(c);
		} else {
			right = new Value(valueField.getText());
			// Only a text value combined with the REGEX operator is compiled here, purely to
			// reject a bad pattern before it enters the tree; the compiled Pattern is discarded.
			if (operatorCombo.getSelectedIndex() == Condition.REGEX) {
				try {
					Pattern.compile(valueField.getText());
				} catch (PatternSyntaxException e) {
					SwUtil2.showWarnMessage(this, "msg.warn.invalidRegex");
					return null;
				}
			}
		}
		return new Condition(new Value(column), operatorCombo.getSelectedIndex(), right);
	}

	/**
	 * Accepts a positive integer after trimming: " 3 " gives 3, while "0", "-1", "", "abc" or a
	 * number beyond int range all warn and return null.
	 */
	private Integer toColumn(String text) {
		try {
			int column = Integer.parseInt(text.trim());
			if (0 < column) {
				return column;
			}
		} catch (NumberFormatException e) {
			// 下で警告する
		}
		SwUtil2.showWarnMessage(this, "msg.warn.invalid", "列番号");
		return null;
	}

	/**
	 * Mirrors a container recursively: a Condition becomes a leaf that cannot take children, and a
	 * ConditionContainer becomes an OR or AND group whose children are converted in order; any
	 * other object fails the cast.
	 */
	private DefaultMutableTreeNode toNode(Object o) {
		if (o instanceof Condition) {
			return new DefaultMutableTreeNode(o, false);
		}
		ConditionContainer c = (ConditionContainer) o;
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(c.isOr() ? OR : AND);
		for (Object child : c.getChildren()) {
			node.add(toNode(child));
		}
		return node;
	}

	/**
	 * Inverse of toNode: a leaf returns its Condition, and any other node becomes a new container
	 * whose OR flag is true only when the label equals OR, with children added in tree order.
	 */
	private Object fromNode(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof Condition) {
			return node.getUserObject();
		}
		ConditionContainer c = new ConditionContainer(OR.equals(node.getUserObject()));
		for (int i = 0; i < node.getChildCount(); i++) {
			c.add(fromNode((DefaultMutableTreeNode) node.getChildAt(i)));
		}
		return c;
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// 確定済みの条件から作り直すので、キャンセルした編集は残らない
			model = new DefaultTreeModel(toNode(conditions));
			tree.setModel(model);
			// getRowCount is read again on each pass, so rows revealed by expanding a group are
			// expanded too and nested groups open fully.
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			// Selecting the root row makes later adds go into the top-level group.
			tree.setSelectionRow(0);
		}
		super.setVisible(b);
	}

	@Override
	protected boolean processOK() {
		// The cast holds because the root always comes from toNode of a container, and removeNode
		// never removes the root.
		conditions = (ConditionContainer) fromNode((DefaultMutableTreeNode) model.getRoot());
		return true;
	}

	/** OK で確定した条件です。 */
	public ConditionContainer getConditions() {
		// Returns the same object until the next OK; before any OK it is an empty
		// ConditionContainer.
		return conditions;
	}
}
