/*
 * Runs the edit lifecycle of one grid cell. beginEdit switches the cell view to show only a
 * graphic, records the cell's value, builds the subclass's editor node, loads the value into it
 * and focuses it. endEdit and flush read the editor's result and compare it with the recorded
 * value through the subclass's isEquals. If the value changed, they let the grid listener veto it,
 * then write the model and the grid's display text. beginEdit must run first, since cellView and
 * editorNode stay null until then, and endEdit restores text-only display.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.gc.gcCellView;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;

public abstract class AbstractCellEditor<T extends Node> {
    protected EnGrid grid = null;
    protected int rowIndex = -1;
    protected int columnIndex = -1;
    protected T editorNode = null;
    protected gcCellView cellView = null;
    protected ICellFactory cellFactory = null;
    /**
     * Value captured in beginEdit; flush replaces it after each accepted write, so a later endEdit
     * compares against the last flushed value instead of the one the edit started with.
     */
    private Object oldValue = null;

    public AbstractCellEditor(EnGrid grid, int rowIndex, int columnIndex,
            ICellFactory cellFactory) {
        this.grid = grid;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.cellFactory = cellFactory;
    }

    public abstract T createEditorNode();

    protected abstract Object getResult();

    protected abstract boolean isEquals(Object o1, Object o2);

    protected abstract void setEditorValue(Object value);

    public abstract void requestFocus();
    
    public abstract void pushInitText(String text);
    
    /**
     * Order matters: cellView is set before the node is built and the value is loaded after it,
     * because setEditorValue overrides write to editorNode and some getResult overrides read
     * cellView's graphic.
     */
    public void beginEdit(gcCellView cellView, EnGridCell cell) {
        cellView.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        this.oldValue = cell.getValue();
        this.cellView = cellView;
        this.editorNode = createEditorNode();
        setEditorValue(cell.getValue());
        cellView.setGraphic(editorNode);
        this.cellView.requestLayout();
        requestFocus();
    }

    public void endEdit() {
        Object value = getResult();
        if (!isEquals(oldValue, value)) {
            IEnGridListener listener = grid.getListener();

            boolean acceptChanged = true;
            if (listener != null) {
                // The tip holder starts empty, and whatever the listener puts in it is not read
                // here.
                RefObject<String> tip = new RefObject<String>("");
                acceptChanged = listener.fireValueChanging(rowIndex,
                        columnIndex, oldValue, value, tip);
            }
            if (acceptChanged) {
                EnGridModel model = grid.getModel();
            
                // The model is written before the display text is refreshed, and that text comes
                // from the cell factory's rendering of the value, not from the editor node.
                model.setValue(rowIndex, columnIndex, value, true);

                String text = cellFactory.getText(value);
                grid.setText(rowIndex, columnIndex, text);
            }
        }

        // Runs whether the value was unchanged, vetoed or accepted, so the cell always leaves
        // graphic-only mode.
        cellView.setGraphic(null);
        cellView.setContentDisplay(ContentDisplay.TEXT_ONLY);
    }

    public void flush() {
        Object value = getResult();
        if (!isEquals(oldValue, value)) {
            IEnGridListener listener = grid.getListener();

            boolean acceptChanged = true;
            if (listener != null) {
                RefObject<String> tip = new RefObject<String>("");
                acceptChanged = listener.fireValueChanging(rowIndex,
                        columnIndex, oldValue, value, tip);
            }

            if (acceptChanged) {
                EnGridModel model = grid.getModel();
            
                model.setValue(rowIndex, columnIndex, value, true);
                // Advancing oldValue means a second flush, or the final endEdit, with the same
                // value finds no change and does not fire the listener again.
                oldValue = value;

                String text = cellFactory.getText(value);
                grid.setText(rowIndex, columnIndex, text);
            }
        }
    }

    public T getEditorNode() {
        return this.editorNode;
    }
}
