/*
 * Keys that name settings entries, not the values themselves: font name and size for the text
 * area, data table and table header, only a size for the cell value view, and a database work
 * path.
 */
package com.pelvavik.constant;

public class ConfConstants {

    /** TextAreaのフォント名 */
    public static final String TEXTAREA_FONT_NAME = "textarea.font.name";

    /** TextAreaのフォントサイズ */
    public static final String TEXTAREA_FONT_SIZE = "textarea.font.size";

    /** データテーブルのフォント名 */
    public static final String DATATABLE_FONT_NAME = "datatable.font.name";

    /** データテーブルのフォントサイズ */
    public static final String DATATABLE_FONT_SIZE = "datatable.font.size";

    /** セル値ビューのフォントサイズ */
    public static final String CELLVALUEVIEW_FONT_SIZE = "cellValueView.font.size";

    /** データテーブルヘッダのフォント名 */
    public static final String TABLEHEADER_FONT_NAME = "tableheader.font.name";

    /** データテーブルヘッダのフォントサイズ */
    public static final String TABLEHEADER_FONT_SIZE = "tableheader.font.size";

    public static final String DATABASE_WORKPATH = "database.workPath";
}
