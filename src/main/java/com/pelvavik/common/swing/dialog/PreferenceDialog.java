/*
 * A modal settings dialog that shows a tree of preference models on the left and, on the right,
 * the panel of the selected model. Panels are built lazily from their model on first selection and
 * kept in a cache keyed by model name. The shown panel must pass validate() before the tree
 * selection can move or OK can close the dialog, and OK calls save() on every cached panel. OK and
 * Cancel record which one closed the dialog in processedType, which callers read after the modal
 * setVisible(true) returns. dispose() remembers the selected row and empties the cache, so the
 * next showing reselects that row with freshly built panels.
 */
package com.pelvavik.common.swing.dialog;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.swing.dialog.prefernce.PreferenceModel;
import com.pelvavik.common.swing.dialog.prefernce.PreferenceModelFactory;
import com.pelvavik.common.swing.dialog.prefernce.PreferencePanel;
import com.pelvavik.common.swing.util.ICSwingProperties;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 設定ダイアログ。
 */
public class PreferenceDialog extends JDialog{
  private static final long serialVersionUID = -1399739025229156187L;

  /** コンテントパネル */
  protected JSplitPane contentPanel;
  /** ボタンパネル */
  protected JPanel buttonPane;
  
  /** OKボタンによって処理されたことを表す */
  public static final int OK_PROCESSED = 0;
  
  /** Cancelボタンによって処理されたことを表す */
  public static final int CANCEL_PROCESSED = 1;
  
  /** なにもないボタンで処理されてUIから返ったことを表す */
  public static final int NO_PROCESSED = 2;
  
  /** ダイアログが処理されたタイプ */
  protected int processedType = -1;
  
  /** OKボタン */
  protected JButton okButton;
  
  /** Cancelボタン */
  protected JButton cancelButton;
  
  /** 
   * ダイアログが表示された際に最後に選択されていたツリーの項目のインデックス。
   * プリファレンスダイアログを２回目に開いたときに選択されたままにするために使う。
   */
  private int lastIdx = 1;

  /** 設定パネルのキャッシュ */
  private Map<String, PreferencePanel> cash = new HashMap<String, PreferencePanel>();

  /** 以前表示されていたパネル */
  private PreferencePanel old = null;
  
  /** 以前選択していたツリーの項目のインデックス */
  private int oldSelection = 1;

  /**
   * Shared by the Cancel button and the Escape binding; when processCancel() returns false the
   * dialog stays open and processedType keeps its value.
   */
  AbstractAction  cancelAction = new AbstractAction(){
    public void actionPerformed(ActionEvent e) {
      if(processCancel() != true) return;
      processedType = CANCEL_PROCESSED;
      dispose();
    }
  };
  
  /**
   * processedType is set before dispose(), so isOKprocessed() is already true when the blocked
   * setVisible(true) call returns.
   */
  AbstractAction  okAction = new AbstractAction(){
    public void actionPerformed(ActionEvent e) {
      if(processOK() != true) return;
      processedType = OK_PROCESSED;
      dispose();
    }
  };

  /**
   * コンストラクタ。
   * @param frame 親フレーム
   * @param title タイトル
   * @param factory ツリーのモデルを生成するファクトリ
   */
  public PreferenceDialog(Frame frame, String title, PreferenceModelFactory factory) {
    // Modal, so setVisible(true) blocks the caller until dispose() runs.
    super(frame, title, true);
    initialize(factory);
    // Runs after initialize() so the 600x400 bounds set there are used for centering on the
    // parent.
    setLocationRelativeTo(frame);
  }
  
  public PreferenceDialog(Frame frame, String title) {
    this(frame, title, new PreferenceModelFactory());
  }

  /**
   * Right side of the split pane; its viewport holds the panel of the selected tree item.
   */
  private JScrollPane panelAreaScroll;
  private JTree tree;
  /**
   * Default button captured at the first showing and restored at each later one.
   */
  private JButton defaultButton;

