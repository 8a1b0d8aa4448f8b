/*
 * A JavaFX design-surface panel that arranges child design components in a grid. Columns come from
 * a list of DefSize definitions, and rows come from the row indices of the placed components.
 * layoutChildren rebuilds the shared gridMetrics on every pass and then positions the children,
 * the resize tracker, the top grabber and the grid lines. Hit testing, drag highlighting and the
 * focus cell all read the gridMetrics from the most recent layout, so they reflect the grid as it
 * was last laid out. Mouse and key events go to handler objects that act through the current
 * IDesignState2, which starts as normalState.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.ArrayUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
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
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.fluidtablepanel.NewComponentState;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.fluidtablepanel.NormalState;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.GridLinesUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

/**
 * Listens to its own ControlRectTracker and forwards tracker mouse events to the parent design
 * component, when there is one.
 */
public class impl_FluidTableLayoutPanel2 extends Pane implements IRectTrackerListener {


    /**
     * Column definitions in display order; a component's column index must be below this list's
     * size, or the width passes throw on set/get.
     */
    private ArrayList<DefSize> columnDefs = null;
    private ArrayList<BaseDesignComponent2> components = null;
    /**
     * Default row height; every row is at least max(rowHeight, MinHeight), so the default of 20
     * still yields rows of 25.
     */
    private double rowHeight = 20;//行高

    private impl_MoveGrabber grabber = null; // 顶部抓手

    private BaseDesignComponent2 component = null; //当前容器

    private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
    private ControlRectTracker tracker = null; //尺寸变化追踪器帧
    private Group gridLines = null; //辅助线
    private impl_TrackerGroup focusTrackerGroup = new impl_TrackerGroup();
    private impl_HighlightTracker highlightTracker = null; //单元格高亮追踪器框
    private impl_FocusAreaTracker focusTracker = null; //单元格焦点追踪器框

    /**
     * Package-private so the mouse and key handler classes in this package can read and switch the
     * active design state.
     */
    IDesignState2 currentState = null;
    private IDesignState2 normalState = null;

    private IDesignState2 newComponentState = null;
    private Cursor currentCursor = Cursor.DEFAULT;


    //最小值
    private static final double MinHeight = 25;
    private static final double MinWidth = 80;
    //格间距
    private static final double hgap = 5;
    private static final double vgap = 5;

    /**
     * Rebuilt by calcGridMetrics on every layout; the cell lookups and highlight methods below
     * depend on it being current.
     */
    private GridMetrics gridMetrics = new GridMetrics();
    /**
     * Pixel origin of the grid inside the pane, set in layoutChildren; cell spans are stored
     * relative to it.
     */
    private double xOffset = 0;
    private double yOffset = 0;

    private ArrayList<impl_GridLine> rowGridLines = new ArrayList<impl_GridLine>();
    private ArrayList<impl_GridLine> columnGridLines = new ArrayList<impl_GridLine>();

    /**
     * Last cell highlighted during a drag hover, cached so the highlight rectangle is only redrawn
     * when the hovered cell changes.
     */
    private int oldRowIndex = -1;
    private int oldColumnIndex = -1;

    /**
     * Current focus cell; -1 means no cell has been focused yet.
     */
    private int focusRowIndex = -1;
    private int focusColumnIndex = -1;

