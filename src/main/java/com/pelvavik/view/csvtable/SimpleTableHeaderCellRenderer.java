/*
 * Draws header cells for this package's tables with colours from the selection support. When the
 * top-left corner is selected, every header cell uses the selected colours. DataTableHeader cells
 * show selected or pre-selected per column, and other headers always use the normal colours. The
 * font comes from the configuration, and the preferred height matches the data table's row height.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.constant.Colors;
import com.pelvavik.util.ConfProperties;
import com.pelvavik.view.csvtable.release.ReleaseTarget;
import com.pelvavik.view.csvtable.selection.DataTableSelectionSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * テーブルのヘッダーレンダラ
 */
public class SimpleTableHeaderCellRenderer extends DefaultTableCellRenderer {
  
  private static final long serialVersionUID = 2659711528812283475L;
  
  @ReleaseTarget
  private CsvEditorTable csvEditorTable;
  @ReleaseTarget
  private DataTableSelectionSupport selectionSupport;
  
  public SimpleTableHeaderCellRenderer(final CsvEditorTable csvEditorTable) {
    this.csvEditorTable = csvEditorTable;
    this.selectionSupport = csvEditorTable.getTable().getSelectionSupport();
    
    this.setHorizontalAlignment(SwingConstants.CENTER);
    
    // Only the bottom and right edges get a line, so neighbouring header cells share one border
    // line.
    setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Colors.HEADER_BORDER_COLOR));
    
    setFont();
    
    // The height is copied from the data-table row height so the header row matches the rows below
    // it.
    Dimension preferredSize = getPreferredSize();
    preferredSize.height = csvEditorTable.getTable().getRowHeight();
    setPreferredSize(preferredSize);
  }
  
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    // Only setValue is called, instead of the superclass renderer method, so that method's own
    // colours and border are skipped and this component is set up fully here.
    setValue(value);
    
    if (selectionSupport.isLeftTopSelected()) {
      setBackground(Colors.HEADER_SELECT);
      setForeground(Color.WHITE);
    } else if (table.getTableHeader() instanceof DataTableHeader) {
      if (isSelected) {
        setBackground(Colors.HEADER_SELECT);
        setForeground(Color.WHITE);
      } else {
        setForeground(Colors.HEADER_FOREGROUND);
        // A column that is selected in the selection support but not marked selected in the header
        // is drawn pre-selected.
        if (selectionSupport.isColumnSelected(column)) {
          // カラム選択済
          setBackground(Colors.HEADER_PRE_SELECT);
        } else {
          setBackground(Colors.HEADER_NORMAL);
        }
      }
    } else {
      // DataTableHeader以外のヘッダ
      setForeground(Colors.HEADER_FOREGROUND);
      setBackground(Colors.HEADER_NORMAL);
    }
    
    return this;
  }
  
  public void setFont() {
    String fontName = ConfProperties.get("tableheader.font.name");
    int fontSize = ConfProperties.getAsInt("tableheader.font.size");
    Font font;
    if (SwUtil.isAvailableFont(fontName)) {
      font = new Font(fontName, Font.PLAIN, fontSize);
    } else {
      font = new Font("SansSerif", Font.PLAIN, fontSize);
    }
    setFont(font);
  }
}
