/*
 * Draws and drives the row-number column beside a design grid. One rhView per model row is built
 * during layout whenever cellsDirty is set, and each view is placed at its row's top minus the
 * grid's vertical scroll. Mouse events are caught by filters and forwarded to the current state,
 * which switches between normalState and resizeState through setCurrentState. hitTest and
 * getMouseAction turn a header-local y into a row index and a resize action. A highlight tracker
 * in its own group marks the drop target during row drags.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class DesignGridRowHeader2 extends Region {
    private impl_DesignGrid grid = null;
    private ClipRegion clipView = null;
    private Group sheet = null;
    public static final int WIDTH = 60;
    /**
     * Returned by computePrefWidth and also used as the width of the highlight rectangle.
     */
    private int width = 60;
    private impl_TrackerGroup trackerGroup = null;
    private impl_HighlightTracker highlightTracker = null;
    /**
     * Package-private so the mouse handlers can forward events to it; it starts as normalState.
     */
    IDesignState2 currentState = null;
    private IDesignState2 normalState = null;
    private IDesignState2 resizeState = null;
    /**
     * While true, the next layout rebuilds every row view from the model. It must be set again
     * whenever the row count changes, because otherwise layout keeps reusing the existing views.
     */
    private boolean cellsDirty = true;
    private Cursor currentCursor = null;
    /**
     * Mouse action codes from getMouseAction: Resize_Before means the pointer is on a row's top
     * edge, so the row above is resized, and Resize means the pointer is on the row's bottom edge.
     */
    public static final int Empty = 0;
    public static final int Resize_Before = 1;
    public static final int Resize = 2;
    private static final int RowDelta = 2;

    public DesignGridRowHeader2(impl_DesignGrid grid) {
        this.grid = grid;
        this.clipView = new ClipRegion();
        this.sheet = new Group();
        this.sheet.setAutoSizeChildren(false);
        this.clipView.install(this.sheet);
        this.getChildren().add(this.clipView);
        this.trackerGroup = new impl_TrackerGroup();
        // The tracker group is installed apart from the sheet, so clearing the sheet's children in
        // recreateRowViews leaves the highlight in place.
        this.clipView.installOther(this.trackerGroup);
        this.highlightTracker = new impl_HighlightTracker();
        this.highlightTracker.install(this.trackerGroup);
        this.normalState = new rhNormalState(this);
        this.resizeState = new rhResizeState(this);
        this.currentState = this.normalState;
        // These are filters rather than handlers, so the header sees each event before any child
        // row view does.
        this.addEventFilter(MouseEvent.MOUSE_PRESSED, new RowHeaderMousePressedHandler(this));
        this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new RowHeaderMouseDraggedHandler(this));
        this.addEventFilter(MouseEvent.MOUSE_RELEASED, new RowHeaderMouseReleasedHandler(this));
        this.addEventFilter(MouseEvent.MOUSE_MOVED, new RowHeaderMouseMovedHandler(this));
    }

    public impl_DesignGrid getGrid() {
        return this.grid;
    }

    protected double computePrefWidth(double height) {
        return (double)this.width;
    }

    protected void layoutChildren() {
        Insets insets = this.getInsets();
        double totalWidth = this.getWidth();
        double totalHeight = this.getHeight();
        double top = insets.getTop();
        double left = insets.getLeft();
        double bottom = insets.getBottom();
        double contentWidth = totalWidth - left - insets.getRight();
        this.clipView.resizeRelocate(0.0D, 0.0D, contentWidth, totalHeight - top - bottom);
        // The views must exist before layoutContent runs, because it casts each sheet child to
        // rhView and reads the model row with the same index.
        this.recreateRowViews();
        this.layoutContent(contentWidth);
    }

    /**
     * Rebuilds only while cellsDirty is set. Each view gets its index and the row's current type,
     * and rhView uses that type to pick its background style class.
     */
    private void recreateRowViews() {
        if (this.cellsDirty) {
            ObservableList children;
            (children = this.sheet.getChildren()).clear();
            int rowCount = this.grid.getModel().getRowCount();

            for(int i = 0; i < rowCount; ++i) {
                int type = this.grid.getModel().getRow(i).getType();
                rhView view;
                (view = new rhView(this.grid, i)).setRowType(type);
                children.add(view);
            }

            this.cellsDirty = false;
        }
    }

    /**
     * The loop runs over the children count and reads the model row with the same index. For
     * example, a row top of 120 with a scroll of 100 puts the view at y 20.
     */
    private void layoutContent(double contentWidth) {
        int yScrollPos = this.grid.getYScrollPos();
        DesignGridModel2 model = this.grid.getModel();
        ObservableList children = this.sheet.getChildren();
        int size = children.size();

        for(int i = 0; i < size; ++i) {
            rhView view = (rhView)children.get(i);
            DesignGridRow2 row;
            int top = (row = model.getRow(i)).getTop();
            view.resizeRelocate(0.0D, (double)(top - yScrollPos), contentWidth, (double)row.getHeight());
        }

    }

    /**
     * Shows the vertical resize cursor only within 2 pixels of a resizable edge, and calls
     * setCursor only when the cursor actually changes.
     */
    public void handleCursor(int x, int y) {
        int action = 0;
        Cursor cursor = Cursor.DEFAULT;
        int rowIndex;
        if ((rowIndex = this.hitTest(y)) != -1) {
            action = this.getMouseAction(y, rowIndex);
            switch(action) {
            case 1:
            case 2:
                cursor = Cursor.V_RESIZE;
            }
        }

        if (this.currentCursor != cursor) {
            this.setCursor(cursor);
            this.currentCursor = cursor;
        }

    }

    /**
     * The y value is shifted into content coordinates by adding the scroll. With a row top of 100,
     * a bottom of 120 and no scroll, y 101 gives Resize_Before, y 119 gives Resize and y 110 gives
     * Empty. The top edge is tested first, and on row 0 it gives Empty because there is no row
     * above.
     */
    public int getMouseAction(int y, int rowIndex) {
        byte action = 0;
        DesignGridModel2 model = this.grid.getModel();
        y += this.grid.getYScrollPos();
        DesignGridRow2 row;
        int top = (row = model.getRow(rowIndex)).getTop();
        int bottom = row.getBottom();
        if (Math.abs(top - y) < 2) {
            if (rowIndex > 0) {
                action = Resize_Before;
            }
        } else if (Math.abs(bottom - y) < 2) {
            action = Resize;
        }

        return action;
    }

    /**
     * Adds the scroll and searches the whole row range. Callers treat -1 as a point outside every
     * row.
     */
    public int hitTest(int y) {
        DesignGridModel2 model;
        int rowCount = (model = this.grid.getModel()).getRowCount();
        y += this.grid.getYScrollPos();
        y = model.getRowIndex(0, rowCount - 1, y);
        return y;
    }

    /**
     * Returns the new state so that callers can forward the current event to it in the same
     * expression.
     */
    public IDesignState2 setCurrentState(IDesignState2 currentState) {
        this.currentState = currentState;
        return currentState;
    }

    public IDesignState2 getNormalState() {
        return this.normalState;
    }

    public IDesignState2 getResizeState() {
        return this.resizeState;
    }

    public void setCellsDirty(boolean cellsDirty) {
        this.cellsDirty = cellsDirty;
    }

    /**
     * Marks the views from startRow to endRow inclusive as selected and all others as unselected,
     * then updates the grid's row selection model. Passing -1 for both unselects every view.
     * clearOthers also clears the content and column header selections.
     */
    public void select(int startRow, int endRow, boolean fireEvent, boolean clearOthers) {
        ObservableList children = this.sheet.getChildren();
        int rowCount = this.grid.getModel().getRowCount();

        for(int i = 0; i < rowCount; ++i) {
            rhView view = (rhView)children.get(i);
            if (i >= startRow && i <= endRow) {
                view.select();
            } else {
                view.unselect();
            }
        }

        this.grid.getRowSelectionModel().select(startRow, endRow, fireEvent);
        if (clearOthers) {
            this.grid.getContent().select(-1, -1, -1, -1, false, false);
            this.grid.getColumnHeader().select(-1, null, false, false);
        }

    }

    /**
     * The rectangle is one pixel narrower and shorter than the row and is shifted by the scroll.
     * For example, a row with top 40 and height 20 at scroll 10 gives y 30, width 59 and height
     * 19. An index of -1 turns the highlight off.
     */
    public void showHighlightArea(int rowIndex) {
        if (rowIndex != -1) {
            DesignGridRow2 row;
            double top = (double)(row = this.grid.getModel().getRow(rowIndex)).getTop();
            double height = (double)row.getHeight();
            double yScrollPos = this.grid.getYScrollPos();
            this.highlightTracker.lightOnRect(0.0D, top - yScrollPos, (double)(this.width - 1), height - 1.0D);
        } else {
            this.highlightTracker.lightOffRect();
        }

    }

    public void hideHighlightArea() {
        this.highlightTracker.lightOffRect();
    }

    /**
     * Only the row under y changes, and nothing happens when y hits no row. The old type's class
     * is swapped for the new one, and newType is stored so that later select and unselect calls
     * restore the right class.
     */
    public void setRowHeaderCellBackColor(int oldType, int newType, int y, int x) {
        ObservableList children = this.sheet.getChildren();
        DesignGridModel2 model = this.grid.getModel();
        int rowIndex = this.hitTest(y);
        int rowCount = model.getRowCount();

        for(int i = 0; i < rowCount; ++i) {
            rhView view = (rhView)children.get(i);
            if (i == rowIndex) {
                view.unCellViewBackColor(oldType);
                view.setCellViewBackColor(newType, false);
                view.setRowType(newType);
            }
        }

    }
}