    public impl_FluidTableLayoutPanel2(BaseDesignComponent2 component) {
        super();

        getStyleClass().add("control-area-border");

        // Added as the first child so the grid lines are painted beneath everything added later.
        gridLines = new Group();
        gridLines.setManaged(true);
        getChildren().add(gridLines);

        this.component = component;
        this.columnDefs = new ArrayList<DefSize>();
        this.components = new ArrayList<BaseDesignComponent2>();

        grabber = new impl_MoveGrabber(component);//顶部灰色拖拽块
        getChildren().add(grabber);

        //添加容器外框
        getChildren().add(trackerGroup);

        //选中容器外框可以移动,调整大小
        tracker = new ControlRectTracker(this);
        tracker.install(trackerGroup);

        // 新建控件选中时底色
        highlightTracker = new impl_HighlightTracker();
        highlightTracker.install(trackerGroup);

        // 单元格选中时底色
        getChildren().add(focusTrackerGroup);
        focusTracker = new impl_FocusAreaTracker();
        focusTracker.install(focusTrackerGroup);

        // Both states receive this panel, so they are created after the trackers they may use.
        normalState = new NormalState(this);
        newComponentState = new NewComponentState(this);

        currentState = normalState;


        setOnMousePressed(new FluidTablePressHandler(this));
        setOnMouseReleased(new FluidTableReleaseHandler(this));
        setOnMouseDragged(new FluidTableDragHandler(this));
        setOnMouseMoved(new FluidTableCursorHandler(this));
        setOnKeyPressed(new FluidTableKeyHandler(this));

    }


    /**
     * Picks a crosshair in new-component mode and the default cursor otherwise; setCursor is
     * called only when the choice differs from the cached currentCursor.
     */
    final void handleCursor(MouseEvent event) {
        double mx = event.getX();
        double my = event.getY();

        Cursor cursor;
        if (component.getSite().isNewMode()) {
            cursor = Cursor.CROSSHAIR;
        } else {
            cursor = Cursor.DEFAULT;
        }
        // 设置光标样式
        if (currentCursor != cursor) {
            currentCursor = cursor;
            setCursor(cursor);
        }
    }


    /**
     * Returns to normalState, turns off both highlight shapes and tells the site's listener to
     * reset, so a cancelled gesture leaves no highlight behind.
     */
    public void resetMouseState() {
        currentState = normalState;
        highlightTracker.lightOffLine();
        highlightTracker.lightOffRect();
        component.getSite().getListener().resetState();
    }

    /**
     * Pre-order walk: the action runs on this container's component first, then each child
     * recurses through its own traverse; null entries are skipped.
     */
    public void traverse(IDesignComponentAction action) {
        action.doAction(component);
        for (BaseDesignComponent2 component : components) {
            BaseDesignComponent2 tmpComponent = null;
            if ((tmpComponent = component) != null) {
                tmpComponent.traverse(action);
            }
        }
    }

    /**
     * Returns (-1, -1) until setFocusCell has been called.
     */
    public CellID getFocusCell() {
        return new CellID(focusRowIndex, focusColumnIndex);
    }

    public void setRowHeight(double rowHeight) {
        this.rowHeight = rowHeight;
    }

    public double getRowHeight() {
        return rowHeight;
    }

    public void clearColumn() {
        columnDefs.clear();
    }

    public void addColumn(DefSize tgi) {
        columnDefs.add(tgi);
    }

    public DefSize getColumn(int idx) {
        return columnDefs.get(idx);
    }

    public void setColumn(int idx, DefSize tgi) {
        columnDefs.set(idx, tgi);
    }

    public void removeColumn(int idx) {
        columnDefs.remove(idx);
    }

    public int getColumnCount() {
        return columnDefs.size();
    }

    /**
     * Replaces the list reference itself, so later column edits act on the caller's list.
     */
    public void setColumnDefs(ArrayList<DefSize> columnDefs) {
        this.columnDefs = columnDefs;
    }

    public ArrayList<DefSize> getColumnDefs() {
        return columnDefs;
    }

    public void addComponent(BaseDesignComponent2 component) {
        components.add(component);
        getChildren().add(component.toNode());

        // 通知容器调整高亮追踪器帧的层次
        highlightTracker.invalidateInTop();

        focusTracker.lightOffRect();
    }

    /**
     * A level of -1 is treated as 0, inserting at the front of the list. The node is still
     * appended to the end of the scene children, so list order and paint order can differ.
     */
    public void addComponent(int level, BaseDesignComponent2 component) {
        if (level == -1) {
            level = 0;
        }
        components.add(level, component);
        getChildren().add(component.toNode());

        // 通知容器调整高亮追踪器帧的层次
        highlightTracker.invalidateInTop();

        focusTracker.lightOffRect();
    }


