/*
 * Builds the modeless Find dialog. A history-backed keyword box and a FindPanel of options sit on
 * the left; previous, next, count and cancel buttons and a close-automatically checkbox sit on the
 * right. Each search button is wrapped in FindAction, which checks the keyword as a regex when
 * regex mode is on, writes the dialog's settings into the shared FindInfo, runs the wrapped
 * action, optionally closes the dialog, and copies the keyword into ReplaceDialog's box.
 * setVisible(true) hides ReplaceDialog, reloads the options from FindInfo when the dialog was
 * hidden, and prefills the keyword from the current Findable. Within this class processedType is
 * set only by the cancel action.
 */
package com.pelvavik.find;

import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.components.HistoryTextBox;
import com.pelvavik.config.HistoryConf;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class FindDialog extends AbstractFindDialog {

  private static final long serialVersionUID = -8434730329146487233L;

  /**
   * History key under which the keyword box stores past searches.
   */
  private static final String FIND_HISTORY_NAME = "find";

  protected final JPanel contentPanel = new JPanel();

  protected JPanel buttonPane;

  public static final int OK_PROCESSED = 0;

  public static final int CANCEL_PROCESSED = 1;

  /**
   * -1 means neither OK_PROCESSED nor CANCEL_PROCESSED has been recorded yet.
   */
  protected int processedType = -1;

  private JCheckBox closeAutomaticallyCheckBox;

  HistoryTextBox findKeyword;

  /**
   * Built when the class loads, using whatever C001Global.mainFrame holds at that moment as owner.
   */
  private static final FindDialog SINGLE_INSTANCE = new FindDialog(C001Global.mainFrame);

  private FindInfo findInfo = FindInfo.getInstance();

  private JButton nextButton;

  private JButton countButton;

  public static FindDialog getInstance() {
    return SINGLE_INSTANCE;
  }

  /**
   * Builds a separate ownerless dialog, not the shared instance returned by getInstance.
   */
  public FindDialog() {
    this(null);
  }

  private FindDialog(Frame owner) {
    this(owner, AppProperties.get("label.action.search.find"));
  }

  public FindDialog(Frame owner, String title) {
    super(owner, title, false);
    initialize();
    pack();
    setResizable(false);
    setLocationRelativeTo(null);
    
    // Focus arriving at the dialog itself is passed on to the keyword box, so typing goes straight
    // into it.
    addFocusListener(new FocusListener() {
      @Override
      public void focusLost(FocusEvent e) {
      }
      
      @Override
      public void focusGained(FocusEvent e) {
        findKeyword.requestFocusInWindow();
      }
    });
  }

  private void initialize() {

    // Records the cancel and disposes the dialog; both Escape and the cancel button use this
    // action.
    AbstractAction cancelAction = new AbstractAction() {
      @Override
      public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
        processedType = CANCEL_PROCESSED;
        FindDialog.this.dispose();
      }
    };

    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
    getRootPane().getActionMap().put("Cancel", cancelAction);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().setFocusable(false);
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 0));
    contentPanel.setFocusable(false);
    getContentPane().add(contentPanel, BorderLayout.CENTER);

    GridBagLayout gbl_contentPanel = new GridBagLayout();
    gbl_contentPanel.columnWidths = new int[4];
    gbl_contentPanel.rowHeights = new int[3];
    // Columns 1 and 2 share the extra width, while column 0 keeps the label at its preferred size.
    gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, 1.0, Double.MIN_VALUE};
    gbl_contentPanel.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
    contentPanel.setLayout(gbl_contentPanel);
    {
      findKeyword = new HistoryTextBox(FIND_HISTORY_NAME, HistoryConf.getInstance().getAmountFind());

      GridBagConstraints gbc_historyTextBox = new GridBagConstraints();
      // The keyword box spans columns 1 and 2 of row 0, to the right of the label.
      gbc_historyTextBox.gridwidth = 2;
      gbc_historyTextBox.fill = GridBagConstraints.HORIZONTAL;
      gbc_historyTextBox.gridx = 1;
      gbc_historyTextBox.gridy = 0;

      JLabel label = new JLabel(AppProperties.get("label.action.search.find") + ':');
      GridBagConstraints gbc_label = new GridBagConstraints();
      gbc_label.insets = new Insets(0, 0, 0, 5);
      gbc_label.anchor = GridBagConstraints.EAST;
      gbc_label.gridx = 0;
      gbc_label.gridy = 0;
      contentPanel.add(label, gbc_label);

      contentPanel.add(findKeyword, gbc_historyTextBox);
    }

    {
      findPanel = new FindPanel();

      GridBagConstraints gbc_findPanel = new GridBagConstraints();
      gbc_findPanel.fill = GridBagConstraints.BOTH;
      // FindPanel sits under the keyword box in row 1, the row that takes the extra height.
      gbc_findPanel.gridx = 1;
      gbc_findPanel.gridy = 1;
      contentPanel.add(findPanel, gbc_findPanel);

    }

    buttonPane = new JPanel();
    buttonPane.setFocusable(false);
    // Buttons stack in one column at the east edge; row 4, holding the checkbox, has weight 1.0
    // and absorbs any leftover height.
    getContentPane().add(buttonPane, BorderLayout.EAST);
    GridBagLayout gbl_buttonPane = new GridBagLayout();
    gbl_buttonPane.columnWidths = new int[2];
    gbl_buttonPane.columnWidths[0] = 49;
    gbl_buttonPane.rowHeights = new int[6];
    gbl_buttonPane.rowHeights[1] = 21;
    gbl_buttonPane.columnWeights = new double[]{0.0, Double.MIN_VALUE};
    gbl_buttonPane.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
    buttonPane.setLayout(gbl_buttonPane);
    {
      nextButton = new JButton(AppProperties.get("label.action.search.findNext"));
      SwUtil.putNemonicKey(nextButton, 'N');
      // Wraps the global searchFindNextAction; setKeyAction also binds that action's accelerator
      // inside this dialog.
      FindAction nextAction = new FindAction(C001Global.actions.searchFindNextAction);
      nextButton.addActionListener(nextAction);
      setKeyAction(nextAction);
    }
    {
      JButton previousButton = new JButton(AppProperties.get("label.action.search.findPrevious"));
      SwUtil.putNemonicKey(previousButton, 'P');
      FindAction previoutAction = new FindAction(C001Global.actions.searchFindPreviousAction);
      previousButton.addActionListener(previoutAction);
      setKeyAction(previoutAction);

      GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
      gbc_btnNewButton.fill = GridBagConstraints.HORIZONTAL;
      gbc_btnNewButton.insets = new Insets(5, 5, 5, 0);
      gbc_btnNewButton.gridx = 0;
      gbc_btnNewButton.gridy = 0;
      // Previous goes in row 0, above Next, although it is created second.
      buttonPane.add(previousButton, gbc_btnNewButton);
    }
    {
      GridBagConstraints gbc_okButton = new GridBagConstraints();
      gbc_okButton.insets = new Insets(0, 5, 5, 0);
      gbc_okButton.fill = GridBagConstraints.HORIZONTAL;
      gbc_okButton.anchor = GridBagConstraints.NORTH;
      gbc_okButton.gridx = 0;
      gbc_okButton.gridy = 1;
      buttonPane.add(nextButton, gbc_okButton);
      // Enter in the dialog triggers Next.
      getRootPane().setDefaultButton(nextButton);
    }
    {
      getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
          .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
      JButton cancelButton = new JButton(AppProperties.get("label.words.cancel"));
      cancelButton.addActionListener(cancelAction);

      // Count is wrapped in FindAction too, so it also checks the regex and saves the settings; it
      // does nothing when no Findable component exists.
      FindAction countAction = new FindAction(new ExAction() {
        @Override
        public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
          Findable findable = C001Global.getFindableComponent();
          if (findable == null) {
            return;
          }
          findable.count(findInfo);
        }
      });

      countButton = new JButton(AppProperties.get("label.dialog.find.count"));
      SwUtil.putNemonicKey(countButton, 'O');
      countButton.addActionListener(countAction);

      GridBagConstraints gbc_btnNewButton3 = new GridBagConstraints();
      gbc_btnNewButton3.fill = GridBagConstraints.HORIZONTAL;
      gbc_btnNewButton3.insets = new Insets(0, 5, 5, 0);
      gbc_btnNewButton3.gridx = 0;
      gbc_btnNewButton3.gridy = 2;
      buttonPane.add(countButton, gbc_btnNewButton3);

      GridBagConstraints gbc_cancelButton = new GridBagConstraints();
      gbc_cancelButton.fill = GridBagConstraints.HORIZONTAL;
      gbc_cancelButton.insets = new Insets(0, 5, 5, 0);
      gbc_cancelButton.anchor = GridBagConstraints.NORTH;
      gbc_cancelButton.gridx = 0;
      gbc_cancelButton.gridy = 3;
      buttonPane.add(cancelButton, gbc_cancelButton);
    }
    {
      closeAutomaticallyCheckBox = new JCheckBox(AppProperties.get("label.dialog.find.closeAutomatically"));
      SwUtil.putNemonicKey(closeAutomaticallyCheckBox, 'L');

      GridBagConstraints gbc_cacheckBox = new GridBagConstraints();
      gbc_cacheckBox.anchor = GridBagConstraints.WEST;

      gbc_cacheckBox.gridx = 0;
      gbc_cacheckBox.gridy = 4;

      buttonPane.add(closeAutomaticallyCheckBox, gbc_cacheckBox);
    }
    // Runs last, after FindPanel exists, so the keyword box can take FindPanel's preferred width
    // and keep its own height.
    Dimension dimension = new Dimension(findPanel.getPreferredSize().width, findKeyword.getPreferredSize().height);
    findKeyword.setPreferredSize(dimension);

  }

  /**
   * Wraps an ExAction so every search button checks and saves the dialog's input before the
   * wrapped action runs.
   */
  private class FindAction extends AbstractAction {

    private ExAction action;

    public FindAction(ExAction action) {
      this.action = action;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // On an invalid pattern, a warning is shown and IgnorableException ends the handler, so no
      // settings are saved and the wrapped action never runs.
      if (findPanel.isUseRegex()) {
        try {
          Pattern.compile(ObjectUtil.toString(findKeyword.getEditor().getItem()));
        } catch (Exception ex) {
          SwUtil2.showWarnMessage(FindDialog.this, "msg.warn.invalidRegex");
          throw new IgnorableException();
        }
      }
      // Saving first means FindInfo holds the current keyword and options when the wrapped action
      // runs.
      saveParams();
      action.actionPerformed(e);
      if (closeAutomaticallyCheckBox.isSelected()) {
        FindDialog.this.dispose();
      }
      findKeyword.doWhenPerformed();
      // Copies the keyword so the Replace dialog shows the same text.
      ReplaceDialog.getInstance().findKeyword.getEditor().setItem(findKeyword.getEditor().getItem());
    }
  }

  /**
   * Registers the action under its wrapped action's name and maps the ACCELERATOR_KEY stroke to
   * that name while focus is anywhere in the dialog.
   */
  private void setKeyAction(FindAction a) {
    getRootPane().getActionMap().put(a.action.getName(), a);
    KeyStroke key = (KeyStroke) a.action.getValue(Action.ACCELERATOR_KEY);
    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, a.action.getName());
  }

  /**
   * Copies the stored settings from FindInfo into the dialog's controls.
   */
  private void initStates() {
    findPanel.initStates();

    closeAutomaticallyCheckBox.setSelected(findInfo.getCloseAutomatically());
  }

  /**
   * Pushes the controls back into FindInfo; setKeyword there also forwards the keyword to its
   * Finder.
   */
  private void saveParams() {
    findPanel.saveParams();

    findInfo.setCloseAutomatically(closeAutomaticallyCheckBox.isSelected());

    findInfo.setKeyword(ObjectUtil.toString(findKeyword.getEditor().getItem()));
  }

  @Override
  public void setVisible(boolean b) {
    if (b) {
      ReplaceDialog replaceDialog = ReplaceDialog.getInstance();
      // Only one of the Find and Replace dialogs is shown at a time.
      if (replaceDialog.isVisible()) {
        replaceDialog.setVisible(false);
      }

      // Settings are reloaded only when the dialog goes from hidden to shown, so showing it again
      // while open keeps the user's edits.
      if (!isVisible()) {
        initStates();
        findKeyword.resetUndoManager();
        // For a DataTable, searching only in the selected cells is offered unless the selection is
        // a single cell.
        if (C001Global.getFindableComponent() instanceof DataTable) {
          findPanel.inSelectedCellCheckBox
              .setEnabled(!((DataTable) C001Global.getFindableComponent()).isSingleCellSelected());
        }
      }
      Findable findable = C001Global.getFindableComponent();
      if (findable != null) {
        String keyword = findable.getKeyword();
        // A non-null keyword from the Findable replaces the box's text; a null one leaves the
        // previous text.
        if (keyword != null) {
          findKeyword.getEditor().setItem(keyword);
        }
        findable.requestFocusInWindow();
      }
      getRootPane().setDefaultButton(nextButton);
      findKeyword.updateItem();
    }
    // Runs whether showing or hiding; selecting all lets new typing replace the old keyword.
    findKeyword.getEditor().selectAll();
    super.setVisible(b);
    findKeyword.requestFocusInWindow();
  }

  public int getProcessedType() {
    return processedType;
  }

  /**
   * True only when processedType equals OK_PROCESSED; the initial -1 and cancel both give false.
   */
  public boolean isOKprocessed() {
    if (processedType == OK_PROCESSED) {
      return true;
    }
    return false;

  }

}
