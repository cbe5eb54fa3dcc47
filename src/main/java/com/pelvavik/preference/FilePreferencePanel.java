/*
 * Stacks FileOpenPrePanel above FileNewPrePanel on the file preference page and forwards save and
 * validate to each of them in turn. FileOpenPrePanel writes its values into the FileConf singleton
 * without flushing, so save flushes FileConf once, after both sub-panels have saved.
 */
package com.pelvavik.preference;

import com.pelvavik.common.swing.dialog.prefernce.Preference;
import com.pelvavik.common.swing.dialog.prefernce.PreferencePanel;
import com.pelvavik.config.FileConf;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * ファイルパネル
 */
@Preference("ファイル")
public class FilePreferencePanel extends PreferencePanel {

    private static final long serialVersionUID = 636719972912185644L;

    // フィールド
    private FileOpenPrePanel fileOpenPanel;
    private FileNewPrePanel fileNewPrePanel;

    /**
     * コンストラクタ
     */
    public FilePreferencePanel() {

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        // Only row 1 has weight, so the new-file section takes any extra height while the opening
        // section keeps its preferred height.
        gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);
        {
            this.fileOpenPanel = new FileOpenPrePanel();
            GridBagConstraints gbc_fileOpenPanel = new GridBagConstraints();
            gbc_fileOpenPanel.insets = new Insets(0, 0, 5, 0);
            gbc_fileOpenPanel.fill = GridBagConstraints.BOTH;
            gbc_fileOpenPanel.gridx = 0;
            gbc_fileOpenPanel.gridy = 0;
            add(this.fileOpenPanel, gbc_fileOpenPanel);
        }
        {
            this.fileNewPrePanel = new FileNewPrePanel();
            GridBagConstraints gbc_fileNewPrePanel = new GridBagConstraints();
            gbc_fileNewPrePanel.insets = new Insets(0, 0, 5, 0);
            gbc_fileNewPrePanel.fill = GridBagConstraints.BOTH;
            gbc_fileNewPrePanel.gridx = 0;
            gbc_fileNewPrePanel.gridy = 1;
            add(this.fileNewPrePanel, gbc_fileNewPrePanel);
        }
    }

    /**
     * ファイル設定を保存します。
     * 
     * @return メッセージ 不要 null
     */
    @Override
    public String save() {
        // Both sub-panels save before the flush, so the values FileOpenPrePanel left unflushed in
        // FileConf are written in the same flush.
        this.fileOpenPanel.save();
        this.fileNewPrePanel.save();

        FileConf.getInstance().flush();

        // null tells the caller there is no message to show, whereas GeneralPreferencePanel.save
        // returns a string.
        return null;
    }

    /**
     * 検証
     */
    @Override
    public void validate() {
        // An exception from the first sub-panel propagates at once, so the second is not checked
        // in that call.
        this.fileOpenPanel.validate();
        this.fileNewPrePanel.validate();
    }

}
