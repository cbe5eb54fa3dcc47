/*
 * Focused and unfocused cell borders are both one pixel wide, so swapping one for the other never
 * shifts cell content.
 */
package com.pelvavik.constant;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class Borders {

    public static final Border TABLE_CELL_FOCUSED = new LineBorder(new Color(110, 120, 222));

    public static final Border TABLE_CELL_NOT_FOCUSED = new EmptyBorder(
            new Insets(1, 1, 1, 1));

}
