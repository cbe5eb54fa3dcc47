/*
 * Shows a one-column row-number header beside a DataTable, and links clicks on it and the table's
 * selection to the DataTable and the shared selection support. Its model reads the row count and
 * the displayed numbers straight from the data table's view, and redraws only when rows are
 * inserted or deleted or the sorter changes. A left press on a row selects every column of the
 * data table while the selection support's row-header flag is set, and then lets the default
 * handling select the row. Each selection change on the data table updates the status bar, the
 * find dialog, the value view and the selection support. Scroll requests are passed on to the data
 * table, which keeps its horizontal position.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.common.swing.component.ExPopupMenu;
import com.pelvavik.common.swing.listener.PopupMenuMsouseListener;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.constant.Colors;
import com.pelvavik.dto.Actions;
import com.pelvavik.find.AbstractFindDialog;
import com.pelvavik.ui.RowHeaderTableUI;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.C001Util;
import com.pelvavik.util.ConfProperties;
import com.pelvavik.view.csvtable.release.ReleaseTarget;
import com.pelvavik.view.csvtable.selection.DataTableSelectionSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * 行ヘッダのテーブル。DataTableのRowHeaderとして使用される。
 *
 */
public class RowHeaderTable extends JTable {
  
  private static final long serialVersionUID = 163456246423L;
  
  @ReleaseTarget
  private DataTable dataTable;
  @ReleaseTarget
  private DataTableSelectionSupport selectionSupport;
  