    /**
     * Sets the cell location before adding, because layout and sizing cast getLocation() to CellID
     * and read its indices.
     */
    public void addComponent(BaseDesignComponent2 component, int rowIdx, int colIdx) {
        component.setLocation(new CellID(rowIdx, colIdx));
        components.add(component);
        getChildren().add(component.toNode());
        // 通知容器调整高亮追踪器帧的层次
        highlightTracker.invalidateInTop();
        focusTracker.lightOffRect();
    }


    public void removeComponent(BaseDesignComponent2 component) {
        components.remove(component);
        getChildren().remove(component.toNode());
    }

    /**
     * The component is fetched before removal so that its node can still be taken off the scene
     * children.
     */
    public void removeComponent(int idx) {
        BaseDesignComponent2 component = components.get(idx);
        components.remove(idx);
        getChildren().remove(component.toNode());
    }

    public int indexOf(BaseDesignComponent2 component) {
        return components.indexOf(component);
    }

    /**
     * Linear search by key; returns the first match, or null when no key equals id.
     */
    public BaseDesignComponent2 getComponent(String id) {
        for (int i = 0; i < components.size(); i++) {
            BaseDesignComponent2 component = components.get(i);
            if (component.getKey().equals(id)) {
                return component;
            }
        }
        return null;
    }

    public BaseDesignComponent2 getComponent() {
        return component;
    }

    /**
     * Returns the live list, so callers' changes take effect on the next layout.
     */
    public ArrayList<BaseDesignComponent2> getComponents() {
        return components;
    }


    /**
     * Sums per-row heights plus fixed padding. Example: rows of 25 and 40 give 65 + 10 + 2 + 5
     * (one gap) + 30 = 112, plus the insets. With no components the gap term becomes -5, giving 37
     * plus the insets.
     */
    @Override
    protected double computePrefHeight(double width) {
        double prefHeight = 0;

        Iterator<BaseDesignComponent2> iter = components.iterator();

        ArrayList<Double> rowHeights = new ArrayList<Double>();

        while (iter.hasNext()) {
            BaseDesignComponent2 comp = null;
            comp = iter.next();

            CellID location = (CellID) comp.getLocation();
            int row = location.getRowIndex();

            // Grows rowHeights so index row exists, filling new rows with max(rowHeight,
            // MinHeight); each row then keeps its tallest component's preferred height.
            ArrayUtil.ensureDoubleArrayList(rowHeights, row + 1, Math.max(rowHeight, MinHeight));
            rowHeights.set(row, Math.max(comp.computePrefHeight(width), rowHeights.get(row)));
        }


        /** 计算组件高度 **/
        prefHeight += ArrayUtil.sumDoubleArrayList(rowHeights);

        // ===== 计算填充高度 =====

        // 顶部
        prefHeight += 10;

        // 尺寸边缘虚线框（四角有四个定位点）的四边其实与tracker的边缘是重叠的，在外观上会多出一点
        // 这里补偿这个多出的尺寸(2, 2)，这样的话在绘制容器组件的时候，就可以完全绘制容器而保证不被裁切
        prefHeight += 2;

        // 布局间距高度
        prefHeight += hgap * (rowHeights.size() - 1);

        // 尾部追加30高度，容器才不会太窄
        prefHeight += 30;

        prefHeight += getInsets().getTop() + getInsets().getBottom();

        return prefHeight;
    }

