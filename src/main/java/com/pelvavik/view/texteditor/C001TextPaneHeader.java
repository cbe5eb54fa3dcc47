/*
 * Ruler painted above a C001TextPane, with one tick per character column measured by the width of
 * 'm' in the editor font. updateHeaderInfo caches that width, the ruler font and the pane insets,
 * and paintComponent draws nothing while the width is still zero. The ruler's width is set from
 * outside by updateRuler or by the pane's updateHeaderRuler.
 */
package com.pelvavik.view.texteditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class C001TextPaneHeader extends JPanel {

	private static final long serialVersionUID = -1701690210462511141L;
	private int rulerFontSize = 10;
	private int charWidth;
	private Insets editorMargin;
	private int height;
	private Font font;
	private C001TextPane textPane;
	private JScrollPane scrollPane;
	private int leftEnd =  1;
	private int leftBorder = 0;

	public C001TextPaneHeader(C001TextPane textPane) {
        super();

        this.textPane = textPane;
        setBackground(Color.WHITE);
        setForeground(Color.GRAY);
        setBorder(null);
        setFocusable(false);
        setPreferredSize(new Dimension(textPane.getWidth(), 10));

        textPane.setCaretPosition(0);

    }

	/**
	 * Keeps height equal to the preferred height so tick lengths scale with it.
	 */
	@Override
	public void setPreferredSize(Dimension dm) {
		super.setPreferredSize(dm);
		this.height = dm.height;
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;

		int rightEnd = this.getPreferredSize().width + leftEnd;

		// ルーラーフォントセット
		g2d.setFont(font);

		if (this.charWidth > 0) {
			int startIndex, startWidth, startHeight;
			int height10, height5, heightNormal;
			int memory;

			// For example, with charWidth 7, leftEnd 1 and width 700, columns run from 0 to 99.
			// With height 20, ticks start at y=5 every 10 columns, at y=6 every 5 columns, and at
			// y=15 otherwise, all ending at the bottom. Column 11 is labelled "10", drawn 5 px
			// left of its tick.
			startIndex = leftEnd / this.charWidth;
			startWidth = editorMargin.left + leftBorder;
			height10 = this.height / 4;
			height5 = this.height / 3;
			heightNormal = this.height * 3 / 4;

			for (int i = startIndex; i < rightEnd / this.charWidth; i++) {
				startHeight = heightNormal;
				memory = i % 10;
				if (memory == 0) {
					startHeight = height10;
				} else if (memory == 5) {
					startHeight = height5;
				} else if (memory == 1) {
					String number = "" + (i - 1);
					g2d.drawString(number, startWidth + this.charWidth * i - 5, height - 3);
				}
				g2d.drawLine(startWidth + this.charWidth * i, startHeight,
						startWidth + this.charWidth * i, this.height);
			}
		}
	}

	public void updateHeaderInfo() {
		Font editorFont = textPane.getFont();
		this.font = new Font(editorFont.getName(), Font.PLAIN, rulerFontSize);
		FontMetrics fm = textPane.getFontMetrics(editorFont);
		this.charWidth = fm.charWidth('m');
		this.editorMargin = textPane.getInsets();
	}

	/**
	 * Needs setScrollPane first. The width becomes the scroll pane width plus the horizontal
	 * scroll offset, so ticks cover the visible area.
	 */
	public void updateRuler() {
		// 左上位置更新
		int x = scrollPane.getViewport().getViewPosition().x;
		this.setPreferredSize(new Dimension(scrollPane.getWidth() + x,
				this.getPreferredSize().height));
		// 再描画
		scrollPane.revalidate();
	}


	public void setHeight(int height) {
		this.height = height;
	}

	public void setHeight() {
		this.height = this.getPreferredSize().height;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}
	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/**
	 * Shifts every tick and label right by this many pixels in addition to the pane's left inset.
	 */
	public void setLeftBorder(int leftBorder) {
		this.leftBorder = leftBorder;
	}
}
