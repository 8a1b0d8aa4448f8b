/*
 * A JavaFX control that ties a grid design model, its selection model and three view parts (column
 * header, row header and content area) together. Most edit methods change the model first and then
 * update the views, usually by marking a part dirty and requesting layout so that it redraws on
 * the next layout pass. The control registers itself as the listener of both the grid model and
 * the selection model, and passes selection changes on to the listener it was given. The header
 * and content parts come in through setters after construction and must be set before any method
 * that uses them is called.
 */
package com.vellelia.yes.design.grid;

import com.vellelia.yes.design.grid.columnheader.InDesignGridColumnHeader;
import com.vellelia.yes.design.grid.content.InDesignGridContent;
import com.vellelia.yes.design.grid.content.gcCellView;
import com.vellelia.yes.design.grid.content.gcRowView;
import com.vellelia.yes.design.grid.model.IInDesignGridModelListener;
import com.vellelia.yes.design.grid.model.IInDesignGridSelectionModelListener;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.grid.rowheader.InDesignGridRowHeader;
import com.vellelia.yes.design.grid.skin.DesignGridBodySkin;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.paint.Color;

public class InDesignGrid extends Control implements IInDesignGridSelectionModelListener, IInDesignGridModelListener {
    
    private InDesignGridModel model = null;
    private InDesignGridColumnHeader columnHeader = null;
    private InDesignGridRowHeader rowHeader = null;
    private InDesignGridContent content = null;
    private InDesignGridSelectionModel selectionModel = null;
    
    private int xScrollPos = 0;
    private int yScrollPos = 0;
    
    private IInDesignGridListener listener = null;
    
    /**
     * Registers this control as the model's listener and builds its own selection model, which
     * reports back through fireSelectionChanged. The skin is created here, so createDefaultSkin
     * later returns this same instance.
     */
    public InDesignGrid(InDesignGridModel model, IInDesignGridListener listener) {
        this.model = model;
        this.model.setListener(this);
        
        this.listener = listener;
        selectionModel = new InDesignGridSelectionModel(model, this);
        this.skin = new DesignGridBodySkin(this);
    }
    
    public IInDesignGridListener getListener() {
        return listener;
    }

    private DesignGridBodySkin skin = null;

    /**
     * Because the constructor already built the skin, the null branch only runs if
     * createDefaultSkin is reached before the constructor body has assigned it.
     */
    @Override
    protected Skin<?> createDefaultSkin() {
        if (this.skin == null) {
            this.skin = new DesignGridBodySkin(this);
        }
        return this.skin;
    }

    public void setModel(InDesignGridModel model) {
        this.model = model;
    }

    public InDesignGridModel getModel() {
        return model;
    }
    
    public InDesignGridSelectionModel getSelectionModel() {
        return selectionModel;
    }
    
    public void setColumnHeader(InDesignGridColumnHeader columnHeader) {
        this.columnHeader = columnHeader;
    }

    public InDesignGridColumnHeader getColumnHeader() {
        return columnHeader;
    }

    public void setRowHeader(InDesignGridRowHeader rowHeader) {
        this.rowHeader = rowHeader;
    }

    public InDesignGridRowHeader getRowHeader() {
        return rowHeader;
    }

    public void setContent(InDesignGridContent content) {
        this.content = content;
    }

    public InDesignGridContent getContent() {
        return content;
    }

    /**
     * Only stores the offset; the caller must then call fireXScrollPosChanged so that the views
     * follow it.
     */
    public void setXScrollPos(int xScrollPos) {
        this.xScrollPos = xScrollPos;
    }

    public int getXScrollPos() {
        return xScrollPos;
    }

    public void setYScrollPos(int yScrollPos) {
        this.yScrollPos = yScrollPos;
    }

    public int getYScrollPos() {
        return yScrollPos;
    }
    
    /**
     * Horizontal scrolling refreshes the content and lays out the column header immediately. The
     * row header is left alone because its layout does not depend on the horizontal offset.
     */
    public void fireXScrollPosChanged() {
        content.refresh();
        columnHeader.doLayout();
    }
    
