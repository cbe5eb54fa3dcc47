/*
 * Extends JTable for data tables that accept only a DataTableModel, draw every column with one
 * shared DataTableCellRenderer and take their font from configuration. The focused cell is the
 * pair of lead indices of the row and column selection models, and helpers read or move the lead
 * and anchor without changing the selection. prepareRenderer passes that lead as the focus flag,
 * so the focused border shows even when the table lacks keyboard focus, and selection and focus
 * are dropped while printing. When highlighting is on, the renderer colours cells whose text
 * matches the current FindInfo finder.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.constant.Borders;
import com.pelvavik.constant.Colors;
import com.pelvavik.find.FindInfo;
import com.pelvavik.util.C001TextUtil;
import com.pelvavik.util.ConfProperties;
import com.pelvavik.view.csvtable.release.ReleaseTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTableを拡張したカスタムテーブル.
 *
 */
public class ExTable extends JTable {

	private static final long serialVersionUID = -2570470234869003931L;
	
	/**
	 * デフォルトのモデルでインスタンスを生成します。
	 */
	public ExTable() {
		this(new DataTableModel(), null, null);
	}

	/**
	 * テーブルの各パーツを定義してインスタンスを生成します。
	 * @param dm テーブルモデル
	 * @param cm カラムモデル
	 * @param sm セレクションモデル
	 */
	public ExTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm){
		// JTable's constructor calls the overridden setModel, so dm must be a DataTableModel or
		// construction fails with IllegalArgumentException; a null cm or sm makes JTable create
		// its default models.
		super(dm, cm, sm);
		// Called after super because this class's field initializers, including renderer, run only
		// once the JTable constructor has returned.
		setTableFont();
		//テーブルのグリッド線の描画色を設定
		setGridColor(Colors.TABLE_GRID);
		//テーブル行・列の間隔を設定
		setIntercellSpacing(new Dimension(1,1));
	}
	
	/**
	 * テーブルのフォントを設定します。
	 */
	public void setTableFont() {
		// The SansSerif logical font is used when the configured name is not installed, and the
		// configured size applies either way; the renderer cast below holds because
		// getDefaultRenderer returns the single shared renderer.
		String fontName = ConfProperties.get("datatable.font.name");
		int fontSize = ConfProperties.getAsInt("datatable.font.size");
		
		Font font;
		if(SwUtil.isAvailableFont(fontName)) {
			font = new Font(fontName, Font.PLAIN, fontSize);
		}else {
			font = new Font(Font.SANS_SERIF, Font.PLAIN, fontSize);
		}
		// 全行全列のフォントに適用
		((DataTableCellRenderer)this.getDefaultRenderer(String.class)).setFont(font);
		//編集用セルのフォントに適用
		((DefaultCellEditor)this.getDefaultEditor(Object.class)).getComponent().setFont(font);
	}
	
	/**
	 * モデル変更.
	 * @param dataModel
	 */
	@Override
	public void setModel(TableModel dataModel){

		// The assignment survives construction because dataTableModel has no initializer, so the
		// value set from inside JTable's constructor is not overwritten afterwards.
		if (dataModel instanceof DataTableModel) {
			dataTableModel = (DataTableModel) dataModel;
			super.setModel(dataModel);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 指定のセルが選択されているかを返します。
	 * @param row
	 * @param column
	 * @return boolean selectedFlg 選択されているときtrue
	 */
	public boolean isSelected(int row, int column) {

		// Checks the selected columns first and then the selected rows; with columns {1,2} and
		// rows {0,3} selected, (3,2) gives true and (3,0) gives false.
		int[] columns = getSelectedColumns();
		
		boolean colHitFlg = false;
		//選択行列中に指定の列があるか判定 
		for(int c :columns) {
            if(c == column) {
            	colHitFlg = true;
            	break;
            }
		}

		//カラムがあるなら選択行中にあるか判定する
	    if(colHitFlg){
			int[] rows = getSelectedRows();
			for(int r :rows) {
				if( r == row) {
					return true;
				}
			}
			return false;
		}else{
			return false;
		}	
	}

	// _/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/ 
	// 	Key Binding
	// _/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/ 

	/**
	 * Action のアクセラレータキーでこのテーブルに Action を登録します。
	 * @param a
	 */
	protected void setKeyAction(Action a) {

		// The key comes from the action's ACCELERATOR_KEY, so the action must carry one before it
		// is registered.
		KeyStroke key = (KeyStroke)a.getValue(Action.ACCELERATOR_KEY);

		// Key/Action を登録
		setKeyAction(key, a);
	}

	/**
	 * 指定のキーストロークから Action を登録します。
	 * @param key
	 * @param a
	 */
	protected void setKeyAction(KeyStroke key, Action a) {

		// Putting the key in both input maps makes the action fire while a child such as the cell
		// editor has focus and anywhere in the focused window, and both entries map to one
		// action-map name.
		Object name = ExAction.getActionName(a);

		InputMap im = null;
		im = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(key, name);
		im = this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(key, name);

		ActionMap am = this.getActionMap();
		am.put(name, a);
	}
	
	/**
	 * フォーカスされているセルの値を返す.
	 * @return
	 */
	public String getFocuedCellValue() {
		// The lead indices are -1 when nothing is focused, and this returns an empty string in
		// that case rather than null.
		int row = getFocusedRow();
		int column = getFocusedColumn();
		if(row >= 0 && column >= 0) {
			return ObjectUtil.toString(getValueAt(row, column));
		}else {
			return "";
		}
	}

	/**
	 * フォーカスされているセルへ値を設定
	 * フォーカスが無ければ無視
	 * @param value
	 */
	public void setFocuedCellValue(Object value) {
		// Writes through setValueAt using view indices; when there is no lead, the call does
		// nothing.
		int row = getFocusedRow();
		int column = getFocusedColumn();
		if(row >= 0 && column >= 0) {
			setValueAt(value, row, column);
		}else{
			return;
		}
	}
	
	/**
	 * 指定のセルにリードを移動する
	 * @param row 行
	 * @param column 列
	 */
	public void setLead(int row, int column) {
		((DefaultListSelectionModel)selectionModel).moveLeadSelectionIndex(row);
		((DefaultListSelectionModel)columnModel.getSelectionModel()).moveLeadSelectionIndex(column);
	}

	/**
	 * 選択操作の基準になる「アンカー行」を取得
	 * @return
	 */
	public int getAnchorRow() {
		// The anchor is where range selection starts, while the lead is the focused cell that
		// getFocusedRow and getFocusedColumn report.
		return selectionModel.getAnchorSelectionIndex();
	}
	
	/**
	 * 選択操作の基準になる「アンカー列」を取得
	 * @return
	 */
	public int getAnchorColumn() {
		return columnModel.getSelectionModel().getAnchorSelectionIndex();
	}

	/**
	 * 選択操作の基準になるアンカーを設定
	 * @param row
	 * @param column
	 */
	public void setAnchor(int row,int column){
		selectionModel.setAnchorSelectionIndex(row);
		columnModel.getSelectionModel().setAnchorSelectionIndex(column);
	}
	
	/**
	 * 指定のセルにフォーカスを設定します。
	 * @param rowIndex
	 * @param columnIndex
	 */
	public void setFocusOn(int rowIndex, int columnIndex){
		ListSelectionModel rsm = this.getSelectionModel();
		ListSelectionModel csm = this.getColumnModel().getSelectionModel();
		// True only when both the row and the column are selected; otherwise changeSelection, with
		// toggle true and extend false, adds the unselected cell to the existing selection and
		// scrolls to it.
		boolean selected = selectionModel.isSelectedIndex(rowIndex) && 
						this.getColumnModel().getSelectionModel().isSelectedIndex(columnIndex);
		//対象セルが選択されているなら選択を変えずにフォーカスを移動
    	if(selected) {
            // The target cell is already selected, so only lead and anchor move and the selection
            // stays unchanged (setLeadSelectionIndex would reselect the anchor-to-lead range).
            ((DefaultListSelectionModel)rsm).moveLeadSelectionIndex(rowIndex);
            rsm.setAnchorSelectionIndex(rowIndex);
            ((DefaultListSelectionModel)csm).moveLeadSelectionIndex(columnIndex);
            csm.setAnchorSelectionIndex(columnIndex);
            // Scrolling is done by hand here because moveLeadSelectionIndex, unlike
            // changeSelection, does not scroll.
            if (getAutoscrolls()) {
            	Rectangle cellRect = getCellRect(rowIndex, columnIndex, false);
            	if (cellRect != null) {
            		scrollRectToVisible(cellRect);
            	}
            }
    	}else{
    		//フォーカスのセルが選択されていない場合は変更
    		changeSelection(rowIndex, columnIndex, true, false);
    	}
    }
	
	/**
	 * 指定のセルにリードを移動する（スクロールなし）
	 * @param row
	 * @param column
	 */
	public void setFocusWithoutScroll(int row, int column){
		((DefaultListSelectionModel)selectionModel).moveLeadSelectionIndex(row);
		((DefaultListSelectionModel)columnModel.getSelectionModel()).moveLeadSelectionIndex(column);
	}

	/**
	 * 指定のセルにフォーカスがあるかを返す
	 * @param row
	 * @param column
	 */
	public boolean isLeading(int row, int column){
		// Compares both lead indices with the given cell; prepareRenderer uses the result as the
		// focus flag.
		if( (selectionModel.getLeadSelectionIndex() == row) &&
			(columnModel.getSelectionModel().getLeadSelectionIndex() == column))
		{
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * フォーカスのあるセルの行・列番号を返す
	 * @return
	 */
	public int[] getFocusedCell(){
		// Returns {row, column} of the lead, with -1 in any slot that has no lead.
		int row = selectionModel.getLeadSelectionIndex();
		int column = columnModel.getSelectionModel().getLeadSelectionIndex();

		return new int[]{row,column};
	}
	
	/**
	 * フォーカスのある行番号を取得
	 * @return int 行番号
	 */
	public int getFocusedRow(){
		return selectionModel.getLeadSelectionIndex();
	}

	/**
	 * フォーカスのある列番号を取得
	 * @return int フォーカスのある列の番号
	 */
	public int getFocusedColumn(){
		return columnModel.getSelectionModel().getLeadSelectionIndex();
	}

	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/
	// データ処理
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/

	/**
	 * テーブル用のデータモデル
	 */
	@ReleaseTarget
	protected DataTableModel dataTableModel;
	
	public DataTableModel getDataTableModel(){
		return dataTableModel;
	}

	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/
	//
	//  セル表示
	//
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/

	/**
	 * デフォルトのDataTableCellRendererインスタンス
	 *
	 */
	protected TableCellRenderer renderer = new DataTableCellRenderer();
	
	/**
	 * 全列のCellRendererとして同じレンダラーを返す.
	 */
	@Override
	public TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
		// One renderer instance serves every column class, so font and colour settings made on it
		// affect all cells.
		return renderer;
	}
	
	/**
	 * Read by the renderer for each cell; when true, the cell text is tested against the current
	 * FindInfo finder.
	 */
	protected boolean highlighting;
	
	// print プレビューでのセル選択を抑止
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column){

		// Unlike JTable's own version, focus here is the lead cell whether or not the table owns
		// keyboard focus.
		Object value = getValueAt(row, column);
		boolean isSelected = false;
		boolean hasFocus = false;
		// 印刷のときは selection/focus はなしで
		if (!isPaintingForPrint()) {
			isSelected = isCellSelected(row, column);
			hasFocus =  isLeading(row,column);
		}
		return renderer.getTableCellRendererComponent(this, value, isSelected, hasFocus, row, column);
	}

	/**
	 * データテーブル用のセルレンダラー.
	 *
	 */
	protected class DataTableCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -9068259533849125832L;

		/**
		 * HTML表示を無効にします。
		 *
		 */
		public DataTableCellRenderer() {
			// HTML として解釈されないように
			this.putClientProperty("html.disable", Boolean.TRUE);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			// The one renderer is reused for every cell, so each branch sets a background
			// explicitly; otherwise the previous cell's colour would carry over.
			if(value!= null){
				if(isSelected) {
					if(highlighting) {
						FindInfo findInfo = FindInfo.getInstance();
						// Matching uses the string form of the raw value, before escapeCellValue
						// changes it for display.
						if(findInfo.getFinder().matches(ObjectUtil.toString(value))) {
							this.setBackground(Colors.TABLE_CELL_HILIGHT_SELECTED);
						}else {
							this.setBackground(Colors.TABLE_CELL_SELECTED);	
						}
					}else {
						this.setBackground(Colors.TABLE_CELL_SELECTED);
					}
				}else {
					if(highlighting) {
						FindInfo findInfo = FindInfo.getInstance();
						if(findInfo.getFinder().matches(ObjectUtil.toString(value))) {
							this.setBackground(Colors.TABLE_CELL_HILIGHT);
						}else {
							this.setBackground(Color.WHITE);	
						}
					}else {
						this.setBackground(Color.WHITE);
					}
				}
					
				setValue(C001TextUtil.escapeCellValue(value));
			}else{
				// Null cells show as empty text in their own colours, which sets them apart from
				// cells that hold an empty string.
				if(isSelected) {
					this.setBackground(Colors.TABLE_CELL_NULL_SELECTED);
				}else {
					this.setBackground(Colors.TABLE_CELL_NULL);
				}
				setBorder(Borders.TABLE_CELL_NOT_FOCUSED);
				setValue("");
			}
			
			// The focus border is set last and replaces the border set in the null branch.
			if(hasFocus) {
				setBorder(Borders.TABLE_CELL_FOCUSED);				
			}else {
				setBorder(Borders.TABLE_CELL_NOT_FOCUSED);
			}
			
			return this;
		}
	}
}
