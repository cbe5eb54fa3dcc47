/*
 * Shows the general preferences: the maximum heap size in megabytes held by L4jConf and the Swing
 * look and feel stored in GeneralConf. The constructor builds a numeric field and one radio button
 * per installed look and feel, preselects the stored values and keeps a snapshot of both. save
 * persists the look and feel first. It then checks the heap size by starting a separate Java
 * process with that -Xmx value and stores the size if the process succeeds. Finally it returns a
 * notice for each changed setting that takes effect only after a restart.
 */
package com.pelvavik.preference;

import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.dialog.prefernce.Preference;
import com.pelvavik.common.swing.dialog.prefernce.PreferencePanel;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.config.GeneralConf;
import com.pelvavik.config.L4jConf;
import com.pelvavik.constant.PathConstants;
import com.pelvavik.util.C001Util;
import com.pelvavik.util.SwUtil2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * 全般タブ
 */
@Preference("全般")
public class GeneralPreferencePanel extends PreferencePanel {

    private static final long serialVersionUID = -2693524443345007189L;

    private RegulatedTextField xmxTextField;

    /**
     * Display name of the chosen look and feel, taken from the button text, which is
     * LookAndFeelInfo.getName rather than the class name; may be blank when nothing has been
     * stored yet.
     */
    private String lookAndFeel;

    /**
     * Values at construction time; save compares the current values with these to decide which
     * restart notices to return.
     */
    private String initXmx;
    private String initLaf;

