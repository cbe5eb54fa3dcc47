/*
 * Monospaced text pane whose newline handling depends on kaigyoType. ALLOW keeps the default
 * document. NOT_ALLOW and ALLOW_WITH_SPECIFIEDKEY install SingleLineDocument, which turns a lone
 * typed newline into a call to the registered action. The returnEnabled flag is raised around
 * insert-break, paste and setText2 so that those paths may insert newlines when
 * canInputLineSeparator permits them. A CsvMeta, when set, decides whether separators are allowed
 * and supplies the separator written to the clipboard. An optional C001TextPaneHeader ruler is
 * refreshed on font and margin changes.
 */
package com.pelvavik.view.texteditor;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.swing.texteditor.EditOriginalViewFactory;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.constant.Colors;
import com.pelvavik.model.CsvMeta;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.text.ViewFactory;

public class C001TextPane extends JTextPane {
	private static final Font DEFAULT_FONT = new Font(Font.MONOSPACED, Font.PLAIN, 12);

	/**
	 * Values for kaigyoType; initialize uses them to choose the document and the key bindings.
	 */
	public static final int ALLOW = 0;
	public static final int NOT_ALLOW = 1;
	public static final int ALLOW_WITH_SPECIFIEDKEY = 2;

	private static final int SHOWABLE_TAB_COUNT = 60;

	private static final long serialVersionUID = -305305155833083674L;

