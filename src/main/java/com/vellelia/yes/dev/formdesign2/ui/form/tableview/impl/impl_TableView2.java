/*
 * Lays out and edits a one-column design-time table. Each DesignTableRow2 supplies a row head
 * drawn in a narrow left column and may hold one root component shown to its right; that
 * component's location stores its row index. Every layout pass rebuilds row and column geometry
 * into the shared GridMetrics and records offsets. Hit testing, highlighting and focus drawing
 * read those values, so they are only meaningful after a layout. The row add, remove and swap
 * methods keep component locations equal to row indices, mouse and key handlers share this pane's
 * current state, and tracker events go to the master component's parent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.ArrayUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridMetrics;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Span;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_FocusAreaTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_GridLine;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.GridLinesUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_TableView2 extends Pane implements IRectTrackerListener {
    
    /**
     * Rows in display order; a row's position in this list is the index that its root component's
     * location must equal.
     */
    private ArrayList<DesignTableRow2> tableRows;
    /**
     * Every component placed in the table, in insertion order rather than row order;
     * layoutChildren positions each one by its location, not by its place in this list.
     */
    private ArrayList<BaseDesignComponent2> components;
    /**
     * Holds the row head nodes; it is unmanaged so the Pane leaves it alone, and layoutChildren
     * positions each head node directly.
     */
    private Group rowHeads;
    /**
     * Requested row height; calcGridMetrics and computePrefHeight never use less than MinHeight,
     * so the default 20 becomes 25.
     */
    private double rowHeight;
    private impl_MoveGrabber grabber;
    private BaseDesignComponent2 component;
    private impl_TrackerGroup trackerGroup;
    private ControlRectTracker tracker;
    private Group gridLines;
    private impl_TrackerGroup focusTrackerGroup;
    private impl_HighlightTracker highlightTracker;
    private impl_FocusAreaTracker focusTracker;
    /**
     * Width of the component column, set by layoutChildren as the inner width minus the 2-pixel
     * margins on each side and leftWidth.
     */
    private double insideWidth;
    /**
     * Package-visible so the mouse handlers created in the constructor can read and replace it.
     */
    IDesignState2 currentState;
    private IDesignState2 normalState;
    private IDesignState2 newComponentState;
    private Cursor currentCursor;
    private static final double MinHeight = 25.0D;
    private static final double MinWidth = 80.0D;
    private static final double hgap = 5.0D;
    private static final double vgap = 5.0D;
    private GridMetrics gridMetrics;
    /**
     * After layoutChildren these hold the left edge of the component column (left inset + 2 +
     * leftWidth) and the top of the first row (top inset + 10, below the grabber strip).
     */
    private double xOffset;
    private double yOffset;
    /**
     * Width of the row head column drawn to the left of the components.
     */
    private double leftWidth;
    private ArrayList<impl_GridLine> rowGridLines;
    private ArrayList<impl_GridLine> columnGridLines;
    /**
     * Row and column last highlighted by hitTestDragTarget; the highlight is only redrawn when the
     * hit cell differs from these.
     */
    private int oldRowIndex;
    private int oldColumnIndex;
    private boolean isRowHeadSelected;
    private int focusRowIndex;
    private int focusRowHeadIndex;

    public impl_TableView2(BaseDesignComponent2 master) {
        this.tableRows = null;
        this.components = null;
        this.rowHeads = null;
        this.rowHeight = 20.0D;
        this.grabber = null;
        this.component = null;
        this.trackerGroup = new impl_TrackerGroup();
        this.tracker = null;
        this.gridLines = null;
        this.focusTrackerGroup = new impl_TrackerGroup();
        this.highlightTracker = null;
        this.focusTracker = null;
        this.insideWidth = 0.0D;
        this.currentState = null;
        this.normalState = null;
        this.newComponentState = null;
        this.currentCursor = Cursor.DEFAULT;
        this.gridMetrics = new GridMetrics();
        this.xOffset = 0.0D;
        this.yOffset = 0.0D;
        this.leftWidth = 30.0D;
        this.rowGridLines = new ArrayList();
        this.columnGridLines = new ArrayList();
        this.oldRowIndex = -1;
        this.oldColumnIndex = -1;
        this.isRowHeadSelected = false;
        this.focusRowIndex = -1;
        this.focusRowHeadIndex = -1;
        // Children are painted in the order added, so grid lines sit lowest, then row heads,
        // grabber, trackers and the focus group; component nodes added later come after all of
        // these.
        this.getStyleClass().add("control-area-border");
        this.gridLines = new Group();
        this.gridLines.setManaged(true);
        this.getChildren().add(this.gridLines);
        this.rowHeads = new Group();
        this.rowHeads.setManaged(false);
        this.getChildren().add(this.rowHeads);
        this.component = master;
        this.components = new ArrayList();
        this.tableRows = new ArrayList();
        this.grabber = new impl_MoveGrabber(master);
        this.getChildren().add(this.grabber);
        this.getChildren().add(this.trackerGroup);
        this.tracker = new ControlRectTracker(this);
        this.tracker.install(this.trackerGroup);
        this.highlightTracker = new impl_HighlightTracker();
        this.highlightTracker.install(this.trackerGroup);
        this.getChildren().add(this.focusTrackerGroup);
        this.focusTracker = new impl_FocusAreaTracker();
        this.focusTracker.install(this.focusTrackerGroup);
        this.normalState = new NormalState(this);
        this.newComponentState = new NewComponentState(this);
        this.currentState = this.normalState;
        // Each handler receives this pane so it can consult and switch currentState.
        this.setOnMousePressed(new MousePressedHandler(this));
        this.setOnMouseReleased(new MouseReleasedHandler(this));
        this.setOnMouseDragged(new MouseDraggedHandler(this));
        this.setOnMouseMoved(new CursorHandler(this));
        // Key events only reach the pane while it has focus, which markSelect(true) requests.
        this.setOnKeyPressed(new EscapeKeyHandler(this));
    }

    /**
     * Picks a crosshair while the site is in new-component mode and calls setCursor only when the
     * choice changes, so repeated mouse moves do not reset the cursor.
     */
    final void handleCursor(MouseEvent evt) {
        Cursor newCursor;
        if(this.component.getSite().isNewMode()) {
            newCursor = Cursor.CROSSHAIR;
        } else {
            newCursor = Cursor.DEFAULT;
        }

        if(this.currentCursor != newCursor) {
            this.currentCursor = newCursor;
            this.setCursor(newCursor);
        }

    }

    /**
     * Returns to the normal state, clears both highlight shapes and tells the site's listener to
     * reset as well.
     */
    public void resetMouseState() {
        this.currentState = this.normalState;
        this.highlightTracker.lightOffLine();
        this.highlightTracker.lightOffRect();
        this.component.getSite().getListener().resetState();
    }

    /**
     * Applies the action to the master component first, then recursively through each non-null
     * child's own traverse, so the order is depth-first.
     */
    public void traverse(IDesignComponentAction action) {
        action.doAction(this.component);
        Iterator<BaseDesignComponent2> iterator = this.components.iterator();
        BaseDesignComponent2 control;
        while(iterator.hasNext()) {
            if((control = iterator.next()) != null) {
                control.traverse(action);
            }
        }

    }

    public int getFocusRow() {
        return this.focusRowIndex;
    }

    public void setRowHeight(double rowHeight) {
        this.rowHeight = rowHeight;
    }

    public double getRowHeight() {
        return this.rowHeight;
    }

    /**
     * Does not set a location or a row root, so the caller must already have given the component
     * an Integer location, because layoutChildren casts it to read the row.
     */
    public void addComponent(BaseDesignComponent2 component) {
        this.components.add(component);
        this.getChildren().add(component.toNode());
        this.highlightTracker.invalidateInTop();
        this.focusTracker.lightOffRect();
    }
    
    /**
     * A row of -1, which hitTestDragTarget can report when no row was hit, is treated as row 0.
     */
    public void addComponent(int row, BaseDesignComponent2 component) {
    	if(row == -1) {
    		row = 0;
    	}
    	
    	component.setLocation(row);
        this.components.add(component);
        this.tableRows.get(row).setRoot(component);
        this.getChildren().add(component.toNode());
        this.highlightTracker.invalidateInTop();
        this.focusTracker.lightOffRect();
    }

    /**
     * Uses the component's location to find the row whose root must be cleared, so the location
     * must still be a valid row index.
     */
    public void removeComponent(BaseDesignComponent2 component) {
    	
        this.components.remove(component);
        int index = (Integer)component.getLocation();
        this.tableRows.get(index).setRoot((BaseDesignComponent2)null);
        this.getChildren().remove(component.toNode());
    }
    
    public void removeComponent(int row) {
    	// Finds the component through the row rather than by location, so the row must currently
    	// hold a root.
    	BaseDesignComponent2 component = this.tableRows.get(row).getRoot();
    	
        this.components.remove(component);
        this.tableRows.get(row).setRoot(null);
        this.getChildren().remove(component.toNode());
    }

    public int indexOf(BaseDesignComponent2 component) {
        return ((Integer)component.getLocation()).intValue();
    }

    /**
     * Linear search returning the first component whose key equals the argument, or null if none
     * matches; every component's key must be non-null.
     */
    public BaseDesignComponent2 getComponent(String key) {
        for(int i = 0; i < this.components.size(); ++i) {
            BaseDesignComponent2 component;
            if((component = this.components.get(i)).getKey().equals(key)) {
                return component;
            }
        }

        return null;
    }

    public BaseDesignComponent2 getComponent() {
        return this.component;
    }

    /**
     * Returns the live list, so changes made through it bypass the scene graph and row
     * bookkeeping.
     */
    public ArrayList<BaseDesignComponent2> getComponents() {
        return this.components;
    }

    /**
     * Each row gets at least max(rowHeight, 25), raised to its root's preferred height. The total
     * adds 4 for margins, 10 for the grabber strip, 5 between rows and 30 more at the bottom. With
     * two empty rows and rowHeight 20 this gives 4 + 10 + 50 + 5 + 30 = 99 plus the top and bottom
     * insets.
     */
    protected double computePrefHeight(double width) {
        Iterator iterator = this.tableRows.iterator();
        ArrayList<Double> rowHeights = new ArrayList();
        int i = 0;
        while(iterator.hasNext()) {
            BaseDesignComponent2 root = ((DesignTableRow2) iterator.next()).getRoot();
            ArrayUtil.ensureDoubleArrayList(rowHeights, i + 1, Math.max(this.rowHeight, MinHeight));
            if(root != null) {
                rowHeights.set(i, Math.max(root.computePrefHeight(width), rowHeights.get(i)));
            }
            i++;
        }

        double totalHeight = 0.0D;
        totalHeight += 4.0D;
        totalHeight += (double)10;
        totalHeight += ArrayUtil.sumDoubleArrayList(rowHeights);
        totalHeight += (double)5 * ((double)(rowHeights.size() - 1));
        totalHeight += (double) 30;
        return this.getInsets().getTop() + totalHeight + this.getInsets().getBottom();
    }

    @Override
    protected double computePrefWidth(double height) {
        double maxWidth = 0.0D;

        BaseDesignComponent2 com;
        // The loop body only fetches the next component; the update clause folds its preferred
        // width into the running maximum.
        for(Iterator iterator = this.components.iterator(); iterator.hasNext(); maxWidth = Math.max(maxWidth, com.computePrefWidth(height))) {
            com = (BaseDesignComponent2)iterator.next();
        }

        // The widest component plus the 2-pixel margins on each side, the insets and the row head
        // column.
        return this.getInsets().getLeft() + (maxWidth + 2.0D + 2.0D) + this.getInsets().getRight() + this.leftWidth;
    }

    /**
     * Row heights follow the same rule as computePrefHeight, plus one extra trailing row of
     * MinHeight that gives a drop area below the last row. Each span records start, start plus
     * height, and start plus height plus vgap. For one row whose root prefers 40, heights are 40
     * and 25, spans are (0,40,45) and (45,70,75), and a closing zero-size span at 75 follows. The
     * grid always has a single column as wide as the width passed in.
     */
    private void calcGridMetrics(double width, double height) {
        ArrayList rowHeights = new ArrayList();
        int count = this.getRowCount();

        int i;
        for(i = 0; i < count; ++i) {
            ArrayUtil.ensureDoubleArrayList(rowHeights, i + 1, Math.max(this.rowHeight, MinHeight));
            BaseDesignComponent2 top;
            rowHeights.set(i, Math.max((top = this.tableRows.get(i).getRoot()) == null?0.0D:top.computePrefHeight(width), ((Double)rowHeights.get(i)).doubleValue()));
        }

        // trailing row of minimum height after the table rows
        rowHeights.add(Double.valueOf(MinHeight));
        double top1 = 0.0D;
        ArrayList rowSpans = new ArrayList();
        i = rowHeights.size();

        double rowSpan;
        for(count = 0; count < i; ++count) {
            rowSpans.add(new Span(top1, top1 + ((Double)rowHeights.get(count)).doubleValue(), top1 + ((Double)rowHeights.get(count)).doubleValue() + vgap, false));
            rowSpan = ((Double)rowHeights.get(count)).doubleValue();
            top1 += rowSpan + vgap;
        }

        // Closing zero-height span after the last row, so there is one more row span than row
        // size.
        rowSpans.add(new Span(top1, top1, top1, false));
        ArrayList columnWidths = new ArrayList();
        columnWidths.add(Double.valueOf(width));
        ArrayList columnSpans = new ArrayList();
        columnSpans.add(new Span(0.0D, width, width, false));
        this.gridMetrics.setColumnSizes(columnWidths);
        this.gridMetrics.setColumnSpans(columnSpans);
        this.gridMetrics.setRowSizes(rowHeights);
        this.gridMetrics.setRowSpans(rowSpans);
    }

    @Override
    public void layoutChildren() {
        // The order matters: metrics must be computed before rows and components are placed,
        // because their y positions and heights come from the row spans.
        Insets allInsets = this.getInsets();
        double allWidth = this.getWidth();
        double allHeight = this.getHeight();
        double allInsetsLeft = allInsets.getLeft();
        double allInsetsRight = allInsets.getRight();
        double top = allInsets.getTop();
        double bottom = allInsets.getBottom();
        double insideWidth = allWidth - allInsetsLeft - allInsetsRight;
        // The field excludes the row head column and margins; the local value keeps the full inner
        // width and is what the grid metrics and grid lines use.
        this.insideWidth = insideWidth - 2.0D - 2.0D - this.leftWidth;
        double wholeHeight = allHeight - top - bottom;
        double insideHeight = wholeHeight - 2.0D - 2.0D;
        this.calcGridMetrics(insideWidth, insideHeight);
        this.tracker.locate(allInsetsLeft, top, insideWidth, wholeHeight);
        // The move grabber occupies a 10-pixel strip across the top, which is why yOffset starts
        // 10 below the top inset.
        this.grabber.resizeRelocate(allInsetsLeft, top, insideWidth, (double)10);
        this.xOffset = allInsetsLeft + 2.0D;
        this.yOffset = top + (double)10;

        // Row head nodes go at the left margin, leftWidth wide and as tall as their row's computed
        // height.
        for(int i = 0; i < this.tableRows.size(); ++i) {
            DesignTableRow2 row = this.tableRows.get(i);
            double rowX = this.xOffset;
            double rowY = this.gridMetrics.getRowSpan(i).getFirst() + this.yOffset;
            double rowWidth = this.leftWidth;
            double rowSize = this.gridMetrics.getRowSize(i);
            row.toNode().relocate(rowX, rowY);
            row.toNode().setPrefSize(rowWidth, rowSize);
        }
        
        Iterator iterator = this.components.iterator();
        // Components start to the right of the row head column and all take the full component
        // column width.
        this.xOffset += this.leftWidth;

        while(iterator.hasNext()) {
            BaseDesignComponent2 child = (BaseDesignComponent2)iterator.next();
            int location = ((Integer)child.getLocation()).intValue();
            double childX = this.xOffset;
            double childY = this.gridMetrics.getRowSpan(location).getFirst() + this.yOffset;
            double childWidth = this.insideWidth;
            double childHeight = this.gridMetrics.getRowSize(location);
            child.setBounds(childX, childY, childWidth, childHeight);
            child.toNode().resizeRelocate(childX, childY, childWidth, childHeight);
        }

        // Grid lines are drawn from the row head edge, so xOffset is moved back for the call and
        // then restored; after layout xOffset marks the component column's left edge, which
        // isRowHead and the highlight methods depend on.
        this.xOffset -= this.leftWidth;
        GridLinesUtil.install(this.component, this.gridLines, this.gridMetrics, this.xOffset, this.yOffset, insideWidth, insideHeight, this.rowGridLines, this.columnGridLines);
        this.xOffset += this.leftWidth;
    }

    /**
     * Requesting focus lets the Escape key handler receive key presses; the grabber and the resize
     * tracker follow the same selected state.
     */
    public void markSelect(boolean focus, boolean resize) {
        if(focus) {
            this.requestFocus();
        }

        this.grabber.markSelect(focus);
        if(focus) {
            this.tracker.show();
        } else {
            this.tracker.hide();
        }

    }

    /**
     * Children get the first chance: the loop stops at the first child that contains the point and
     * reports its own target. Otherwise the point is converted to grid coordinates and the
     * matching row is highlighted, and a target for this table at that row index, which may be -1,
     * is returned.
     */
    public DragDropTarget hitTestDragTarget(double x, double y, boolean forPaste) {
        DragDropTarget target = null;
        Iterator<BaseDesignComponent2> iterator = this.components.iterator();

        BaseDesignComponent2 child;
        while(iterator.hasNext() && ((!(child = iterator.next()).ptInBounds(x, y)) || (target = child.hitTestDragTarget(child.parentToLocalX(x), child.parentToLocalY(y), forPaste)) == null)) {

        }

        if(target == null) {
            x -= this.xOffset;
            y -= this.yOffset;
            int rowIndex = this.gridMetrics.getRowIndex(0, this.gridMetrics.getRowSpanCount() - 1, y, false);
            int colIndex = this.gridMetrics.getColumnIndex(0, this.gridMetrics.getColumnSpanCount() - 1, x, false);
            // Redrawing only on a change keeps a drag over the same cell from repainting the
            // highlight each event.
            if(rowIndex != this.oldRowIndex || colIndex != this.oldColumnIndex) {
                Span rowSpan;
                Span colSpan;
                if(rowIndex != -1 && colIndex != -1) {
                    rowSpan = this.gridMetrics.getRowSpan(rowIndex);
                    colSpan = this.gridMetrics.getColumnSpan(colIndex);
                    // The highlight always spans the component column width, whatever column span
                    // was hit.
                    this.highlightTracker.lightOnRect(colSpan.getFirst() + this.xOffset, rowSpan.getFirst() + this.yOffset, this.insideWidth, rowSpan.getSize());
                } else {
                    this.highlightTracker.lightOffRect();
                }

                this.oldRowIndex = rowIndex;
                this.oldColumnIndex = colIndex;
            }

            target = new DragDropTarget(this.component, Integer.valueOf(rowIndex));
        }

        return target;
    }

    public void clearDragTargetMark() {
        this.highlightTracker.lightOffRect();
    }

    /**
     * Converts the point from the tracker rectangle to parent coordinates and forwards it to the
     * master's parent with the master as the child; a table with no parent ignores the event.
     */
    @Override
    public void trackerMousePressed(MouseEvent e, Rectangle rect, int hitResult) {
        double x = this.tracker.pointToParentX(rect, e.getX());
        double y = this.tracker.pointToParentY(rect, e.getY());
        BaseDesignComponent2 parent;
        if((parent = this.component.getParent()) != null) {
            parent.childTrackerMousePressed(this.component, x, y, hitResult);
        }

    }

    @Override
    public void trackerMouseReleased(MouseEvent e, Rectangle rect, int hitResult) {
        double x = this.tracker.pointToParentX(rect, e.getX());
        double y = this.tracker.pointToParentY(rect, e.getY());
        BaseDesignComponent2 parent;
        if((parent = this.component.getParent()) != null) {
            parent.childTrackerMouseReleased(this.component, x, y, hitResult);
        }

    }

    @Override
    public void trackerMouseDragged(MouseEvent e, Rectangle rect, int hitResult) {
        double x = this.tracker.pointToParentX(rect, e.getX());
        double y = this.tracker.pointToParentY(rect, e.getY());
        BaseDesignComponent2 parent;
        if((parent = this.component.getParent()) != null) {
            parent.childTrackerMouseDragged(this.component, x, y, hitResult);
        }

    }

    /**
     * Only the y coordinate is used, because the grid has a single column.
     */
    public int hitTestRow(double x, double y) {
        return this.gridMetrics.getRowIndex(0, this.gridMetrics.getRowSpanCount() - 1, y, true);
    }

    public void setRowHeadSelected(boolean selected) {
        this.isRowHeadSelected = selected;
    }

    public boolean isRowHeadSelected() {
        return this.isRowHeadSelected;
    }

    /**
     * Highlights the row head cell rather than the component, starting 2 pixels from the pane's
     * left edge and 1 pixel short of the row height; -1 clears the highlight.
     */
    public void showHighlightArea(int rowIndex) {
        if(rowIndex != -1) {
            Span rowSpan = this.gridMetrics.getRowSpan(rowIndex);
            double x = 2.0D;
            double y = rowSpan.getFirst() + this.yOffset;
            double width = this.leftWidth;
            double height = this.gridMetrics.getRowSize(rowIndex);
            this.highlightTracker.lightOnRect(x, y, width, height - 1.0D);
        } else {
            this.highlightTracker.lightOffRect();
        }

    }

    /**
     * True for points left of the component column edge recorded by the last layout, which
     * includes the row head column and left margin.
     */
    public boolean isRowHead(double x) {
        if(x < this.xOffset) {
            return true;
        }
        return false;
    }

    public IDesignState2 getNewComponentState() {
        return this.newComponentState;
    }

    public IDesignState2 setCurrentState(IDesignState2 state) {
        return this.currentState = state;
    }

    public IDesignState2 getNormalState() {
        return this.normalState;
    }

    public void hideHighlightArea() {
        this.highlightTracker.lightOffRect();
    }

    /**
     * Only the start column, start row and end row affect the shape; the rectangle always spans
     * the component column width and covers the rows from sRowIdx to eRowIdx.
     */
    public void showHighlightArea(int sColIdx, int sRowIdx, int eColIdx, int eRowIdx) {
        Span columnSpan = this.gridMetrics.getColumnSpan(sColIdx);
        double startX = columnSpan.getFirst() + this.xOffset;
        Span rowSpan = this.gridMetrics.getRowSpan(sRowIdx);
        double startY = rowSpan.getFirst() + this.yOffset;
        double height = this.gridMetrics.calcRowSize(sRowIdx, eRowIdx);
        this.highlightTracker.lightOnRect(startX, startY, this.insideWidth, height);
    }

    /**
     * Draws the focus rectangle over the component cell of the row, shifted down 1 pixel; nothing
     * is drawn when rowIndex equals the stored focus row.
     */
    public void setFocusRow(int rowIndex) {
        if(rowIndex != this.focusRowIndex) {
            Span rowSpan = this.gridMetrics.getRowSpan(rowIndex);
            double startY = rowSpan.getFirst() + this.yOffset;
            double height = this.gridMetrics.calcRowSize(rowIndex, rowIndex);
            this.focusTracker.lightOnRect(this.xOffset, startY + 1.0D, this.insideWidth, height);
        }

    }

    /**
     * Restores the previously focused head's color only when the stored index is in range, which
     * skips the initial -1; rowIndex itself must be a valid row or get throws
     * IndexOutOfBoundsException.
     */
    public void setFocusRowHead(int rowIndex) {
        if(this.focusRowHeadIndex < this.tableRows.size() && this.focusRowHeadIndex >= 0) {
            this.tableRows.get(this.focusRowHeadIndex).setDefaultColor();
        }

        this.focusRowHeadIndex = rowIndex;
        this.tableRows.get(this.focusRowHeadIndex).setFocuseColor();
    }

    public double getInsideWidth() {
        return this.insideWidth;
    }

    /**
     * After the row is removed, the rows that followed have shifted down one place, so their
     * roots' locations are decremented to match. Removing row 1 of four moves old rows 2 and 3 to
     * 1 and 2, and their locations go from 2 and 3 to 1 and 2.
     */
    public void removeTableRow(int index) {
        DesignTableRow2 row = this.tableRows.get(index);
        this.rowHeads.getChildren().remove(row.toNode());
        this.tableRows.remove(index);

        int row2;
        BaseDesignComponent2 root;
        for(row2 = index; row2 < this.tableRows.size(); ++row2) {
            if((root = this.tableRows.get(row2).getRoot()) != null) {
                root.setLocation(((Integer)root.getLocation()).intValue() - 1);
            }
        }

        // The removed row's root leaves the component list and the scene, but keeps its old
        // location value.
        if((root = row.getRoot()) != null) {
            this.components.remove(root);
            this.getChildren().remove(root.toNode());
        }

    }

    /**
     * Same bookkeeping as the index overload; the row must belong to this table, since its index
     * starts the renumbering loop.
     */
    public void removeTableRow(DesignTableRow2 row) {
        int index = this.tableRows.indexOf(row);
        this.tableRows.remove(row);
        this.rowHeads.getChildren().remove(row.toNode());

        int row2;
        BaseDesignComponent2 root;
        for(row2 = index; row2 < this.tableRows.size(); ++row2) {
            if((root = this.tableRows.get(row2).getRoot()) != null) {
                root.setLocation(((Integer)root.getLocation()).intValue() - 1);
            }
        }

        if((root = row.getRoot()) != null) {
            this.components.remove(root);
            this.getChildren().remove(root.toNode());
        }

    }

    /**
     * Appends without renumbering, so an attached root must already have a location equal to the
     * new last index.
     */
    public void addTableRow(DesignTableRow2 row) {
        this.tableRows.add(row);
        this.rowHeads.getChildren().add(row.toNode());
        BaseDesignComponent2 component;
        if((component = row.getRoot()) != null) {
            this.components.add(component);
            this.getChildren().add(component.toNode());
        }

    }

    /**
     * Rows from index + 1 onward have moved up one place, so their roots' locations are
     * incremented; the inserted row's root is then set to index. Head node order in the group does
     * not matter, because layoutChildren positions each head by its row index.
     */
    public void addTableRow(int index, DesignTableRow2 row) {
        this.tableRows.add(index, row);
        this.rowHeads.getChildren().add(row.toNode());

        BaseDesignComponent2 component;
        for(int i = index + 1; i < this.tableRows.size(); ++i) {
            if((component = this.tableRows.get(i).getRoot()) != null) {
                component.setLocation(((Integer)component.getLocation()).intValue() + 1);
            }
        }

        if((component = row.getRoot()) != null) {
            component.setLocation(index);
            this.components.add(component);
            this.getChildren().add(component.toNode());
        }

    }

    public DesignTableRow2 getTableRow(int index) {
        return this.tableRows.get(index);
    }

    public int getRowCount() {
        return this.tableRows.size();
    }

    /**
     * Swaps whole rows: each root stays attached to its row and takes the other row's index as its
     * location. Nodes move on the next layout pass.
     */
    public void swapRowPos(int rowPos1, int rowPos2) {
        BaseDesignComponent2 root2 = this.tableRows.get(rowPos2).getRoot();
        BaseDesignComponent2 root1 = this.tableRows.get(rowPos1).getRoot();
        if(root2 != null) {
            root2.setLocation(rowPos1);
        }

        if(root1 != null) {
            root1.setLocation(rowPos2);
        }

        Collections.swap(this.tableRows, rowPos1, rowPos2);

    }

    /**
     * Moves a component into another row while the row objects stay in place. An occupied target
     * exchanges roots and locations with the component's original row. An empty target takes the
     * component and leaves the original row empty.
     */
    public void swapRowPos(BaseDesignComponent2 component, int rowIndex) {
        int index = ((Integer)component.getLocation()).intValue();
        DesignTableRow2 oriNode = this.tableRows.get(index);
        DesignTableRow2 node = this.tableRows.get(rowIndex);
        if(node.getRoot() != null) {
            BaseDesignComponent2 toSwap = node.getRoot();
            component.setLocation(rowIndex);
            toSwap.setLocation(index);
            node.setRoot(component);
            oriNode.setRoot(toSwap);
        } else {
            oriNode.setRoot((BaseDesignComponent2)null);
            component.setLocation(rowIndex);
            node.setRoot(component);
        }
    }
}
