/*
 * Shows the given text in an information dialog over the main frame.
 */
package com.pelvavik.macro.ifs;

import com.pelvavik.util.C001Global;

import javax.swing.JOptionPane;

public class MacroUtils {

    public static void alert(String text) {

        JOptionPane.showMessageDialog(C001Global.mainFrame, text, "PelvaVik", JOptionPane.INFORMATION_MESSAGE);

    }
}
