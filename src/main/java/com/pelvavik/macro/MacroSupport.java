/*
 * Builds the JavaScript source of the built-in macro functions that MacroEngine evaluates into its
 * global scope. Each function is a thin wrapper that forwards to document, document.dataTable or
 * IOFunctions, filling in defaults for omitted arguments so that macros can call, for example,
 * right() or addRow() with no parameters. The returned string is plain source and nothing is
 * checked until the engine evaluates it; Rhino compiles the whole string first, so a syntax error
 * in any fragment means none of these functions get defined.
 */
package com.pelvavik.macro;

/**
 * マクロのサポートクラス
 */
public class MacroSupport {

	/**
	 * 組み込みスクリプトの取得
	 * @return
	 */
	public static String getBuiltInScripts() {
		// In the generated JavaScript, == treats null and undefined alike, so an omitted argument
		// counts as null. The movement wrappers right, left, up and down accept (num, es) in any
		// shortened form. right() becomes right(1,false). right(true) becomes right(1,true),
		// because a boolean in the first slot is taken as es. right(3) becomes right(3,false).
		// clipboard(s) stores s only when it is given, but it returns document.clipboard() in both
		// cases.
		StringBuilder sb = new StringBuilder();

		// alert
		sb.append("function alert(s){document.alert(s);}\n");

		// confirm
		sb.append("function confirm(s){return document.confirm(s);}\n");

		// prompt
		sb.append("function prompt(s){return document.prompt(s);}\n");

		// clipbard
		sb.append("function clipboard(s){if(s!=null){document.clipboard(s);}{return document.clipboard();}}\n"); // clipboard

		// dataTable.right();
		sb.append("function right(num,es){if(es==null){if(num==null){num=1;es=false;}else{if(num===true||num===false){es=num;num=1;}else{es=false;}}}document.dataTable.right(num,es);}\n"); // right

		// dataTable.left();
		sb.append("function left(num,es){if(es==null){if(num==null){num=1;es=false;}else{if(num===true||num===false){es=num;num=1;}else{es=false;}}}document.dataTable.left(num,es);}\n"); // left

		// dataTable.up();
		sb.append("function up(num,es){if(es==null){if(num==null){num=1;es=false;}else{if(num===true||num===false){es=num;num=1;}else{es=false;}}}document.dataTable.up(num,es);}\n"); // up

		// dataTable.down();
		sb.append("function down(num,es){if(es==null){if(num==null){num=1;es=false;}else{if(num===true||num===false){es=num;num=1;}else{es=false;}}}document.dataTable.down(num,es);}\n"); // down

		// dataTable.copy();
		sb.append("function copy(){document.dataTable.copy();}\n");

		// dataTable.paste();
		sb.append("function paste(){document.dataTable.paste();}\n");

		// dataTable.cut();
		sb.append("function cut(){document.dataTable.cut();}\n");

		// dataTable.copyAsCsv();
		sb.append("function copyAsCsv(){document.dataTable.copyAsCsv();}\n");

		// dataTable.pasteAsCsv();
		sb.append("function pasteAsCsv(){document.dataTable.pasteAsCsv();}\n");

		// dataTable.selectEntireRow();
		sb.append("function selectEntireRow(){document.dataTable.selectEntireRow();}\n");

		// dataTable.selectEntireColumn();
		sb.append("function selectEntireColumn(){document.dataTable.selectEntireColumn();}\n");

		// dataTable.select();
		sb.append("function select(row,column,addToSelection){if(addToSelection==null){document.dataTable.select(row,column);}else{document.dataTable.select(row,column,addToSelection);}}\n");

		// dataTable.selectRange();
		sb.append("function selectRange(row0,row1,column0,column1,addToSelection){if(addToSelection==null){document.dataTable.selectRange(row0,row1,column0,column1);}else{document.dataTable.selectRange(row0,row1,column0,column1,addToSelection);}}\n");

		// dataTable.selectAll();
		sb.append("function selectAll(){document.dataTable.selectAll();}\n");

		// dataTable.selectNextColumn();
		sb.append("function selectNextColumn(es){document.dataTable.selectNextColumn(es);}\n");

		// dataTable.selectNextRow();
		sb.append("function selectNextRow(es){document.dataTable.selectNextRow(es);}\n");

		// dataTable.selectPrevColumn();
		sb.append("function selectPrevColumn(es){document.dataTable.selectPrevColumn(es);}\n");

		// dataTable.selectPrevRow();
		sb.append("function selectPrevRow(es){document.dataTable.selectPrevRow(es);}\n");

		// dataTable.selectFirstColumn();
		sb.append("function selectFirstColumn(es){document.dataTable.selectFirstColumn(es);}\n");

		// dataTable.selectFirstRow();
		sb.append("function selectFirstRow(es){document.dataTable.selectFirstRow(es);}\n");

		// dataTable.selectLastColumn();
		sb.append("function selectLastColumn(es){document.dataTable.selectLastColumn(es);}\n");

		// dataTable.selectLastRow();
		sb.append("function selectLastRow(es){document.dataTable.selectLastRow(es);}\n");

		// dataTable.selectNextEdgeOfRowData();
		sb.append("function selectNextEdgeOfRowData(es){document.dataTable.selectNextEdgeOfRowData(es);}\n");

		// dataTable.selectNextEdgeOfColumnData();
		sb.append("function selectNextEdgeOfColumnData(es){document.dataTable.selectNextEdgeOfColumnData(es);}\n");

		// dataTable.selectPrevEdgeOfRowData();
		sb.append("function selectPrevEdgeOfRowData(es){document.dataTable.selectPrevEdgeOfRowData(es);}\n");

		// dataTable.selectPrevEdgeOfColumnData();
		sb.append("function selectPrevEdgeOfColumnData(es){document.dataTable.selectPrevEdgeOfColumnData(es);}\n");

		// dataTable.selectNextColumnCell();
		sb.append("function selectNextColumnCell(){document.dataTable.selectNextColumnCell();}\n");

		// dataTable.selectNextRowCell();
		sb.append("function selectNextRowCell(){document.dataTable.selectNextRowCell();}\n");

		// dataTable.selectPrevColumnCell();
		sb.append("function selectPrevColumnCell(){document.dataTable.selectPrevColumnCell();}\n");

		// dataTable.selectPrevRowCell();
		sb.append("function selectPrevRowCell(){document.dataTable.selectPrevRowCell();}\n");

		// dataTable.startEditing();
		sb.append("function startEditing(clear){if(clear==null){clear=false;} return document.dataTable.startEditing(clear);}\n");

		// dataTable.stopEditing();
		sb.append("function stopEditing(){document.dataTable.stopEditing();}\n");

		// dataTable.cancelEditing();
		sb.append("function cancelEditing(){document.dataTable.cancelEditing();}\n");

		// dataTable.isEditing();
		sb.append("function isEditing(){return document.dataTable.isEditing();}\n");

		// dataTable.del();
		sb.append("function del(){document.dataTable.del();}\n");

		// dataTable.remove();
		sb.append("function remove(){document.dataTable.remove();}\n");

		// dataTable.repaire();
		sb.append("function repaire(){document.dataTable.repaire();}\n");

		// dataTable.processSelectedCell();
		sb.append("function processSelectedCell(processor){document.dataTable.processSelectedCell(processor);}\n");

		// dataTable.processAllCell();
		sb.append("function processAllCell(processor){document.dataTable.processAllCell(processor);}\n");

		// dataTable.canUndo();
		sb.append("function canUndo(){return document.dataTable.canUndo();}\n");

		// dataTable.canRedo();
		sb.append("function canRedo(){return document.dataTable.canRedo();}\n");

		// dataTable.undo();
		sb.append("function undo(){document.dataTable.undo();}\n");

		// dataTable.redo();
		sb.append("function redo(){document.dataTable.redo();}\n");

		// dataTable.insertRow();
		sb.append("function insertRow(){document.dataTable.insertRow();}\n");

		// dataTable.insertColumn();
		sb.append("function insertColumn(){document.dataTable.insertColumn();}\n");

		// dataTable.deleteRow();
		sb.append("function deleteRow(){document.dataTable.deleteRow();}\n");

		// dataTable.deleteColumn();
		sb.append("function deleteColumn(){document.dataTable.deleteColumn();}\n");

		// dataTable.addRow();
		sb.append("function addRow(num){if(num==null){num=1;}document.dataTable.addRow(num);}\n");

		// dataTable.addColumn();
		sb.append("function addColumn(num){if(num==null){num=1;}document.dataTable.addColumn(num);}\n");

		// dataTable.insertCell();
		sb.append("function insertCell(d,t){if(d){document.dataTable.insertCell(d,(t!=null&&t));}else{document.dataTable.insertCell();}}\n");

		// dataTable.deleteCell();
		sb.append("function deleteCell(d){if(d){document.dataTable.deleteCell(d);}else{document.dataTable.deleteCell();}}\n");

		// dataTable.getRowCount();
		sb.append("function getRowCount(){return document.dataTable.getRowCount();}\n");

		// dataTable.getColumnCount();
		sb.append("function getColumnCount(){return document.dataTable.getColumnCount();}\n");

		// dataTable.getFocusedRow();
		sb.append("function getFocusedRow(){return document.dataTable.getFocusedRow();}\n");

		// dataTable.getFocusedColumn();
		sb.append("function getFocusedColumn(){return document.dataTable.getFocusedColumn();}\n");

		// dataTable.getSelectedRows();
		sb.append("function getSelectedRows(){return document.dataTable.getSelectedRows();}\n");

		// dataTable.getSelectedColumns();
		sb.append("function getSelectedColumns(){return document.dataTable.getSelectedColumns();}\n");

		// dataTable.getSelectedCellCount();
		sb.append("function getSelectedCellCount(){return document.dataTable.getSelectedCellCount();}\n");

		// dataTable.isSelected();
		sb.append("function isSelected(row,column){return document.dataTable.isSelected(row,column);}\n");

		// dataTable.fillTopToBottom();
		sb.append("function fillTopToBottom(){document.dataTable.fillTopToBottom();}\n");

		// dataTable.fillBotomToTop();
		sb.append("function fillBotomToTop(){document.dataTable.fillBotomToTop();}\n");

		// dataTable.fillLeftToRight();
		sb.append("function fillLeftToRight(){document.dataTable.fillLeftToRight();}\n");

		// dataTable.fillRightToLeft();
		sb.append("function fillRightToLeft(){document.dataTable.fillRightToLeft();}\n");

		// dataTable.fill(text); 引数なしは dataTable.fill();
		sb.append("function fill(text){if(text==null){document.dataTable.fill();}else{document.dataTable.fill(text);}}\n");

		// dataTable.sortQuery();
		sb.append("function sortQuery(){return document.dataTable.sortQuery();}\n");

		// dataTable.adjustColumnWidth();
		sb.append("function adjustColumnWidth(){document.dataTable.adjustColumnWidth();}\n");

		// dataTable.adjustColumnWidthToHeader();
		sb.append("function adjustColumnWidthToHeader(){document.dataTable.adjustColumnWidthToHeader();}\n");

		// dataTable.adjustColumnWidthToData();
		sb.append("function adjustColumnWidthToData(){document.dataTable.adjustColumnWidthToData();}\n");

		// dataTable.adjustColumnWidthToSelectedCell();
		sb.append("function adjustColumnWidthToSelectedCell(){document.dataTable.adjustColumnWidthToSelectedCell();}\n");

		// setValue
		sb.append("function setValue(text,r,c){if(r==null||c==null){document.dataTable.setValue(text);}else{document.dataTable.setValue(text,r,c);}}\n");

		// getValue
		sb.append("function getValue(r,c){if(r==null||c==null){return document.dataTable.getValue();}else{return document.dataTable.getValue(r,c);}}\n");

		// Many wrappers above fill gaps: startEditing defaults clear to false, addRow and
		// addColumn default num to 1, and setValue or getValue switch to their shorter form when r
		// or c is missing. setProperty instead forwards its argument exactly as given.
		sb.append("function setProperty(property){document.dataTable.setProperty(property);}\n");
		// getProperty returns whatever dataTable.getProperty yields, with no conversion on the
		// JavaScript side.
		sb.append("function getProperty(){return document.dataTable.getProperty();}\n");

		// IOFunctions
		sb.append("importClass(java.io.File);");
		// These fragments end without newlines, so they join into one line of source; this works
		// because each is a complete statement or function declaration. importClass comes from the
		// ImporterTopLevel scope and exposes java.io.File and IOFunctions to macros by their
		// simple names.
		sb.append("importClass(com.pelvavik.macro.ifs.IOFunctions);");
		// The file wrappers pass their arguments straight to the static IOFunctions methods,
		// leaving conversion of JavaScript values to Java types to Rhino.
		sb.append("function exists(f){return IOFunctions.exists(f);}");
		sb.append("function isFile(f){return IOFunctions.isFile(f);}");
		sb.append("function isDirectory(f){return IOFunctions.isDirectory(f);}");
		// Unlike the table wrappers, no defaults are supplied here, so an omitted t arrives at
		// IOFunctions as undefined converted by Rhino.
		sb.append("function listFiles(f,t){return IOFunctions.listFiles(f,t);}");
		sb.append("function listFileNames(f,t){return IOFunctions.listFileNames(f,t);}");
		sb.append("function write(p,c,cs){return IOFunctions.write(p,c,cs);}");
		sb.append("function read(p,cs){return IOFunctions.read(p,cs);}");
		sb.append("function rename(d,b,a){return IOFunctions.rename(d,b,a);}");

		// isEmpty
		sb.append("function isEmpty(s){return !s||s=='';}");

		// The isEmpty helper appended just before this return treats every falsy value as empty
		// through !s, so isEmpty(0), isEmpty(null) and isEmpty('') are all true. The string is
		// rebuilt on every call, and each new MacroEngine calls this once during preparation.
		return sb.toString();
	}
}