    /**
     * Computes the width corresponding to the specified height. The given height may have the value of ```-1```, in
     * which case the implementation should return the preferred width of this ```Region```.
     *
     * @param height the height for which to determine the width
     * @return the computed width for the given height or the preferred width if ```height == -1```
     */
    @Override
    protected double computePrefWidth(double height) {
        // Every column starts at 80. Columns of size type 0 or 5 take at least their fixed size
        // and are marked -1; all other columns use getSize() as a weight.
        double prefWidth = 0;
        ArrayList<Double> columnWidths = ArrayUtil.newDoubleArrayList(columnDefs.size(), 80.0);

        /** 纵向可自适应平铺 weight，>0根据百分比自适应 */
        int columnCount = columnDefs.size();
        Integer[] colDimsw = new Integer[columnCount];
        for (int i = 0; i < columnCount; i++) {
            DefSize columnDef = columnDefs.get(i);
            if (columnDef.getSizeType() == 0 || columnDef.getSizeType() == 5) {
                columnWidths.set(i, Math.max(columnWidths.get(i), columnDef.toFixSize()));
                colDimsw[i] = -1;
            } else {
                colDimsw[i] = columnDef.getSize();
            }
        }

        Iterator<BaseDesignComponent2> iter = components.iterator();

        while (iter.hasNext()) {
            BaseDesignComponent2 comp = null;
            comp = iter.next();
            CellID location = (CellID) comp.getLocation();
            int column = location.getColumnIndex();
            // A component widens its column to its own preferred width.
            columnWidths.set(column, Math.max(comp.computePrefWidth(height), columnWidths.get(column)));
        }

        /** 计算组件宽度  */
        double[] columnSizes = new double[columnCount];
        for (int i = 0; i < columnCount; i++) {
            Integer size = colDimsw[i];
            if (size == 0) {
                columnSizes[i] = 0.0;
            } else if (!size.equals(-1)) {
                columnSizes[i] = columnWidths.get(i) / size;
            }
        }

        // Finds the weighted column that needs the most width per unit; if no ratio is above 0,
        // index stays -1 and maxValue stays 0.
        int index = -1;
        double maxValue = 0.0;

        for (int i = 0; i < columnCount; i++) {
            if (!colDimsw[i].equals(-1)) {
                double n = columnSizes[i];
                if (n > maxValue) {
                    maxValue = n;
                    index = i;
                }
            }
        }

        // Scales every other weighted column to maxValue times its weight. Example: weights 1 and
        // 2 with widths 80 and 200 give ratios 80 and 100, so the first column becomes 100 and the
        // second keeps 200.
        for (int i = 0, j = columnCount; i < j; i++) {
            Integer size = colDimsw[i];
            if (!size.equals(-1) && i != index) {
                columnWidths.set(i, maxValue * size);
            }
        }


        /** 计算填充宽度  */
        {
            prefWidth += ArrayUtil.sumDoubleArrayList(columnWidths);

            // 列间隔总计
            prefWidth += hgap * (columnWidths.size() - 1);

            // 左右虚线框（四角有四个定位点）的边框其实与tracker的边缘是重叠的，在外观上会多出两点
            // 这里补偿这个多出的宽度，这样的话在绘制容器组件的时候，就可以完全绘制容器而保证不被裁切
            prefWidth += 2 + 2;
        }

        prefWidth += getInsets().getLeft() + getInsets().getRight();

        return prefWidth;
    }

