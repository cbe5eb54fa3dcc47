/*
 * Holds message keys for user-interface label text as string constants. Every value starts with
 * label., then names its kind (action, menu, dialog or words), then a group such as file, edit,
 * data or find, so related keys form a tree of dotted segments. The values are compile-time String
 * constants and are inlined into code that uses them, so changing one means recompiling its users.
 * Declaration order follows no grouping, so look for related keys by prefix.
 */
package com.pelvavik.constant;

/**
 *
 * ラベルのメッセージキー定数。
 *
 */
public class LabelConstants {

    /**
     * 検索のアクションラベル。
     */
    public static final String ACTION_SEARCH_GREP = "label.action.search.grep";

    /**
     * ファイルのアクションラベル。
     */
    public static final String ACTION_FILE_PRINT = "label.action.file.print";

    /**
     * 行のアクションラベル。
     */
    public static final String ACTION_DATA_ADDSPECIFIEDCOUNTROW = "label.action.data.addSpecifiedCountRow";

    /**
     * 行のアクションラベル。
     */
    public static final String ACTION_DATA_INSERTROW_CLIPBOAD = "label.action.data.insertRow.clipboad";

    /**
     * 検索のダイアログラベル。
     */
    public static final String DIALOG_FIND_MATCHWHOLEWORDS = "label.dialog.find.matchWholeWords";

    /**
     * 検索のダイアログラベル。
     */
    public static final String DIALOG_FIND_REGULAREXPRESSIONS = "label.dialog.find.regularExpressions";

    /**
     * 基本のラベル。
     */
    public static final String WORDS_ERROR = "label.words.error";

    /**
     * ファイルのアクションラベル。
     */
    public static final String ACTION_FILE_NEWWITHSETTINGS = "label.action.file.newWithSettings";

    /**
     * 編集のアクションラベル。
     */
    public static final String ACTION_EDIT_CUTAS_CSV = "label.action.edit.cutAs.csv";

    /**
     * 編集のメニューラベル。
     */
    public static final String MENU_EDIT = "label.menu.edit";

    /**
     * 基本のラベル。
     */
    public static final String WORDS_AUTOJUDGE = "label.words.autoJudge";

    /**
     * 行のアクションラベル。
     */
    public static final String ACTION_DATA_DELETEROW = "label.action.data.deleteRow";

    /**
     * 基本のラベル。
     */
    public static final String WORDS_APPLY = "label.words.apply";

    /**
     * 検索のダイアログラベル。
     */
    public static final String DIALOG_FIND_SCOPE_SELECTED = "label.dialog.find.scope.selected";

    /**
     * 表示のアクションラベル。
     */
    public static final String ACTION_VIEW_ADJUSTCOLUMNWIDTHTODATA = "label.action.view.adjustColumnWidthToData";

    /**
     * ツールのアクションラベル。
     */
    public static final String ACTION_TOOLS_PREFERENCES = "label.action.tools.preferences";

    /**
     * ヘルプのアクションラベル。
     */
    public static final String ACTION_HELP_CHECKUPDATE = "label.action.help.checkUpdate";

    /**
     * Together with the explanation key below and DIALOG_FILEOPENCONFIG_USEOPTIONALSETTING, this
     * forms the label.dialog.fileopenconfig group, so renaming that prefix means changing all
     * three values.
     */
    public static final String DIALOG_FILEOPENCONFIG_TITLE = "label.dialog.fileopenconfig.title";
    /**
     * One of three separator words, along with WORDS_SEPARATER_TAB and the bare WORDS_SEPARATER;
     * comma and tab are also the two characters in GeneralConstants.SEPARATERS.
     */
    public static final String WORDS_SEPARATER_COMMA = "label.words.separater.comma";

    public static final String DIALOG_FILEOPENCONFIG_EXPLANATION = "label.dialog.fileopenconfig.explanation";
    /**
     * Its matching action keys share the label.action.tools segment: ACTION_TOOLS_PREFERENCES and
     * ACTION_TOOLS_SQL.
     */
    public static final String MENU_TOOLS = "label.menu.tools";

    /**
     * Paired with DIALOG_AVAILABLECHARSET_TITLE under the label.dialog.availableCharset prefix.
     */
    public static final String DIALOG_AVAILABLECHARSET_EXPLANATION = "label.dialog.availableCharset.explanation";
    public static final String WORDS_MESSAGE = "label.words.message";