    /**
     * Vertical scrolling only requests layout, so all three parts reposition on the next layout
     * pass.
     */
    public void fireYScrollPosChanged() {
        content.requestLayout();
        rowHeader.requestLayout();
        columnHeader.requestLayout();
    }
    
    /**
     * The column header is laid out before the content is refreshed, so the header widths are
     * updated first. The index is not used.
     */
    public void fireLeafColumnWidthChanged(int index) {
        columnHeader.doLayout();
        content.refresh();
    }
    
    public void fireRowHeightChanged(int index) {
        content.requestLayout();
        rowHeader.requestLayout();
    }
    
    /**
     * The view rows are inserted at the index that addRow returns rather than at the requested
     * index, so the views stay aligned with where the model actually put the row.
     */
    public void insertRow(int index) {
        int newRowIndex = model.addRow(index, new InDesignGridRow(model));
        
        content.insertRowView(newRowIndex);
        content.setContentDirty(true);
        content.requestLayout();
        
        rowHeader.insertRowView(newRowIndex);
        rowHeader.setContentDirty(true);
        rowHeader.requestLayout();
    }
    
    /**
     * The selection model is adjusted right after the model, so that selected indices above the
     * removed row stay valid before the views are rebuilt.
     */
    public void removeRow(int index) {
        model.removeRow(index);
        selectionModel.removeRow(index);
        
        content.removeRowView(index);
        content.setContentDirty(true);
        content.requestLayout();
        
        rowHeader.removeRowView(index);
        rowHeader.setContentDirty(true);
        rowHeader.requestLayout();
    }
    
    /**
     * As with rows, the content and header views use the index returned by addColumn.
     */
    public void insertColumn(int index) {
        InDesignGridColumn column = new InDesignGridColumn(model);
        int newIndex = model.addColumn(index, column);
        
        content.insertColumnView(newIndex);
        content.setContentDirty(true);
        content.requestLayout();
        
        columnHeader.insertColumnView(newIndex);
        columnHeader.setContentDirty(true);
        columnHeader.requestLayout();
    }
    
    public void removeColumn(int index) {
        model.removeColumn(index);
        selectionModel.removeColumn(index);
        
        content.removeColumnView(index);
        content.setContentDirty(true);
        content.requestLayout();
        
        columnHeader.removeColumnView(index);
        columnHeader.setContentDirty(true);
        columnHeader.requestLayout();
    }
    
    public int getFocusRow() {
        return selectionModel.getFocusRow();
    }
    
    public int getFocusColumn() {
        return selectionModel.getFocusColumn();
    }
    
    /**
     * Merge and split change only cell spans in the model, so refreshing the content is enough and
     * the headers are not touched.
     */
    public void merge(int left, int top, int right, int bottom) {
        model.merge(left, top, right, bottom);
        content.refresh();
    }
    
    public void split(int left, int top, int right, int bottom) {
        model.split(left, top, right, bottom);
        content.refresh();
    }

    /**
     * Convenience form that applies all four side flags.
     */
    public void setBorder(int row, int column, boolean leftFlag, boolean topFlag, boolean rightFlag, boolean bottomFlag) {
        setBorder(row, column, leftFlag, topFlag, rightFlag, bottomFlag, true, true, true, true);
    }
    
    /**
     * Each setXxxFlag argument decides whether the matching side is written; for example, passing
     * false for setTopFlag keeps the cell's current top flag whatever topFlag says. Only the one
     * affected cell view is redrawn, directly, instead of dirtying the whole content.
     */
    public void setBorder(int row, int column, boolean leftFlag, boolean topFlag, boolean rightFlag, boolean bottomFlag, boolean setLeftFlag, boolean setTopFlag, boolean setRightFlag, boolean setBottomFlag) {
        InDesignGridCell cell = model.getCell(row, column);

        if (setLeftFlag) {
        	cell.setLeftFlag(leftFlag);
        }
        
        if (setTopFlag) {
        	cell.setTopFlag(topFlag);
        }
        
        if (setRightFlag) {
        	cell.setRightFlag(rightFlag);
        }
        
        if (setBottomFlag) {
        	cell.setBottomFlag(bottomFlag);
        }

        gcRowView rowView = content.getRowView(row);
        gcCellView cellView = rowView.getCellView(column);
        cellView.updateBorder(cell);
    }
    