    /**
     * Fills gridMetrics from the width and height that are available. Columns are sized the same
     * way as in computePrefWidth, except that columns of size type 1 take a percentage of the
     * width left over. Rows are sized from the components, and one empty row is added at the end.
     */
    private void calcGridMetrics(double injectPrefW, double injectPrefH) {

        // 待确定的所有列单元格与行单元格的尺寸
        ArrayList<Double> rowSizes = new ArrayList<Double>();

        ArrayList<Double> columnSizes = ArrayUtil.newDoubleArrayList(columnDefs.size(), 80.0);

        // ===== 构成部件最小建议尺寸 =====

        // 固定尺寸的列取其固定尺寸
        int columnCount = columnDefs.size();

        for (int i = 0; i < columnCount; i++) {
            DefSize columnDef = columnDefs.get(i);
            if (columnDef.getSizeType() == 0 || columnDef.getSizeType() == 5) {
                columnSizes.set(i, Math.max(columnSizes.get(i), columnDef.toFixSize()));
            }
        }

        Iterator<BaseDesignComponent2> iter = components.iterator();
        while (iter.hasNext()) {
            BaseDesignComponent2 comp = null;
            comp = iter.next();
            CellID location = (CellID) comp.getLocation();
            int col = location.getColumnIndex();
            columnSizes.set(col, Math.max(comp.computePrefWidth(injectPrefH), columnSizes.get(col)));

            int row = location.getRowIndex();
            ArrayUtil.ensureDoubleArrayList(rowSizes, row + 1, Math.max(rowHeight, MinHeight));
            rowSizes.set(row, Math.max(comp.computePrefHeight(injectPrefW), rowSizes.get(row)));
        }
        // Extra empty row of MinHeight below the last used row, which gives the grid a free row
        // past the content.
        rowSizes.add(MinHeight); // 填充一行

        /**
         * 计算自适应宽度  **/
        DefSize defSize = null;
        // Width left for percentage columns. Types 0 and 5 first grow to their fixed size and then
        // fall through to the type 2 case, so types 0, 5 and 2 all subtract their current width.
        double previousAvailWidth = injectPrefW;

        for (int i = 0, j = columnDefs.size(); i < j; i++) {
            defSize = columnDefs.get(i);

            switch (defSize.getSizeType()) {
                case 0:
                case 5:
                    columnSizes.set(i, Math.max(columnSizes.get(i), defSize.toFixSize()));
                case 2:
                    previousAvailWidth -= columnSizes.get(i);
                    break;
                default:
                    break;
            }
        }
        for (int i = 0, j = columnDefs.size(); i < j; i++) {
            defSize = columnDefs.get(i);

            switch (defSize.getSizeType()) {
                case 1: {
                    // Example: 500 available with one fixed 100 column leaves 400, so a type-1
                    // column of size 50 gets max(80, 400 * 50 / 100) = 200.
                    columnSizes.set(i, Math.max(columnSizes.get(i), previousAvailWidth * defSize.getSize() / 100));
                    break;
                }
            }
        }

        double left = 0;
        ArrayList<Span> actualColumnSpans = new ArrayList<Span>();

        for (int i = 0, j = columnDefs.size(); i < j; i++) {
            // Each span receives its start, its start plus the cell size, and that end plus the
            // gap. Example: widths 100 and 200 give (0, 100, 105) and (105, 305, 310).
            actualColumnSpans.add(new Span(left, left + columnSizes.get(i), left + columnSizes.get(i) + hgap, false));
            left += columnSizes.get(i) + hgap;
        }
        // Zero-width closing span at the grid's right edge, so the span count is one more than the
        // column count.
        actualColumnSpans.add(new Span(left, left, left, false));

        double top = 0;
        ArrayList<Span> actualRowSpans = new ArrayList<Span>();

        for (int i = 0, j = rowSizes.size(); i < j; i++) {
            actualRowSpans.add(new Span(top, top + rowSizes.get(i), top + rowSizes.get(i) + vgap, false));
            top += rowSizes.get(i) + vgap;
        }

        // Zero-height closing span at the bottom edge, mirroring the column case.
        actualRowSpans.add(new Span(top, top, top, false));

        gridMetrics.setColumnSizes(columnSizes);
        gridMetrics.setRowSizes(rowSizes);

        gridMetrics.setColumnSpans(actualColumnSpans);
        gridMetrics.setRowSpans(actualRowSpans);
    }

