/*
 * Draws the vertical strip of row headers as a clipped Group of RowHeaderRowView nodes positioned
 * by row top minus the scroll offsets. In simple mode, layout builds one view for every visible
 * row, and only when the content is marked dirty. Otherwise each layout finds the window of rows
 * in view and keeps views for rows still in view. Views that leave the window go to a pile for
 * reuse. Mouse event filters pass events to handlers, and the flow switches between a normal state
 * and a resize state via setCurrentState. The cursor turns into a vertical-resize cursor near row
 * edges.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.form.extgrid.skin.IExtGridSkinlListener;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridClippedContainer;
import com.vellelia.yes.fxapp.form.extgrid.skin.flow.IndexRange;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.state.RowHeaderNormalState;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.state.RowHeaderResizeState;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class RowHeaderFlow extends Region {

	protected ExtGrid control = null;

    protected GridClippedContainer clipView = null;
    protected Group sheet = null;

    /**
     * Spare views not in the sheet; allocRowView reuses them from the end of the list.
     */
    protected ArrayList<RowHeaderRowView> pileViewArray = null;
    /**
     * Views currently shown in the sheet, in the order they were added.
     */
    protected ArrayList<RowHeaderRowView> rowViewArray = null;
    /**
     * Temporary holding list for views kept across a range change; it is emptied when they are
     * re-added.
     */
    protected ArrayList<RowHeaderRowView> workViewArray = null;

    /**
     * Row range built by the last rebuild; (-1,-1) means none.
     */
    protected IndexRange lastRowRange = null;

    /**
     * True forces a full rebuild on the next layout; it starts true so the first layout builds the
     * views.
     */
    protected boolean contentDirty = true;
    protected IGridState currentState = null;
    protected IGridState normalState = null;
    protected IGridState resizeState = null;
    protected IExtGridSkinlListener skinListener = null;

    private Cursor currentCursor = null;

    /**
     * Results of getMouseAction: Resize_Before is the row's top edge, Resize its bottom edge.
     */
    public static final int Empty = 0, Resize_Before = 1, Resize = 2;

    /**
     * Edge tolerance in pixels: a content y less than 5 away from a row edge counts as on it.
     */
    private static final int RowDelta = 5;

    public RowHeaderFlow(ExtGrid extGrid, IExtGridSkinlListener skinListener) {

		control = extGrid;
		this.skinListener = skinListener;

        clipView = new GridClippedContainer();
        sheet = new Group();

        clipView.setNode(sheet);
        getChildren().add(clipView);

        pileViewArray = new ArrayList<RowHeaderRowView>();
        rowViewArray = new ArrayList<RowHeaderRowView>();
        lastRowRange = new IndexRange(-1, -1);

        workViewArray = new ArrayList<RowHeaderRowView>();

        // Filters run in the capturing phase, so the flow sees these events before the row views
        // do.
        addEventFilter(MouseEvent.MOUSE_PRESSED, new RowHeaderFlowPressHandler(this));
        addEventFilter(MouseEvent.MOUSE_DRAGGED, new RowHeaderFlowDragHandler(this));
        addEventFilter(MouseEvent.MOUSE_RELEASED, new RowHeaderFlowReleaseHandler(this));
        addEventFilter(MouseEvent.MOUSE_MOVED, new RowHeaderFlowCursorHandler(this));

        normalState = new RowHeaderNormalState(this);
        resizeState = new RowHeaderResizeState(this);

        currentState = normalState;
    }

    @Override
    protected double computePrefWidth(double d) {
        // The preferred width comes from the static row header width, which the column header's
        // corner resize changes.
        return ExtGrid.RowHeaderWidth;
    }

    public ExtGrid getGrid() {
        return control;
    }

    /**
     * Finds the rows that intersect the visible window in content coordinates. The start is the
     * row at the top y and the end is the row at top plus height, so scroll 100, frozen 0 and
     * height 200 look up y 100 and y 300. Any out-of-range index yields (-1,-1).
     */
    public IndexRange calcVisibleRowRange() {

        double h = getHeight();

        GridModel gridModel = control.getModel();
        int startIndex = -1;
        int endIndex = -1;

        // The visible window in content coordinates is the frozen scroll offset, plus the normal
        // scroll offset when this flow is not frozen.
        int top = (isFrozen() ? 0 : control.getYScrollPos()) + control.getYFroScrollPos();
        int bottom = (int) (top + h);

        int totalH = gridModel.getMostBottom();
        startIndex = gridModel.getRowIndex(0, gridModel.getRowCount() - 1, top);

        // Once the window reaches the total content height, the last row is taken without a
        // lookup.
        if (bottom >= totalH) {
            endIndex = gridModel.getRowCount() - 1;
        } else {
            endIndex = gridModel.getRowIndex(0, gridModel.getRowCount() - 1, bottom);
        }
        IndexRange range = null;

        if (gridModel.checkRowIndex(startIndex) && gridModel.checkRowIndex(endIndex)) {
            range = new IndexRange(startIndex, endIndex);
        } else {
            range = new IndexRange(-1, -1);
        }
        return range;
    }

    protected void recreateNormalRowViews() {

        GridModel gridModel = control.getModel();

        IndexRange thisRange = calcVisibleRowRange();
        gridModel.checkRowValid(thisRange);
        

        // Forgetting the last range means no views are kept, so every view is rebuilt.
        if (contentDirty) {
            lastRowRange.set(-1, -1);
        }

        boolean viewsDirty = false;

        if (thisRange.isValid()) {
            // With the same range as last time, the views and the sheet children are left as they
            // are.
            if (thisRange.equalsRange(lastRowRange)) {
                viewsDirty = false;
            } else {
                viewsDirty = true;
            }
        } else {
            // When nothing is in view any more, all displayed views go to the pile.
            if (lastRowRange.isValid()) {
                pileViewArray.addAll(rowViewArray);
                rowViewArray.clear();
                viewsDirty = true;
            }
        }

        if (viewsDirty) {
            sheet.getChildren().clear();
        }

        if (thisRange.isValid()) {
            if (thisRange.equalsRange(lastRowRange)) {
                if (viewsDirty) {
                    int startRowIndex = thisRange.getFrom();
                    int endRowIndex = thisRange.getTo();
                    for (int index = startRowIndex; index <= endRowIndex; index++) {
                        RowHeaderRowView v = rowViewArray.get(index);
                        sheet.getChildren().add(v);
                    }
                }
            } else {
                // 将lastRowRange与thisRange的交集找出来
                IndexRange crossRange = new IndexRange(-1, -1);
                if (lastRowRange.isValid()) {
                    // Views whose row lies in both the old and the new range are held for reuse,
                    // and the rest are piled. Example: old 3..8, new 6..12 keeps the views for 6,
                    // 7 and 8 and piles those for 3, 4 and 5.
                    if (!contentDirty) {
                        crossRange = thisRange.intersect(lastRowRange);
                        gridModel.checkRowValid(crossRange);
                        int size = rowViewArray.size();
                        for (int index = 0; index < size; index++) {
                            RowHeaderRowView v = rowViewArray.get(index);

                            if (crossRange.isValid() && crossRange.contains(v.getIndex())) {
                                workViewArray.add(v);
                            } else {
                                pileViewArray.add(v);
                            }
                        }
                    } else {
                        pileViewArray.addAll(rowViewArray);
                    }
                }

                // The shown list is rebuilt below in row order from the kept and newly allocated
                // views.
                rowViewArray.clear();

                // The sheet was not cleared above on this path, because viewsDirty stays false
                // here.
                if (!viewsDirty) {
                    sheet.getChildren().clear();
                }

				boolean workDirty = false;
                int startRowIndex = thisRange.getFrom();
                int endRowIndex = thisRange.getTo();
                for (int index = startRowIndex; index <= endRowIndex; index++) {
					GridRow row = gridModel.getRow(index);
					// Hidden rows get no view.
					if (row.isVisible()) {
	                    if (crossRange.isValid()) {
							if (crossRange.contains(index)) {
								// All kept views are added as one block at the first shared row,
								// so in the example they go in before the new views for 9..12.
								if (!workDirty) {
	                                rowViewArray.addAll(workViewArray);
	                                sheet.getChildren().addAll(workViewArray);
	                                workViewArray.clear();
	                                workDirty = true;
	                            }
							}
							else {
	                            RowHeaderRowView v = allocRowView(index);
	                            rowViewArray.add(v);
	                            sheet.getChildren().add(v);
							}
	                    }
	                    else {
	                    	RowHeaderRowView v = allocRowView(index);
	                        rowViewArray.add(v);
	                        sheet.getChildren().add(v);
	                    }
					}
                }
            }
        }

        lastRowRange = thisRange;
        contentDirty = false;
    }

    /**
     * Builds a view for every visible row regardless of scrolling; the old views are not returned
     * to the pile.
     */
    protected void simpleRecreateRowViews() {

        GridModel gridModel = control.getModel();
        sheet.getChildren().clear();
        rowViewArray.clear();

        int rowCount = gridModel.getRowCount();
		for (int index = 0; index < rowCount; index++) {
			GridRow row = gridModel.getRow(index);
			if (row.isVisible()) {
				RowHeaderRowView v = allocRowView(index);
				sheet.getChildren().add(v);
				rowViewArray.add(v);
			}
		}
    }

    /**
     * Takes the last pile entry if there is one, else creates a view. Both paths end with
     * updateDisplay so the view shows its new row.
     */
    protected RowHeaderRowView allocRowView(int index) {

        RowHeaderRowView view = null;

        int size = pileViewArray.size();
        if (size > 0) {
            view = pileViewArray.remove(size - 1);
        }

        if (view == null) {
            view = new RowHeaderRowView(control, index);
        } else {
            view.setIndex(index);
        }
        view.updateDisplay();
        return view;
    }


    protected boolean isFrozen() {
        return false;
    }

    /**
     * Each view spans the full flow width and its row's height. A non-frozen row at top 300 with
     * scrollY 120 and frozenY 30 lands at y 150, and a frozen one lands at 270.
     */
    protected void layoutContent() {
        GridModel gridModel = control.getModel();
        double wd = getWidth();

        int scrollY = control.getYScrollPos();
        int frozenY = control.getYFroScrollPos();

        int rowCount = rowViewArray.size();
        for (int index = 0; index < rowCount; ++index) {
            RowHeaderRowView v = rowViewArray.get(index);
            GridRow row = gridModel.getRow(v.getIndex());

            int computedY = row.getTop();

            if (isFrozen()) {
                computedY -= frozenY;
            } else {
                computedY -= (scrollY + frozenY);
            }

            v.resizeRelocate(0.0, (double) computedY, wd, (double) row.getHeight());
        }
    }

    /**
     * Views are recreated before layoutContent so that positions are applied to the current set of
     * views.
     */
    protected void layoutChildren() {

        Insets ins = getInsets();

        double ww = getWidth();
        double wh = getHeight();

        double top = ins.getTop();
        double left = ins.getLeft();
        double bottom = ins.getBottom();
        double right = ins.getRight();

        double newX = left;
        double newY = top;

        double newW = ww - newX - right;
        double newH = wh - newY - bottom;

        // Sized to the area inside the insets, but placed at 0,0.
        clipView.resizeRelocate(0.0, 0.0, newW, newH);

        // Simple mode rebuilds only when the content is marked dirty. Normal mode recomputes the
        // range on every layout and changes nothing when the range is unchanged.
        if (control.simpleMode()) {
            if (contentDirty) {
                simpleRecreateRowViews();
                contentDirty = false;
            }
        } else {
            recreateNormalRowViews();
        }

        layoutContent();
    }

    public void handlerCursor(int x, int y) {

        Cursor cursor = Cursor.DEFAULT;

        int index = hitTest(y);

        if (index != -1) {

            int mouseAction = getMouseAction(x, y, index);
            switch (mouseAction) {
            case Resize_Before:
            case Resize:
                cursor = Cursor.V_RESIZE;
                break;
            }
        }

        // setCursor is called only when the cursor actually changes.
        if (currentCursor != cursor) {
            setCursor(cursor);
            currentCursor = cursor;
        }
    }

    /**
     * Compares the content y with the row's top edge first, so near a short row's top the top edge
     * wins. For a row at 100..124, content y 103 gives Resize_Before, 121 gives Resize and 110
     * gives Empty.
     */
    public int getMouseAction(int x, int y, int index) {

        int action = Empty;

        GridModel gridModel = control.getModel();

        int contentY = toContentY(y);

        GridRow row = gridModel.getRow(index);
        int rowTop = row.getTop();
        int rowBottom = row.getBottom();

        if (Math.abs(rowTop - contentY) < RowDelta) {
            action = Resize_Before;
        }

        else if (Math.abs(rowBottom - contentY) < RowDelta) {
            action = Resize;
        }

        return action;
    }

    /**
     * x is ignored; y is converted to content coordinates and looked up among all rows.
     */
    public int hitTest(int y) {
        GridModel gridModel = control.getModel();
        return gridModel.getRowIndex(0, gridModel.getRowCount() - 1, toContentY(y));
    }

    // Frozen rows are laid out with the frozen scroll offset only, as in layoutContent.
    private int toContentY(int y) {
        // A non-frozen flow adds both the normal and the frozen scroll offsets.
        return isFrozen() ? y + control.getYFroScrollPos() : y + control.getYScrollPos() + control.getYFroScrollPos();
    }

    public IGridState setCurrentState(IGridState state) {
        // Returns the state just set.
        return currentState = state;
    }

    public IGridState getNormalState() {
        return normalState;
    }

    public IGridState getResizeState() {
        return resizeState;
    }

    /**
     * Forwards the change to the skin listener, which owns the relayout of the grid.
     */
    public void doRowHeightChanged(int rowIndex) {
        skinListener.fireRowHeightChanged(rowIndex);
    }

    public void setContentDirty(boolean dirty) {
        // Set to true to force a full rebuild on the next layout.
        contentDirty = dirty;
    }

    /**
     * Scans the sheet's children in order and stops at the first whose index matches; the cast
     * relies on the sheet holding only RowHeaderRowView nodes, which is all this class adds to it.
     */
    public RowHeaderRowView getHeadView(int index) {
        ObservableList<Node> nodes = sheet.getChildren();
        RowHeaderRowView view = null;
        for (Node n : nodes) {
            view = (RowHeaderRowView) n;
            if (view.getIndex() == index) {
                break;
            }
        }
        return view;
    }

    /**
     * Removes the shown views from the list and the sheet without returning them to the pile.
     */
    public void clear() {
        rowViewArray.clear();
        sheet.getChildren().clear();
    }
}
