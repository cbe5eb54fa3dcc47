/*
 * Works out, once at class load, the per-user data folder with its tmp and history subfolders, the
 * launch folder and a macro-library folder, then creates the data, tmp and history folders. Each
 * path ends with the platform file separator, except JS_LIB_DIR when it is taken from user.home,
 * so a name can be appended directly. The separator comes from SystemConstants, so loading this
 * class also loads that one.
 */
package com.pelvavik.constant;

import com.pelvavik.common.util.FileUtil;

public class PathConstants {

    public static String APPDATA_DIR;

    public static final String EXE_DIR;

    public static final String TMP_DIR;

    public static final String HISTORY_DIR;

    public static final String MACRO_DIR;

    public static String JS_LIB_DIR;

    static {
        String dir;
        // Fallback order is APPDATA, then user.home, then user.dir, and otherwise the current
        // folder. Only the APPDATA form lacks the leading dot; for example, /home/user gives
        // /home/user/.PelvaVik/.
        if ((dir = System.getenv("APPDATA")) != null) {
            APPDATA_DIR = dir + SystemConstants.FILE_SEPARATOR + GeneralConstants.APP_TITLE
                    + SystemConstants.FILE_SEPARATOR;
        } else if ((dir = System.getProperty("user.home")) != null) {
            APPDATA_DIR = dir + SystemConstants.FILE_SEPARATOR + '.' + GeneralConstants.APP_TITLE
                    + SystemConstants.FILE_SEPARATOR;
        } else if ((dir = System.getProperty("user.dir")) != null) {
            APPDATA_DIR = dir + SystemConstants.FILE_SEPARATOR + '.' + GeneralConstants.APP_TITLE
                    + SystemConstants.FILE_SEPARATOR;
        } else {
            APPDATA_DIR = "." + SystemConstants.FILE_SEPARATOR;
        }

        // 実行ファイルのディレクトリ(未指定ならカレント)
        String exeDir = System.getProperty("launch4j.exedir");
        EXE_DIR = (exeDir == null ? "." : exeDir) + SystemConstants.FILE_SEPARATOR;

        TMP_DIR = APPDATA_DIR + "tmp" + SystemConstants.FILE_SEPARATOR;
        HISTORY_DIR = APPDATA_DIR + "history" + SystemConstants.FILE_SEPARATOR;

        MACRO_DIR = null;

        // Javascriptライブラリフォルダの決定
        if((dir = System.getProperty("user.home")) != null) {
            // "~"/PelvaVik/macrolib以下
            JS_LIB_DIR = dir + SystemConstants.FILE_SEPARATOR + GeneralConstants.APP_TITLE
                    + SystemConstants.FILE_SEPARATOR + "macrolib";
        } else {
            // APPDATA_DIR/macrolib以下
            JS_LIB_DIR = APPDATA_DIR + "macrolib" + SystemConstants.FILE_SEPARATOR;
        }

        // ディレクトリが存在しないなら作成
        FileUtil.ensureDirExists(APPDATA_DIR);
        FileUtil.ensureDirExists(TMP_DIR);
        FileUtil.ensureDirExists(HISTORY_DIR);
    }
}
