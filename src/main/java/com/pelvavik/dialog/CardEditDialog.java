/*
 * Lets the user edit one row of the table at a time as a form: each column becomes a field in the
 * card panel, and a row-number box and first/previous/next/last buttons move between rows.
 * setCsvViewPanel must run first, because it binds the table and builds the card panel that every
 * other method uses. When the user leaves a row, the fields are pushed through valueSender. Values
 * either go straight into the table (auto-apply) or wait in stock until the Apply or OK button
 * replays them in one multi-cell edit. Row 0 stands for the header line, and only when the data's
 * first line is a header.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.swing.component.ExToolBar;
import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.config.LocConf;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

public class CardEditDialog extends AbstractDialog {

    private static final String HEADER = "ヘッダー";

    private static CardEditDialog instance;

    /**
     * Creates the dialog on the first call, owned by the main frame; later calls return that same
     * dialog, so its state carries over between uses.
     */
    public static CardEditDialog getInstance() {
        if (instance == null) {
            instance = new CardEditDialog(C001Global.mainFrame);
        }
        return instance;
    }

    /**
     * Edits not yet applied, keyed by zero-based row index and column. Row -1 is the header, and a
     * later edit to the same cell replaces the earlier one.
     */
    private Map<Coordinate, String> stock = new HashMap<>();

    /**
     * Column names shown for the header row; null when the data has no header line.
     */
    private String[] header;

    private PreviousAction previousAction = new PreviousAction();
    private NextAction nextAction = new NextAction();
    private FirstAction firstAction = new FirstAction();
    private LastAction lastAction = new LastAction();

    /**
     * Last accepted text of the row-number box. It is restored whenever typed text is rejected or
     * abandoned, and setLineNumber compares against it to tell whether the header was being shown.
     */
    private String rowNumOld = "0";
    private JTextField rowNum = new JTextField();
    /**
     * Row number shown minus one, so -1 means the header row.
     */
    private int currentRowIndex = 0;
    private JLabel rowCount = new JLabel(" / 100 ");
    private JCheckBox autoApplyCheckBox;
    private AbstractAction applyAction;

    private CardEditPanel.ValueSender valueSender = new CardEditPanel.ValueSender() {
        @Override
        public void send(int columnIdx, String value) {
            // With auto-apply on, the value is written to the table at once; otherwise it is kept
            // in stock and the table is left untouched.
            if (autoApplyCheckBox.isSelected()) {
                if (currentRowIndex == -1) {
                    //ヘッダー
                    dataTable.setColumnName(columnIdx, value);
                    header[columnIdx] = value;
                } else {
                    //データ
                    if (dataTable.getRowCount() <= currentRowIndex) {
                        // The card can sit past the table's last row after addRow, so missing rows
                        // are added first. For example, with 5 rows and index 6, addRow(2) gives 7
                        // rows, so index 6 exists.
                        dataTable.addRow(currentRowIndex - dataTable.getRowCount() + 1);
                    }
                    dataTable.setValueAt(value == null ? SystemConstants.NODATA : value, currentRowIndex, columnIdx);
                }
            } else {
                stock.put(new Coordinate(currentRowIndex, columnIdx), value);
                // The header array is updated even when the edit is only stocked, so returning to
                // the header row shows the pending name.
                if (currentRowIndex == -1) {
                    //ヘッダー
                    header[columnIdx] = value;
                }
            }
        }
    };
    private JButton applyButton;

    private JPanel panel;
    private CardEditPanel cardEditPanel;

    private DataTable dataTable;
    private int maxRow;

    private int minRow;

    /**
     * Line separator from the data's settings, passed to getValueAt when reading a cell into the
     * card.
     */
    private String lf = null;

    public CardEditDialog(Frame owner) {
        super(owner, "PelvaVik", true);
        LocConf locConf = LocConf.getInstance();
        // Width and height come from the size saved in LocConf when the window was last closed.
        setBounds(100, 100, locConf.getCwidth(), locConf.getCheight());
        setLocationRelativeTo(owner);

        contentPanel.setLayout(new BorderLayout(0, 0));

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        contentPanel.add(scrollPane, BorderLayout.CENTER);

        panel = new JPanel();
        scrollPane.setViewportView(panel);
        panel.setLayout(new BorderLayout(0, 0));

        JPanel panel_1 = new JPanel();
        contentPanel.add(panel_1, BorderLayout.NORTH);

        GridBagLayout gbl_panel_1 = new GridBagLayout();
        gbl_panel_1.columnWidths = new int[] {0, 36, 0, 0};
        gbl_panel_1.rowHeights = new int[] {21, 0};
        gbl_panel_1.columnWeights = new double[] {0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_panel_1.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        panel_1.setLayout(gbl_panel_1);


        Dimension preferredSize = rowNum.getPreferredSize();
        preferredSize.width = 50;
        rowNum.setPreferredSize(preferredSize);
        rowNum.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                // Typed text that was never confirmed with Enter is dropped when focus leaves the
                // box.
                rowNum.setText(rowNumOld);
            }

            @Override
            public void focusGained(FocusEvent e) {
                rowNumOld = rowNum.getText();
            }
        });
        rowNum.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String text = rowNum.getText();
                // Numbers are accepted only within minRow..maxRow. The header label is accepted
                // only when a header line exists, meaning minRow is 0.
                if (StringUtil.isNumber(text)) {
                    int row = Integer.parseInt(text);
                    if (CardEditDialog.this.minRow <= row && row <= CardEditDialog.this.maxRow) {
                        //正常な値の場合のみ変更
                        setLineNumber(row);
                        return;
                    }
                } else if (CardEditDialog.this.minRow == 0 && HEADER.equals(text)) {
                    //正常な値の場合のみ変更
                    setLineNumber(0);
                    return;
                }
                //異常な値の場合は前の値に戻す
                SwUtil2.showWarnMessage(CardEditDialog.this, "msg.warn.invalidRowNum");
                rowNum.setText(rowNumOld);
            }
        });
        JLabel label = new JLabel("行番号");
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.insets = new Insets(0, 0, 0, 5);
        gbc_label.gridx = 0;
        gbc_label.gridy = 0;
        panel_1.add(label, gbc_label);

        ExToolBar toolBar = new ExToolBar();
        GridBagConstraints gbc_toolBar = new GridBagConstraints();
        gbc_toolBar.insets = new Insets(0, 0, 0, 5);
        gbc_toolBar.anchor = GridBagConstraints.NORTHWEST;
        gbc_toolBar.gridx = 1;
        gbc_toolBar.gridy = 0;
        panel_1.add(toolBar, gbc_toolBar);
        toolBar.setFloatable(false);
        toolBar.add(rowNum);
        toolBar.add(rowCount);
        toolBar.add(firstAction);
        toolBar.add(previousAction);
        toolBar.add(nextAction);
        toolBar.add(lastAction);
        toolBar.addSeparator();

        autoApplyCheckBox = new JCheckBox("自動的に適用する");
        autoApplyCheckBox.setFocusable(false);
        autoApplyCheckBox.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                // Turning auto-apply on flushes stocked edits at once. Apply and Cancel are
                // disabled while it is on, because nothing is left pending to apply or discard.
                boolean auto = autoApplyCheckBox.isSelected();
                if (auto) {
                    applyAction.actionPerformed(null);
                }
                applyButton.setEnabled(!auto);
                cancelButton.setEnabled(!auto);
            }
        });
        GridBagConstraints gbc_checkBox = new GridBagConstraints();
        gbc_checkBox.gridx = 2;
        gbc_checkBox.gridy = 0;
        panel_1.add(autoApplyCheckBox, gbc_checkBox);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // The field focused before the window lost focus gets focus again when it opens or
                // is reactivated.
                cardEditPanel.setFocus(focusedColumn);
            }
            @Override
            public void windowActivated(WindowEvent e) {
                cardEditPanel.setFocus(focusedColumn);
            }

            @Override
            public void windowClosing(WindowEvent e) {
                // The current size is saved so the constructor can reuse it next time.
                LocConf locConf = LocConf.getInstance();
                Rectangle rect = getBounds();
                locConf.setCwidth(rect.width);
                locConf.setCheight(rect.height);
            }
        });
    }

    int focusedColumn = 0;

    /**
     * A column past the number of fields falls back to the first field.
     */
    public void setFocus(int column) {
        if (cardEditPanel.getTextsCount() <= column) {
            setFocus(0);
            return;
        }
        focusedColumn = column;
        cardEditPanel.setFocus(column);
    }

    /**
     * Out-of-range rows are clamped; for example, with minRow 1 and maxRow 10, row 12 becomes 10,
     * and currentRowIndex is 9. Each field shows the stocked value if there is one, otherwise the
     * table cell, or a blank for a row beyond the table's end. The header row shows the header
     * array instead.
     */
    public void setLineNumber(int row) {
        if (row < minRow) {
            row = minRow;
        } else if (maxRow < row) {
            row = maxRow;
        }
        String[] values;
        int cc = dataTable.getColumnCount();
        currentRowIndex = row - 1;
        if (currentRowIndex >= 0) {
            values = new String[cc];
            for (int i = 0; i < cc; i++) {
                if (!stock.containsKey(new Coordinate(currentRowIndex, i))) {
                    if (dataTable.getRowCount() <= currentRowIndex) {
                        values[i] = "";
                    } else {
                        values[i] = dataTable.getValueAt(currentRowIndex, i, lf);
                    }
                } else {
                    values[i] = stock.get(new Coordinate(currentRowIndex, i));
                }
            }
        } else {
            values = header;
        }

        // Navigation buttons are disabled where they could not move.
        firstAction.setEnabled(row != minRow);
        lastAction.setEnabled(row != maxRow);
        previousAction.setEnabled(minRow < row);
        nextAction.setEnabled(row < maxRow);

        cardEditPanel.setTexts(values);

        // rowNumOld still holds the previous row here, so the labels are swapped only when
        // crossing between the header and a data row. It must be updated only after this check.
        if (row > 0) {
            if (HEADER.equals(rowNumOld)) {
                cardEditPanel.setLabels(header);
            }
        } else {
            if (!HEADER.equals(rowNumOld)) {
                cardEditPanel.setLabels();
            }
        }

        rowNumOld = (row == 0 ? HEADER : String.valueOf(row));
        rowNum.setText(rowNumOld);
    }

    public void setCsvViewPanel(CsvViewPanel csvViewPanel) {
        // Pending edits belong to the previous table and are dropped. The empty rowNumOld means
        // the first setLineNumber treats the previous row as a data row.
        stock.clear();
        rowNumOld = "";

        if (cardEditPanel != null) {
            panel.remove(cardEditPanel);
        }

        dataTable = csvViewPanel.getCsvEditorTable().getTable();
        int cc = dataTable.getColumnCount();

        cardEditPanel = new CardEditPanel(csvViewPanel.getCsvModel().getCsvMeta());
        cardEditPanel.setValueSender(valueSender);
        cardEditPanel.setReturnedAction(new Runnable() {

            @Override
            public void run() {
                // On the last row, Enter grows maxRow by one so the next step moves onto a new
                // blank row. For example, maxRow 5 at index 4 becomes maxRow 6, and the card moves
                // to row 6. Table rows are created only when values for that row are sent or
                // applied.
                if (currentRowIndex ==  maxRow - 1) {
                    //最終行の場合は、一行増やす
                    addRow();
                }
                nextAction.actionPerformed(null);
            }
        });
        panel.add(cardEditPanel,BorderLayout.CENTER);

        // Row 0 can be reached only when the first line is a header, because setLineNumber clamps
        // to minRow. This keeps the header branches, which use the header array, from running when
        // the array is null.
        minRow = csvViewPanel.getCsvModel().getCsvMeta().isFirstLineHeader() ? 0 : 1;
        maxRow = dataTable.getRowCount();
        lf = csvViewPanel.getCsvModel().getCsvMeta().getLineSeparator();
        setRowCount(maxRow);

        header = new String[cc];
        if (minRow == 0) {
            String cols[] = new String[cc];
            Enumeration<TableColumn> columns = dataTable.getColumnModel().getColumns();
            int idx = 0;
            while (columns.hasMoreElements()) {
                TableColumn col = columns.nextElement();
                // Column names are read in column-model order.
                cols[idx] = ObjectUtil.toString(col.getHeaderValue());
                idx++;
            }
            header = cols;
            cardEditPanel.setColumns(cols);
        } else {
            // Without a header line, the card still gets one slot per column, left unnamed.
            String cols[] = new String[cc];
            cardEditPanel.setColumns(cols);
            header = null;
        }
    }

    private void setRowCount(int count) {
        // For example, count 5 shows " / 5 ".
        rowCount.setText(new StringBuilder(" / ").append(count).append(' ').toString());
    }

    @Override
    protected JPanel createButtonPane() {
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        {
            applyButton = new JButton(AppProperties.get("label.words.apply"));
            SwUtil.putNemonicKey(applyButton, 'A');
            applyAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // Nothing to do when no edits are pending; this also covers the auto-apply
                    // checkbox, which calls this action with a null event.
                    if (stock.size() == 0) {
                        return;
                    }
                    try {
                        // All stocked writes are grouped into one multi-cell edit.
                        // stopMultiCellEdit runs in finally, so the edit is closed even if a write
                        // fails. stock is cleared only after every write has succeeded.
                        dataTable.getEditManager().startMultiCellEdit();
                        for (Map.Entry<Coordinate, String> entry : stock.entrySet()) {
                            int row = entry.getKey().row;
                            int column = entry.getKey().column;
                            if (row == -1) {
                                //ヘッダー
                                dataTable.setColumnName(column, entry.getValue());
                            } else {
                                //データ
                                if (dataTable.getRowCount() <= row) {
                                    dataTable.addRow(row - dataTable.getRowCount() + 1);
                                }
                                String value = entry.getValue();
                                dataTable.setValueAt(value == null ? SystemConstants.NODATA : value, row, column);
                            }
                        }
                    } finally {
                        dataTable.getEditManager().stopMultiCellEdit();
                    }
                    stock.clear();
                }
            };
            applyButton.addActionListener(applyAction);
            // OK applies pending edits too, and it is the default button, so it responds to Enter
            // where the focused field does not take the key itself.
            okButton.addActionListener(applyAction);
            buttonPane.add(applyButton);
            buttonPane.add(okButton);
            getRootPane().setDefaultButton(okButton);
            buttonPane.add(cancelButton);
        }
        return buttonPane;
    }

    private class PreviousAction extends ExAction {
        public PreviousAction() {
            setSmallIcon(SwUtil.getImageIcon("resultset_previous.png"));
        }

        public void actionPerformed(ActionEvent e) {
            // The fields of the row being left are sent first; otherwise their edits would be lost
            // when setLineNumber replaces the texts.
            cardEditPanel.fireValueSend();
            // The target row is derived from the box text, which getCurrentRowNum parses.
            // setLineNumber clamps the result at either end.
            setLineNumber(getCurrentRowNum() - 1);
        }
    }

    private class NextAction extends ExAction {
        public NextAction() {
            setSmallIcon(SwUtil.getImageIcon("resultset_next.png"));
        }
        public void actionPerformed(ActionEvent e) {
            cardEditPanel.fireValueSend();
            setLineNumber(getCurrentRowNum() + 1);
        }
    }

    private class FirstAction extends ExAction {
        public FirstAction() {
            setSmallIcon(SwUtil.getImageIcon("resultset_first.png"));
        }
        public void actionPerformed(ActionEvent e) {
            cardEditPanel.fireValueSend();
            setLineNumber(minRow);
        }
    }

    private class LastAction extends ExAction {
        public LastAction() {
            setSmallIcon(SwUtil.getImageIcon("resultset_last.png"));
        }
        public void actionPerformed(ActionEvent e) {
            cardEditPanel.fireValueSend();
            setLineNumber(maxRow);
        }
    }

    /**
     * The header label maps to row 0. Unparsable text restores the last accepted value, warns the
     * user, and throws IgnorableException, so the navigation that called this stops before moving.
     */
    private Integer getCurrentRowNum() {
        String s = rowNum.getText();
        if (HEADER.equals(s)) {
            return 0;
        }
        try {
            return Integer.valueOf(s);
        } catch (RuntimeException e) {
            SwUtil2.showWarnMessage(CardEditDialog.this, "msg.warn.invalidRowNum");
            rowNum.setText(rowNumOld);
            throw new IgnorableException();
        }
    }


    /**
     * Only the row limit and its label grow; the table itself gains rows when values are later
     * written past its end.
     */
    private void addRow() {
        maxRow++;
        rowCount.setText(new StringBuilder(" / ").append(maxRow).append(' ').toString());
    }

    /**
     * Key for stock, holding a zero-based row (-1 for the header) and a column.
     */
    private static class Coordinate {
        public int row;
        public int column;
        public Coordinate(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public int hashCode() {
            // Equal coordinates always give equal hashes. Different ones can collide, such as
            // (0,100) and (1,0), which both hash to 100, but equals still tells them apart.
            return 100*row + column;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Coordinate) {
                Coordinate c = (Coordinate)obj;
                if (c.row == this.row && c.column == column) {
                    return true;
                }
                return false;
            }
            return false;
        }
    }
}
