/*
 * Draws the vertical header strip beside a grid: a clipped Group holding one rhView per visible
 * row, each placed at its row's top minus the grid's vertical scroll. Each layout pass first
 * matches the set of views to the visible row range, then positions them. Mouse presses, drags and
 * releases go to the current state object: the normal state looks for a press near a row edge and
 * hands over to the resize state, which changes the row height and gives control back on release.
 * Hovering only changes the cursor.
 */
package com.vellelia.yes.fxwd.engrid.rh;

import com.vellelia.yes.fxwd.engrid.ClipContainer;
import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.IListViewState;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import java.util.LinkedList;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class EnGridRowHeader extends Region {
    public final static int WIDTH = 35;

    private EnGrid grid = null;
    private ClipContainer clipView = null;
    private Group sheet = null;

    /**
     * Preferred width reported to layout, fixed at 35 whatever the height.
     */
    private int width = WIDTH;

    /**
     * Receives every press, drag and release; it is swapped between normalState and resizeState.
     */
    private IListViewState currentState = null;
    private IListViewState normalState = null;
    private IListViewState resizeState = null;

    public EnGridRowHeader(EnGrid grid) {
        this.grid = grid;

        this.clipView = new ClipContainer();

        this.sheet = new Group();
        this.sheet.setAutoSizeChildren(false);
        this.clipView.install(this.sheet);
        getChildren().add(this.clipView);

        this.normalState = new rhNormalState(this);
        this.resizeState = new rhResizeState(this);
        this.currentState = this.normalState;

        // Event filters run during capture, before any child view's handlers, so the header sees
        // every press first.
        addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                requestFocus();
                currentState.mousePressed(event, null);
            }
        });

        addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                currentState.mouseDragged(event, null);
            }
        });

        addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                currentState.mouseReleased(event, null);
            }
        });

        addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                handleCursor(x, y);
            }
        });
    }

    public EnGrid getGrid() {
        return this.grid;
    }

    protected double computePrefWidth(double height) {
        return this.width;
    }

    @Override
    protected void layoutChildren() {
        Insets insets = getInsets();
        double width = getWidth();
        double height = getHeight();
        double top = insets.getTop();
        double left = insets.getLeft();
        double bottom = insets.getBottom();
        double right = insets.getRight();

        double insideWidth = width - left - right;
        double insideHeight = height - top - bottom;
        double subInsideWidth = insideWidth;
        double subInsideHeight = insideHeight;
        double xPos = 0.0;
        double yPos = 0.0;

        // The clip view sits at the origin but takes the size of the area inside the insets.
        this.clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);

        // Views are matched to the visible rows before layoutContent runs, because layoutContent
        // positions whatever children exist.
        recreateRowViews(subInsideHeight);
        layoutContent(subInsideWidth);
    }

    /**
     * When set, the next recreateRowViews pass refreshes the views of rows that stay visible; rows
     * newly shown are refreshed as they are allocated.
     */
    private boolean contentDirty = false;

    public void setContentDirty(boolean contentDirty) {
        this.contentDirty = contentDirty;
    }

    /**
     * Visible row range from the previous pass. Child i of the sheet shows row lastVisibleTop + i,
     * which lets the next pass find the views to keep.
     */
    private int lastVisibleTop = -1;
    private int lastVisibleBottom = -1;
    /**
     * Starts true so the first pass builds every view from scratch; setCellsDirty(true) forces the
     * same full rebuild.
     */
    private boolean cellsDirty = true;
    /**
     * Detached views waiting for reuse by allocRowView.
     */
    private LinkedList<Node> cacheRowViews = new LinkedList<>();

    // Keeps one view per visible row, reusing views that scrolled out of sight
    private void recreateRowViews(double insideHeight) {
        EnGridModel model = this.grid.getModel();
        ObservableList<Node> children = this.sheet.getChildren();

        int yScrollPos = this.grid.getYScrollPos();
        int rowCount = model.getRowCount();
        // Rows at the top and bottom edge of the viewport, looked up in content coordinates; -1 is
        // treated as no row.
        int visibleTop = model.getRowIndex(0, rowCount - 1, yScrollPos);
        int visibleBottom = model.getRowIndex(0, rowCount - 1, yScrollPos + (int) insideHeight, true);

        // The incremental path needs a previous range and no forced rebuild.
        if (lastVisibleTop != -1 && lastVisibleBottom != -1 && !cellsDirty) {
            int overlapVisibleTop = Math.max(lastVisibleTop, visibleTop);
            int overlapVisibleBottom = Math.min(lastVisibleBottom, visibleBottom);

            // Example: last range 10..20, new range 13..23, overlap 13..20. No trailing views go,
            // views 10..12 are taken from the front into the pool, nothing is prepended, and
            // 21..23 are appended, reusing those three pooled views.
            if (overlapVisibleTop <= overlapVisibleBottom) {
                for (int i = overlapVisibleTop; i <= overlapVisibleBottom; i++) {
                    // Position within children of the view that shows row i.
                    int viewRowIndex = i - lastVisibleTop;
                    if (this.contentDirty) {
                        rhView rowView = (rhView) children.get(viewRowIndex);
                        rowView.updateItem(i);
                    }
                }
                this.contentDirty = false;

                // Trailing views are taken from the end first, which leaves the front indices
                // unchanged for the next loop.
                int index = children.size() - 1;
                for (int i = overlapVisibleBottom + 1; i <= lastVisibleBottom; i++) {
                    cacheRowViews.add(children.remove(index));
                    index--;
                }
                // Each removal from the front shifts the rest down, so index 0 is removed
                // repeatedly.
                for (int i = lastVisibleTop; i < overlapVisibleTop; i++) {
                    cacheRowViews.add(children.remove(0));
                }

                index = 0;
                // New rows above the old range are inserted at the front in ascending order, which
                // keeps the children in row order.
                for (int i = visibleTop; i < overlapVisibleTop; i++) {
                    rhView rowView = allocRowView(i);
                    children.add(index, rowView);
                    index++;
                }
                for (int i = overlapVisibleBottom + 1; i <= visibleBottom; i++) {
                    rhView rowView = allocRowView(i);
                    children.add(rowView);
                }
            } else {
                // With no overlap, every old view goes to the pool before the new range is built.
                for (int i = lastVisibleTop; i <= lastVisibleBottom; i++) {
                    cacheRowViews.add(children.remove(0));
                }
                children.clear();
                if (visibleTop != -1 && visibleBottom != -1) {
                    for (int i = visibleTop; i <= visibleBottom; i++) {
                        rhView rowView = allocRowView(i);
                        children.add(rowView);
                    }
                }
            }
        } else {
            // On the first pass or a forced rebuild the old children are dropped without pooling.
            // If either bound is -1 the header stays empty.
            children.clear();
            if (visibleTop != -1 && visibleBottom != -1) {
                for (int i = visibleTop; i <= visibleBottom; i++) {
                    rhView rowView = allocRowView(i);
                    children.add(rowView);
                }
            }
        }

        this.cellsDirty = false;
        this.lastVisibleTop = visibleTop;
        this.lastVisibleBottom = visibleBottom;
    }

    /**
     * Reuses a pooled view pointed at the new row when one exists, otherwise creates a new view.
     */
    private rhView allocRowView(int index) {
        rhView rowView = null;
        if (this.cacheRowViews.isEmpty()) {
            rowView = new rhView(this.grid, index);
        } else {
            rowView = (rhView) this.cacheRowViews.removeFirst();
            rowView.updateItem(index);
        }
        return rowView;
    }

    /**
     * Each view takes its row's top minus the scroll offset as y, full header width and the row's
     * height: a row at top 300 with scroll 240 is drawn at y 60.
     */
    private void layoutContent(double width) {
        int yScrollPos = this.grid.getYScrollPos();
        EnGridModel model = this.grid.getModel();
        int rowIndex = -1;

        ObservableList<Node> children = this.sheet.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            rhView rowView = (rhView) children.get(i);
            rowIndex = rowView.getIndex();
            EnGridRow row = model.getRow(rowIndex);

            if (row == null) {
                System.out.println("got it");
            }
            rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
        }
    }

    private javafx.scene.Cursor currentCursor;

    public final static int Empty = 0;
    public final static int Resize_Before = 1;
    public final static int Resize = 2;
    /**
     * Pixels of tolerance on either side of a row edge that count as grabbing it.
     */
    private static final int RowDelta = 2;

    /**
     * Shows the vertical resize cursor when rows are resizable and the pointer is within RowDelta
     * of a row edge. setCursor is called only when the chosen cursor differs from the last one.
     */
    public void handleCursor(int x, int y) {
        Cursor cursor = Cursor.DEFAULT;
        if (grid.isRowResizable()) {
            int index = hitTest(y);
            if (index != -1) {
                int action = getMouseAction(y, index);
                switch (action) {
                case Resize_Before:
                case Resize:
                    cursor = Cursor.V_RESIZE;
                    break;
                default:
                    break;
                }
            }
        } else {
            cursor = Cursor.DEFAULT;
        }
        if (this.currentCursor != cursor) {
            setCursor(cursor);
            this.currentCursor = cursor;
        }
    }

    /**
     * Converts y to content coordinates and compares it with the row's edges. Near the top gives
     * Resize_Before, which the resize state applies to the row above, so row 0 gets none; near the
     * bottom gives Resize. Example: row 60..90, content y 89 gives Resize.
     */
    public int getMouseAction(int y, int index) {
        int action = Empty;

        EnGridModel model = this.grid.getModel();
        y += this.grid.getYScrollPos();
        EnGridRow row = model.getRow(index);
        int top = row.getTop();
        int bottom = row.getBottom();
        if (Math.abs(top - y) < RowDelta) {
            if (index > 0) {
                action = Resize_Before;
            }
        } else if (Math.abs(bottom - y) < RowDelta) {
            action = Resize;
        }
        return action;
    }

    /**
     * Maps a viewport y to a row index by adding the scroll offset; callers take -1 to mean no
     * row.
     */
    public int hitTest(int y) {
        int index = -1;
        EnGridModel model = this.grid.getModel();
        index = model.getRowIndex(0, model.getRowCount() - 1, y + this.grid.getYScrollPos());
        return index;
    }

    /**
     * Returns the new state so a caller can forward the current event to it in the same
     * expression.
     */
    public IListViewState setCurrentState(IListViewState state) {
        this.currentState = state;
        return state;
    }

    public IListViewState getNormalState() {
        return this.normalState;
    }

    public IListViewState getResizeState() {
        return this.resizeState;
    }

    public void setCellsDirty(boolean cellsDirty) {
        this.cellsDirty = cellsDirty;
    }

    /**
     * Marks views of rows top..bottom as selected and clears the rest; only views currently in the
     * sheet are updated.
     */
    public void select(int top, int bottom) {
        ObservableList<Node> children = this.sheet.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            rhView rowView = (rhView) children.get(i);
            int rowIndex = rowView.getIndex();
            if (rowIndex >= top && rowIndex <= bottom) {
                rowView.select();
            } else {
                rowView.unselect();
            }
        }
    }
}
