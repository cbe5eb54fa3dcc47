/*
 * Lazily filled Swing tree node over a FileSystemView. The root-building constructor adds one
 * child per root directory. addChildNodes later fills an existing node from getFiles with hidden
 * files excluded, and in directory mode it keeps only directories. isLeaf reports false until
 * children exist, so nodes that were never filled still show an expander.
 */
package com.pelvavik.view.side;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;

public class FileSystemBrowserTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 7829677718790469269L;

	private FileSystemView fileSystemView;

	private boolean dir;

	private File file;

	public FileSystemBrowserTreeNode(File file, FileSystemView fsv, boolean dir) {
		super(file);
		this.file = file;
		this.fileSystemView = fsv;
		this.dir = dir;
	}
	public FileSystemBrowserTreeNode(FileSystemView fsv, boolean dir) {
		this.fileSystemView = fsv;
		this.dir = dir;
		File[] roots = fsv.getRoots();
		if (dir) {
			for (File f : roots) {
				if (f.isDirectory()) {
					add(new FileSystemBrowserTreeNode(f, this.fileSystemView, this.dir));
				}
			}
		}
		this.fileSystemView = fsv;
	}
	@Override
	public boolean isLeaf() {
		// this file node has already been expanded
		if (children != null) {
			// Once filled, a node whose directory had no qualifying entries reports itself as a
			// leaf.
			return super.isLeaf();
		}
		// never expanded, so assume it may have children
		return false;
	}
	public void addChildNodes() {
		File[] files = null;
		// The root node has no file, so it and any non-directory get no children here; each call
		// appends a fresh set of child nodes.
		if (file == null || file.isDirectory() == false || file.isFile()) {
			//do nothing;
		} else {
			files = fileSystemView.getFiles(file, true);
			if (dir) {
				List<File> dirs = new ArrayList<File>();
				for (File f : files) {
					if (f.isDirectory() && f.isFile() == false) {
						dirs.add(f);
					}
				}
				files = dirs.toArray(new File[0]);
			}
		}

		if (files != null) {
			for (File childFile : files ) {
				add(new FileSystemBrowserTreeNode(childFile, fileSystemView, dir));
			}
			files = null;
		}
	}
}
