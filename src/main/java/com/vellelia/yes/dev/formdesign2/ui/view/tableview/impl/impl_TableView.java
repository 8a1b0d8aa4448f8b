/*
 * Lays out a vertical stack of table rows in a JavaFX pane and handles the mouse work of designing
 * them. Each row has a narrow head on the left and one root-component slot whose component fills
 * the remaining width. A component's location holds the index of its row, and the add, remove and
 * swap methods keep that link in step with the row list. Every layoutChildren pass rebuilds
 * gridMetrics and the x and y offsets. The hit-test, highlight and focus methods read those
 * values, so they need at least one layout pass first. Mouse and key events go to handler objects
 * built with this view; they work through currentState, which starts as normalState.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tableview.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.ArrayUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Span;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_FocusAreaTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.GridMetrics;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_GridLine;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.view.tableview.DesignTableRow;
import com.vellelia.yes.dev.formdesign2.ui.view.tool.GridLinesUtil;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

/**
 * The ControlRectTracker built in the constructor takes this view as its listener, so mouse events
 * on the tracker arrive in the trackerMouse methods below.
 */
public class impl_TableView extends Pane implements IRectTrackerListener {

    /**
     * The position of a row in this list is its row index, and it must equal the location of that
     * row's root component.
     */
    private ArrayList<DesignTableRow> tableRows = null;
    /**
     * Holds the row roots plus anything added through the single-argument addComponent, in
     * insertion order rather than row order.
     */
    private ArrayList<BaseLayoutComponent> components = null;
    /**
     * Holds the row head nodes. Their order here follows add calls, not row order; layoutChildren
     * positions each head by its index in tableRows.
     */
    private Group rowHeads = null;

    /**
     * Never used below MinHeight: with the default of 20, each row is sized max(20, 25) = 25
     * before its root or top margin is counted.
     */
    private double rowHeight = 20;

    /**
     * A bar across the top of the view. layoutChildren sizes it to the full inner width and 10
     * pixels high, which is why yOffset starts 10 below the top inset.
     */
    private impl_MoveGrabber grabber = null;
    private BaseLayoutComponent component = null;

    /**
     * Holds the selection tracker and the highlight tracker. The focus tracker gets its own group
     * so it can be raised or hidden apart from them.
     */
    private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
    private ControlRectTracker tracker = null;
    private Group gridLines = null;

    // Tracker
    private impl_TrackerGroup focusTrackerGroup = new impl_TrackerGroup();
    private impl_HighlightTracker highlightTracker = null;
    private impl_FocusAreaTracker focusTracker = null;

    /**
     * The component width from the last layout pass, without insets, the 2+2 border padding or the
     * row head strip. The highlight and focus rectangles use it as their width.
     */
    private double insideWidth = 0;

    // 状态相关属性
    IDesignState currentState = null;
    private IDesignState normalState = null;
    private IDesignState newComponentState = null;

    private Cursor currentCursor = Cursor.DEFAULT;

    private static final double MinHeight = 25;
    private static final double MinWidth = 80;

    private static final double hgap = 5;
    private static final double vgap = 5;

    private GridMetrics gridMetrics = new GridMetrics();
    /**
     * The grid origin in pane coordinates, set by layoutChildren. After layout, xOffset is the
     * left edge of the components, right of the row heads. Grid spans are relative to this origin,
     * so hit tests subtract it and drawing adds it back.
     */
    private double xOffset = 0, yOffset = 0;
    /**
     * The width of the row head strip to the left of the components.
     */
    private double leftWidth = 8;

    private ArrayList<impl_GridLine> rowGridLines = new ArrayList<impl_GridLine>();
    private ArrayList<impl_GridLine> columnGridLines = new ArrayList<impl_GridLine>();
    /**
     * Cache of the row and column under the pointer at the last drag hit test. The highlight
     * rectangle is redrawn only when one of them changes; -1 means none.
     */
    private int oldRowIndex = -1;
    private int oldColumnIndex = -1;

