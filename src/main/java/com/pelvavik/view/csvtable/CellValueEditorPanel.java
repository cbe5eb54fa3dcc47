/*
 * Mirrors the focused cell of a CsvEditorTable into a text pane and writes edits made there back
 * into the table's cell editor. setValueView loads the focused cell's value, and gaining focus
 * starts editing that cell. While the pane has focus, each document change copies its text, with
 * line separators converted to '\r', into the cell editor. The pane's height follows its line
 * count while focused and drops back to one line when focus is lost. setCsvEditorTable must be
 * called before the pane gains focus or its text changes, because every listener dereferences
 * csvEditorTable.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.swing.util.UndoUtil;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.C001Util;
import com.pelvavik.util.ConfProperties;
import com.pelvavik.view.csvtable.release.ReleaseTarget;
import com.pelvavik.view.texteditor.C001TextPane;
import com.pelvavik.view.texteditor.C001TextScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoManager;

public class CellValueEditorPanel extends JPanel {

    private static final long serialVersionUID = 2708529520399963290L;

    @ReleaseTarget
    private C001TextPane textPane;

    /**
     * The same manager the focus listener clears on focus gain, kept so resetUndoManager can clear
     * it from outside.
     */
    private UndoManager um;

    @ReleaseTarget
    private CsvEditorTable csvEditorTable;

    /**
     * Row and column of the cell loaded by setValueView; -1 means no valid cell, and the focus
     * listener then starts no edit.
     */
    private int row = -1;
    private int column = -1;

    /**
     * Number of text lines the pane is currently sized for, so setTextPaneHeight can skip work
     * when the count is unchanged.
     */
    private int currentRowCount = 1;

    /**
     * Height of the scroll pane apart from its text lines; a line height is added to it to get the
     * preferred height.
     */
    private int scrollPaneHeight;

    @ReleaseTarget
    private C001TextScrollPane scrollPane;

    public CellValueEditorPanel() {

        setLayout(new BorderLayout(0, 0));

        setFocusable(false);

        scrollPane = new C001TextScrollPane(2);
        scrollPane.createHeader();
        textPane = scrollPane.getTextPane();
        textPane.setBorder(new EmptyBorder(1, 1, 1, 1));

        textPane.setFocusable(false);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(null);

        add(scrollPane, BorderLayout.CENTER);

        Border sep = new MatteBorder(1, 0, 1, 0, Color.GRAY);

        setBorder(sep);

        setFont();

        // Measured after setFont so the subtracted line height matches the configured font;
        // subtracting one line leaves only the header, border and insets.
        scrollPaneHeight = scrollPane.getPreferredSize().height - textPane.getLineHeight();

        final UndoManager undoManager = UndoUtil.installUndoMager(textPane);
        um = undoManager;
        textPane.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                setTextPaneHeight(1);
            }

            @Override
            public void focusGained(FocusEvent e) {
                // Edits from the previously shown cell are dropped, so undo cannot bring back
                // another cell's text.
                undoManager.discardAllEdits();
                if (!csvEditorTable.dataTable.isEditing() && row >= 0 && column >= 0) {
                    csvEditorTable.dataTable.editCellAt(row, column);
                }
                setTextPaneHeight();
            }
        });

        textPane.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void removeUpdate(DocumentEvent e) {
                // Resizing only while focused keeps setValueView's programmatic text loads from
                // growing the pane.
                if (textPane.hasFocus()) setTextPaneHeight();
                setCellValue();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                if (textPane.hasFocus()) setTextPaneHeight();
                setCellValue();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                if (textPane.hasFocus()) setTextPaneHeight();
                setCellValue();
            }

            private void setCellValue() {
                // setValueView's text changes also fire these events; without the focus check,
                // loading a cell would push its value back into the cell editor.
                if (textPane.hasFocus()) {
                    csvEditorTable.dataTable.getCellEditor().setText(
                        StringUtil.convertLineSeparater(textPane.getText(), '\r'));
                }
            }
        });

        textPane.addActionListener(new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Commits the edit and hands focus back to the table, which makes the focus
                // listener shrink the pane to one line.
                csvEditorTable.dataTable.stopCellEditing();
                csvEditorTable.dataTable.requestFocusInWindow();
                C001Global.mainFrame.getRootPane().revalidate();
                // Moves the caret back to the start of the committed text.
                textPane.setCaretPosition(0);
            }
        });

        // currentRowCount starts at 1, so calling setTextPaneHeight(1) alone would return at once;
        // sizing for 0 lines first makes the second call set the real one-line height.
        setTextPaneHeight(0);
        setTextPaneHeight(1);
    }

    public C001TextPane getTextPane() {
        return textPane;
    }

    public void resetUndoManager() {
        um.discardAllEdits();
    }

    public void setFont() {
        String fontName = ConfProperties.get("textarea.font.name");
        int fontSize = ConfProperties.getAsInt("cellValueView.font.size");

        Font font;
        if (SwUtil.isAvailableFont(fontName)) {
            font = new Font(fontName, Font.PLAIN, fontSize);
        } else {
            font = new Font(C001Util.getMonospacedFont(), Font.PLAIN, fontSize);
        }
        textPane.setFont(font);
    }

    public void setCsvEditorTable(CsvEditorTable csvEditorTable) {
        this.csvEditorTable = csvEditorTable;

        textPane.setCsvMeta(csvEditorTable.csvViewPanel.getCsvModel().getCsvMeta());
        textPane.setMargin(new Insets(0, 0, 0, 0));
    }

    public void setValueView() {
        DataTable table = this.csvEditorTable.getTable();
        // A focused row or column outside the table's bounds, including -1, clears the pane
        // instead of reading a value.
        row = table.getFocusedRow();
        column = table.getFocusedColumn();
        if (row >= 0 && row < table.getRowCount() && column >= 0 && column < table.getColumnCount()) {

            this.textPane.setText2(ObjectUtil.toString(table.getValueAt(row, column)));
            this.textPane.setCaretPosition(0);
        } else {
            this.textPane.setText("");
        }
    }

    public void setTextPaneHeight() {
        // The line count is one more than the newline count StringUtil.count returns; for example,
        // "a\nb" gives 1 newline, so the pane is sized for 2 lines.
        int i = StringUtil.count(textPane.getText(), '\n', 2) + 1;
        setTextPaneHeight(i);
    }

    public void setTextPaneHeight(int i) {
        if (currentRowCount == i) return;

        Dimension size = scrollPane.getPreferredSize();
        // For example, with a line height of 16 for 3 lines and scrollPaneHeight of 4, the
        // preferred height becomes textPane.getLineHeight(3) + 4.
        size.height = textPane.getLineHeight(i) + scrollPaneHeight;
        scrollPane.setPreferredSize(size);
        // The main frame's root pane is revalidated so the new preferred height is applied to the
        // layout.
        C001Global.mainFrame.getRootPane().revalidate();
        currentRowCount = i;
    }

}