    /**
     * This must be implemented by all subclasses. It is responsible for actually flowing out the layout algorithm.
     * The subclass should implement the actual operation that sizes and positions each child of this ```Region```.
     */
    @Override
    public void layoutChildren() {
        Insets insets = getInsets();
        double width = getWidth();
        double height = getHeight();

        double leftInset = insets.getLeft();
        double rightInset = insets.getRight();
        double topInset = insets.getTop();
        double bottomInset = insets.getBottom();

        double innerWidth = width - leftInset - rightInset;

        // Removes the 2 + 2 border compensation that computePrefWidth added, so the grid fits
        // inside the tracker frame.
        double syntheticInjectPrefW = innerWidth - 2 - 2;

        double innerHeight = height - topInset - bottomInset;

        double syntheticInjectPrefH = innerHeight - 2 - 2;

        double metricsPrefW = syntheticInjectPrefW;

        // Inter-column gaps are taken out before percentages are applied, so percentage columns
        // share only the width that is left.
        if (!columnDefs.isEmpty()) {
            metricsPrefW -= hgap * (columnDefs.size() - 1);
        }

        calcGridMetrics(metricsPrefW, syntheticInjectPrefH);

        tracker.locate(leftInset, topInset, innerWidth, innerHeight);

        // The grabber is a strip MinHeight / 2.5 = 10 high across the top, and the grid starts
        // directly below it.
        grabber.resizeRelocate(leftInset, topInset, innerWidth, MinHeight / 2.5);

        xOffset = leftInset + 2;
        yOffset = topInset + MinHeight / 2.5;

        Insets itemInsets = new Insets(0, 0, 0, 0);

        // 布置部件
        for (BaseDesignComponent2 component2 : components) {
            CellID location = (CellID) component2.getLocation();

            int acpRow = location.getRowIndex();
            int acpCol = location.getColumnIndex();


            // Each component fills exactly one cell: the start of its column and row span, offset
            // by the grid origin, with that column's width and that row's height.
            double x1 = xOffset + gridMetrics.getColumnSpan(acpCol).getFirst();
            double y1 = yOffset + gridMetrics.getRowSpan(acpRow).getFirst();
            double actualWidth = gridMetrics.getColumnSize(acpCol);
            double actualHeight = gridMetrics.getRowSize(acpRow);

            component2.setBounds(x1, y1, actualWidth, actualHeight);
            component2.toNode().resizeRelocate(x1, y1, actualWidth, actualHeight);
        }

        // Grid lines are rebuilt after the metrics change, using the same origin as the
        // components.
        GridLinesUtil.install(component, gridLines, gridMetrics, xOffset, yOffset, syntheticInjectPrefW, syntheticInjectPrefH, rowGridLines, columnGridLines);

    }


    /**
     * Requesting focus on selection lets the key handler receive key events for this panel.
     */
    public void markSelect(boolean selected, boolean multi) {

        if (selected) {
            requestFocus();
        }

        grabber.markSelect(selected);

        if (selected) {
            tracker.show();
        } else {
            tracker.hide();
        }

    }

    /**
     * Child components get the first chance: the point is converted into each hit child's local
     * coordinates, and the first non-null target wins. Otherwise the hovered cell of this grid is
     * highlighted and returned, even when a row or column index is -1.
     */
    public DragDropTarget hitTestDragTarget(double mx, double my, boolean extensive) {
        DragDropTarget target = null;
        Iterator<BaseDesignComponent2> iter = components.iterator();

        while (iter.hasNext()) {
            BaseDesignComponent2 dc = iter.next();


            if (dc.ptInBounds(mx, my)) {
                double rx = dc.parentToLocalX(mx);
                double ry = dc.parentToLocalY(my);
                target = dc.hitTestDragTarget(rx, ry, extensive);
                if (target != null) {
                    break;
                }
            }
        }

        if (target == null) {


            // Grid spans are relative to the origin, so the offsets are removed before the lookup.
            double x = mx - xOffset;
            double y = my - yOffset;

            int row = gridMetrics.getRowIndex(0, gridMetrics.getRowSpanCount() - 1, y, false);
            int column = gridMetrics.getColumnIndex(0, gridMetrics.getColumnSpanCount() - 1, x, false);

            // Redraws only when the hovered cell changes; an index of -1 (outside the grid) turns
            // the highlight off.
            if (row != oldRowIndex || column != oldColumnIndex) {
                if (row == -1 || column == -1) {
                    highlightTracker.lightOffRect();
                } else {
                    Span rowSpan = gridMetrics.getRowSpan(row);
                    Span colSpan = gridMetrics.getColumnSpan(column);
                    highlightTracker.lightOnRect(colSpan.getFirst() + xOffset, rowSpan.getFirst() + yOffset, colSpan.getSize(), rowSpan.getSize());
                }
                oldRowIndex = row;
                oldColumnIndex = column;
            }
            target = new DragDropTarget(component, new CellID(row, column));
        }

        return target;
    }

