package com.pelvavik.common.swing.dialog;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.swing.util.ICSwingProperties;
import com.pelvavik.common.util.run.ExecUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Modal dialog that shows the progress of a long-running operation.
 */
public class ProgressMonitorDialog extends JDialog {

  private static final long serialVersionUID = -4599307735546876002L;
  
  /**
   * The default message and the title are read once, when the class loads.
   */
  private static String DEFAULT_TASKNAME = ICSwingProperties.get("ProgressMonitorDialog.message");
  
  private static String DIALOG_TITLE = ICSwingProperties.get("ProgressMonitorDialog.title");

  /**
   * A IProgressMonitor implementer for use in progress dialogs. It may be called from any thread;
   * the components are changed on the event thread.
   */
  protected class ProgressMonitor implements IProgressMonitor {
    
    private String fSubTask = ""; //$NON-NLS-1$
    /**
     * volatile because the flag is set on the event thread and polled by the runnable on another
     * thread.
     */
    private volatile boolean fIsCanceled;

    /**
     * Creates a new ProgressMonitor.
     */
    public ProgressMonitor() {
    }
    
    /**
     * Does nothing while the progress bar is hidden. totalWork becomes the maximum of the bar.
     */
    public void beginTask(String name, int totalWork) {
      if (!progressBar.isVisible()) return;
      if (name == null)
        task = ""; //$NON-NLS-1$
      else
        task = name;
       message = task;
       if (message == null || message.length() <= 0) {
         message = DEFAULT_TASKNAME;
       }
       ProgressMonitorDialog.this.setMessage(message, false);
       ProgressMonitorDialog.this.update();
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          progressBar.setMaximum(totalWork);
        }
      });
    }
    
    /**
     * Fills the bar to its maximum, then disposes the dialog. This lets the modal setVisible(true)
     * in run() return, and keeps the dialog from opening if it has not opened yet.
     */
    public void done() {
      closed = true;
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          if (ProgressMonitorDialog.this.progressBar.isVisible()) {
            ProgressMonitorDialog.this.progressBar.setValue(ProgressMonitorDialog.this.progressBar.getMaximum());
          }
        }
      });
      ProgressMonitorDialog.this.dispose();
    }
    
    public void setTaskName(String name){
      if (name == null)
        task = ""; //$NON-NLS-1$
      else
        task = name;
      String s = task;
      // An empty or null name shows DEFAULT_TASKNAME.
      if (s.length() <= 0) s = DEFAULT_TASKNAME;
      ProgressMonitorDialog.this.setMessage(s, false);
      ProgressMonitorDialog.this.update();
    }
    
    public boolean isCanceled(){
      return fIsCanceled; 
    }
    
    public void setCanceled(boolean b){
      fIsCanceled = b; 
    }
    
    public void subTask(String name) {
      if (!subTaskLabel.isVisible()) return;
      if (name == null)
        fSubTask = ""; //$NON-NLS-1$
      else
        fSubTask = name;
      // The label is changed on the event thread. fSubTask is read when the Runnable runs, so
      // after quick successive calls only the latest text may appear.
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          subTaskLabel.setText(fSubTask);
          subTaskLabel.repaint();
        }
      });
    }
    
    public void worked(int work) {
      internalWorked(work);
    }
    
    /**
     * The int field drops the fraction on each call. For example, worked amounts of 0.5 and 0.5
     * leave alreadyWorked at 0.
     */
    public void internalWorked(final double work) {
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          if (progressBar.isVisible()) {
            alreadyWorked+=work;
            progressBar.setValue(alreadyWorked);
          }
        }
      });
    }
  }

  // progress bar
  protected JProgressBar progressBar;
  
  // cancel 
  protected JButton cancel;
  
  // the operation cancelable state
  protected boolean operationCancelableState = false;
  
  // a flag indicating whether the progress dialog can be cancelled.
  protected boolean enableCancelButton;
  
  private ProgressMonitor progressMonitor = new ProgressMonitor();
  
  // the label for progress messages
  protected JLabel messageLabel;
  protected JLabel taskLabel;
  protected JLabel subTaskLabel;
  protected String message;
  private String task;
  private int nestingDepth;
  private boolean openOnRun = true;
  
  //最終的に処理した量
  private int alreadyWorked;
  // done() か run の終わりで立つ。立った後はダイアログを開かない
  private volatile boolean closed;
  public ProgressMonitorDialog(Frame parentShell) {
    super(parentShell,"Progress Information",true);//ダイアログをモーダルにしておく
    setLocationRelativeTo(parentShell);
    init();
  }
  
  public ProgressMonitorDialog(Dialog parentShell) {
    super(parentShell,"Progress Information",true);//ダイアログをモーダルにしておく
    setLocationRelativeTo(parentShell);
    init();
  }
  
  /**
   * Order matters: the bounds are set first, then the dialog area, then the cancel button, then
   * the title and close handling.
   */
  private void init() {
    Container parent = getContentPane();
    setBounds(getInitialSize());
    createDialogArea(parent);
    createCancelButton();
    configure();
  }
  
  protected void createCancelButton() {
    // The button text is the Look and Feel's Cancel label.
    final String text = UIManager.getString("OptionPane.cancelButtonText");
    cancel = new JButton(new ExAction(text) {
      private static final long serialVersionUID = -3504324864647409712L;

      public void actionPerformed(ActionEvent e) { cancelPressed(); }
    });
    setOperationCancelButtonEnabled(enableCancelButton);
    JPanel p = new JPanel(new FlowLayout());
    p.add(cancel);
    getContentPane().add(p, BorderLayout.PAGE_END);
  }
  
  /**
   * While the dialog is not showing, the change is applied at once.
   */
  private void asyncSetOperationCancelButtonEnabled(final boolean b) {
    if (isVisible()) {
      ExecUtil.asyncExec(new Runnable() {
        public void run() {
          setOperationCancelButtonEnabled(b);
        }
      });
    } else {
      setOperationCancelButtonEnabled(b);
    }
  }
  
  /**
   * The button is disabled first so it cannot be pressed twice. The flag is set before dispose(),
   * so a runnable polling isCanceled() sees it.
   */
  protected void cancelPressed() {
    cancel.setEnabled(false);
    progressMonitor.setCanceled(true);
    dispose();

  }
  
  protected void configure() {
    setTitle(DIALOG_TITLE);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // With DO_NOTHING_ON_CLOSE, closing the window does nothing unless enableCancelButton is true,
    // in which case it acts as Cancel.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent ev) {
        if (ProgressMonitorDialog.this.enableCancelButton) {
          cancelPressed();
        }
      }
    });
  }
  
  protected void createDialogArea(Container parent) {
    setMessage(DEFAULT_TASKNAME, false);
    if (message != null) {
      messageLabel = new JLabel(message);
      parent.add(messageLabel, BorderLayout.PAGE_START);
    }
    JPanel p = new JPanel();
    parent.add(p, BorderLayout.CENTER);
    GridBagLayout gbl_p = new GridBagLayout();
    gbl_p.columnWidths = new int[]{141, 0};
    gbl_p.rowHeights = new int[]{14, 0, 0};
    gbl_p.columnWeights = new double[]{1.0, Double.MIN_VALUE};
    gbl_p.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
    p.setLayout(gbl_p);
    
    subTaskLabel = new JLabel();
    GridBagConstraints gbc_subTaskLabel = new GridBagConstraints();
    gbc_subTaskLabel.insets = new Insets(10, 10, 5, 10);
    gbc_subTaskLabel.anchor = GridBagConstraints.WEST;
    gbc_subTaskLabel.gridx = 0;
    gbc_subTaskLabel.gridy = 0;
    p.add(subTaskLabel, gbc_subTaskLabel);
    progressBar = new JProgressBar();
    GridBagConstraints gbc_progressBar = new GridBagConstraints();
    gbc_progressBar.insets = new Insets(5, 10, 5, 10);
    gbc_progressBar.fill = GridBagConstraints.HORIZONTAL;
    gbc_progressBar.anchor = GridBagConstraints.NORTH;
    gbc_progressBar.gridx = 0;
    gbc_progressBar.gridy = 1;
    p.add(progressBar, gbc_progressBar);
  }

  /**
   * Enlarges the current bounds to at least 400x150.
   *
   * @return the initial size of the dialog
   */
  protected Rectangle getInitialSize() {
    // Example: bounds of 0x0 become 400x150, and 500x100 become 500x150.
    Rectangle calculatedSize = getBounds();
    if (calculatedSize.width < 400)
      calculatedSize.width = 400;
    if (calculatedSize.height < 150)
      calculatedSize.height = 150;
    return calculatedSize;
  }
  
  /** 
   * Returns the progress monitor for this progress monitor dialog. 
   */
  public IProgressMonitor getProgressMonitor() {
    return progressMonitor;
  }

  /** 
   * Shows the dialog (opened on the event thread by another thread) and runs the given runnable
   * in the calling thread, which must not be the event thread.
   *
   * @param cancelable <code>true</code> if the operation is cancellable,
   *   and <code>false</code> if it is non-cancellable
   * @param runnable a long-running runnable object
   */
  public void run(boolean cancelable, RunWithProgress runnable)
      throws InvocationTargetException, InterruptedException {
    // Because the dialog is modal, it is shown from a new thread while the runnable runs on the
    // calling thread. join() returns only after the dialog closes, via done() or Cancel.
    // finishedRun() runs even if the runnable throws.
    setCancelable(cancelable);
    closed = false;
    try {
      aboutToRun();
      Thread t = new Thread(new Runnable() {
        public void run() {
          // 開くのはイベントスレッドで行い、done() の dispose と前後を決める(先に done() が済んでいれば開かない)
          try {
            EventQueue.invokeAndWait(new Runnable() {
              public void run() {
                if (!closed) setVisible(true);
              }
            });
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
        }
      });
      t.start();
      runnable.run(getProgressMonitor());
      t.join();
    } finally {
      finishedRun();
    }
  }
  /**
   * @return boolean
   */
  public boolean getOpenOnRun() {
    return openOnRun;
  }
  /**
   * @param openOnRun The openOnRun to set
   */
  public void setOpenOnRun(boolean openOnRun) {
    this.openOnRun = openOnRun;
  }
  protected int getNestingDepth() {
    return nestingDepth;
  }
  protected void incrementNestingDepth() {
    nestingDepth++;
  }
  protected void decrementNestingDepth() {
    nestingDepth--;
  }

  protected void aboutToRun() {
    incrementNestingDepth();
  }

  protected void finishedRun() {
    decrementNestingDepth();
    closed = true;
    setVisible(false);
  }

  /** 
   * Sets the cancelable state of the operation being monitored.
   *
   * @param b <code>true</code> the operation is cancelable,
   *   and <code>false</code> if it is not cancelable
   */
  public void setCancelable(boolean b) {
    // The value is stored for closing the window. Once the button exists it is also applied to
    // the button, asynchronously while the dialog is visible.
    enableCancelButton = b;
    if(cancel != null)
      asyncSetOperationCancelButtonEnabled(b);
  }

  /**
   * @param b <code>true</code> the Cancel button is to be
   *   enabled, and <code>false</code> if it is to be disabled
   */
  protected void setOperationCancelButtonEnabled(boolean b) {
    // keep track for later
    operationCancelableState = b;
    
    // operationCancelableState is recorded even when the button is absent or hidden.
    if(cancel != null && cancel.isVisible())
      cancel.setEnabled(b);
  }

  private void setMessage(final String messageString, boolean force) {
    message = messageString;
    // The label is left alone while messageLabel is null or hidden.
    if (messageLabel == null || !messageLabel.isVisible()) return;
    if ((!force) && !messageLabel.isVisible()) return;
    // ラベルはイベントスレッドで変える(runnable のスレッドから呼ばれる)
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        messageLabel.setToolTipText(messageString);
        messageLabel.setText(messageString);
        messageLabel.repaint();
      }
    });
  }
  
  private void update() {
    if (messageLabel == null || !messageLabel.isVisible()) return;
    messageLabel.repaint();
  }

  /**
   * The dialog always keeps its initial size.
   */
  public boolean isResizable() {
    return false;
  }
}
