/*
 * Operations on a cell being edited, as returned by IDataTable.startEditing: caret moves by
 * character, word or to either end, each with an overload taking an extend flag and, for single
 * steps, a count; clipboard, deletion, undo and selection commands; and stopEditing, cancelEditing
 * and type to finish the edit or enter text.
 */
package com.pelvavik.macro.ifs;

public interface Editor {

    public void caretBackward();
    public void caretBackward(int i);
    public void caretBackward(boolean extend);
    public void caretBackward(int i, boolean extend);
    public void caretForward();
    public void caretForward(int i);
    public void caretForward(boolean extend);
    public void caretForward(int i, boolean extend);
    public void caretBegin();
    public void caretBegin(boolean extend);
    public void caretEnd();
    public void caretEnd(boolean extend);
    public void caretPrevWord();
    public void caretPrevWord(boolean extend);
    public void caretNextWord();
    public void caretNextWord(boolean extend);


    public void copy();
    public void cut();
    public void deletePrevious();
    public void deleteNext();
    public void deletePreviousWord();
    public void deleteNextWord();
    public void insertBreak();
    public void paste();
    public void selectAll();
    public void toggleComponentorientation();
    public void undo();
    public void redo();
    public void unselect();


    public void stopEditing();
    public void cancelEditing();
    public void type(String text);
}