    /**
     * This and the style setters below follow the same pattern: update one model cell, then mark
     * the content dirty and request layout so that the change is shown on the next pass.
     */
    public void setHAlign(int row, int column, int hAlign) {
        InDesignGridCell cell = model.getCell(row, column);
        cell.setHAlign(hAlign);

        content.setContentDirty(true);
        content.requestLayout();
    }
    
    public void setVAlign(int row, int column, int vAlign) {
        InDesignGridCell cell = model.getCell(row, column);
        cell.setVAlign(vAlign);

        content.setContentDirty(true);
        content.requestLayout();
    }
    
    public void setFontFamily(int row, int column, String fontFamily) {
        InDesignGridCell cell = model.getCell(row, column);
        cell.setFontFamily(fontFamily);

        content.setContentDirty(true);
        content.requestLayout();
    }
    
    public void setFontSize(int row, int column, int fontSize) {
        InDesignGridCell cell = model.getCell(row, column);
        cell.setFontSize(fontSize);

        content.setContentDirty(true);
        content.requestLayout();
    }
    
    public void setFontBold(int row, int column, boolean bold) {
        InDesignGridCell cell = model.getCell(row, column);
        cell.setBold(bold);

        content.setContentDirty(true);
        content.requestLayout();
    }
    
    public void setFontItalic(int row, int column, boolean italic) {
        InDesignGridCell cell = model.getCell(row, column);
        cell.setItalic(italic);

        content.setContentDirty(true);
        content.requestLayout();
    }
    
    public void setForeColor(int row, int column, Color foreColor) {
        InDesignGridCell cell = model.getCell(row, column);
        cell.setForeColor(foreColor);

        content.setContentDirty(true);
        content.requestLayout();
    }
    
    public void setBackColor(int row, int column, Color backColor) {
        InDesignGridCell cell = model.getCell(row, column);
        cell.setBackColor(backColor);

        content.setContentDirty(true);
        content.requestLayout();
    }
    
    public void refresh() {
        content.refresh();
    }
    
    /**
     * Both bounds are inclusive: setRowType(2, 4, t) updates rows 2, 3 and 4. If top is greater
     * than bottom, no row changes, but the row header is still marked dirty.
     */
    public void setRowType(int top, int bottom, int rowType) {
        for (int i = top; i <= bottom; i++) {
            InDesignGridRow row = model.getRowAt(i);
            row.setRowType(rowType);
        }
        
        rowHeader.setContentDirty(true);
        rowHeader.requestLayout();
    }
    
    /**
     * Called by the selection model and forwarded unchanged to the listener passed to the
     * constructor.
     */
    @Override
    public void fireSelectionChanged() {
        this.listener.fireSelectionChanged();
    }
    
    /**
     * The column header swaps its own views in place, while the content is simply marked dirty and
     * rebuilt on layout.
     */
    public void swapColumn(int sourceIndex, int targetIndex) {
        model.swapColumn(sourceIndex, targetIndex);
        
        columnHeader.swap(sourceIndex, targetIndex);
        columnHeader.requestLayout();
        content.setContentDirty(true);
        content.requestLayout();
    }
    
    /**
     * Unlike swapColumn, neither part swaps views; both mark their cells dirty and rebuild them
     * from the swapped model on the next layout pass.
     */
    public void swapRow(int sourceIndex, int targetIndex) {
        model.swapRow(sourceIndex, targetIndex);

        rowHeader.setCellsDirty(true);
        rowHeader.requestLayout();
        
        content.setCellsDirty(true);
        content.requestLayout();
    }
    