    private boolean isRowHeadSelected = false;

    /**
     * -1 means no row or row head is focused. setFocusRowHead checks for -1 before restoring the
     * previous head's color.
     */
    private int focusRowIndex = -1;
    private int focusRowHeadIndex = -1;

    public impl_TableView(BaseLayoutComponent component) {
        getStyleClass().add("control-area-border");

        // GridLines
        this.gridLines = new Group();
        // Grid lines are the first child, so every node added later draws on top of them.
        this.gridLines.setManaged(true);
        this.getChildren().add(gridLines);

        // row head
        this.rowHeads = new Group();
        this.rowHeads.setAutoSizeChildren(false);
        // Unmanaged and not auto-sized, so the head nodes keep the bounds that layoutChildren
        // gives them with resizeRelocate.
        this.rowHeads.setManaged(false);
        this.getChildren().add(rowHeads);

        this.component = component;
        components = new ArrayList<BaseLayoutComponent>();
        tableRows = new ArrayList<DesignTableRow>();

        // grabber
        this.grabber = new impl_MoveGrabber(component);
        getChildren().add(grabber);

        // selection tracker
        getChildren().add(trackerGroup);
        tracker = new ControlRectTracker(this);
        // Both this tracker and the highlight tracker install into trackerGroup. Child order sets
        // z-order, so components added later through addComponent or addTableRow are appended
        // above both tracker groups.
        tracker.install(trackerGroup);

        // highlight tracker
        this.highlightTracker = new impl_HighlightTracker();
        this.highlightTracker.install(trackerGroup);

        // focus tracker group
        getChildren().add(this.focusTrackerGroup);
        this.focusTracker = new impl_FocusAreaTracker();
        this.focusTracker.install(this.focusTrackerGroup);

        // add States Handlers
        normalState = new NormalState(this);
        newComponentState = new NewComponentState(this);
        // The mouse handlers built below get this view and act through currentState.
        // setCurrentState and resetMouseState switch it between these two state objects.
        currentState = normalState;

        // add events handlers
        this.setOnMousePressed(new MousePressedHandler(this));
        this.setOnMouseReleased(new MouseReleasedHandler(this));
        this.setOnMouseDragged(new MouseDraggedHandler(this));
        this.setOnMouseMoved(new MouseCursorHandler(this));
        // Key events reach only the focused node, which is why markSelect calls requestFocus when
        // the view is selected.
        this.setOnKeyPressed(new EscapeKeyHandler(this));
    }

    /**
     * Shows a crosshair cursor while in new-component mode.
     */
    final void handleCursor(MouseEvent e) {
        Cursor cursor;
        // The cursor depends only on the site's new-component mode, not on where the pointer is in
        // the view.
        if (component.getSite().isNewMode()) {
            cursor = Cursor.CROSSHAIR;
        } else {
            cursor = Cursor.DEFAULT;
        }
        // setCursor is called only when the cursor kind changes, so a mouse move in the same mode
        // costs nothing.
        if (currentCursor != cursor) {
            currentCursor = cursor;
            this.setCursor(cursor);
        }
    }

    /**
     * Resets the mouse state to normal and clears highlights.
     */
    public void resetMouseState() {
        currentState = normalState;

        highlightTracker.lightOffLine();
        highlightTracker.lightOffRect();

        // Besides returning this view to normalState, the site's listener is told so it can reset
        // its own state too.
        component.getSite().getListener().resetState();
    }

    public int getFocusRow() {
        return focusRowIndex;
    }

    public void setRowHeight(double v) {
        rowHeight = v;
    }

    public double getRowHeight() {
        return rowHeight;
    }

    /**
     * Sets no location and no row root, so layoutChildren positions the component by whatever
     * location it already holds.
     */
    public void addComponent(BaseLayoutComponent c) {
        components.add(c);
        this.getChildren().add(c.toNode());

        highlightTracker.invalidateInTop();
        focusTracker.lightOffRect();
    }