  private void initialize(PreferenceModelFactory factory) {
    setBounds(100, 100, 600, 400);
    getContentPane().setLayout(new BorderLayout());
    {
      contentPanel = new JSplitPane();
      contentPanel.setDividerLocation(140);
      {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(null);
        scrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        contentPanel.setLeftComponent(scrollPane);
        {
          // The root is visible, so row 0 is the root and its children start at row 1, which is
          // why lastIdx and oldSelection default to 1.
          tree = new JTree(factory.create());
          tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
          tree.setRootVisible(true);
          tree.addTreeSelectionListener(new TreeSelectionListener() {
            // The listener rolls the selection back with setSelectionRow, which fires this
            // listener again; the flag makes those nested events return at once.
            private boolean ignore=false;
            public void valueChanged(TreeSelectionEvent e) {
              if(ignore) return;
              // If the panel being left fails validation, an AppException message is shown (other
              // exceptions silently), the old panel and row are restored and no switch happens.
              if(old != null) {
                try {
                  old.validate();
                } catch (Exception ex) {
                  if(ex instanceof AppException)
                  {
                    SwUtil.showMessageString(PreferenceDialog.this,ex.getMessage(),
                        JOptionPane.ERROR_MESSAGE);
                  }
                  ignore = true;
                  panelAreaScroll.setViewportView(old);
                  tree.setSelectionRow(oldSelection); 
                  ignore = false;
                  return;
                }
              }
              // An empty selection is not allowed; the previous row is selected again without
              // reentering this logic.
              if(tree.getSelectionCount() == 0){
                ignore = true;
                tree.setSelectionRow(oldSelection);
                ignore = false;
              }
              for(TreePath treePath : e.getPaths())
              {
                // The event lists removed paths as well as added ones, so only paths that are now
                // selected lead to a panel switch; the model itself is read from the event's first
                // path.
                if(tree.getSelectionModel().isPathSelected(treePath))
                {
                  Object o=e.getPaths()[0].getLastPathComponent();
                  if(o instanceof PreferenceModel){
                    PreferenceModel model=(PreferenceModel)o;
                    // Lookup by model name, so models sharing a name share one panel; a panel is
                    // created only the first time its model is selected.
                    PreferencePanel panel=cash.get(model.getName());
                    if(panel == null)
                    {
                      panel = model.getPanel();
                      cash.put(model.getName(), panel);
                    }
                    panelAreaScroll.setViewportView(panel);
                    old=panel;
                    // Row index kept so a failed validation can reselect this row.
                    oldSelection = tree.getSelectionRows()[0];
                  }
                }
              }
            }
          });
          //アイコン無効
          DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer(); 
          // Null icons make the renderer draw items as plain text.
          renderer.setLeafIcon(null); 
          renderer.setClosedIcon(null); 
          renderer.setOpenIcon(null);
          tree.setCellRenderer(renderer);
          scrollPane.setViewportView(tree);
        }
      }
      {
        panelAreaScroll = new JScrollPane();
        panelAreaScroll.setViewportBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelAreaScroll.setBorder(null);
        contentPanel.setRightComponent(panelAreaScroll);
      }
      getContentPane().add(contentPanel, BorderLayout.CENTER);
    }
    {
      // Must run before createButtonPane(), which adds the okButton and cancelButton fields that
      // createButtons() fills.
      createButtons();
      buttonPane = createButtonPane();
      getContentPane().add(buttonPane, BorderLayout.SOUTH);
    }
    
    //cancelActionの実装を使う。
    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
  .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),"Cancel");
    // Escape fires cancelAction whenever focus is anywhere inside the dialog.
    getRootPane().getActionMap().put("Cancel",cancelAction);
    
    //閉じるボタン押下時の動作を定義
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // The title-bar close disposes directly, skipping processCancel(), so processedType stays -1
    // as reset by setVisible(true).
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });
  }
  
  /**
   * Returns a separate split pane with a 100 px divider, a hidden-root tree from the factory and
   * an empty right scroll pane; no selection handling is attached.
   */
  protected JComponent createContentPanel(
      PreferenceModelFactory factory)
  {
    JSplitPane contentPanel = new JSplitPane();
      contentPanel.setDividerLocation(100);
      {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(null);
        scrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        contentPanel.setLeftComponent(scrollPane);
        {
          JTree tree = new JTree(factory.create());
          tree.setRootVisible(false);
          scrollPane.setViewportView(tree);
        }
      }
      {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(null);
        contentPanel.setRightComponent(scrollPane);
      }
      return contentPanel;
  }
  
  protected JPanel createButtonPane() {
    JPanel buttonPane = new JPanel();
    buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
    
    //OKボタン
    {
      buttonPane.add(okButton);
      // As the default button, OK is triggered by Enter.
      getRootPane().setDefaultButton(okButton);
    }
    //キャンセルボタン
    {
      buttonPane.add(cancelButton);
    }
    return buttonPane;
  }

  protected void createButtons() {
    okButton = new JButton(ICSwingProperties.get("words.ok"));//OK
    SwUtil.putNemonicKey(okButton, 'O');
    okButton.addActionListener(okAction);
    
    cancelButton = new JButton(ICSwingProperties.get("words.cancel"));//$NON-NLS-1$
    cancelButton.addActionListener(cancelAction);
  }

  /**
   *  OKボタンのコンポーネント名を設定する
   * @param name コンポーネント名
   */
  public void setOkButtonName(String name) {
    okButton.setName(name);
  }

  /**
   * どのボタンによって終了したかをかえす。
   * @return CANCEL_PROCESSED / OK_PROCESSED / NO_PROCESSED
   */
  public int getProcessedType() {
    // -1 while the dialog is open or after it was closed through the window's close button.
    return processedType;
  }
  
  /**
   * OKボタンが押されたかどうか調べる。呼び出しはsetVisible(true)から返った後で呼び出す。
   * @return OKボタンならTRUE
   */
  public boolean isOKprocessed(){
    if(processedType == OK_PROCESSED) return true;
    else return false;
  }
  
  /**
   * OKが押されたときの処理。OKを押したときには、設定を保存するようにする。
   * このメソッドの戻り値がダイアログ終了の分岐に関わる。<br>
   * falseを返すとダイアログが終了されない。<br>
   * ■ サブクラスでのオーバーライドについて<br>
   * 必ずsuper.processOK()を実行して、super.processOK()が成功した後で、
   * サブクラスの処理を行う（DBとのコネクションなど）。<br>
   *
   * @return 処理が成功すればtrue
   */
  protected boolean processOK(){
    // Only the shown panel is validated here, since panels that were left already passed
    // validation on the way out.
    try {
      if(old != null) {
        try {
          old.validate();
        } catch (Exception ex) {
          if(ex instanceof AppException)
          {
            SwUtil.showMessageString(PreferenceDialog.this,ex.getMessage(),
                JOptionPane.ERROR_MESSAGE);
          }
          return false;
        }
      }
  
      StringBuilder sb = new StringBuilder();
      // Only panels that were displayed are in the cache, so untouched pages are never saved;
      // HashMap order means the save order is unspecified.
      for(Map.Entry<String, PreferencePanel> entry : cash.entrySet()) {
        String msg=entry.getValue().save();
        if(msg != null) sb.append(msg);
      }
      String msgString=sb.toString();
      // Messages are joined with no separator and shown once as information.
      if(StringUtil.isNotBlank(msgString)) {
        SwUtil.showMessageString(this,msgString,JOptionPane.INFORMATION_MESSAGE);
      }
      
      return true;
    }catch(IgnorableException e)
    {
      // An IgnorableException keeps the dialog open; save() calls that ran before it are not
      // undone here.
      return false;
    }
  }
  
  /**
   * キャンセルが実行されたときの処理。このメソッドでtrueを返すと
   * キャンセル実行時にダイアログが閉じる。うまく処理できてないとtrue
   * を返さないようにすればダイアログは閉じない。
   * processOK()とおなじようなオーバーライド作法。
   *
   * @return うまくいってればtrue,うまくいってなければfalseを返す。
   */
  protected boolean processCancel(){
    return true;
  }
  
  /**
   * @see javax.swing.JDialog#dispose()
   */
  public void dispose() {
    // Cleared first so the selection change below runs the listener without validating the panel
    // being dropped.
    old = null;
    {
      //次回表示するときのために最後に行っていた項目をおぼえとく
      int[] rows =tree.getSelectionRows();
      // With no selection, falls back to row 1, the first child.
      lastIdx = rows == null ? 1 : rows[0];
    }
    // Moving to row 0 makes the later setSelectionRow(lastIdx) a real change, so the listener
    // fires and rebuilds the panel; any panel cached by this step is dropped by the clear below.
    tree.setSelectionRow(0);
    cash.clear();
    panelAreaScroll.setViewportView(null);

    super.dispose();
  }

  /**
   * @see java.awt.Component#setVisible(boolean)
   */
  public void setVisible(boolean b) {
    if(b)
    {
      // Selecting the remembered row loads its panel through the tree listener before the dialog
      // appears.
      tree.setSelectionRow(lastIdx);
      processedType = -1;
      if(defaultButton == null)
        defaultButton = getRootPane().getDefaultButton();
      if(defaultButton != null)
        getRootPane().setDefaultButton(defaultButton);
    }
    super.setVisible(b);
  }
  
  /**
   * Counts the root's PreferenceModel children from 1 and stores the row of the one whose class
   * matches, so the next setVisible(true) opens it; e.g. children A, B, C with B matching give
   * lastIdx = 2. The count assumes each earlier child takes one row; with several matches the last
   * wins, with none lastIdx is unchanged.
   */
  public void setSelected(Class<? extends PreferencePanel> clazz)
  {
    TreePath tp = tree.getPathForRow(0);
    
    Object o=tp.getLastPathComponent();
    // A root that is not a DefaultMutableTreeNode leaves lastIdx unchanged.
    if( (o instanceof DefaultMutableTreeNode) == false){
      return;
    }else{
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
      Enumeration<?> e = node.children();
      int i = 1;//ルート項目があるためインデックスは１からスタート
      while(e.hasMoreElements()){
        Object elem = e.nextElement();
        if(elem instanceof PreferenceModel){
          PreferenceModel model=(PreferenceModel)elem;
          if(model.getClazz() == clazz)
            lastIdx = i;
          i++;
        }
      }
    }
  }
}
