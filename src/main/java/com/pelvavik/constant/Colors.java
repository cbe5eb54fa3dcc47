/*
 * Shared table and header colors. The header shades and the selected-cell variants are computed in
 * the static block from the look-and-feel defaults and a blue selection color. Those defaults are
 * read only once, when the class first loads.
 */
package com.pelvavik.constant;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTable;

public class Colors {

    private static final int SELECTION_ALPHA = 40;
    private static final Color SELECTED = new Color(0x155aff);

    public static final Color HEADER_NORMAL;
    public static final Color HEADER_PRE_SELECT;
    public static final Color HEADER_SELECT;
    public static final Color HEADER_FOREGROUND;
    public static final Color TABLE_CELL_SELECTED;
    public static final Color HEADER_BORDER_COLOR = new Color(130, 130, 130);
    public static final Color TABLE_CELL_NULL = new Color(210, 210, 210);
    public static final Color TABLE_CELL_NULL_SELECTED;

    public static final Color TABLE_CELL_HILIGHT = new Color(253, 255, 176);

    /**
     * 選択中のセルのハイライト用の色。TABLE_CELL_HILIGHTに選択色を合成している。
     */
    public static final Color TABLE_CELL_HILIGHT_SELECTED;

    public static final Color TABLE_GRID = new Color(175, 175, 175);

    public static final Color BG_ERROR = new Color(240, 128, 128);

    static {
        Color background;
        background = new JPanel().getBackground();
        // Copying only red, green and blue gives a plain opaque Color, whatever class or alpha the
        // look-and-feel value had.
        HEADER_NORMAL = new Color(background.getRed(), background.getGreen(), background.getBlue());
        HEADER_PRE_SELECT = alpha(new Color(255, 190, 90), HEADER_NORMAL, 187);
        HEADER_SELECT = alpha(new Color(77, 100, 209), HEADER_NORMAL, 209);

        HEADER_FOREGROUND = new JTable().getTableHeader().getForeground();

        // The color keeps alpha 40 itself, so painting composites it over whatever lies beneath.
        // The two colors below are blended in advance and are opaque.
        TABLE_CELL_SELECTED = new Color(SELECTED.getRed(), SELECTED.getGreen(), SELECTED.getBlue(),
                SELECTION_ALPHA);

        TABLE_CELL_NULL_SELECTED = alpha(SELECTED, TABLE_CELL_NULL, SELECTION_ALPHA);

        TABLE_CELL_HILIGHT_SELECTED = alpha(SELECTED, TABLE_CELL_HILIGHT, SELECTION_ALPHA);
    }

    public static final Color SQL_FILE_SELECTED = new Color(0x2878d2);

    /**
     * Blends each channel with weight alpha/255 and truncates the result. For example, foreground
     * 255 over background 210 at alpha 40 gives (int)(40.0 + 177.06) = 217.
     */
    private static Color alpha(Color foreground, Color background, int alpha) {
        double a = alpha / 255.0;
        int r, g, b;
        r = (int) (foreground.getRed() * a + background.getRed() * (1.0 - a));
        g = (int) (foreground.getGreen() * a + background.getGreen() * (1.0 - a));
        b = (int) (foreground.getBlue() * a + background.getBlue() * (1.0 - a));
        return new Color(r, g, b);
    }
}
