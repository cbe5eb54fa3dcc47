/*
 * Modal folder picker that shows the file system as a lazily filled JTree under a
 * FileSystemBrowserTreeNode root. A will-expand listener loads each node's children once, just
 * before the node first opens, and reports the new structure to the model. The renderer shows each
 * File with the platform's display name and icon. processOK returns true only when a node holding
 * a File is selected, and getPath returns that File's absolute path.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.view.side.FileSystemBrowserTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * フォルダを木から選ぶ
 */
public class DirectoryDialog extends AbstractDialog {

	private static final long serialVersionUID = 1L;

	private JTree tree;

	public DirectoryDialog(SqlDialog owner) {
		super(owner, "ディレクトリ選択", true);
		final FileSystemView fsv = FileSystemView.getFileSystemView();
		final DefaultTreeModel model = new DefaultTreeModel(new FileSystemBrowserTreeNode(fsv, true));
		tree = new JTree(model);
		tree.setRootVisible(false);
		// The root is hidden, so handles on the top-level nodes are the only way to expand them.
		tree.setShowsRootHandles(true);

		// 子のフォルダは初めて開くときに読む(addChildNodes は呼ぶたびに追加するので1回だけ)
		final Set<Object> expanded = new HashSet<Object>();
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			@Override
			public void treeWillExpand(TreeExpansionEvent e) {
				Object node = e.getPath().getLastPathComponent();
				// add returns false for a node already in the set, so collapsing and reopening a
				// node does not load its children again. Nodes are keyed by the node objects
				// themselves.
				if (node instanceof FileSystemBrowserTreeNode && expanded.add(node)) {
					((FileSystemBrowserTreeNode) node).addChildNodes();
					// Without this event the JTree keeps its cached view of the node and would not
					// show the children just added.
					model.nodeStructureChanged((FileSystemBrowserTreeNode) node);
				}
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent e) {
			}
		});
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
					boolean expanded, boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				// Every node in this model is cast to DefaultMutableTreeNode. A node whose user
				// object is not a File keeps the default text and icon.
				Object file = ((DefaultMutableTreeNode) value).getUserObject();
				if (file instanceof File) {
					String name = fsv.getSystemDisplayName((File) file);
					// An empty display name falls back to the raw path, so the row never appears
					// blank.
					setText(name.isEmpty() ? ((File) file).getPath() : name);
					setIcon(fsv.getSystemIcon((File) file));
				}
				return this;
			}
		});

		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(new JScrollPane(tree), BorderLayout.CENTER);
		setSize(350, 450);
		setLocationRelativeTo(owner);
	}

	@Override
	protected boolean processOK() {
		return getPath() != null;
	}

	/**
	 * 選んだフォルダの絶対パス。選んでいなければ null
	 */
	public String getPath() {
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return null;
		}
		// Uses the same cast as the renderer. A selected node whose user object is not a File
		// yields null, which also makes processOK return false.
		Object file = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return file instanceof File ? ((File) file).getAbsolutePath() : null;
	}
}