    /**
     * CSV variant of ACTION_DATA_INSERTROWCB; the value adds a .csv segment, the same suffix the
     * copy-as, cut-as and paste-as CSV keys use.
     */
    public static final String ACTION_DATA_INSERTROWCB_CSV = "label.action.data.insertRowCb.csv";

    /**
     * All find-dialog keys share label.dialog.find. The direction, count and closeAutomatically
     * keys here join the match, scope, wrap, in-cell and replace keys declared elsewhere in the
     * class.
     */
    public static final String DIALOG_FIND_DIRECTION = "label.dialog.find.direction";

    public static final String DIALOG_FIND_CLOSEAUTOMATICALLY = "label.dialog.find.closeAutomatically";

    public static final String DIALOG_FIND_COUNT = "label.dialog.find.count";

    /**
     * 基本のラベル。
     */
    public static final String WORDS_SEPARATER_TAB = "label.words.separater.tab";

    /**
     * ファイルのアクションラベル。
     */
    public static final String ACTION_FILE_OPENWITHSETTINGS = "label.action.file.openWithSettings";

    /**
     * 列のアクションラベル。
     */
    public static final String ACTION_DATA_EDITCOLUMNNAME = "label.action.data.editColumnName";

    /**
     * The macro action keys (load, saveAs, record, play, edit and manager) are spread through the
     * class, all under label.action.macro.
     */
    public static final String ACTION_MACRO_LOAD = "label.action.macro.load";

    /**
     * The value is a single literal continued on the next line. The sibling keys ending in ToData
     * and ToHeader, and the bare ACTION_VIEW_ADJUSTCOLUMNWIDTH, share its prefix.
     */
    public static final String ACTION_VIEW_ADJUSTCOLUMNWIDTHTOSELECTEDCELLS =
            "label.action.view.adjustColumnWidthToSelectedCells";

    /**
     * ACTION_DATA_CELL, ACTION_DATA_ROW and ACTION_DATA_COLUMN are group-level keys, one segment
     * above specific actions such as deleteCell, deleteRow and deleteColumn.
     */
    public static final String ACTION_DATA_CELL = "label.action.data.cell";

    public static final String WORDS_DONE = "label.words.done";

    public static final String ACTION_DATA_DELETECELL = "label.action.data.deleteCell";

    /**
     * There are six cellShift keys, column, row, up, down, left and right, all under
     * label.dialog.cellShift.
     */
    public static final String DIALOG_CELLSHIFT_COLUMN = "label.dialog.cellShift.column";

    /**
     * This row-count key and the column-count key below keep an uppercase first letter after
     * label.words., unlike every other words key, so resource entries must match them exactly as
     * written.
     */
    public static final String WORDS_APPENDINGROWCOUNT = "label.words.AppendingRowCount";

    public static final String WORDS_APPENDINGCOLUMNCOUNT = "label.words.AppendingColumnCount";

    /**
     * Copy-as variants hang under label.action.edit.copyAs: this HTML table key and
     * ACTION_EDIT_COPYAS_CSV, with ACTION_EDIT_COPYAS as their bare parent.
     */
    public static final String ACTION_EDIT_COPYAS_HTMLTABLE = "label.action.edit.copyAs.htmltable";

    /**
     * 検索のダイアログラベル。
     */
    public static final String DIALOG_FIND_MATCHCASE = "label.dialog.find.matchCase";

    /**
     * 基本のラベル。
     */
    public static final String WORDS_SEPARATER = "label.words.separater";

    /**
     * ヘルプのアクションラベル。
     */
    public static final String ACTION_HELP_ONLINE = "label.action.help.online";

    /**
     * The fill actions under label.action.edit.fill are right, left, down, up, input and
     * sequencialData, plus the bare ACTION_EDIT_FILL.
     */
    public static final String ACTION_EDIT_FILL_RIGHT = "label.action.edit.fill.right";

    public static final String WORDS_CHARSET = "label.words.charset";

    /**
     * This is the plain insert-row key. ACTION_DATA_INSERTROWCB, its CSV form and
     * ACTION_DATA_INSERTROW_CLIPBOAD are separate values, and each needs its own text entry.
     */
    public static final String ACTION_DATA_INSERTROW = "label.action.data.insertRow";

    /**
     * Paired with ACTION_VIEW_NEXTTAB under label.action.view.
     */
    public static final String ACTION_VIEW_PREVIOUSTAB = "label.action.view.previousTab";