	private C001TextPaneHeader header;
	private int kaigyoType;
	private CsvMeta csvMeta;
	/**
	 * Bound only under ALLOW_WITH_SPECIFIEDKEY, where it inserts a real line break in place of
	 * firing the action.
	 */
	private KeyStroke kaigyoKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK);
	/**
	 * While true, SingleLineDocument inserts text with separators normalized to '\n' rather than
	 * treating a lone '\n' as Enter.
	 */
	private boolean returnEnabled = false;
	/**
	 * True lets the pane wrap to the viewport width; false sizes it to its content (see
	 * getScrollableTracksViewportWidth).
	 */
	private boolean returnLine = false;
	/**
	 * Recomputed on every setFont; getLineHeight multiplies it by a line count.
	 */
	private int fontHeight = 0;
	/**
	 * Single listener, replaced by each addActionListener call and fired by Enter in single-line
	 * modes.
	 */
	private Action action;
	/**
	 * Sent as the ActionEvent id, or -1 when null.
	 */
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public C001TextPane() {
		this(false, C001TextPane.ALLOW);
	}
	public C001TextPane(int kaigyoType) {
		this(false, kaigyoType);
	}
	public C001TextPane(boolean createHeader) {
		this(false, C001TextPane.ALLOW_WITH_SPECIFIEDKEY, createHeader);
	}
	public C001TextPane(boolean returnLine, int kaigyoType) {
		this(returnLine, kaigyoType, true);
	}

	public C001TextPane(boolean returnLine, int kaigyoType, boolean createHeader) {
		super();
		this.returnLine = returnLine;
		this.kaigyoType = kaigyoType;
		this.returnEnabled = kaigyoType == C001TextPane.ALLOW;
		initialize();
		// The header is built after initialize so it measures the final font; setFont skips header
		// updates while header is still null.
		if (createHeader) {
			createHeader();
		}
	}

	private void initialize() {
		this.setFont(DEFAULT_FONT);

		// ドキュメント設定
		if (kaigyoType == C001TextPane.NOT_ALLOW) {
			this.setDocument(new SingleLineDocument());
		} else if (kaigyoType == C001TextPane.ALLOW_WITH_SPECIFIEDKEY) {
			this.setDocument(new SingleLineDocument());
			SwUtil.setKeyAction(this, kaigyoKey, new ExAction("kaigyo") {
				private static final long serialVersionUID = -8082799385441901654L;
				public void actionPerformed(ActionEvent e) {
					// The flag is raised only for the duration of insert-break so
					// SingleLineDocument keeps the '\n'; the finally block restores it so plain
					// Enter still fires the action afterwards.
					if (canInputLineSeparator()) {
						try {
							returnEnabled = true;
							getActionMap().get("insert-break").actionPerformed(e);
						} finally {
							returnEnabled = false;
						}
					}
				}
			});
			// Plain Enter is rebound to run the registered action, and it inserts nothing; with no
			// action set it does nothing.
			SwUtil.setKeyAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), new ExAction("enter") {
				private static final long serialVersionUID = -8082799385441901650L;
				public void actionPerformed(ActionEvent e) {
					if (action == null) {
						return;
					}
					action.actionPerformed(new ActionEvent(this, id == null ? -1 : id, null));
				}
			});
		}

		setTabSize(4);
		// インデント
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		// Zero left and first-line indents are merged into the existing paragraph attributes
		// (replace is false).
		StyleConstants.setLeftIndent(attrs, 0.0f);
		StyleConstants.setFirstLineIndent(attrs, 0.0f);
		setParagraphAttributes(attrs, false);

	}

	protected void createHeader() {
		header = new C001TextPaneHeader(this);
		header.updateHeaderInfo();
	}

	@Override
	protected EditorKit createDefaultEditorKit() {
		return new StyledEditorKit() {
			private static final long serialVersionUID = -3661773080821080039L;
			public ViewFactory getViewFactory() {
				return new EditOriginalViewFactory(kaigyoType);
			}
		};
	}

	/**
	 * Builds 60 fixed stops, each a multiple of size times the width of 'm'; for example, width 7
	 * and size 4 give stops at 28, 56, and so on up to 1680. The stops are applied to every
	 * paragraph present when this is called.
	 */
	public void setTabSize(int size) {
	    //set tab size in char widths
	    FontMetrics fm = getFontMetrics( getFont() );
	    int charWidth = fm.charWidth( 'm' );
	    int tabLength = charWidth * size;

	    //set tab stops
	    TabStop[] tabs = new TabStop[SHOWABLE_TAB_COUNT];

	    for ( int j = 0; j < tabs.length; j++ ) {
	        int tab = j + 1;
	        tabs[ j ] = new TabStop( tab * tabLength );
	    }

	    TabSet tabSet = new TabSet( tabs );

	    SimpleAttributeSet attrs = new SimpleAttributeSet();
	    StyleConstants.setTabSet(attrs, tabSet);

	    int length = getDocument().getLength();

	    getStyledDocument().setParagraphAttributes(0, length, attrs, false);
	}

	/**
	 * Without wrapping, the pane stretches to the viewport only while its preferred width is
	 * smaller. For example, 300 in a 500-wide viewport gives true; 800 gives false, so long lines
	 * scroll horizontally.
	 */
	@Override
	public boolean getScrollableTracksViewportWidth() {
		if (returnLine) {
			return super.getScrollableTracksViewportWidth();
		}
	    Object parent = this.getParent();
	    if (parent instanceof JViewport && ui.getPreferredSize(this).width < ((JViewport) parent).getWidth()) {
	      return true;
	    }
	    return false;
	}

	public C001TextPaneHeader getHeader() {
		return header;
	}

	public CsvMeta getCsvMeta() {
		return csvMeta;
	}
	public void setCsvMeta(CsvMeta csvMeta) {
		this.csvMeta = csvMeta;
	}

	public boolean getReturnLine() {
		return returnLine;
	}
	public void setReturnLine(boolean returnLine) {
		this.returnLine = returnLine;
	}

	/**
	 * Needs a header, which is null when the pane was built with createHeader false; the ruler is
	 * made as wide as the pane plus its x offset.
	 */
	public void updateHeaderRuler() {
		Rectangle bounds = this.getBounds();
		header.setPreferredSize(new Dimension((int) (bounds.getWidth() + bounds.x),
				header.getPreferredSize().height));
		header.repaint();
	}

	/**
	 * Index of the element holding the end offset, plus one, equals the line count; for example,
	 * "a\nb" has length 3, index 1, so the result is 2.
	 */
	public int getLineNumber() {
		Document doc = this.getDocument();
		return doc.getDefaultRootElement().getElementIndex(doc.getLength()) + 1;
	}

	@Override
	public void setFont(Font font) {
		// During construction header is null, so only later font changes recompute tabs and ruler;
		// fontHeight is updated every time.
		super.setFont(font);
		if (header != null) {
			setTabSize(4); // FIXME 適切な場所に移動する
			header.updateHeaderInfo();
			updateHeaderRuler();
		}

		 FontMetrics fm = getFontMetrics( getFont() );
		 fontHeight = fm.getHeight();
	}

	@Override
	public void copy() {
		// An empty selection leaves the clipboard untouched; otherwise separators are converted to
		// the CsvMeta's separator when one is set.
		String s = this.getSelectedText();
		if (StringUtil.isEmpty(s)) {
			return;
		}
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(new StringSelection(csvMeta == null ? s : StringUtil.convertLineSeparater(s, csvMeta.getLineSeparator())), null);
	}

	@Override
	public void cut() {
		// super.cut places the raw text on the clipboard first; it is then read back and rewritten
		// with converted separators.
		super.cut();
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		String s = SwUtil.getClipboadText();
		if (StringUtil.isEmpty(s)) {
			return;
		}
		clipboard.setContents(new StringSelection(csvMeta == null ? s : StringUtil.convertLineSeparater(s, csvMeta.getLineSeparator())), null);
	}

	@Override
	public void paste() {
		// Raising the flag lets pasted newlines survive; when separators are not allowed,
		// SingleLineDocument processes the paste with an empty replacement.
		if (canInputLineSeparator()) {
			try {
				returnEnabled = true;
				super.paste();
			} finally {
				returnEnabled = false;
			}
		} else {
			super.paste();
		}
	}

	/**
	 * insertString has three cases. With the flag down, a text of exactly "\n" fires the action
	 * and inserts nothing. Other text with the flag down is normalized to '\n' when separators are
	 * allowed, or converted with an empty replacement otherwise. With the flag up, text is always
	 * normalized to '\n'.
	 */
	private class SingleLineDocument extends DefaultStyledDocument {
		private static final long serialVersionUID = -2004410803474396830L;
		@Override
		public void insertString(int offset, String text, AttributeSet attributes)
			throws BadLocationException {
			if (returnEnabled == false) {
				if (text.length() == 1 && text.charAt(0) == '\n') {
					if (action != null) {
						action.actionPerformed(new ActionEvent(this, id == null ? -1 : id, null));
					}
					return;
				} else {
					if (canInputLineSeparator()) {
						text = StringUtil.convertLineSeparater(text, '\n');
					} else {
						text = StringUtil.convertLineSeparater(text, "");
					}
					super.insertString(offset, text, attributes);
				}
			} else {
				super.insertString(offset, StringUtil.convertLineSeparater(text, '\n'), attributes);
			}
		}
	}

	public void addActionListener(Action action) {
		this.action = action;
	}

	public int getLineHeight() {
		return getLineHeight(1);
	}
	public int getLineHeight(int lineNum) {
		return fontHeight * lineNum;
	}
	/**
	 * Unlike setText, this raises the flag, so a text of exactly "\n" is inserted rather than
	 * firing the action.
	 */
	public void setText2(String text) {
		if (canInputLineSeparator()) {
			returnEnabled = true;
			this.setText(text);
			returnEnabled = false;
		} else {
			this.setText(text);
		}
	}

	/**
	 * Separators are converted before insertion and converted again in
	 * SingleLineDocument.insertString.
	 */
	@Override
	public void setText(String text) {
		if (canInputLineSeparator()) {
			super.setText(StringUtil.convertLineSeparater(text, '\n'));
		} else {
			super.setText(StringUtil.convertLineSeparater(text, ""));
		}
	}

	private boolean nodata = false;
	/**
	 * Turning nodata off re-enables the pane with a white background but does not restore the
	 * cleared text.
	 */
	public void setNodata(boolean nodata) {
		this.nodata = nodata;
		if (nodata == true) {
			setText("");
			setEnabled(false);
			setBackground(Colors.TABLE_CELL_NULL);
		} else {
			setEnabled(true);
			setBackground(Color.WHITE);
		}
	}
	public boolean isNodata() {
		return nodata;
	}

	/**
	 * Always true for ALLOW or when no CsvMeta is set; otherwise CsvMeta decides.
	 */
	private boolean canInputLineSeparator() {
		if (kaigyoType == C001TextPane.ALLOW || csvMeta == null) {
			return true;
		}
		return csvMeta.getCanInputLineSeparator();
	}

	@Override
	public void setMargin(Insets margin) {
		super.setMargin(margin);
		// The ruler offsets its ticks by the pane's insets, so it must re-read them after a margin
		// change.
		if (header != null) {
			header.updateHeaderInfo();
		}
	}

}
