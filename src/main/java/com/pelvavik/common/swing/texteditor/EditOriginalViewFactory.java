/*
 * Builds the views for a text pane's document by choosing standard Swing views by element name.
 * Unless line breaks are disallowed, paragraphs get a view that paints a small return-arrow mark
 * after each paragraph ending in a newline. The mark is drawn over the finished paragraph and does
 * not change the layout.
 */
package com.pelvavik.common.swing.texteditor;

import com.pelvavik.view.texteditor.C001TextPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * C001TextPane のビュー。改行を入力できる場合は行末に改行の印を描く。
 * 文字の幅は変えない(ルーラーが等幅を前提にしている)。
 */
public class EditOriginalViewFactory implements ViewFactory {

	private static final Color MARK_COLOR = Color.GRAY;

	private final boolean showKaigyo;

	/**
	 * @param kaigyoType C001TextPane.ALLOW / NOT_ALLOW / ALLOW_WITH_SPECIFIEDKEY
	 */
	public EditOriginalViewFactory(int kaigyoType) {
		// Only NOT_ALLOW hides the mark; both other types show it.
		this.showKaigyo = kaigyoType != C001TextPane.NOT_ALLOW;
	}

	@Override
	public View create(Element elem) {
		String kind = elem.getName();
		if (AbstractDocument.ParagraphElementName.equals(kind)) {
			return showKaigyo ? new KaigyoParagraphView(elem) : new ParagraphView(elem);
		} else if (AbstractDocument.SectionElementName.equals(kind)) {
			return new BoxView(elem, View.Y_AXIS);
		} else if (StyleConstants.ComponentElementName.equals(kind)) {
			return new ComponentView(elem);
		} else if (StyleConstants.IconElementName.equals(kind)) {
			return new IconView(elem);
		}
		// Content elements and any unrecognised element names get a LabelView.
		return new LabelView(elem);
	}

	/**
	 * 最終行以外の行末に改行の印を描く段落。
	 */
	private static class KaigyoParagraphView extends ParagraphView {

		KaigyoParagraphView(Element elem) {
			super(elem);
		}

		@Override
		public void paint(Graphics g, Shape a) {
			super.paint(g, a);
			int end = getEndOffset();
			// The last paragraph ends one past the document length because of the document's
			// implied final newline, so that paragraph gets no mark.
			if (end > getDocument().getLength()) {
				return;
			}
			try {
				// Offset end - 1 is the paragraph's own newline character, so the mark starts just
				// to the right of where that character sits.
				Rectangle r = modelToView(end - 1, a, Position.Bias.Forward).getBounds();
				int x = r.x + 2;
				// For a 16-pixel line, w is max(4, 5) = 5, top is r.y + 4 and bottom is r.y + 12.
				// The strokes are a vertical line at x + 5 down to bottom, a horizontal line back
				// to x, and two short diagonals that form the arrow head.
				int w = Math.max(4, r.height / 3);
				int top = r.y + r.height / 4;
				int bottom = r.y + r.height * 3 / 4;
				g.setColor(MARK_COLOR);
				g.drawLine(x + w, top, x + w, bottom);
				g.drawLine(x, bottom, x + w, bottom);
				g.drawLine(x, bottom, x + 3, bottom - 3);
				g.drawLine(x, bottom, x + 3, bottom + 3);
			} catch (BadLocationException e) {
				// 描けない場合は印を省く
			}
		}
	}
}