    /**
     * コンストラクタ
     */
    public GeneralPreferencePanel() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);
        {
            JLabel label = new JLabel("最大ヒープサイズ");
            GridBagConstraints gbc_label = new GridBagConstraints();
            gbc_label.insets = new Insets(0, 0, 5, 5);
            gbc_label.anchor = GridBagConstraints.EAST;
            gbc_label.gridx = 0;
            gbc_label.gridy = 0;
            add(label, gbc_label);
        }
        {
            this.xmxTextField = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 5);
            this.xmxTextField.addFocusListener(new FocusListener() {
                // Text at the moment focus arrived, restored when the user leaves the field blank.
                private String old;

                @Override
                public void focusLost(FocusEvent e) {
                    String s = xmxTextField.getText();
                    if (StringUtil.isBlank(s)) {
                        GeneralPreferencePanel.this.xmxTextField.setText(this.old);
                    } else {
                        // Non-blank text is normalized through parseInt, so 0512 becomes 512.
                        GeneralPreferencePanel.this.xmxTextField.setText(String.valueOf(Integer.parseInt(s)));
                    }
                }

                @Override
                public void focusGained(FocusEvent e) {
                    this.old = GeneralPreferencePanel.this.xmxTextField.getText();
                }
            });
            GridBagConstraints gbc_textField = new GridBagConstraints();
            gbc_textField.insets = new Insets(0, 0, 5, 5);
            gbc_textField.fill = GridBagConstraints.HORIZONTAL;
            gbc_textField.gridx = 1;
            gbc_textField.gridy = 0;
            add(this.xmxTextField, gbc_textField);
            this.xmxTextField.setColumns(10);
        }
        {
            JLabel lblMb = new JLabel("MB");
            GridBagConstraints gbc_lblMb = new GridBagConstraints();
            gbc_lblMb.insets = new Insets(0, 0, 5, 0);
            gbc_lblMb.anchor = GridBagConstraints.WEST;
            gbc_lblMb.gridx = 2;
            gbc_lblMb.gridy = 0;
            add(lblMb, gbc_lblMb);
        }
        {
            JLabel label = new JLabel("外観");
            GridBagConstraints gbc_label = new GridBagConstraints();
            gbc_label.anchor = GridBagConstraints.NORTHWEST;
            gbc_label.insets = new Insets(0, 0, 0, 5);
            gbc_label.gridx = 0;
            gbc_label.gridy = 1;
            add(label, gbc_label);
        }
        {
            JPanel panel = new JPanel();
            GridBagConstraints gbc_panel = new GridBagConstraints();
            gbc_panel.gridwidth = 2;
            gbc_panel.insets = new Insets(0, 0, 0, 5);
            gbc_panel.fill = GridBagConstraints.BOTH;
            gbc_panel.gridx = 1;
            gbc_panel.gridy = 1;
            add(panel, gbc_panel);
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            ButtonGroup buttonGroup = new ButtonGroup();

            this.lookAndFeel = GeneralConf.getInstance().getLookAndFeel();
            String slaf = null;
            // With no stored choice, the system look and feel's class name preselects a button by
            // class name instead of by display name.
            if (StringUtil.isBlank(this.lookAndFeel)) {
                slaf = UIManager.getSystemLookAndFeelClassName();
            }
            // Records the text of the newly selected button; the DESELECTED event from the
            // previously selected button is ignored.
            ItemListener itemListener = new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        JRadioButton b = (JRadioButton) e.getSource();
                        if (b != null) {
                            GeneralPreferencePanel.this.lookAndFeel = b.getText();
                        }
                    }
                }
            };
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                JRadioButton rdbtnNewRadioButton = new JRadioButton(info.getName());
                panel.add(rdbtnNewRadioButton);
                buttonGroup.add(rdbtnNewRadioButton);
                if (info.getName().equals(this.lookAndFeel)) {
                    rdbtnNewRadioButton.setSelected(true);
                } else if (info.getClassName().equals(slaf)) {
                    rdbtnNewRadioButton.setSelected(true);
                }
                // The listener is added after preselection, so preselecting leaves lookAndFeel at
                // its stored value, blank included, until the user clicks a button.
                rdbtnNewRadioButton.addItemListener(itemListener);
            }
        }

        // Heap size comes from L4jConf; the snapshot taken just below is what save compares
        // against.
        this.xmxTextField.setText(String.valueOf(L4jConf.getInstance().getXmx()));

        this.initXmx = this.xmxTextField.getText();
        this.initLaf = this.lookAndFeel;
    }

    /**
     * 保存
     * 
     * @return 再起動後に有効になる設定のメッセージ
     */
    @Override
    public String save() {
        GeneralConf conf = GeneralConf.getInstance();
        // The look and feel is saved and flushed before the heap check, so it is kept even when an
        // invalid heap size stops save below.
        conf.setLookAndFeel(this.lookAndFeel);
        conf.flush();

        String xmx = this.xmxTextField.getText();

        // An empty field skips both the check and the update, leaving the stored heap size
        // unchanged.
        if (StringUtil.isNotBlank(xmx)) {
            if (!isValidXmx(Integer.parseInt(xmx))) {
                // エラー
                SwUtil2.showWarnMessage(this, "msg.warn.invalid", "最大ヒープサイズ");
                // Thrown after the warning has been shown, ending save before L4jConf is changed.
                throw new IgnorableException();
            }

            L4jConf l4jConf = L4jConf.getInstance();
            l4jConf.putXmx(Integer.parseInt(xmx));
            l4jConf.save();
        }

        // Each changed setting adds one notice line; an empty string means nothing needs a
        // restart.
        String msg = "";
        if (!this.initXmx.equals(xmx)) {
            msg += AppProperties.get("msg.info.enableWhenRestarted", "最大ヒープサイズ") + "\n";
        }
        if (!this.initLaf.equals(this.lookAndFeel)) {
            msg += AppProperties.get("msg.info.enableWhenRestarted", "外観") + "\n";
        }
        return msg;
    }

    /**
     * 検証
     */
    @Override
    public void validate() {
        // NOP
    }

    /**
     * 最大ヒープサイズが正しいかどうか判定する
     * 
     * @param xmx 最大ヒープサイズ(MB)
     */
    private boolean isValidXmx(int xmx) {
        // Starts a new JVM running Ck with the requested heap and counts exit code 0 as valid;
        // 512, for example, yields the argument -Xmx512m.
        try {
            // Called before the launch, whose classpath is the canonical path of
            // PathConstants.TMP_DIR.
            C001Util.createCkCls();

            // Javaプロセス起動
            ProcessBuilder builder = new ProcessBuilder("java", "-cp", new File(PathConstants.TMP_DIR)
                    .getCanonicalPath(), "-Xmx" + xmx + "m", "Ck");

            Process process = builder.start();

            // 指定時間後に強制的にプロセスを停止するタイマー
            TimerTask task = new ProcessDestroyer(process);
            Timer timer = new Timer("プロセス停止タイマー");
            // Destroys the child after 5 seconds, so a JVM that never finishes cannot hold save
            // indefinitely.
            timer.schedule(task, TimeUnit.SECONDS.toMillis(5));

            // 出力を読み捨てる
            {
                // Reading standard output until end of stream keeps the child from blocking on a
                // full pipe; the stream also ends when the timer destroys the process.
                InputStream is = process.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                try {
                    String line;
                    while ((line = br.readLine()) != null) {
                    }
                } finally {
                    br.close();
                }
            }

            // プロセス終了コードを取得
            while (true) {
                // waitFor is retried after each interrupt, so exitValue below is read only once
                // the process has ended.
                try {
                    process.waitFor();
                    break;
                } catch (InterruptedException e) {
                    // NOP
                }
            }

            // Cancelling drops the pending destroy and ends the timer's thread.
            timer.cancel();

            return process.exitValue() == 0;

        } catch (Exception e) {
            // 判定できない場合は正しいとみなす
        }
        // Reached when the check itself fails, for example when java cannot be started; the size
        // then counts as valid.
        return true;
    }

    /**
     * Timer task that destroys the given process when it runs.
     */
    class ProcessDestroyer extends TimerTask {

        private Process p;

        /**
         * コンストラクタ
         */
        public ProcessDestroyer(Process p) {
            this.p = p;
        }

        @Override
        public void run() {
            this.p.destroy();
        }
    }
}
