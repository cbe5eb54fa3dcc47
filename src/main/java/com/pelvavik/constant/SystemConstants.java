/*
 * JVM-supplied line and file separators, a sentinel object, and a custom cursor built at class
 * load from rec.png with its hotspot at (15, 10).
 */
package com.pelvavik.constant;

import com.pelvavik.common.swing.util.SwUtil;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

public class SystemConstants {
    public static final String DEFAULT_LINE_SEPARATOR = System.getProperty("line.separator");

    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * Only this instance equals itself, since Object.equals compares identity.
     */
    public static final Object NODATA = new Object();

    public static final Cursor REC_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(
            SwUtil.getImage("rec.png"), new Point(15, 10), "rec-cursor");

}