    /**
     * Add keys come in single and counted forms: addRow and addColumn, and addSpecifiedCountRow
     * and addSpecifiedCountColumn.
     */
    public static final String ACTION_DATA_ADDCOLUMN = "label.action.data.addColumn";

    /**
     * Title of the plain file-open dialog; it is a separate key from the fileopenconfig dialog
     * group.
     */
    public static final String DIALOG_FILEOPEN_TITLE = "label.dialog.fileopen.title";

    /**
     * ヘルプのメニューラベル。
     */
    public static final String MENU_HELP = "label.menu.help";

    public static final String ACTION_EDIT_REDO = "label.action.edit.redo";

    public static final String DIALOG_FILEOPENCONFIG_USEOPTIONALSETTING = "label.dialog.fileopenconfig.useOptionalSetting";

    public static final String ACTION_EDIT_CONVERT = "label.action.edit.convert";

    public static final String ACTION_EDIT_COPYAS_CSV = "label.action.edit.copyAs.csv";

    public static final String ACTION_EDIT_FILL_LEFT = "label.action.edit.fill.left";

    /**
     * The replace keys in the find dialog are replace, replaceAll, and replaceOption with its
     * wholeCell and matches sub-keys.
     */
    public static final String DIALOG_FIND_REPLACEALL = "label.dialog.find.replaceAll";

    public static final String ACTION_MACRO_SAVEAS = "label.action.macro.saveAs";

    /**
     * Edit-group delete is a separate value from ACTION_EDIT_REMOVE and from the data-group delete
     * keys.
     */
    public static final String ACTION_EDIT_DELETE = "label.action.edit.delete";

    /**
     * The file actions are new and newWithSettings, open and openWithSettings, save, saveAs,
     * saveAll, close, closeOther, closeAll, reload with sameSetting and changeSetting, recent,
     * print, properties and exit.
     */
    public static final String ACTION_FILE_NEW = "label.action.file.new";

    public static final String ACTION_DATA_ADDROW = "label.action.data.addRow";

    public static final String ACTION_MACRO_RECORD = "label.action.macro.record";

    /**
     * The selection keys selectAll, selectRow and selectColumn all sit under label.action.edit.
     */
    public static final String ACTION_EDIT_SELECTALL = "label.action.edit.selectAll";

    public static final String DIALOG_FIND_REPLACE = "label.dialog.find.replace";

    public static final String ACTION_DATA_SORT = "label.action.data.sort";

    public static final String WORDS_ANOTHERNAME = "label.words.anotherName";

    public static final String ACTION_EDIT_UNDO = "label.action.edit.undo";

    /**
     * Paired words keys: next with back, and ok with cancel.
     */
    public static final String WORDS_NEXT = "label.words.next";

    /**
     * 編集のアクションラベル。
     */
    public static final String ACTION_EDIT_EDITASTEXT = "label.action.edit.editAsText";

    /**
     * Paste as CSV uses ACTION_EDIT_PASTEAS_CSV, which sits one segment below the bare
     * ACTION_EDIT_PASTEAS key.
     */
    public static final String ACTION_EDIT_PASTE = "label.action.edit.paste";

    public static final String ACTION_FILE_CLOSEOTHER = "label.action.file.closeOther";

    public static final String ACTION_EDIT_FILL = "label.action.edit.fill";

    /**
     * 検索のダイアログラベル。
     */
    public static final String DIALOG_FIND_INSELECTEDCELL = "label.dialog.find.inSelectedCell";

    /**
     * These are the plain cut, copy and paste keys; their as-CSV forms add .csv after cutAs,
     * copyAs or pasteAs.
     */
    public static final String ACTION_EDIT_CUT = "label.action.edit.cut";

    public static final String ACTION_FILE_CLOSE = "label.action.file.close";

    public static final String ACTION_FILE_EXIT = "label.action.file.exit";

    public static final String ACTION_MACRO_EDIT = "label.action.macro.edit";

    /**
     * Reload has a bare key plus sameSetting and changeSetting sub-keys one segment deeper.
     */
    public static final String ACTION_FILE_RELOAD = "label.action.file.reload";

    public static final String DIALOG_FIND_REPLACEOPTION_WHOLECELL = "label.dialog.find.replaceOption.wholeCell";

    public static final String ACTION_FILE_SAVEAS = "label.action.file.saveAs";

    /**
     * The scope keys are the bare DIALOG_FIND_SCOPE with all and selected beneath it.
     */
    public static final String DIALOG_FIND_SCOPE_ALL = "label.dialog.find.scope.all";