    public void addComponent(int row, BaseLayoutComponent c) {
        // A row of -1 is treated as the first row. tableRows.get(row) then needs at least one row
        // to exist, or it throws IndexOutOfBoundsException.
        if (row == -1) {
            row = 0;
        }
        c.setLocation(row);
        components.add(c);
        tableRows.get(row).setRoot(c);
        this.getChildren().add(c.toNode());

        highlightTracker.invalidateInTop();
        focusTracker.lightOffRect();
    }

    public void removeComponent(BaseLayoutComponent c) {
        components.remove(c);
        // The component's location is the row index, so the row whose root slot is cleared is
        // found from the component, not from its position in components.
        int index = (int) c.getLocation();
        tableRows.get(index).setRoot(null);
        this.getChildren().remove(c.toNode());
    }

    /**
     * index is used both as a position in components and as a row index, so this clears the right
     * row only when the two line up.
     */
    public void removeComponent(int index) {
        BaseLayoutComponent c = components.get(index);
        components.remove(index);
        tableRows.get(index).setRoot(null);
        this.getChildren().remove(c.toNode());
    }

    /**
     * Returns the component's row index, not its position in the components list.
     */
    public int indexOf(BaseLayoutComponent c) {
        return (int) c.getLocation();
    }

    public BaseLayoutComponent getComponent(String key) {
        for (int i = 0; i < components.size(); i++) {
            BaseLayoutComponent t = components.get(i);
            // Linear search that returns the first match. It throws NullPointerException if a
            // searched component's key is null, and returns null when nothing matches.
            if (t.getKey().equals(key)) {
                return t;
            }
        }
        return null;
    }

    public BaseLayoutComponent getComponent() {
        return component;
    }

    public ArrayList<BaseLayoutComponent> getComponents() {
        // Returns the live list, so changes made by the caller skip the child-node and row
        // bookkeeping that addComponent and removeComponent do.
        return components;
    }

    /** Computes the preferred height */
    protected double computePrefHeight(double width) {
        // Example: two rows, rowHeight 20, the second root preferring 40, no margins. Heights are
        // 25 and 40, sum 65, plus 10 + 2 + 5 (one vgap) + 30, gives 112 plus top and bottom
        // insets.
        ArrayList<Double> heights = new ArrayList<Double>();

        int row = 0;
        for (Iterator<DesignTableRow> it = tableRows.iterator(); it.hasNext();) {
            DesignTableRow r = it.next();
            BaseLayoutComponent root = r.getRoot();

            double height = Math.max(rowHeight, MinHeight);
            // set(row) below needs index row to exist, so this call is relied on to grow the list
            // to row+1 entries with the floor height as the value.
            ArrayUtil.ensureDoubleArrayList(heights, row + 1, height);
            if (root != null) {
                height = Math.max(height, root.computePrefHeight(width));
            }
            DefSize topMargin = r.getTopMargin();
            if (topMargin != null) {
                // A top margin is added on top of the content height, so it always grows the row
                // rather than eating into it.
                height += topMargin.toFixSize();
            }
            heights.set(row, height);
            row++;
        }

        double insideHeight = 0;
        insideHeight += ArrayUtil.sumDoubleArrayList(heights);
        insideHeight += 10; // layout row height
        insideHeight += 2; // layout row top margin
        insideHeight += vgap * (heights.size() - 1);

        insideHeight += 30;

        return getInsets().getTop() + insideHeight + getInsets().getBottom();
    }

    /** Computes the preferred width */
    @Override
    protected double computePrefWidth(double height) {
        // The width is the widest component preference. Row heads are added as leftWidth and the
        // border padding as 2+2, matching the subtraction in layoutChildren.
        double insideWidth = 0;

        for (Iterator<BaseLayoutComponent> it = components.iterator(); it.hasNext();) {
            BaseLayoutComponent c = it.next();
            insideWidth = Math.max(insideWidth, c.computePrefWidth(height));
        }
        insideWidth += 2;
        insideWidth += 2;

        return getInsets().getLeft() + insideWidth + getInsets().getRight() + leftWidth;
    }