    public void clearDragTargetMark() {
        highlightTracker.lightOffRect();
    }

    @Override
    public void trackerMousePressed(MouseEvent event, Rectangle shape, int cursor) {
        // Converts from the tracker shape's coordinates to this pane's coordinates before
        // forwarding; without a parent component the event is dropped.
        double x = tracker.pointToParentX(shape, event.getX());
        double y = tracker.pointToParentY(shape, event.getY());
        BaseDesignComponent2 dc = null;

        if ((dc = component.getParent()) != null) {
            dc.childTrackerMousePressed(component, x, y, cursor);
        }
    }

    @Override
    public void trackerMouseReleased(MouseEvent event, Rectangle shape, int cursor) {
        double x = tracker.pointToParentX(shape, event.getX());
        double y = tracker.pointToParentY(shape, event.getY());
        BaseDesignComponent2 dc = null;

        if ((dc = component.getParent()) != null) {
            dc.childTrackerMouseReleased(component, x, y, cursor);
        }
    }

    @Override
    public void trackerMouseDragged(MouseEvent event, Rectangle shape, int cursor) {
        double x = tracker.pointToParentX(shape, event.getX());
        double y = tracker.pointToParentY(shape, event.getY());
        BaseDesignComponent2 dc = null;

        if ((dc = component.getParent()) != null) {
            dc.childTrackerMouseDragged(component, x, y, cursor);
        }
    }

    /**
     * 返回该点坐标在gridMeter中的行索引
     */
    public int hitTestRow(double mx, double my) {
        // Unlike hitTestDragTarget, no offset is subtracted here and the last lookup argument is
        // true; mx is not used.
        return gridMetrics.getRowIndex(0, gridMetrics.getRowSpanCount() - 1, my, true);
    }

    /**
     * 返回该点坐标在gridMeter中的列索引
     */
    public int hitTestColumn(double mx, double my) {
        // Same lookup for columns with the last argument true; my is not used.
        return gridMetrics.getColumnIndex(0, gridMetrics.getColumnSpanCount() - 1, mx, true);
    }


    public IDesignState2 getNewComponentState() {
        return newComponentState;
    }


    /**
     * Returns the state it was given, so a caller can assign and use it in one expression.
     */
    public IDesignState2 setCurrentState(IDesignState2 state2) {
        currentState = state2;
        return state2;
    }

    public IDesignState2 getNormalState() {
        return normalState;
    }

    public void hideHighlightArea() {
        highlightTracker.lightOffRect();
    }

    /**
     * The rectangle starts at cell (topIndex, leftIndex), and its size comes from
     * gridMetrics.calcColumnSize and calcRowSize over the given index ranges.
     */
    public void showHighlightArea(int leftIndex, int topIndex, int rightIndex, int bottomIndex) {
        double x = xOffset + gridMetrics.getColumnSpan(leftIndex).getFirst();
        double y = yOffset + gridMetrics.getRowSpan(topIndex).getFirst();
        double w = gridMetrics.calcColumnSize(leftIndex, rightIndex);
        double h = gridMetrics.calcRowSize(topIndex, bottomIndex);
        highlightTracker.lightOnRect(x, y, w, h);
    }

    public void setFocusCell(int rowIndex, int columnIndex) {
        // Redraws only when the cell changes; both indices must name existing spans. The rectangle
        // is drawn one pixel lower than the cell top.
        if ((rowIndex != focusRowIndex) || (columnIndex != focusColumnIndex)) {
            double x1 = xOffset + gridMetrics.getColumnSpan(columnIndex).getFirst();
            double y1 = yOffset + gridMetrics.getRowSpan(rowIndex).getFirst();
            double actualWidth = gridMetrics.calcColumnSize(columnIndex, columnIndex);
            double actualHeight = gridMetrics.calcRowSize(rowIndex, rowIndex);

            focusTracker.lightOnRect(x1, y1 + 1, actualWidth, actualHeight);
            focusRowIndex = rowIndex;
            focusColumnIndex = columnIndex;
        }
    }
}