    public static final String ACTION_MACRO_PLAY = "label.action.macro.play";

    public static final String ACTION_FILE_RELOAD_CHANGESETTING = "label.action.file.reload.changeSetting";

    public static final String ACTION_EDIT_FILL_DOWN = "label.action.edit.fill.down";

    /**
     * The search actions find, findNext, findPrevious, replace, grep, markAll, eraseFindHighlight
     * and jump all sit under label.action.search.
     */
    public static final String ACTION_SEARCH_FIND = "label.action.search.find";

    public static final String ACTION_EDIT_SELECTCOLUMN = "label.action.edit.selectColumn";

    public static final String ACTION_SEARCH_ERASEFINDHIGHLIGHT = "label.action.search.eraseFindHighlight";

    /**
     * Pairs with WORDS_COLUMN; both are single-word keys, separate from the ACTION_DATA_ROW and
     * ACTION_DATA_COLUMN action keys.
     */
    public static final String WORDS_ROW = "label.words.row";

    /**
     * データのアクションラベル。
     */
    public static final String ACTION_DATA_INSERTCOLUMNCB = "label.action.data.insertColumnCb";

    /**
     * その他のラベル。
     */
    public static final String WORDS_OTHERS = "label.words.others";

    /**
     * マクロのメニューラベル。
     */
    public static final String MENU_MACRO = "label.menu.macro";

    /**
     * Sibling of ACTION_VIEW_TOOLBAR under label.action.view.
     */
    public static final String ACTION_VIEW_STATUSBAR = "label.action.view.statusBar";

    public static final String DIALOG_FIND_REPLACEOPTION_MATCHES = "label.dialog.find.replaceOption.matches";

    public static final String ACTION_EDIT_COPYAS = "label.action.edit.copyAs";

    public static final String ACTION_FILE_SAVE = "label.action.file.save";

    /**
     * The quote, escapeChar and charset words sit alongside the separator words in label.words.
     */
    public static final String WORDS_QUOTE = "label.words.quote";

    /**
     * 検索のダイアログラベル。
     */
    public static final String DIALOG_FIND_WRAPSERCH = "label.dialog.find.wrapSerch";

    public static final String DIALOG_CELLSHIFT_DOWN = "label.dialog.cellShift.down";

    /**
     * データのアクションラベル。
     */
    public static final String ACTION_DATA_INSERTCOLUMN = "label.action.data.insertColumn";

    public static final String ACTION_EDIT_FILL_SEQUENCIALDATA = "label.action.edit.fill.sequencialData";

    /**
     * ファイルのメニューラベル。
     */
    public static final String MENU_FILE = "label.menu.file";

    /**
     * Column counterpart of ACTION_DATA_INSERTROWCB_CSV. The column clipboard keys mirror the row
     * ones, including the separate insertColumn.clipboad value.
     */
    public static final String ACTION_DATA_INSERTCOLUMNCB_CSV = "label.action.data.insertColumnCb.csv";

    /**
     * 基本のラベル。
     */
    public static final String WORDS_WARN = "label.words.warn";

    /**
     * データのメニューラベル。
     */
    public static final String MENU_DATA = "label.menu.data";

    public static final String WAORDS_REGEX = "label.waords.regex";

    /**
     * ファイルのアクションラベル。
     */
    public static final String ACTION_FILE_CLOSEALL = "label.action.file.closeAll";

    /**
     * 編集のアクションラベル。
     */
    public static final String ACTION_EDIT_ADJUST = "label.action.edit.adjust";

    /**
     * 列のアクションラベル。
     */
    public static final String ACTION_DATA_COLUMN = "label.action.data.column";

    /**
     * 検索のアクションラベル。
     */
    public static final String ACTION_SEARCH_REPLACE = "label.action.search.replace";

    public static final String ACTION_SEARCH_FINDPREVIOUS = "label.action.search.findPrevious";

    public static final String ACTION_DATA_ADDSPECIFIEDCOUNTCOLUMN = "label.action.data.addSpecifiedCountColumn";

    public static final String ACTION_VIEW_ADJUSTCOLUMNWIDTHTOHEADER = "label.action.view.adjustColumnWidthToHeader";

    public static final String ACTION_FILE_RECENT = "label.action.file.recent";

    public static final String WORDS_CANCEL = "label.words.cancel";

    public static final String ACTION_DATA_INSERTROWCB = "label.action.data.insertRowCb";