    /**
     * Builds one full-width column and one span per row, plus a 25-pixel trailing empty row below
     * the last real row, so a drop or highlight can land past the end.
     */
    private void calcGridMetrics(double insideWidth, double insideHeight) {
        ArrayList<Double> rowSizes = new ArrayList<Double>();

        // default size is the pref size of columns or rows
        int rowCount = this.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            // Same sizing as computePrefHeight: the floor height, raised to the root's preferred
            // height, then the top margin added. layoutChildren later takes the margin off again
            // when it places the component.
            double height = Math.max(rowHeight, MinHeight);
            ArrayUtil.ensureDoubleArrayList(rowSizes, i + 1, height);
            DesignTableRow row = tableRows.get(i);
            BaseLayoutComponent root = row.getRoot();
            if (root != null) {
                height = Math.max(height, root.computePrefHeight(insideWidth));
            } else {
                height = Math.max(height, 0);
            }
            DefSize topMargin = row.getTopMargin();
            if (topMargin != null) {
                height += topMargin.toFixSize();
            }
            rowSizes.set(i, height);
        }
        rowSizes.add(25.0);

        double cur = 0;
        ArrayList<Span> rowSpans = new ArrayList<Span>();
        for (int i = 0, size = rowSizes.size(); i < size; i++) {
            // Each span is (start, end, end + vgap). Example: two 25-pixel rows give (0,25,30) and
            // (30,55,60), then the trailing row (60,85,90).
            rowSpans.add(new Span(cur, cur + rowSizes.get(i), cur + rowSizes.get(i) + vgap, false));
            cur = cur + rowSizes.get(i) + vgap;
        }
        // A closing zero-size span at the running end, (90,90,90) in the example above. The span
        // count is one more than the size count.
        rowSpans.add(new Span(cur, cur, cur, false));

        ArrayList<Double> columnSizes = new ArrayList<Double>();
        // The column covers the full inner width passed in, which layoutChildren gives as the
        // width including the row head strip.
        columnSizes.add(insideWidth);

        ArrayList<Span> columnSpans = new ArrayList<Span>();
        columnSpans.add(new Span(0, insideWidth, insideWidth, false));

        gridMetrics.setColumnSizes(columnSizes);
        gridMetrics.setColumnSpans(columnSpans);

