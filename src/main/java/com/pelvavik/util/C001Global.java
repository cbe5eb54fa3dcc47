/*
 * Holds application-wide state in static fields: the main window parts, controller, actions and
 * edit manager, assigned from outside and read anywhere. setFocusedComponent records the focused
 * component, derives the current find and replace targets from it, and enables or disables the
 * matching actions, so actions must be assigned before it is first called. getFileChooser builds
 * one shared chooser on first use, with CSV, TSV and text filters, and keeps its directory in
 * DirConf between uses.
 */
package com.pelvavik.util;

import com.pelvavik.config.DirConf;
import com.pelvavik.controller.C001Controller;
import com.pelvavik.dialog.ErrDialog;
import com.pelvavik.dialog.ExFileChooser;
import com.pelvavik.dto.Actions;
import com.pelvavik.find.Findable;
import com.pelvavik.find.Replaceable;
import com.pelvavik.view.C001TabbedPane;
import com.pelvavik.view.MainMenuBar;
import com.pelvavik.view.MainStatusBar;
import com.pelvavik.view.MainToolBar;
import com.pelvavik.view.csvtable.undosupport.EditManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Random;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang3.StringUtils;

public class C001Global {

    public static Random random = new Random();

    public static ErrDialog errDialog = new ErrDialog();
    public static C001Controller controller;
    public static Actions actions;
    public static MainMenuBar menuBar;
    public static C001TabbedPane tabbedPane;
    public static JFrame mainFrame;
    public static EditManager editManager;
    public static MainToolBar c001Toolbar;
    public static MainStatusBar statusBar;

    private static Findable findableComponent;
    private static Replaceable replaceableComponent;

    private static Component focusedComponent;

    public static Findable getFindableComponent() {
        return findableComponent;
    }

    public static Replaceable getReplaceableComponent() {
        return replaceableComponent;
    }

    public static Component getFocusedComponent() {
        return focusedComponent;
    }

    /**
     * A null argument clears both targets and disables both action groups. Otherwise the Findable
     * and Replaceable checks are independent, so one component can be both target kinds at once.
     */
    public static void setFocusedComponent(Component focusedComponent) {
        C001Global.focusedComponent = focusedComponent;

        if (focusedComponent == null) {
            findableComponent = null;
            replaceableComponent = null;
            actions.setEnableWhenFindableExists(false);
            actions.searchReplaceAction.setEnabled(false);
            return;
        }

        if (focusedComponent instanceof Findable) {
            findableComponent = (Findable) focusedComponent;
            actions.setEnableWhenFindableExists(true);
        } else {
            findableComponent = null;
            actions.setEnableWhenFindableExists(false);
        }

        if (focusedComponent instanceof Replaceable) {
            replaceableComponent = (Replaceable) focusedComponent;
            // Disabling first means the enable below is always a change from false, even when the
            // action was already on.
            actions.searchReplaceAction.setEnabled(false);
            actions.searchReplaceAction.setEnabled(true);
        } else {
            replaceableComponent = null;
            actions.searchReplaceAction.setEnabled(false);
        }
    }

    private static ExFileChooser fileChooser;

    /**
     * Built once on the first call and reused afterwards, so the filters, approve hook and start
     * directory are set only on that call.
     */
    public static JFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new ExFileChooser();
            FileFilter csvfilter = new FileNameExtensionFilter(
                "CSVファイル(*.csv)", "csv");
            fileChooser.addChoosableFileFilter(csvfilter);
            FileFilter tsvfilter = new FileNameExtensionFilter(
                "TSVファイル(*.tsv)", "tsv");
            fileChooser.addChoosableFileFilter(tsvfilter);
            FileFilter txtfilter = new FileNameExtensionFilter(
                "テキストファイル(*.txt)", "txt");
            fileChooser.addChoosableFileFilter(txtfilter);
            // Of the three filters added, the CSV one starts selected.
            fileChooser.setFileFilter(csvfilter);

            // On approval the chooser's current directory is stored as the open/save directory,
            // which a later construction reads back as its start directory.
            fileChooser.setApproveSelectionAction(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    DirConf.getInstance().setSaveopenDir(fileChooser.getCurrentDirectory().getAbsolutePath());
                }
            });

            // A stored directory is used only when it is non-empty and still exists; otherwise the
            // chooser keeps its default.
            String initDir = DirConf.getInstance().getSaveopenDir();
            if (StringUtils.isNotEmpty(initDir)) {
                File f = new File(initDir);
                if (f.exists()) {
                    fileChooser.setCurrentDirectory(f);
                }
            }
        }

        return fileChooser;
    }
}