  public RowHeaderTable(final DataTable dataTable, String name, int width,
      final CsvEditorTable csvEditorTable) {
    // The model is built before anything else because it reads its row count and values from the
    // data table and registers on the data table's model.
    super(new RowHeaderDataModel(dataTable));
    this.setUI(new RowHeaderTableUI());
    
    // Assigned before the listeners below are added, because they read this field when they run.
    this.selectionSupport = dataTable.getSelectionSupport();
    
    // The row selection comes from the selection support instead of a model of its own, so the
    // support and the row header see the same selected rows.
    this.setSelectionModel(selectionSupport.getRowHeaderSelectionModel());
    
    this.dataTable = dataTable;
    
    this.setFocusable(false);
    
    this.setGridColor(Colors.HEADER_BORDER_COLOR);
    
    // Runs on every data-table selection change. The find dialog's in-selection checkbox is
    // disabled only when exactly one cell is selected, and the selection support is notified after
    // the views have been refreshed.
    dataTable.getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
          @Override
          public void valueChanged(ListSelectionEvent e) {
            C001Global.statusBar.setFocusedRow(dataTable.getFocusedRow());
            AbstractFindDialog findDialog = C001Util.getFindDialog();
            if (findDialog != null) {
              if (dataTable.isSingleCellSelected()) {
                findDialog.setInSelectedChkEnabled(false);
              } else {
                findDialog.setInSelectedChkEnabled(true);
              }
            }
            
            // 選択範囲の値を表示
            csvEditorTable.cellValueView.setValueView();
            
            selectionSupport.selectionChanged();
          }
        });
    // JTable is itself a ListSelectionListener, so data-table row selection changes also repaint
    // the affected rows here.
    dataTable.getSelectionModel().addListSelectionListener(this);
    // Both tables are repainted so that pre-selection colouring stays the same in the header and
    // in the data cells.
    this.getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
          @Override
          public void valueChanged(ListSelectionEvent e) {
            // 行ヘッダの選択状態が変わった場合に再描画
            RowHeaderTable.this.repaint();
            dataTable.repaint();
          }
        });
    
    //デフォルトのカラムモデル作成
    TableColumn tc = new TableColumn(0, width);
    
    //セルレンダラ作成
    DefaultTableCellRenderer r = new RowHeaderTableCellRenderer(csvEditorTable);
    // The border is cleared so the cell adds no inset and the grid colour alone separates the
    // rows.
    r.setHorizontalAlignment(SwingConstants.CENTER);
    r.setBorder(null);
    tc.setCellRenderer(r);
    //カラムヘッダの値・リサイズ不可能にして規定値をセット
    tc.setHeaderValue(name);
    // The width passed to the constructor is fixed, because the user cannot resize the single
    // column.
    tc.setResizable(false);
    //カラム追加
    super.addColumn(tc);
    
    //行のヘッダ
    JTableHeader h = new RowHeaderTableHeader(columnModel, csvEditorTable);
    // There is only one column, so reordering is turned off.
    h.setReorderingAllowed(false);
    h.addMouseListener(new RowHeaderCHMouseListener(dataTable));
    h.setDefaultRenderer(new SimpleTableHeaderCellRenderer(csvEditorTable));
    setTableHeader(h);
    
    //ソート
    RowSorter<? extends TableModel> sort = dataTable.getRowSorter();
    // A data table without a sorter has nothing to follow, so no sort listener is added.
    if (sort != null) {
      sort.addRowSorterListener(new RowHeaderSortListener(this));
    }
    this.addMouseListener(new PopupMenuMsouseListener() {
      @Override
      public void showPopup(JComponent c, int x, int y) {
        // rowAtPoint returns -1 below the last row, and then no menu is shown.
        int row = rowAtPoint(new Point(x, y));
        if (row < 0) {
          return;
        }
        // A right-click outside the current selection first makes that row the only selected row,
        // with the row-header flag set around the data-table call; a click inside a multi-row
        // selection keeps that selection.
        if (!isRowSelected(row)) {
          selectionModel.setSelectionInterval(row, row);
          selectionSupport.setRowHeaderSelection(true);
          dataTable.selectEntireColumn();
          selectionSupport.setRowHeaderSelection(false);
        }
        
        // An open editor is stopped so the menu actions act on the cell values instead of a cell
        // that is still being edited.
        if (dataTable.isEditing()) {
          dataTable.getCellEditor().stopCellEditing();
        }
        
        ExPopupMenu pmenu = new ExPopupMenu();
        Actions actions = C001Global.actions;
        pmenu.add(actions.editCutAction);
        pmenu.add(actions.editCopyAction);
        pmenu.add(actions.editPasteAction);
        pmenu.addSeparator();
        pmenu.add(actions.dataInsertRowAction);
        pmenu.add(actions.dataDeleteRowAction);
        pmenu.add(actions.dataAddRowAction);
        pmenu.add(actions.dataInsertRowCbAction);
        pmenu.add(actions.dataInsertRowCbCsvAction);
        
        pmenu.show(c, x, y);
      }
    });
    
    // Reads the data-table font from the configuration.
    setTableFont();
  }
  
  /**
   * Returns one rectangle covering the rows from index1 to index2 in either order, or null when
   * the smaller index is past the last row.
   */
  public Rectangle getCellBounds(int index1, int index2) {
    int minIndex = Math.min(index1, index2);
    int maxIndex = Math.max(index1, index2);
    
    if (minIndex >= getRowCount()) {
      return null;
    }
    
    Rectangle minBounds = getCellRect(minIndex, 0, false);
    if (minBounds == null) {
      return null;
    }
    
    if (minIndex == maxIndex) {
      return minBounds;
    }
    
    Rectangle maxBounds = getCellRect(maxIndex, 0, false);
    if (maxBounds != null) {
      // The union starts from the full table width so the result covers the whole header strip.
      // For example, rows 2 and 5 at 20px each give y=40, height=80.
      minBounds.x = 0;
      minBounds.width = getWidth();
      minBounds.add(maxBounds);
    }
    return minBounds;
  }
  
  @Override
  protected void processMouseEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_PRESSED
        && SwingUtilities.isLeftMouseButton(e)) {
      // With the menu shortcut key held, the data-table columns are selected only when no row is
      // selected yet. Otherwise the columns stay as they are and the default handler adds or
      // removes the row.
      if (isMenuShortcutKeyDown(e)) {
        if (selectionModel.isSelectionEmpty()) {
          selectionSupport.setRowHeaderSelection(true);
          // Autoscroll is switched off while the column selection changes, so the data table does
          // not jump sideways.
          dataTable.setAutoscrolls(false);
          dataTable.stopCellEditing();
          ListSelectionModel sm = dataTable.getColumnModel().getSelectionModel();
          // Going from the last column to 0 selects every column. The lead is then moved to the
          // column at the left edge of the visible area; for example, if the view is scrolled to
          // column 7, the lead becomes 7.
          sm.setSelectionInterval(dataTable.getColumnCount() - 1, 0);//列を選択
          
          int column = dataTable.columnAtPoint(new Point(
              dataTable.getVisibleRect().x, e.getY()));
          if (column >= 0) {
            sm.setLeadSelectionIndex(column);
          }
          
          dataTable.setAutoscrolls(true);
          selectionSupport.setRowHeaderSelection(false);
        }
      } else {
        // 左クリックされた場合、とりあえず該当行すべてのカラムを選択する
        selectionSupport.setRowHeaderSelection(true);
        dataTable.setAutoscrolls(false);
        dataTable.stopCellEditing();
        ListSelectionModel sm = dataTable.getColumnModel().getSelectionModel();
        sm.setSelectionInterval(dataTable.getColumnCount() - 1, 0);
        
        int column = dataTable.columnAtPoint(new Point(
            dataTable.getVisibleRect().x, e.getY()));
        if (column >= 0) {
          sm.setLeadSelectionIndex(column);
        }
        
        dataTable.setAutoscrolls(true);
        selectionSupport.setRowHeaderSelection(false);
      }
    }
    // Always runs, after the column setup, so the default row selection on the shared model is
    // applied last.
    super.processMouseEvent(e);
  }
  
  static boolean isMenuShortcutKeyDown(InputEvent event) {
    // Tests the platform menu-shortcut modifier (Ctrl, or Command on macOS) in the event's
    // modifier mask.
    if ((event.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0) {
      return true;
    } else {
      return false;
    }
  }
  
  boolean mousePressed = false;
  
  /**
   * {@link RowHeaderTable}用のセルレンダラ
   */
  static class RowHeaderTableCellRenderer extends DefaultTableCellRenderer {
    
    private static final long serialVersionUID = 4369119677283478699L;
    
    private final DataTable dataTable;
    private final CsvEditorTable csvEditorTable;
    
    /**
     * The renderer is created per data table, and the text colour is taken from the data table's
     * header.
     */
    public RowHeaderTableCellRenderer(CsvEditorTable csvEditorTable) {
      this.csvEditorTable = csvEditorTable;
      this.dataTable = csvEditorTable.getTable();
      
      //文字色をヘッダと合わせる
      setForeground(dataTable.getTableHeader().getForeground());
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      Component c = super.getTableCellRendererComponent(table, value,
          isSelected, hasFocus, row, column);
      
      // Selected rows use the selection colours. Other rows are pre-select coloured when the
      // selection support reports the row as selected, and normal otherwise.
      if (!isSelected) {
        // 選択されていない場合の処理
        c.setForeground(Colors.HEADER_FOREGROUND);
        // This asks the selection support, not the isSelected argument, so a row can be
        // pre-selected without being selected in the header.
        if (dataTable.getSelectionSupport().isRowSelected(row)) {
          // プレ選択時
          c.setBackground(Colors.HEADER_PRE_SELECT);
        } else {
          // 通常時はヘッダーの背景色にする
          c.setBackground(Colors.HEADER_NORMAL);
        }
      } else {
        // 選択時
        c.setBackground(Colors.HEADER_SELECT);
        c.setForeground(Color.WHITE);
      }
      
      return c;
    }
    
  }
  
  /**
   * {@link RowHeaderTable}用のデータモデル
   */
  static class RowHeaderDataModel extends DefaultTableModel implements
      TableModelListener {
    
    private static final long serialVersionUID = 1L;
    protected JTable dataTable;
    
    public RowHeaderDataModel(JTable dataTable) {
      this.dataTable = dataTable;
      
      TableModel dataModel = dataTable.getModel();
      dataModel.removeTableModelListener(this);
      dataModel.addTableModelListener(this);
    }
    
    //表示する行番号(モデル上の行番号+1)を返す
    @Override
    public Object getValueAt(int row, int column) {
      // The number shown is the model index plus one, so numbers stay attached to their rows
      // through sorting; for example, view row 0 showing model row 4 reads 5.
      return dataTable.convertRowIndexToModel(row) + 1;
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
      return Integer.class;
    }
    
    /**
     * Edits are ignored, because the values come from row indices.
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
      // なにもしない
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
      return false;
    }
    
    @Override
    public int getRowCount() {
      // Uses the data table's view row count so both tables have the same rows. It is 0 while
      // dataTable is still unassigned, because the superclass constructor runs before the field is
      // set.
      if (dataTable != null) {
        return dataTable.getRowCount();
      }
      return 0;
    }
    
    @Override
    public void tableChanged(TableModelEvent e) {
      // Only insert and delete events are passed on, because only they change the row count.
      // Updates leave the row numbers unchanged, and other event types are dropped.
      switch (e.getType()) {
      case TableModelEvent.DELETE:
      case TableModelEvent.INSERT:
        super.fireTableChanged(e);
        break;
      default:
        break;
      }
    }
    
  }
  
  /**
   * 行ヘッダーのマウスリスナ。
   * シングルクリックでソートを解除する。
   */
  class RowHeaderCHMouseListener extends MouseAdapter {
    
    protected JTable dataTable;
    
    public RowHeaderCHMouseListener(JTable dataTable) {
      this.dataTable = dataTable;
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
      // A single left click sets the sort keys to null, which returns rows to model order. The
      // event is consumed only when a sorter exists.
      if (SwingUtilities.isLeftMouseButton(e)) {
        if (e.getClickCount() == 1) {
          //シングルクリック時はソートを解除し、行番号の順に並べ替える
          RowSorter<? extends TableModel> sort = dataTable.getRowSorter();
          if (sort != null) {
            sort.setSortKeys(null);
            e.consume();
          }
        }
      }
    }
    
  }
  
  /**
   * 行ヘッダー側でソートされた際に実行することが必要な処理を行う。
   */
  class RowHeaderSortListener implements RowSorterListener {
    
    private JTable table;
    
    public RowHeaderSortListener(RowHeaderTable table) {
      this.table = table;
    }
    
    @Override
    public void sorterChanged(RowSorterEvent e) {
      // After a sort the view order changes, so the layout is refreshed and the numbers are
      // redrawn.
      table.revalidate();
      table.repaint();
    }
    
  }
  
  private void setTableFont() {
    String fontName = ConfProperties.get("datatable.font.name");
    int fontSize = ConfProperties.getAsInt("datatable.font.size");
    Font font;
    // If the configured font name is not available, SansSerif is used instead, at the same
    // configured size.
    if (SwUtil.isAvailableFont(fontName)) {
      font = new Font(fontName, Font.PLAIN, fontSize);
    } else {
      font = new Font("SansSerif", Font.PLAIN, fontSize);
    }
    setFont(font);
    
    DefaultTableCellRenderer r = (DefaultTableCellRenderer) getDefaultRenderer(Object.class);
    r.setFont(font);
  }
  
  @Override
  public void scrollRectToVisible(Rectangle rect) {
    // Only the vertical part of the request is used, and the data table's current x and width are
    // kept. For example, rect y=200,h=20 with the view at x=300,w=500 scrolls the data table to
    // (300,200,500,20).
    Rectangle tableVis = dataTable.getVisibleRect();
    tableVis.y = rect.y;
    tableVis.height = rect.height;
    dataTable.scrollRectToVisible(tableVis);
  }
}
