/*
 * Provides the modeless Find and Replace dialog, with a find field and a replace field that keep
 * history and a column of command buttons. Each button and its shortcut key is wrapped in
 * FindAction. FindAction checks the regex, copies the dialog's settings into the shared FindInfo,
 * runs the wrapped action, and then copies the keyword into FindDialog. Replace works on the
 * current component and, in successive mode, moves on through the other CsvViewPanel tabs. Replace
 * All adds up the counts from every CsvViewPanel tab, or from the current component only. Showing
 * this dialog hides FindDialog and loads the saved settings back into the controls.
 */
package com.pelvavik.find;

import com.pelvavik.action.ExxAction;
import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.components.HistoryTextBox;
import com.pelvavik.config.HistoryConf;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.C001Util;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class ReplaceDialog extends AbstractFindDialog {

    private static final long serialVersionUID = -8434730329146487233L;

    /**
     * History names passed to each HistoryTextBox, so find and replace entries are kept apart.
     */
    private static final String FIND_HISTORY_NAME = "find"; //$NON-NLS-1$
    private static final String REPLACE_HISTORY_NAME = "replace"; //$NON-NLS-1$

    protected final JPanel contentPanel = new JPanel();

    protected JPanel buttonPane;

    public static final int OK_PROCESSED = 0;
    public static final int CANCEL_PROCESSED = 1;
    /**
     * Holds -1 until a result is recorded; the cancel action sets CANCEL_PROCESSED just before it
     * disposes the dialog.
     */
    protected int processedType = -1;

    private JCheckBox closeAutomaticallyCheckBox;

    /**
     * Package-visible, like FindDialog's field of the same name, which FindAction writes so both
     * dialogs show the same keyword.
     */
    HistoryTextBox findKeyword;
    private HistoryTextBox replaceWord;

    /**
     * Built when the class is first initialized, so its owner is whatever C001Global.mainFrame
     * holds at that moment.
     */
    private static final ReplaceDialog SINGLE_INSTANCE = new ReplaceDialog(C001Global.mainFrame);

    private FindInfo findInfo = FindInfo.getInstance();

    private JLabel replaceLabel;
    private JButton replaceButton;
    private JButton replaceAllButton;
    private JButton nextButton ;

    public static ReplaceDialog getInstance(){
        return SINGLE_INSTANCE;
    }

    public ReplaceDialog(){
        this(null);
    }

    private ReplaceDialog(Frame owner){
        this(owner, AppProperties.get("label.action.search.replace")); //$NON-NLS-1$
    }

    /**
     * The false argument makes the dialog modeless. pack() must follow initialize() so the size
     * comes from the finished layout. setLocationRelativeTo(null) centres the dialog on the
     * screen.
     */
    public ReplaceDialog(Frame owner, String title) {
        super(owner, title, false);
        initialize();

        pack();
        setResizable(false);

        setLocationRelativeTo(null);
        addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                // When the dialog window itself gets focus, the find field takes it, so the user
                // can type straight away.
                findKeyword.requestFocusInWindow();
            }
        });
    }

    /**
     * Lays out the labels, text fields and FindPanel in the centre grid and the buttons in a
     * single column on the east side. Every find or replace button is wrapped in FindAction and
     * bound to its accelerator.
     */
    private void initialize() {
        AbstractAction cancelAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // processCancel can veto the close; if it does, processedType is left unchanged.
                if(!processCancel()){
                    return;
                }
                processedType = CANCEL_PROCESSED;
                ReplaceDialog.this.dispose();
            }
        };

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child holds focus.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                "Cancel");

        getRootPane().getActionMap().put("Cancel", cancelAction);


        getContentPane().setLayout(new BorderLayout());
        getContentPane().setFocusable(false);

        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 0));
        contentPanel.setFocusable(false);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        gbl_contentPanel.columnWidths = new int[3];
        gbl_contentPanel.rowHeights = new int[4];
        // A column weight of 1.0 lets the text fields in column 1 take any extra width. A row
        // weight of 1.0 lets the FindPanel row take any extra height.
        gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        contentPanel.setLayout(gbl_contentPanel);

        findKeyword = new HistoryTextBox(FIND_HISTORY_NAME, HistoryConf.getInstance().getAmountFind());
        GridBagConstraints gbc_historyTextBox = new GridBagConstraints();
        gbc_historyTextBox.gridwidth = 2;
        gbc_historyTextBox.insets = new Insets(0, 0, 5, 0);
        gbc_historyTextBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_historyTextBox.gridx = 1;
        gbc_historyTextBox.gridy = 0;

        JLabel label = new JLabel(AppProperties.get("label.action.search.find") + ':'); //$NON-NLS-1$
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.insets = new Insets(0, 0, 5, 5);
        gbc_label.anchor = GridBagConstraints.EAST;
        gbc_label.gridx = 0;
        gbc_label.gridy = 0;
        contentPanel.add(label, gbc_label);
        contentPanel.add(findKeyword, gbc_historyTextBox);

        replaceLabel = new JLabel(AppProperties.get("label.action.search.replace") +':'); //$NON-NLS-1$
        GridBagConstraints gbc_label_1 = new GridBagConstraints();
        gbc_label_1.anchor = GridBagConstraints.EAST;
        gbc_label_1.insets = new Insets(0, 0, 0, 5);
        gbc_label_1.gridx = 0;
        gbc_label_1.gridy = 1;
        contentPanel.add(replaceLabel, gbc_label_1);

        replaceWord = new HistoryTextBox(REPLACE_HISTORY_NAME, HistoryConf.getInstance().getAmountReplace());
        GridBagConstraints gbc_historyTextBox12 = new GridBagConstraints();
        gbc_historyTextBox12.gridwidth = 2;
        gbc_historyTextBox12.fill = GridBagConstraints.HORIZONTAL;
        gbc_historyTextBox12.gridx = 1;
        gbc_historyTextBox12.gridy = 1;
        contentPanel.add(replaceWord, gbc_historyTextBox12);

        // findPanel is not declared here; it is assigned into the field that AbstractFindDialog
        // provides.
        findPanel = new FindPanel(true);
        GridBagConstraints gbc_findPanel = new GridBagConstraints();
        gbc_findPanel.insets = new Insets(0, 0, 0, 5);
        gbc_findPanel.fill = GridBagConstraints.BOTH;
        gbc_findPanel.gridx = 1;
        gbc_findPanel.gridy = 2;
        contentPanel.add(findPanel, gbc_findPanel);

        buttonPane = new JPanel();
        buttonPane.setFocusable(false);
        getContentPane().add(buttonPane, BorderLayout.EAST);

        GridBagLayout gbl_buttonPane = new GridBagLayout();
        // The button column has a minimum width of 49 px. Row 5, the checkbox row, has weight 1.0
        // and takes the spare height, which keeps the buttons packed at the top.
        gbl_buttonPane.columnWidths = new int[] {49, 0};
        gbl_buttonPane.rowHeights = new int[]{0, 21, 0, 0, 0, 0, 0};
        gbl_buttonPane.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gbl_buttonPane.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        buttonPane.setLayout(gbl_buttonPane);

        nextButton = new JButton(AppProperties.get("label.action.search.findNext")); //$NON-NLS-1$
        SwUtil.putNemonicKey(nextButton, 'N');

        // The global find-next action is wrapped, so the button and its shortcut inside this
        // dialog also get the regex check and the saving of settings.
        FindAction action = new FindAction(C001Global.actions.searchFindNextAction);
        nextButton.addActionListener(action);
        setKeyAction(action);

        JButton previousButton = new JButton(AppProperties.get("label.action.search.findPrevious")); //$NON-NLS-1$
        SwUtil.putNemonicKey(previousButton, 'P');

        FindAction previoutAction = new FindAction(C001Global.actions.searchFindPreviousAction);
        previousButton.addActionListener(previoutAction);
        setKeyAction(previoutAction);

        GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
        gbc_btnNewButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnNewButton.insets = new Insets(5, 5, 3, 5);
        gbc_btnNewButton.gridx = 0;
        gbc_btnNewButton.gridy = 0;
        buttonPane.add(previousButton, gbc_btnNewButton);
        GridBagConstraints gbc_okButton = new GridBagConstraints();
        gbc_okButton.insets = new Insets(0, 5, 5, 5);
        gbc_okButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_okButton.anchor = GridBagConstraints.NORTH;
        gbc_okButton.gridx = 0;
        gbc_okButton.gridy = 1;
        buttonPane.add(nextButton, gbc_okButton);

        // Enter runs find next; setVisible sets this default again each time the dialog is shown.
        getRootPane().setDefaultButton(nextButton);

        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                "Cancel");
        JButton cancelButton = new JButton(AppProperties.get("label.words.cancel")); //$NON-NLS-1$
        cancelButton.addActionListener(cancelAction);

        replaceButton = new JButton(AppProperties.get("label.dialog.find.replace")); //$NON-NLS-1$
        SwUtil.putNemonicKey(replaceButton, 'R');

        // ReplaceAction and ReplaceAllAction are inner classes, so they can read replaceWord and
        // findInfo directly.
        FindAction replaceAction = new FindAction(new ReplaceAction());
        replaceButton.addActionListener(replaceAction);
        setKeyAction(replaceAction);

        GridBagConstraints gbc_btnNewButton12 = new GridBagConstraints();
        gbc_btnNewButton12.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnNewButton12.insets = new Insets(5, 5, 3, 5);
        gbc_btnNewButton12.gridx = 0;
        gbc_btnNewButton12.gridy = 2;
        buttonPane.add(replaceButton, gbc_btnNewButton12);

        replaceAllButton = new JButton(AppProperties.get("label.dialog.find.replaceAll")); //$NON-NLS-1$
        SwUtil.putNemonicKey(replaceAllButton, 'E');

        FindAction replaceAllAction = new FindAction(new ReplaceAllAction());
        replaceAllButton.addActionListener(replaceAllAction);
        setKeyAction(replaceAllAction);

        GridBagConstraints gbc_btnNewButton_1 = new GridBagConstraints();
        gbc_btnNewButton_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnNewButton_1.insets = new Insets(0, 5, 5, 5);
        gbc_btnNewButton_1.gridx = 0;
        gbc_btnNewButton_1.gridy = 3;
        buttonPane.add(replaceAllButton, gbc_btnNewButton_1);

        GridBagConstraints gbc_cancelButton = new GridBagConstraints();
        gbc_cancelButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_cancelButton.insets = new Insets(5, 5, 5, 5);
        gbc_cancelButton.anchor = GridBagConstraints.NORTH;
        gbc_cancelButton.gridx = 0;
        gbc_cancelButton.gridy = 4;
        buttonPane.add(cancelButton, gbc_cancelButton);

        closeAutomaticallyCheckBox = new JCheckBox(AppProperties.get("label.dialog.find.closeAutomatically")); //$NON-NLS-1$
        SwUtil.putNemonicKey(closeAutomaticallyCheckBox, 'L');

        GridBagConstraints gbc_cacheckBox = new GridBagConstraints();
        gbc_cacheckBox.anchor = GridBagConstraints.WEST;
        gbc_cacheckBox.gridx = 0;
        gbc_cacheckBox.gridy = 5;
        buttonPane.add(closeAutomaticallyCheckBox, gbc_cacheckBox);

        // Both text fields take the FindPanel's preferred width and the find field's own height,
        // so they line up. This has to run before pack() in the constructor.
        Dimension dimension = new Dimension(findPanel.getPreferredSize().width, findKeyword.getPreferredSize().height);
        findKeyword.setPreferredSize(dimension);
        replaceWord.setPreferredSize(dimension);
    }

    /**
     * Wraps an ExAction so that every command goes through the same steps in order: validate the
     * regex, save the settings, run the action, optionally close, and then sync the focus and
     * keyword.
     */
    private class FindAction extends AbstractAction {

        private ExAction action;

        public FindAction(ExAction action) {
            this.action = action;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The raw text is compiled only to test it. On a bad pattern, the IgnorableException
            // stops everything after it, so FindInfo is not updated and the wrapped action never
            // runs.
            if (findPanel.isUseRegex()) {
                try {
                    Pattern.compile(ObjectUtil.toString(findKeyword.getEditor().getItem()));
                }
                catch (Exception ex) {
                    SwUtil2.showWarnMessage(ReplaceDialog.this,
                            "msg.warn.invalidRegex"); //$NON-NLS-1$
                    throw new IgnorableException();
                }
            }
            // Must come before the wrapped action, because that action reads the keyword, replace
            // word and options from FindInfo.
            saveParams();
            action.actionPerformed(e);

            // Closes only after the action has run, so any message the action shows appears while
            // the dialog is still visible.
            if (closeAutomaticallyCheckBox.isSelected()) {
                ReplaceDialog.this.dispose();
            }

            findKeyword.doWhenPerformed();

            // Focus goes back to the searched component so the match can be seen, unless no
            // findable component exists.
            Findable findable = C001Global.getFindableComponent();
            if (findable != null) {
                findable.requestFocusInWindow();
            }

            FindDialog.getInstance().findKeyword.getEditor().setItem(findKeyword.getEditor().getItem());
        }
    }

    /**
     * Replaces the next match in the current component. In successive mode it falls through to the
     * other tabs when the current one has no match.
     */
    private class ReplaceAction extends ExxAction {

        private static final long serialVersionUID = -4389619634814199910L;

        public ReplaceAction(){
            super(AppProperties.get("label.dialog.find.replace"), 'E'); //$NON-NLS-1$
        }

        @Override
        public void run(ActionEvent e) {
            // Guards against running when no findable component exists, even if the action was
            // reached through a key binding.
            if(!isEnabled()) {
                return;
            }

            replaceWord.doWhenPerformed();

            // Looked up before replacing; it is used only as the parent of the message shown
            // afterwards.
            JDialog findDialog = C001Util.getFindDialog();

            int result = C001Global.getReplaceableComponent().replace(FindInfo.getInstance());

            // The search goes forward from the tab after the current one to the end, then wraps
            // from tab 0 up to the tab before the current one; the current tab is not tried again.
            // For example, with 4 tabs and tab 1 selected, it tries 2, 3, then 0. The first tab
            // that does not return NOT_FOUND is selected and the method returns without a message.
            // Tabs that are not CsvViewPanel are skipped.
            if (result == Replaceable.NOT_FOUND &&
                FindInfo.getInstance().getSuccessive() ) {

                int current = C001Global.tabbedPane.getSelectedIndex();
                // The tab count comes from the controller while the components come from
                // tabbedPane, so the two must agree on the number of tabs.
                int count = C001Global.controller.getTabCount();

                for (int i = current + 1; i < count; i++) {
                    Component c = C001Global.tabbedPane.getComponentAt(i);
                    if (c instanceof CsvViewPanel) {
                        DataTable table = ((CsvViewPanel)c).getCsvEditorTable().getTable();

                        result = table.replace(FindInfo.getInstance(), true);

                        if(result != Replaceable.NOT_FOUND) {
                            C001Global.tabbedPane.setSelectedIndex(i);
                            return;
                        }
                    }
                }

                for (int i = 0; i < current; i++) {
                    Component c = C001Global.tabbedPane.getComponentAt(i);
                    if (c instanceof CsvViewPanel) {
                        DataTable table = ((CsvViewPanel)c).getCsvEditorTable().getTable();

                        result = table.replace(FindInfo.getInstance(), true);

                        if(result != Replaceable.NOT_FOUND) {
                            C001Global.tabbedPane.setSelectedIndex(i);
                            return;
                        }
                    }
                }
            }

            // REPLACED_TO_END and NOT_FOUND each show an information message; a plain REPLACED
            // result shows nothing.
            if(result == Replaceable.REPLACED_TO_END) {
                SwUtil2.showInfoMessage(findDialog != null ? findDialog: C001Global.mainFrame,
                        "msg.info.replacedToTheEnd"); //$NON-NLS-1$
            }
            else if(result == Replaceable.NOT_FOUND) {
                SwUtil2.showInfoMessage(
                        findDialog != null ? findDialog: C001Global.mainFrame,
                                "msg.info.find.notFound"); //$NON-NLS-1$
            }
        }

        @Override
        public boolean isEnabled() {

            if(C001Global.getFindableComponent() != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Replaces every match and then reports the total in a message, even when the total is zero.
     */
    private class ReplaceAllAction extends ExxAction {

        private static final long serialVersionUID = -4389619634814199910L;

        public ReplaceAllAction(){
            super(AppProperties.get("label.dialog.find.replaceAll"), 'A'); //$NON-NLS-1$
        }

        @Override
        public void run(ActionEvent e) {

            if(!isEnabled()) {
                return;
            }

            int replaced = 0;

            replaceWord.doWhenPerformed();

            // In successive mode every CsvViewPanel tab is processed from index 0 and the counts
            // are added up; for example, 3, 0 and 2 give 5. Otherwise only the current replaceable
            // component is used.
            if (findInfo.getSuccessive()) {
                int count = C001Global.controller.getTabCount();

                for (int i = 0; i < count; i++) {
                    Component c = C001Global.tabbedPane.getComponentAt(i);
                    if (c instanceof CsvViewPanel) {
                        DataTable table = ((CsvViewPanel)c).getCsvEditorTable().getTable();

                        replaced += table.replaceAll(FindInfo.getInstance());
                    }
                }

            }
            else {
                replaced = C001Global.getReplaceableComponent().replaceAll(FindInfo.getInstance());
            }

            ReplaceDialog replaceDialog = ReplaceDialog.getInstance();

            // The message is parented to this dialog while it is visible, and to the main frame
            // otherwise.
            SwUtil2.showInfoMessage(replaceDialog.isVisible() ? replaceDialog: C001Global.mainFrame,
                    "msg.info.replaced", Integer.valueOf(replaced)); //$NON-NLS-1$
        }

        @Override
        public boolean isEnabled() {

            if(C001Global.getFindableComponent() != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Registers the wrapper under the wrapped action's name and maps that action's accelerator to
     * it. This lets the global shortcut keys work inside the dialog, but routed through
     * FindAction.
     */
    private void setKeyAction(FindAction action){
        getRootPane().getActionMap().put(action.action.getName(), action);

        KeyStroke key = (KeyStroke) action.action.getValue(Action.ACCELERATOR_KEY);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, action.action.getName());
    }

    /**
     * Loads the saved FindInfo options back into the controls; it is the reverse of saveParams.
     */
    private void initStates() {
        findPanel.initStates();
        closeAutomaticallyCheckBox.setSelected(findInfo.getCloseAutomatically());
    }

    /**
     * Copies the current text of both fields and the options into the shared FindInfo. The find
     * and replace actions read their input from there.
     */
    private void saveParams(){
        findPanel.saveParams();

        findInfo.setCloseAutomatically(closeAutomaticallyCheckBox.isSelected());
        findInfo.setKeyword(ObjectUtil.toString(findKeyword.getEditor().getItem()));
        findInfo.setReplaceWord(ObjectUtil.toString(replaceWord.getEditor().getItem()));
    }


    /**
     * When showing, it first hides FindDialog. State is restored only when the dialog goes from
     * hidden to shown, so calling it again while visible keeps the user's edits. The keyword is
     * then seeded from the findable component if it has one.
     */
    @Override
    public void setVisible(boolean b) {
        if(b) {

            FindDialog findDialog = FindDialog.getInstance();
            if (findDialog.isVisible()) {
                findDialog.setVisible(false);
            }

            if(!isVisible()) {
                initStates();
                findKeyword.resetUndoManager();

                // The in-selected-cell option is disabled when a DataTable has only a single cell
                // selected.
                if(C001Global.getFindableComponent() instanceof DataTable) {
                    findPanel.inSelectedCellCheckBox.setEnabled(
                            !((DataTable)C001Global.getFindableComponent()).isSingleCellSelected());
                }
            }

            Findable findable = C001Global.getFindableComponent();
            if(findable != null) {
                String keyword = findable.getKeyword();
                if(keyword != null) {
                    findKeyword.getEditor().setItem(keyword);
                }
                findable.requestFocusInWindow();
            }

            getRootPane().setDefaultButton(nextButton);

            findKeyword.updateItem();
        }

        // This runs for both showing and hiding. Selecting the text first means a new keyword
        // replaces the old one as the user types.
        findKeyword.getEditor().selectAll();
        super.setVisible(b);
        // Requested after super.setVisible, so the find field ends up with focus even though
        // findable.requestFocusInWindow was called earlier.
        findKeyword.requestFocusInWindow();
    }

    public int getProcessedType() {
        return processedType;
    }

    public boolean isOKprocessed(){
        // True only when processedType equals OK_PROCESSED; the initial -1 and CANCEL_PROCESSED
        // both give false.
        if(processedType == OK_PROCESSED) {
            return true;
        }
        return false;
    }

    protected boolean processOK(){
        return true;
    }

    /**
     * Called just before this dialog is closed by cancel. <br>
     * If this method returns <code>false</code>, the dialog stays open.
     *
     * @return <code>true</code> if this dialog can be closed
     */
    protected boolean processCancel(){
        return true;
    }

    /**
     * These methods hand their work straight to the matching HistoryTextBox, adjusting its history
     * limit or clearing its entries.
     */
    public void setFindwordMaxSize(int size){
        findKeyword.setMaxSize(size);
    }

    public void setReplacewordMaxSize(int size){
        replaceWord.setMaxSize(size);
    }

    public void removeFindwordHistory(){
        findKeyword.clear();
    }

    public void removeReplacewordHistory(){
        replaceWord.clear();
    }
}
