/*
 * Edits a cell through a label node built with the grid and the cell position. The value is loaded
 * and read back as text, compared by string form with null matching empty, and initial text
 * replaces the node's content.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;

public class LabelCellEditor extends AbstractCellEditor<gcCellLabel> {
    public LabelCellEditor(EnGrid grid, int rowIndex, int columnIndex,
            ICellFactory cellFactory) {
        super(grid, rowIndex, columnIndex, cellFactory);
    }

    @Override
    public gcCellLabel createEditorNode() {
        gcCellLabel lb = new gcCellLabel(grid, rowIndex, columnIndex);
        return lb;
    }

    @Override
    protected Object getResult() {
        gcCellLabel textField = (gcCellLabel) cellView.getGraphic();
        // The result is always text, so a non-string cell value comes back as its string form, and
        // isEquals then finds no change when the text still matches.
        return textField.getText();
    }

    @Override
    protected boolean isEquals(Object o1, Object o2) {
        String s1 = (o1 != null ? o1.toString() : "");
        String s2 = (o2 != null ? o2.toString() : "");
        return s1.equals(s2);
    }

    @Override
    protected void setEditorValue(Object value) {
        String text = value != null ? value.toString() : "";
        editorNode.setText(text);
    }

    @Override
    public void requestFocus() {
        editorNode.requestFocus();
    }

    @Override
    public void pushInitText(String text) {
        editorNode.setText(text);
    }
}