    /**
     * Editing state lives in the content part; these methods only delegate to it.
     */
    public void editAt(int rowIndex, int columnIndex) {
        content.editAt(rowIndex, columnIndex);
    }
    
    public int getEditingRowIndex() {
        return content.getEditingRowIndex();
    }
    
    public int getEditingColumnIndex() {
        return content.getEditingColumnIndex();
    }
    
    public boolean isEditing() {
        return content.isEditing();
    }
    
    public boolean isEditingCell(int rowIndex, int columnIndex) {
        return content.isEditingCell(rowIndex, columnIndex);
    }
    
    /**
     * Only stored and returned here; nothing in this class checks it.
     */
    private boolean enable = true;
    
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    public boolean isEnable() {
        return this.enable;
    }
    
    public BooleanProperty positionInValidProperty() {
		return this.positionInValid;
	}
    
    public void setPositionInValid(boolean value) {
		positionInValidProperty().set(value);
	}
    
    public boolean isPositionInValid() {
		return positionInValidProperty().get();
	}
    
    /**
     * Observers of this property see a change only when the value actually changes, so it has to
     * be set back to false before another ensureVisible can notify them.
     */
    private BooleanProperty positionInValid = new SimpleBooleanProperty(this, "positionInValid", false);
    
    /**
     * The value -1 means no target has been requested yet.
     */
    private int visibleRowIndex = -1;
    private int visibleColumnIndex = -1;
    
    public int getVisibleRowIndex() {
        return visibleRowIndex;
    }

    public int getVisibleColumnIndex() {
        return visibleColumnIndex;
    }
    
    /**
     * Records the target cell and raises positionInValid; scrolling to the target is left to
     * whoever observes that property.
     */
    public void ensureVisible(int rowIndex, int columnIndex) {
        visibleRowIndex = rowIndex;
        visibleColumnIndex = columnIndex;
        setPositionInValid(true);
    }

    /**
     * Only cell texts change, so the content updates its text without a layout request.
     */
    @Override
    public void fireDataChanged() {
        content.updateText();
    }
    
    @Override
    public void fireRowInserted(int rowIndex) {
        if (content != null) {
        }
        
        if (rowHeader != null) {
        }
    }
    
    @Override
    public void fireRowRemoved(int rowIndex) {
        if (content != null) {
        }
        
        if (rowHeader != null) {
        }
    }
    
    @Override
    public void fireColumnInserted(int columnIndex) {
        if (content != null) {
        }
        
        if (columnHeader != null) {
        }
    }
    
    @Override
    public void fireColumnRemoved(int columnIndex) {
        if (content != null) {
        }
        
        if (columnHeader != null) {
        }
    }
    
    /**
     * Delegates to the skin; nothing happens if the skin has not been assigned yet.
     */
    public void createGridRowViews() {
        if (this.skin != null) {
            this.skin.createGridRowViews();
        }
    }
    
    /**
     * Cells in all three parts are marked dirty before any layout request, so that each pass
     * rebuilds its cells from the new schema.
     */
    @Override
    public void fireSchemaChanged() {
        rowHeader.setCellsDirty(true);
        columnHeader.setCellsDirty(true);
        content.setCellsDirty(true);
        
        rowHeader.requestLayout();
        columnHeader.requestLayout();
        content.requestLayout();
    }
    
    /**
     * The child is added to the parent through the model; index is only used to place a content
     * column view. The content gains a column only under the condition below, so adding the first
     * child under a parent adds no content column.
     */
    public void insertChildColumn(int index, InDesignGridColumn parentColumn) {
        InDesignGridColumn childColumn = model.addChildColumn(parentColumn);
        
        if (parentColumn.hasChild() && parentColumn.size() > 1) { // 具有多级表头 而且 最底层的表头状态改变了
            content.insertColumnView(index);
            content.setContentDirty(true);
            content.requestLayout();
        }
        
        columnHeader.insertChildColumnView(childColumn);
        columnHeader.setContentDirty(true);
        columnHeader.requestLayout();
    }

}
