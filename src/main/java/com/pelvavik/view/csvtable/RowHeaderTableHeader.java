/*
 * Acts as the header cell above the row numbers, the top-left corner of the grid. A single left
 * press there selects all cells and headers and is consumed, and the header repaints whenever the
 * selection support reports a change in the top-left selection.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.common.adotpor.Adoptor;
import com.pelvavik.view.csvtable.release.ReleaseTarget;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * {@link RowHeaderTable}のテーブルヘッダ
 */
public class RowHeaderTableHeader extends JTableHeader {
  
  private static final long serialVersionUID = -1854457140874610434L;
  
  @ReleaseTarget
  private CsvEditorTable csvEditorTable;
  
  public RowHeaderTableHeader(TableColumnModel columnModel,
      CsvEditorTable csvEditorTable) {
    super(columnModel);
    this.csvEditorTable = csvEditorTable;
    
    setBorder(null);
    setFocusable(false);
    
    // Redraws the corner when the top-left selection changes, so the header renderer can pick the
    // selected colours.
    csvEditorTable
        .getTable()
        .getSelectionSupport()
        .getLeftTopHeaderSelectionModel()
        .setSelectionListener(new Adoptor<Boolean>() {
          @Override
          public void exec(Boolean value) {
            repaint();
          }
        });
  }
  
  @Override
  protected void processMouseEvent(MouseEvent e) {
    // Only a single-click left press is taken over. Other mouse events go to the default header
    // handling.
    if (e.getID() == MouseEvent.MOUSE_PRESSED
        && SwingUtilities.isLeftMouseButton(e)
        && e.getClickCount() == 1) {
      // クリックされた場合は全選択
      csvEditorTable.selectAllCellsAndHeaders(true);
      // Returning before the superclass call stops the default header press handling from running.
      e.consume();return;
    }
    super.processMouseEvent(e);
  }
  
}
