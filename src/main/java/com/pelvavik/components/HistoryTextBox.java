/*
 * An editable combo box whose drop-down rows come from a History object, with single-line text
 * entry and Ctrl+Z / Ctrl+Y undo and redo in the editor field. Each instance gets its History from
 * a path made of the history directory, its name and the .history suffix. regist stores the editor
 * text, updateItem rebuilds the rows from the History, and flush and clear pass through to it.
 * doWhenPerformed chains these steps; a subclass such as DirectoryTextBox calls it from an action
 * listener.
 */
package com.pelvavik.components;

import com.pelvavik.common.util.History;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.constant.PathConstants;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

public class HistoryTextBox extends JComboBox {

    private static final long serialVersionUID = -6651965860649511254L;

    protected static String directory = PathConstants.HISTORY_DIR;

    protected static String sufix = ".history";

    protected UndoManager undoManager = new UndoManager();

    /**
     * Set while updateItem rebuilds the list, so text changes caused by removeAllItems and setItem
     * are not recorded as undoable edits.
     */
    protected boolean ignoreEdit = false;

    protected History history;

    public HistoryTextBox(String name) {
        this(name, 20);
    }

    public HistoryTextBox(String name, int maxSize) {
        setEditable(true);
        setMaximumRowCount(20);
        // A name of "grep" gives the path directory + "grep.history". The one-argument constructor
        // passes maxSize 20.
        history = History.getInstance(directory + name + sufix, maxSize);
        updateItem();
        // If the editor is some other component, none of the text handling below is installed.
        if (getEditor().getEditorComponent() instanceof JTextField) {
            final JTextField textField = (JTextField) getEditor().getEditorComponent();
            // Replaces the field's document, so this must come before the undo listener is
            // attached through getDocument below. Attaching first would listen to the discarded
            // document.
            textField.setDocument(new PlainDocument() {

                private static final long serialVersionUID = 1L;

                @Override
                public void insertString(int offs, String str, AttributeSet a)
                        throws BadLocationException {
                    // Every insertion, typed or pasted, first goes through
                    // StringUtil.convertLineSeparater with an empty replacement string.
                    super.insertString(offs, StringUtil.convertLineSeparater(str, ""), a);
                }
            });

            Document document = textField.getDocument();
            document.addUndoableEditListener(new UndoableEditListener() {

                @Override
                public void undoableEditHappened(UndoableEditEvent e) {
                    if (!ignoreEdit) {
                        undoManager.addEdit(e.getEdit());
                    }
                }
            });
            textField.addKeyListener(new KeyListener() {

                @Override
                public void keyTyped(KeyEvent e) {
                }

                @Override
                public void keyPressed(KeyEvent e) {
                    // Ctrl+Y redoes and Ctrl+Z undoes. The key event is consumed only when the
                    // UndoManager can act; otherwise it passes on to other handlers.
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_Y :
                            if (e.isControlDown()
                                    && undoManager.canRedo()) {
                                undoManager.redo();
                                e.consume();
                            }
                            break;
                        case KeyEvent.VK_Z :
                            if (e.isControlDown()
                                    && undoManager.canUndo()) {
                                undoManager.undo();
                                e.consume();
                            }
                            break;
                    }
                }

                @Override
                public void keyReleased(KeyEvent e) {
                }
            });
        }
    }

    public void regist() {
        Object item = getEditor().getItem();
        // Stores the editor item's string form; the item must be non-null.
        history.put(item.toString());
    }

    public void regist(String item) {
        history.put(item);
    }

    public List<String> get() {
        return history.getAll();
    }

    public void flush() {
        history.flush();
    }

    public void clear() {
        history.clear();
        // The drop-down keeps its old rows until updateItem runs.
        getEditor().setItem("");
    }

    public void doWhenPerformed() {
        // The text is stored before updateItem, so the rebuilt list contains it. selectAll then
        // lets the next typing replace it.
        regist();
        updateItem();

        getEditor().selectAll();
        this.requestFocusInWindow();
    }

    public void updateItem() {
        ignoreEdit = true;
        // Saved and restored because removeAllItems and addItem can change the editor's text while
        // the list is rebuilt.
        Object item = getEditor().getItem();
        removeAllItems();
        int size = history.size();
        // Rows follow History index order, so entry 0 is the top row.
        for (int i = 0; i < size; i++) {
            addItem(history.get(i));
        }
        getEditor().setItem(item);
        ignoreEdit = false;
    }

    /**
     * Listeners go to the editor text field, so they fire on Enter in the field, not on combo
     * selection, and removeActionListener takes them off the field again. Requires the editor
     * component to be a JTextField.
     */
    @Override
    public void addActionListener(ActionListener l) {
        ((JTextField) getEditor().getEditorComponent()).addActionListener(l);
    }

    @Override
    public void removeActionListener(ActionListener l) {
        ((JTextField) getEditor().getEditorComponent()).removeActionListener(l);
    }

    public void resetUndoManager() {
        // Drops all undo and redo steps, so Ctrl+Z has nothing earlier to return to.
        undoManager.discardAllEdits();
    }

    public void setMaxSize(int size) {
        history.setMaxSize(size);
    }
}
