/*
 * An editable combo box for directory paths that checks typed text against the file system. On
 * Enter in the editor field, doWhenPerformed replaces an empty entry, or one that is not an
 * existing directory, with a fallback directory. It then lets HistoryTextBox record the entry and
 * refresh the list. Action listeners are also kept in a private list, so closing the popup replays
 * them all with a null event.
 */
package com.pelvavik.components;

import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.util.SwUtil2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class DirectoryTextBox extends HistoryTextBox {

    private static final long serialVersionUID = -1939718186179052007L;

    private String initDir;

    /**
     * Mirrors every listener passed to addActionListener, the constructor's own included, so the
     * popup listener can fire them. That replay passes a null event, so listeners must not rely on
     * it.
     */
    private List<ActionListener> privateActions = new ArrayList<ActionListener>();

    public DirectoryTextBox(String name, String initDir) {
        super(name);
        this.initDir = initDir;
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                doWhenPerformed();
            }
        });
        addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // Closing the popup, for example after picking a list entry, re-runs the
                // listeners, so a chosen entry is validated and recorded the same way as Enter.
                for (ActionListener actionListener : privateActions) {
                    actionListener.actionPerformed(null);
                }
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    @Override
    public void doWhenPerformed() {
        Object item = getEditor().getItem();
        // An empty entry is replaced silently. A missing path, or a path naming a plain file,
        // shows a warning and is then replaced.
        if (ObjectUtil.isEmpty(item)) {
            getEditor().setItem(getLastSelectedDir());
        } else {
            File directory = new File(item.toString());
            if (!directory.exists() || !directory.isDirectory()) {
                SwUtil2.showWarnMessage(this, "msg.warn.canNotAccess", item.toString());
                getEditor().setItem(getLastSelectedDir());
            }
        }
        // Runs after any replacement, so the substituted directory, not the rejected text, is what
        // gets recorded.
        super.doWhenPerformed();
    }

    public String getLastSelectedDir() {
        int size = history.size();
        // Scans history from index 0 and returns the first entry that still exists as a directory.
        // If none qualifies, or history is empty, initDir is returned without being checked.
        for (int i = 0; i < size; i++) {
            String item = history.get(i);
            File directory = new File(item);
            if (directory.exists() && directory.isDirectory()) {
                return item;
            }
        }
        return initDir;
    }

    public void setLastSelectedDir() {
        // Puts the fallback directory into the editor and records it in history.
        getEditor().setItem(getLastSelectedDir());
        regist();
    }

    /*---------オーバーライド-----------*/
    @Override
    public void addActionListener(ActionListener l) {
        super.addActionListener(l);
        privateActions.add(l);
    }

    @Override
    public void removeActionListener(ActionListener l) {
        super.removeActionListener(l);
        privateActions.remove(l);
    }

}