        gridMetrics.setRowSizes(rowSizes);
        gridMetrics.setRowSpans(rowSpans);
    }

    /** Lays out the tracker, grabber, row heads, components and grid lines. */
    public void layoutChildren() {
        Insets insets = getInsets();
        double w = getWidth();
        double h = getHeight();
        double top = insets.getTop();
        double left = insets.getLeft();
        double bottom = insets.getBottom();
        double right = insets.getRight();

        // Shadows the field, then copies into it, so the highlight and focus methods use the width
        // from this pass.
        double insideWidth = w - left - right - 2 - 2 - leftWidth;
        this.insideWidth = insideWidth;
        double insideHeight = h - top - bottom - 2 - 2;

        // Grid metrics are rebuilt on every layout pass before anything below reads row spans or
        // sizes.
        calcGridMetrics(w - left - right, insideHeight);

        // layout tracker
        tracker.locate(left, top, w - left - right, h - top - bottom);

        // grabber
        grabber.resizeRelocate(left, top, w - left - right, 10);

        // The origin sits 2 pixels in from the left inset and directly below the 10-pixel grabber.
        xOffset = left + 2;
        yOffset = top + 10;

        int row = 0;
        for (Iterator<DesignTableRow> it = tableRows.iterator(); it.hasNext(); row++) {
            DesignTableRow r = it.next();
            // Each row head is placed at the row's span start, leftWidth wide and the full row
            // size high, top margin included.
            r.toNode().resizeRelocate(xOffset, yOffset + gridMetrics.getRowSpan(row).getFirst(), leftWidth,
                                      gridMetrics.getRowSize(row));
        }

        // components are placed to the right of the row heads
        xOffset += leftWidth;
        for (Iterator<BaseLayoutComponent> it = components.iterator(); it.hasNext();) {
            BaseLayoutComponent c = it.next();
            row = (int) c.getLocation();
            // The row comes from the component's location, so a location outside 0..rowCount-1
            // throws here during layout.
            DefSize topMargin = tableRows.get(row).getTopMargin();
            double topMarginH = topMargin != null ? topMargin.toFixSize() : 0;

            double x = xOffset;
            double y = yOffset + gridMetrics.getRowSpan(row).getFirst() + topMarginH;
            double width = insideWidth;
            // The row size includes the top margin, so the margin is taken off the height after
            // the top is shifted down by it. The component then fills the rest of the row.
            double height = gridMetrics.getRowSize(row) - topMarginH;
            c.setBounds(x, y, width, height);
            c.toNode().resizeRelocate(x, y, width, height);
        }

        // Grid lines start at the row head edge, so xOffset is moved left for the install call and
        // moved back afterwards. Hit tests see xOffset at the component edge.
        xOffset -= leftWidth;
        // grid line
        GridLinesUtil.install(component, gridLines, gridMetrics, xOffset, yOffset, w - left - right, insideHeight,
                              rowGridLines, columnGridLines);
        xOffset += leftWidth;
    }

    /** Marks this view as selected or not. */
    public void markSelect(boolean selected, boolean scrollToVisible) {
        // Focus is requested only on selection, so keys such as Escape reach the key handler set
        // in the constructor.
        if (selected) {
            this.requestFocus();
        }

        grabber.markSelect(selected);
        if (selected) {
            tracker.show();
        } else {
            tracker.hide();
        }
    }

    /**
     * Finds the drop target at the given point, asking child components first and
     * falling back to the row under the point.
     */
    public DragDropTarget hitTestDragTarget(double x, double y, boolean considerSpanUp) {
        DragDropTarget rtn = null;

        // The first component containing the point that returns a non-null target wins, with the
        // point converted to its local coordinates. This lets nested layouts take the drop first.
        for (Iterator<BaseLayoutComponent> it = components.iterator(); it.hasNext();) {
            BaseLayoutComponent c = it.next();
            if (c.ptInBounds(x, y)) {
                rtn = c.hitTestDragTarget(c.parentToLocalX(x), c.parentToLocalY(y), considerSpanUp);
                if (rtn != null) {
                    break;
                }
            }
        }

        if (rtn == null) {
            // Moves the point into grid coordinates, the same space as the spans built in
            // calcGridMetrics.
            x = x - xOffset;
            y = y - yOffset;
            int row = gridMetrics.getRowIndex(0, gridMetrics.getRowSpanCount() - 1, y, false);
            int column = gridMetrics.getColumnIndex(0, gridMetrics.getColumnSpanCount() - 1, x, false);
            // The rectangle is redrawn only when the pointer enters a different cell. With the
            // earlier example, y moving from 10 to 20 stays in row 0 and draws nothing new.
            if (row != oldRowIndex || column != oldColumnIndex) {
                // A point outside every span gives -1, and the highlight is turned off.
                if (row == -1 || column == -1) {
                    highlightTracker.lightOffRect();
                } else {
                    Span rowSpan = gridMetrics.getRowSpan(row);
                    Span columnSpan = gridMetrics.getColumnSpan(column);
                    highlightTracker.lightOnRect(columnSpan.getFirst() + xOffset, rowSpan.getFirst() + yOffset,
                                                 insideWidth, rowSpan.getSize());
                }
                oldRowIndex = row;
                oldColumnIndex = column;
            }
            // Returned even when row is -1, so callers must check the row before using it as an
            // index.
            rtn = new DragDropTarget(component, row);
        }
        return rtn;
    }

    /**
     * Clears the drop target highlight.
     */
    public void clearDragTargetMark() {
        highlightTracker.lightOffRect();
    }

    public void trackerMousePressed(MouseEvent e, Rectangle rect, int info) {
        // The pointer is turned from the tracker rectangle's coordinates into the parent's, then
        // passed to the parent component with this view's component as the child. A view with no
        // parent ignores tracker events.
        double x = tracker.pointToParentX(rect, e.getX());
        double y = tracker.pointToParentY(rect, e.getY());

        BaseLayoutComponent p = component.getParent();
        if (p != null) {
            p.childTrackerMousePressed(component, x, y, info);
        }
    }

    public void trackerMouseReleased(MouseEvent e, Rectangle rect, int info) {
        double x = tracker.pointToParentX(rect, e.getX());
        double y = tracker.pointToParentY(rect, e.getY());

        BaseLayoutComponent p = component.getParent();
        if (p != null) {
            p.childTrackerMouseReleased(component, x, y, info);
        }
    }

    public void trackerMouseDragged(MouseEvent e, Rectangle rect, int info) {
        double x = tracker.pointToParentX(rect, e.getX());
        double y = tracker.pointToParentY(rect, e.getY());

        BaseLayoutComponent p = component.getParent();
        if (p != null) {
            p.childTrackerMouseDragged(component, x, y, info);
        }
    }

    /** Returns the row index under the given y position. */
    public int hitTestRow(double x, double y) {
        // x is ignored, and y is passed to the grid unshifted, unlike hitTestDragTarget, which
        // subtracts yOffset first.
        return gridMetrics.getRowIndex(0, gridMetrics.getRowSpanCount() - 1, y, true);
    }

    public void setRowHeadSelected(boolean isRowHeadSelected) {
        this.isRowHeadSelected = isRowHeadSelected;
    }

    public boolean isRowHeadSelected() {
        return this.isRowHeadSelected;
    }

    public boolean isRowHead(double x) {
        // Any x left of the component edge counts as a row head, including the inset and padding
        // area.
        if (x < xOffset) {
            return true;
        }
        return false;
    }

    public IDesignState getNewComponentState() {
        return newComponentState;
    }

    /**
     * Returns the state just stored, so a call can be chained.
     */
    public IDesignState setCurrentState(IDesignState state) {
        this.currentState = state;
        return currentState;
    }

    public IDesignState getNormalState() {
        return normalState;
    }

    /** Hides the highlight area. */
    public void hideHighlightArea() {
        highlightTracker.lightOffRect();
    }

    /** Highlights the area starting at the given column and row. */
    public void showHighlightArea(int left, int top, int colSpan, int rowSpan) {
        // Cells are turned to pane coordinates by adding the grid origin. The width is always the
        // component width, whatever the column.
        double x = gridMetrics.getColumnSpan(left).getFirst() + xOffset;
        double y = gridMetrics.getRowSpan(top).getFirst() + yOffset;
        double w = insideWidth;
        double h = gridMetrics.calcRowSize(top, rowSpan);
        highlightTracker.lightOnRect(x, y, w, h);
    }

    /** Sets the focused row index */
    public void setFocusRow(int row) {
        // Only a row different from focusRowIndex is redrawn. The rectangle is shifted down 1
        // pixel from the row's span start.
        if (row != focusRowIndex) {
            double x = xOffset;
            double y = yOffset + gridMetrics.getRowSpan(row).getFirst();
            double w = insideWidth;
            double h = gridMetrics.calcRowSize(row, row);
            focusTracker.lightOnRect(x, y + 1, w, h);
        }
    }

    /** Sets the focused row head index */
    public void setFocusRowHead(int row) {
        // The head focused before gets its default color back before the new one is colored. row
        // must be a valid index; -1 throws from ArrayList.get.
        if (focusRowHeadIndex >= 0) {
            tableRows.get(focusRowHeadIndex).setDefaultColor();
        }
        focusRowHeadIndex = row;
        tableRows.get(focusRowHeadIndex).setFocuseColor();
    }

    public double getInsideWidth() {
        return insideWidth;
    }

    public void removeTableRow(int rowIndex) {
        // Order matters: later rows shift down one index once this row is removed, so their roots'
        // locations are each cut by one. Example: removing row 1 of 4 moves the roots of old rows
        // 2 and 3 to locations 1 and 2.
        DesignTableRow row = tableRows.get(rowIndex);
        // remove old row node in rowheads group
        rowHeads.getChildren().remove(row.toNode());
        tableRows.remove(rowIndex);
        for (int i = rowIndex; i < tableRows.size(); i++) {
            // modify the row's all components locations
            DesignTableRow dRow = tableRows.get(i);
            BaseLayoutComponent root = dRow.getRoot();
            if (root != null) {
                int location = (int) root.getLocation();
                root.setLocation(location - 1);
            }
        }
        // deal with the row's root components
        BaseLayoutComponent root = row.getRoot();
        // The removed row's root leaves both the component list and the pane's children. The row
        // object keeps it as its root.
        if (root != null) {
            components.remove(root);
            getChildren().remove(root.toNode());
        }
    }

    public void removeTableRow(DesignTableRow row) {
        // The row must be in tableRows. Its index is read before removal so the later rows can be
        // renumbered from that point.
        int index = tableRows.indexOf(row);
        tableRows.remove(row);
        rowHeads.getChildren().remove(row.toNode());
        for (int i = index; i < tableRows.size(); i++) {
            DesignTableRow tRow = tableRows.get(i);
            BaseLayoutComponent root = tRow.getRoot();
            if (root != null) {
                root.setLocation(((int) root.getLocation()) - 1);
            }
        }
        BaseLayoutComponent root = row.getRoot();
        if (root != null) {
            components.remove(root);
            getChildren().remove(root.toNode());
        }
    }

    public void addTableRow(DesignTableRow row) {
        // Appends at the end without setting the root's location, so the caller must already have
        // set it to the new last index.
        tableRows.add(row);
        rowHeads.getChildren().add(row.toNode());
        BaseLayoutComponent root = row.getRoot();
        if (root != null) {
            components.add(root);
            getChildren().add(root.toNode());
        }
    }

    public void addTableRow(int rowIndex, DesignTableRow row) {
        tableRows.add(rowIndex, row);
        // The head node is appended to the group's end whatever rowIndex is; layout still
        // positions it by its tableRows index.
        rowHeads.getChildren().add(row.toNode());
        // Every row after the insert point moves up one index. Example: inserting at 1 among 3
        // rows moves the roots of old rows 1 and 2 to locations 2 and 3.
        for (int i = rowIndex + 1; i < tableRows.size(); i++) {
            // modify the row's all components locations
            DesignTableRow dRow = tableRows.get(i);
            BaseLayoutComponent root = dRow.getRoot();
            if (root != null) {
                int location = (int) root.getLocation();
                root.setLocation(location + 1);
            }
        }
        // deal with the row's root component
        BaseLayoutComponent root = row.getRoot();
        // The new row's root gets rowIndex as its location, keeping location equal to row index.
        if (root != null) {
            root.setLocation(rowIndex);
            components.add(root);
            getChildren().add(root.toNode());
        }

    }

    public DesignTableRow getTableRow(int rowIndex) {
        return tableRows.get(rowIndex);
    }

    public int getRowCount() {
        return tableRows.size();
    }

    /**
     * Swaps two rows and updates the locations of their root components.
     */
    public void swapRowPos(DesignTableRow row, int srcRow, int desRow) {
        // The root of row gets srcRow, and the root of the row now at srcRow gets desRow. These
        // match the swapped positions only when row is the row at desRow.
        BaseLayoutComponent srcRoot = row.getRoot();
        BaseLayoutComponent desRoot = tableRows.get(srcRow).getRoot();

        if (srcRoot != null) {
            srcRoot.setLocation(srcRow);
        }

        if (desRoot != null) {
            desRoot.setLocation(desRow);
        }

        Collections.swap(tableRows, srcRow, desRow);
    }
}