    public static final String ACTION_MACRO_MANAGER = "label.action.macro.manager";

    public static final String ACTION_DATA_CARD = "label.action.data.card";

    public static final String ACTION_DATA_INSERTCOLUMN_CLIPBOAD = "label.action.data.insertColumn.clipboad";

    public static final String WORDS_GENERAL = "label.words.general";

    public static final String ACTION_EDIT_FILL_INPUT = "label.action.edit.fill.input";

    /**
     * The sort keys are the plain sort and sortSelected under label.action.data.
     */
    public static final String ACTION_DATA_SORTSELECTED = "label.action.data.sortSelected";

    public static final String ACTION_SEARCH_FINDNEXT = "label.action.search.findNext";

    /**
     * The help actions help, online, checkUpdate and about share label.action.help.
     */
    public static final String ACTION_HELP_HELP = "label.action.help.help";

    /**
     * 行のアクションラベル。
     */
    public static final String ACTION_DATA_FIRSTLINEASCOLUMNNAME = "label.action.data.firstLineAsColumnName";

    public static final String WORDS_ESCAPECHAR = "label.words.escapeChar";

    public static final String ACTION_EDIT_SELECTROW = "label.action.edit.selectRow";

    public static final String WORDS_NONE = "label.words.none";

    public static final String ACTION_VIEW_ADJUSTCOLUMNWIDTH = "label.action.view.adjustColumnWidth";

    public static final String DIALOG_CELLSHIFT_RIGHT = "label.dialog.cellShift.right";

    public static final String WORDS_BACK = "label.words.back";

    public static final String WORDS_COLUMN = "label.words.column";

    /**
     * Parent of the wholeCell and matches replace-option keys; each child extends this value by
     * one segment.
     */
    public static final String DIALOG_FIND_REPLACEOPTION = "label.dialog.find.replaceOption";

    public static final String ACTION_SEARCH_MARKALL = "label.action.search.markAll";

    /**
     * 表示のアクションラベル。
     */
    public static final String ACTION_VIEW_NEXTTAB = "label.action.view.nextTab";

    public static final String ACTION_VIEW_TOOLBAR = "label.action.view.toolBar";

    public static final String DIALOG_AVAILABLECHARSET_TITLE = "label.dialog.availableCharset.title";

    /**
     * 表示のメニューラベル。
     */
    public static final String MENU_VIEW = "label.menu.view";

    public static final String DIALOG_CELLSHIFT_LEFT = "label.dialog.cellShift.left";

    public static final String ACTION_EDIT_REMOVE = "label.action.edit.remove";

    public static final String ACTION_FILE_SAVEALL = "label.action.file.saveAll";
    public static final String ACTION_FILE_OPEN = "label.action.file.open";
    public static final String ACTION_EDIT_PASTEAS = "label.action.edit.pasteAs";

    public static final String ACTION_TOOLS_SQL = "label.action.tools.sql";

    public static final String ACTION_HELP_ABOUT = "label.action.help.about";

    /**
     * セルのアクションラベル。
     */
    public static final String ACTION_DATA_INSERTCELL = "label.action.data.insertCell";

    public static final String DIALOG_FIND_SCOPE = "label.dialog.find.scope";

    public static final String WORDS_OK = "label.words.ok";

    public static final String ACTION_FILE_PROPERTIES = "label.action.file.properties";

    public static final String ACTION_DATA_ROW = "label.action.data.row";

    public static final String ACTION_EDIT_PASTEAS_CSV = "label.action.edit.pasteAs.csv";

    public static final String ACTION_FILE_RELOAD_SAMESETTING = "label.action.file.reload.sameSetting";

    public static final String ACTION_DATA_DELETECOLUMN = "label.action.data.deleteColumn";

    public static final String ACTION_SEARCH_JUMP = "label.action.search.jump";

    public static final String DIALOG_CELLSHIFT_ROW = "label.dialog.cellShift.row";

    public static final String DIALOG_CELLSHIFT_UP = "label.dialog.cellShift.up";

    public static final String ACTION_EDIT_FILL_UP = "label.action.edit.fill.up";

    /**
     * 検索のメニューラベル。
     */
    public static final String MENU_SEARCH = "label.menu.search";

    /**
     * Each of the eight menu keys (file, edit, search, view, data, tools, macro and help) has a
     * matching label.action.<group> segment that its action keys use.
     */
    public static final String ACTION_EDIT_COPY = "label.action.edit.copy";

}
