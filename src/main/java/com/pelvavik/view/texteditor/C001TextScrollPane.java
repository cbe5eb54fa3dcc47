/*
 * Scroll pane that shows a C001TextPane and can use the pane's ruler as its column header. The
 * ruler is attached only by createHeader, which also links it to this pane. Before that,
 * stateChanged ignores viewport changes.
 */
package com.pelvavik.view.texteditor;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class C001TextScrollPane extends JScrollPane implements ChangeListener {

	private static final long serialVersionUID = -7056828114200942910L;
	private C001TextPane textPane;
	private C001TextPaneHeader header;

	public C001TextScrollPane() {
		this(false, C001TextPane.ALLOW);
	}
	public C001TextScrollPane(int kaigyoType) {
		this(false, kaigyoType);
	}
	public C001TextScrollPane(boolean returnLine, int kaigyoType) {
		super();
		this.setFocusable(false);
		// This constructor always builds the pane's header, so header is non-null here.
		textPane = new C001TextPane(returnLine, kaigyoType);
		header = textPane.getHeader();

		// ビューポート
		this.setViewportView(textPane);
		this.getViewport().addChangeListener(this);

		// 隅パネル作成
		JPanel cornerPanel = new JPanel(new FlowLayout());
		cornerPanel.setBackground(Color.GRAY);
		cornerPanel.setBorder(null);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Every viewport change, whether a scroll or a resize, resizes the ruler once createHeader
		// has linked it to this pane.
		if (header.getScrollPane() != null) {
			header.updateRuler();
		}
	}

	public C001TextPane getTextPane() {
		return textPane;
	}

	/**
	 * Replaces only the field; the viewport keeps showing the pane it was given in the
	 * constructor.
	 */
	public void setTextPane(C001TextPane textPane) {
		this.textPane = textPane;
	}
	public C001TextPaneHeader getHeader() {
		return header;
	}
	public void setHeader(C001TextPaneHeader header) {
		this.header = header;
	}
	public void createHeader() {
		// Linking first means viewport events from now on reach updateRuler, which needs this
		// scroll pane.
		header.setScrollPane(this);
		this.setColumnHeaderView(header);
	}
}
