/*
 * Edits string cells of a DataTable through a DataTableTextField and returns null when the edited
 * text is empty. The text field rewrites line separators to '\r' or strips them, following the
 * CsvMeta passed in by setCsvEditorTable. That call must come before any text is inserted or
 * editing stops, because both paths dereference csvMeta and csvEditorTable. A per-editor
 * UndoManager collects document edits and is emptied whenever the field is added to the table or
 * gains focus. While KeyMacro is recording, typed text, key bindings and stop or cancel events are
 * written as macro steps, and in quick-edit mode the left and right arrows end the edit and move
 * to the neighbouring column.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.macro.KeyMacro;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.view.csvtable.release.ReleaseTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

public class DataTableStringCellEditor extends DefaultCellEditor{

	private static final long serialVersionUID = -506081872826495288L;
		
	/**
	 * Result reported by getCellEditorValue; it is cleared when an edit starts and filled only in
	 * stopCellEditing, so a cancelled edit leaves it null.
	 */
	Object value;
		
	@ReleaseTarget
	private DataTableTextField textField;
	
	@ReleaseTarget
	private CsvEditorTable csvEditorTable;
	
	/**
	 * Undo history for the editor's text field; the field's listeners empty it whenever a new edit
	 * session begins, so undo never reaches text from an earlier cell.
	 */
	protected UndoManager editorum;

	public DataTableStringCellEditor(JTextField textField) {
		super(textField);

		// The cast requires a DataTableTextField; passing any other JTextField fails here with
		// ClassCastException.
		this.textField = (DataTableTextField) textField;
		
		// The items wrap the field's own editor-kit actions, and those text actions call the
		// target's cut() and copy(), which DataTableTextField overrides to apply the CSV line
		// separator.
		ActionMap am = textField.getActionMap();
        JPopupMenu pmenu = new JPopupMenu();
        pmenu.add(new ExMenuItem(AppProperties.get("label.action.edit.cut"), am.get(DefaultEditorKit.cutAction),SwUtil.getImageIcon("cut.png")));		
        pmenu.add(new ExMenuItem(AppProperties.get("label.action.edit.copy"), am.get(DefaultEditorKit.copyAction),SwUtil.getImageIcon("page_white_copy.png")));
        pmenu.add(new ExMenuItem(AppProperties.get("label.action.edit.paste"), am.get(DefaultEditorKit.pasteAction),SwUtil.getImageIcon("page_white_paste.png")));
        pmenu.add(new ExMenuItem(AppProperties.get("label.action.edit.selectAll"), am.get(DefaultEditorKit.selectAllAction)));
        textField.setComponentPopupMenu(pmenu);
		
        installUndoManager(textField);
        
		getComponent().setName("Table.editor");

        // Records stop and cancel as DataTable macro steps, so playback ends the edit the same way
        // it ended while recording.
        addCellEditorListener(new CellEditorListener() {

            @Override
            public void editingStopped(ChangeEvent e) {
                if(KeyMacro.isRecording()) {
                    KeyMacro.put(DataTable.class, "stopEditing");
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
                if(KeyMacro.isRecording()) {
                    KeyMacro.put(DataTable.class, "cancelEditing");
                }
            }

        });
	}
    
	/**
	 * Creates its own DataTableTextField bound to this table; in quick edit, the field stops
	 * editing on this table and runs its column-move actions.
	 */
	public DataTableStringCellEditor(DataTable dataTable) {
		this(new DataTableTextField(dataTable));
	}
	
	/**
	 * パラメータで指定されたJTextFieldにアンドゥマネージャーを組み込みます。
	 * @param textField
	 */
	protected final void installUndoManager(JTextField textField) {

		// An existing manager is reused, so calling this for a second field makes both fields
		// share one history.
		if (editorum == null) {
			editorum = new UndoManager();
		}

		// パラメータのEditorからのイベントのみ履歴に設定する
		
		textField.addAncestorListener(
			new AncestorListener(){
				
				// JTable loads the cell value into the editor before adding the component, so
				// discarding here drops the edits from that load, and Ctrl+Z cannot undo the field
				// back to empty.
				@Override
				public void ancestorAdded(AncestorEvent event){
					//エディタに入る前の履歴はいらないので、設定する直前に履歴を削除する
					editorum.discardAllEdits();
				}
				@Override
				public void ancestorRemoved(AncestorEvent event){}
				
				@Override
				public void ancestorMoved(AncestorEvent event){}
			}
		);
		
		//先にFocusListenerを登録
		textField.addFocusListener(
			new FocusListener(){
				
				@Override
				public void focusGained(FocusEvent e) {
					//エディタがフォーカスを取得したときに履歴を削除する
					editorum.discardAllEdits();
				}
				
				@Override
				public void focusLost(FocusEvent e){}

			}
		);
		
		Document doc = textField.getDocument();
		doc.addUndoableEditListener(
			new UndoableEditListener() {
				
				@Override
				public void undoableEditHappened(UndoableEditEvent e){
					
					// Every document change, whether typed, pasted or set through setText, becomes
					// an undoable edit in the shared manager.
					editorum.addEdit(e.getEdit());
				}
			}
		);
		
		// Binds the undo and redo actions, whose accelerators are Ctrl+Z and Ctrl+Y, to the text
		// field.
		SwUtil.setKeyAction(textField, new UndoAction());
		SwUtil.setKeyAction(textField, new RedoAction());
	}
	
	/**
	 * 基底クラスをオーバーライドして、入力された文字列がnullまたは空文字の場合はnullを返すようにします。
	 *
	 */
	 @Override
	public boolean stopCellEditing() {
		// Reads the raw field text through the delegate; an empty field gives "" and stores null,
		// while a single space is kept as " ".
		String s = (String) super.getCellEditorValue();

		value = "".equals(s) ? null : s;
		// Quick edit ends with the session, so the next edit starts in normal caret mode unless
		// the caller turns it on again.
		this.textField.setQuickEdit(false);
		// value must be set before this call, because stopping fires editingStopped and JTable
		// then reads getCellEditorValue to write the model.
		boolean ret = super.stopCellEditing();
		// Resets the cell value view's text pane to one line with the caret at the start; this
		// requires setCsvEditorTable to have been called.
		csvEditorTable.cellValueView.setTextPaneHeight(1);
		csvEditorTable.cellValueView.getTextPane().setCaretPosition(0);
		return ret;
	 }
	
    @Override
    public Component getTableCellEditorComponent(JTable table, 
							     Object value, 
							     boolean isSelected, 
							     int row, 
							     int column) {
    	// Clears the previous edit's result so that a new session never reports it; the delegate
    	// still loads the cell text into the field.
    	this.value = null;
    	((JComponent)getComponent()).setBorder(new LineBorder(Color.black));
    	return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
    	//stopCellEditingで空文字をnullに変換した値を返す
        return value;
    }

	/**
	 * Menu item that takes its behaviour and enabled state from the action but shows the given
	 * label and, optionally, an icon.
	 */
	private static class ExMenuItem extends JMenuItem {
		/**
		 *
		 * @param name 表示文字列
		 * @param action アクション
		 */
		public ExMenuItem(String name, Action action) {
			super(action);
			// setText runs after super(action), so the localized label replaces the name taken
			// from the action.
			setText(name);
		}
		
		public ExMenuItem(String name, Action action, Icon icon) {
			this(name,action);
			setIcon(icon);
		}
	}

    /**
     * Undo for the text field on Ctrl+Z; the canUndo check avoids UndoManager throwing
     * CannotUndoException when the history is empty.
     */
    private class UndoAction extends ExAction {
        public UndoAction() {
            super("元に戻す", 'Z');
            putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
        }

        /**
         * コンポーネントの Undo アクション.
         * @param e イベント
         */
        @Override
        public void actionPerformed(ActionEvent e) {
                if (editorum.canUndo()) {
                        editorum.undo();
                }
        }
    }

    /**
     * Redo on Ctrl+Y; the canRedo check avoids CannotRedoException after the history has been
     * discarded.
     */
    private class RedoAction extends ExAction {
        public RedoAction() {
            super("やり直し", 'Y');
            putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
        }

        /**
         * コンポーネントの Redo アクション.
         * @param e イベント
         */
        @Override
        public void actionPerformed(ActionEvent e) {
                if (editorum.canRedo()) {
                        editorum.redo();
                }
        }
    }
    public String getSelectedText() {
        // editorComponent is the same field as textField, so this returns its selection; it gives
        // null only when the delegate's component is not a JTextField.
        if (editorComponent instanceof JTextField) {
            return textField.getSelectedText();
        }
        return null;
    }
    
    public void setText(String s) {
        textField.setText(s);
    }
    
    public JTextField getTextField() {
    	return textField;
    }

    /**
     * These run the field's editor-kit actions with a null event, so TextAction picks its target
     * from the focused text component rather than from the event source.
     */
    public void copy() {
        textField.getActionMap().get(DefaultEditorKit.copyAction).actionPerformed(null);
    }

    public void cut() {
        textField.getActionMap().get(DefaultEditorKit.cutAction).actionPerformed(null);
    }

    public void paste() {
        textField.getActionMap().get(DefaultEditorKit.pasteAction).actionPerformed(null);
    }
    
    public void setQuickEdit(boolean quickEdit){
    	this.textField.setQuickEdit(quickEdit);
    }
    
    /**
     * Text field that applies the CSV line-separator rule to every insertion, records macro steps
     * for key bindings and typed text, and implements quick edit, where the left and right arrows
     * move between columns instead of the caret.
     */
    protected static class DataTableTextField extends JTextField {

		private static final long serialVersionUID = 8853146608047845918L;

    	/**
    	 * Alt+Enter inserts a break inside the cell, because plain Enter fires the field's action,
    	 * which a DefaultCellEditor uses to stop editing.
    	 */
    	private KeyStroke kaigyoKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK);

    	/**
    	 * Must be set through setCsvMeta before any text reaches the document, because
    	 * insertString, setText, copy, cut and the Alt+Enter action read it without a null check.
    	 */
    	CsvMeta csvMeta;
    	
    	private DataTable dataTable;
    	
        /**
         * True only while processKeyBinding dispatches a DefaultKeyTypedAction, so that
         * replaceSelection can tell typed characters from programmatic replacements.
         */
        private boolean isKeyEvent = false;

    	/**
    	 * While true, the left and right arrows leave the cell; F2, a mouse press or
    	 * stopCellEditing set it back to false.
    	 */
    	boolean quickEdit = false;
    	public boolean isQuickEdit(){
    		return quickEdit;
    	}
    	
    	public void setQuickEdit(boolean quickEdit){
    		this.quickEdit = quickEdit;
    	}
    	
    	private DataTableTextField(DataTable dataTable) {
    		this.dataTable = dataTable;
    		// Typing, pasting and setText all reach the document through insertString, so the
    		// separator rule holds for every path: breaks become '\r' when allowed, and are
    		// removed otherwise.
    		setDocument(new PlainDocument() {
                @Override
                public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                	if(csvMeta.getCanInputLineSeparator()) {
                		super.insertString(offs, StringUtil.convertLineSeparater(str, '\r'), a);
                	}else {
                		//改行を除く
                		super.insertString(offs, StringUtil.convertLineSeparater(str, ""), a);
                	}
                }
    		});
    		
    		//Alt+Enterで改行を入力
    		SwUtil.setKeyAction(this, kaigyoKey, new ExAction("insert-break") {
				private static final long serialVersionUID = -8082799385441901654L;

				public void actionPerformed(ActionEvent e) {
					// Does nothing when the CSV settings forbid line separators; otherwise it
					// records the step and inserts '\r', the form in which the document stores
					// breaks.
					if(csvMeta.getCanInputLineSeparator()) {
	                	if(KeyMacro.isRecording()) {
	                		KeyMacro.put(DataTableStringCellEditor.class, "insert-break");
	                	}
						replaceSelection("\r");
					}
				}
			});
			
    		//F2でクイック編集を解除
    		SwUtil.setKeyAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					DataTableTextField.this.quickEdit = false;
				}
			});
    		
    		//マウス押下でクイック編集を解除
    		addMouseListener(new MouseAdapter() {
    			
			public void mousePressed(MouseEvent e)
			{
				DataTableTextField.this.quickEdit = false;
			};
    		});
    	}

    	@Override
    	public boolean processKeyBinding(KeyStroke ks,
    			KeyEvent e, int condition, boolean pressed) {

    	    // Repeats JComponent's lookup of ks in the input map for this condition, and adds the
    	    // quick-edit column moves and macro recording around the dispatch; returning false
    	    // lets Swing try other maps and ancestors.
    	    InputMap map = getInputMap(condition);
    	    ActionMap am = getActionMap();

    	    if(map == null || am == null || !isEnabled()) {
    	        return false;
    	    }
    	    
    	    Object binding = map.get(ks);
    	    Action action = (binding == null) ? null : am.get(binding);
    	    
    	    if (action != null) {
    	    	
        		// In quick edit, the caret-backward and caret-forward bindings end the edit and
        		// move the table selection instead of the caret, and returning true consumes the
        		// key.
        		if(this.quickEdit) {
    	    		if(binding.toString().equals("caret-backward")) {
    	    			//左矢印キーは
    	    			//・左カラムへ移動
                        dataTable.stopCellEditing();
                        // Editing was stopped just before, so the value in the cell is committed
                        // before the selection moves to the neighbouring column.
                        invokeAction("selectPreviousColumn",KeyEvent.VK_LEFT);
                        if(KeyMacro.isRecording()) {
                            KeyMacro.put(DataTable.class, "selectPreviousColumn");
                        }
                        return true;
    	    		}else if(binding.toString().equals("caret-forward")) {
    	    			//右矢印キーは
    	    			//・右カラムへ移動
                        dataTable.stopCellEditing();
                        invokeAction("selectNextColumn",KeyEvent.VK_RIGHT);
                        if(KeyMacro.isRecording()) {
                            KeyMacro.put(DataTable.class, "selectNextColumn");
                        }
                        return true;
    	    		}
                }
        		
        		// Set before dispatch because the key-typed action calls replaceSelection, which
        		// records the typed text as a "type" step only while this flag is true.
        		if (action instanceof DefaultEditorKit.DefaultKeyTypedAction) {
                    isKeyEvent = true;
                }
                
                // notifyAction returns false for a disabled action, and in that case nothing is
                // recorded.
                boolean ret = SwingUtilities.notifyAction(action, ks, e, this, e.getModifiers());
                if(ret) {
                    if(KeyMacro.isRecording()) {
                        if (action instanceof DefaultEditorKit.DefaultKeyTypedAction) {
                            isKeyEvent = true;
                        }else {
                            // Other bindings are recorded by their input-map name; typed
                            // characters have already been recorded through replaceSelection.
                            KeyMacro.put(DataTableStringCellEditor.class, binding);
                        }
                    }
                }
                // Reset after every dispatch so that later programmatic replaceSelection calls are
                // not recorded as typing.
                isKeyEvent = false;
    	        return ret;

    	    }else { 
    	    	return false;
    	    }
    	    
    	}
    	
    	//テーブルのアクションを擬似的なキーイベントで直接呼び出す
        private void invokeAction(String key,int keyCode){
            // Builds a KEY_PRESSED event with no modifiers, sourced from the table, so that a
            // table action meant for arrow keys runs as if the key reached the table, for example
            // "selectNextColumn" with VK_RIGHT; a missing action makes notifyAction return false.
            Action action = dataTable.getActionMap().get(key);
			KeyStroke ks = KeyStroke.getKeyStroke(keyCode, 0, false);
            KeyEvent event = new KeyEvent(dataTable,KeyEvent.KEY_PRESSED,System.currentTimeMillis(),0,keyCode,KeyEvent.CHAR_UNDEFINED);
            SwingUtilities.notifyAction(action, ks, event, dataTable, 0);
        }

    	@Override
        public void replaceSelection(String content) {
            // Records the content with breaks turned into "\n", and only while a key-typed
            // dispatch is in progress.
            if(KeyMacro.isRecording() && isKeyEvent) {
                KeyMacro.put(DataTableStringCellEditor.class, "type", StringUtil.convertLineSeparater(content, "\n"));
            }
        	super.replaceSelection(content);
        }

        @Override
        public void setText(String t) {
        	// Applies the same separator rule as insertString before the text is passed on to the
        	// document.
        	if(csvMeta.getCanInputLineSeparator()) {
        		super.setText(StringUtil.convertLineSeparater(t, '\r'));
        	}else {
        		//改行を除く
        		super.setText(StringUtil.convertLineSeparater(t, ""));
        	}
        }
        
        //セパレータの改行を変換しないsetText
        public void setText2(String t) {
        	super.setText(t);
        }
        
    	public void setCsvMeta(CsvMeta csvMeta) {
    		this.csvMeta = csvMeta;
    	}
    	
        //コピーでは設定の改行を適用
        @Override
        public void copy() {
            // An empty or missing selection leaves the clipboard untouched; otherwise the breaks
            // stored in the field are written out with the CSV's configured line separator.
            String s = getSelectedText();
            if(StringUtil.isEmpty(s)) {
                return;
            }
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            
            StringSelection ss = new StringSelection(StringUtil.convertLineSeparater(s,csvMeta.getLineSeparator()));
            clipboard.setContents(ss,null);
        }
        
        @Override
        public void cut() {
            // super.cut puts the selection on the clipboard and removes it; the clipboard text is
            // then read back and rewritten with the CSV line separator, and is left as is when it
            // is empty.
            super.cut();
            
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            String s = SwUtil.getClipboadText();
            if(StringUtil.isEmpty(s)) {
                return;
            }
            StringSelection ss = new StringSelection(StringUtil.convertLineSeparater(s,csvMeta.getLineSeparator()));
            clipboard.setContents(ss,null);
        }
    	
    }

	/**
	 * Must be called before the editor is used: it supplies the table that stopCellEditing
	 * updates, and it copies the CSV model's CsvMeta into the text field.
	 */
	public void setCsvEditorTable(CsvEditorTable csvEditorTable) {
		this.csvEditorTable = csvEditorTable;
		if(textField instanceof DataTableTextField) {
			textField.setCsvMeta(csvEditorTable.csvViewPanel.getCsvModel().getCsvMeta());
		}
	}
    
}
