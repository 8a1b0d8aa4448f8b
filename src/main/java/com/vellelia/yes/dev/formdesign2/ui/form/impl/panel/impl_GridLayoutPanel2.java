/*
 * A JavaFX Pane that arranges design-time child components on a grid of row and column size
 * definitions and draws the editing overlays for it. layoutChildren turns the size definitions and
 * each child's preferred size into row and column sizes through PrefCalc, stores them as spans in
 * a GridMetrics, places each child over its cells, stacks children anchored at the same cell
 * behind an overlap mark, and rebuilds the grid lines. Hit tests, highlight and focus methods and
 * the child-tracker drag callbacks all read the GridMetrics left by the last layout pass. Mouse
 * and key events go to handler objects built in the constructor, and the panel holds four state
 * objects plus a current-state field that starts at the normal state.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.ArrayUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellSpan;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridMetrics;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.PrefCalc;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Span;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.IOverlapMarkListener;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_FocusAreaTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_GridLine;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_OverlapGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_OverlapMark;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.gridlayoutpanel.NewComponentState;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.gridlayoutpanel.NormalState;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.gridlayoutpanel.ResizeColumnState;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.gridlayoutpanel.ResizeRowState;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.GridLinesUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

/**
 * Listens to its own overlap marks (fireMarkClicked) and to its rectangle tracker, whose press,
 * drag and release it forwards to the parent component.
 */
public class impl_GridLayoutPanel2 extends Pane implements IOverlapMarkListener, IRectTrackerListener {
	/**
	 * Row size used for rows of size type -1 in layout and for types -1 and 4 in
	 * computePrefHeight.
	 */
	private double rowHeight = 0;
	/**
	 * Index-aligned with columnDefs by insertEmptyColumn, which inserts a null entry; layout here
	 * does not read it.
	 */
	private ArrayList<DefSize> columnMinDefs = null;
	private ArrayList<DefSize> rowDefs = null;
	private ArrayList<DefSize> columnDefs = null;
	/**
	 * Order matters: hit testing tries children in this order and the first one that returns a
	 * target wins.
	 */
	private ArrayList<BaseDesignComponent2> components = null;
	private Group gridLines = null;
	/**
	 * Strip of MinHeight pixels across the top of the panel, sized in layoutChildren.
	 */
	private impl_MoveGrabber grabber = null;
	/**
	 * The design component this panel renders; its site supplies the listener, selection model and
	 * new-mode flag.
	 */
	private BaseDesignComponent2 component = null;

	/**
	 * Hosts only the focus tracker, while trackerGroup hosts the rectangle tracker, highlight
	 * tracker and overlap marks.
	 */
	private impl_TrackerGroup focusTrackerGroup = new impl_TrackerGroup();
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	private ControlRectTracker tracker = null;
	private impl_HighlightTracker highlightTracker = null;
	private impl_FocusAreaTracker focusTracker = null;

	IDesignState2 currentState = null;
	private IDesignState2 normalState = null;
	private IDesignState2 newComponentState = null;
	private IDesignState2 resizeRowState = null;
	private IDesignState2 resizeColumnState = null;

	private impl_OverlapGroup overlapGroup = null;

	/**
	 * Extra space kept below the last row and right of the last column; computePref adds it and
	 * layoutChildren removes it again from the inside size.
	 */
	private static final double BOTTOM_MARGIN = 50;
	private static final double RIGHT_MARGIN = 100;

	private Cursor currentCursor = Cursor.DEFAULT;
	private double hgap = 0;
	private double vgap = 0;

	/**
	 * Default row height for row types without a size of their own.
	 */
	private static final int PrefHeight = 35;
	/**
	 * Minimum row height, and also the height of the grabber strip and the vertical offset of the
	 * grid.
	 */
	private static final int MinHeight = 10;
	/**
	 * Default column width, also added once per size-type-6 column in computePrefWidth.
	 */
	private static final int PrefWidth = 80;
	private static final int MinWidth = 30;

	/**
	 * Top-left inset, stored so highlight lines can start at the inner edge.
	 */
	private double left = 0;
	private double top = 0;
	/**
	 * Grid origin in panel coordinates: left inset plus 2 and top inset plus MinHeight; every cell
	 * position adds these.
	 */
	private double xOffset = 0;
	private double yOffset = 0;
	/**
	 * Space left for cells after insets, grid lines, margins and gaps are removed.
	 */
	private double insideWidth = 0;
	private double insideHeight = 0;
	/**
	 * Inner size of the panel without insets, used as the length of highlight lines.
	 */
	private double containerWidth = 0;
	private double containerHeight = 0;
	private GridMetrics gridMetrics = new GridMetrics();
	private ArrayList<impl_GridLine> rowGridLines = new ArrayList<>();
	private ArrayList<impl_GridLine> columnGridLines = new ArrayList<>();

	/**
	 * Cell last hit while dragging; highlights are redrawn only when the pointer moves into
	 * another cell, and -1 means no cell.
	 */
	private int oldRowIndex = -1;
	private int oldColumnIndex = -1;
	/**
	 * Span captured when a child's tracker is pressed, with inclusive right and bottom;
	 * childTrackerMouseReleased reads it, so a press must come first.
	 */
	private CellSpan oldCellSpan = null;
	/**
	 * Span produced by the latest drag into a grid cell; stays null if the drag never reached a
	 * cell.
	 */
	private CellSpan newCellSpan = null;
	/**
	 * Focused cell, -1 when none; layoutChildren redraws the focus rectangle from these after
	 * sizes change.
	 */
	private int focusRowIndex = -1;
	private int focusColumnIndex = -1;

	private ContextMenu markMenu = null;

	/**
	 * Children are added in paint order: grid lines at the bottom, then the grabber, the tracker
	 * group and the focus group; component nodes appended later by addComponent paint above them.
	 */
	public impl_GridLayoutPanel2(BaseDesignComponent2 value) {
		getStyleClass().add("control-area-border");

		this.component = value;
		this.columnMinDefs = new ArrayList<>();
		this.rowDefs = new ArrayList<>();
		this.columnDefs = new ArrayList<>();
		this.components = new ArrayList<BaseDesignComponent2>();

		this.gridLines = new Group();
		this.gridLines.setManaged(true);
		getChildren().add(this.gridLines);

		this.getStyleClass().add("widget-default-border");
		this.grabber = new impl_MoveGrabber(this.component);
		this.getChildren().add(this.grabber);

		this.trackerGroup = new impl_TrackerGroup();
		this.getChildren().add(this.trackerGroup);
		this.trackerGroup.setManaged(true);
		this.tracker = new ControlRectTracker(this);
		this.tracker.install(this.trackerGroup);

		this.getChildren().add(this.focusTrackerGroup);
		this.focusTracker = new impl_FocusAreaTracker();
		this.focusTracker.install(this.focusTrackerGroup);

		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);

		this.overlapGroup = new impl_OverlapGroup();
		this.overlapGroup.install(this.trackerGroup);

		// Each state gets this panel; the current state starts as the normal state and
		// resetMouseState returns to it.
		this.normalState = new NormalState(this);
		this.newComponentState = new NewComponentState(this);
		this.resizeRowState = new ResizeRowState(this);
		this.resizeColumnState = new ResizeColumnState(this);
		this.currentState = this.normalState;

		// Each handler receives this panel, so the event logic lives in the handler classes.
		setOnMousePressed(new GridMousePressedHandler(this));
		setOnMouseReleased(new GridMouseReleasedHandler(this));
		setOnMouseDragged(new GridMouseDraggedHandler(this));
		setOnMouseMoved(new GridCursorHandler(this));
		setOnKeyPressed(new GridKeyHandler(this));
	}

	/**
	 * Visits this panel's component first, then each child depth first through its own traverse;
	 * null entries are skipped.
	 */
	public void traverse(IDesignComponentAction action) {
		action.doAction(this.component);
		for (BaseDesignComponent2 component : this.components) {
			BaseDesignComponent2 child;
			if ((child = component) != null) {
				child.traverse(action);
			}
		}
	}

	/**
	 * Crosshair while the site is in new mode, default cursor otherwise; setCursor runs only when
	 * the cursor changes.
	 */
	final void handleCursor(MouseEvent event) {
		double x = event.getX();
		double y = event.getY();

		Cursor value = Cursor.DEFAULT;
		if (this.component.getSite().isNewMode()) {
			value = Cursor.CROSSHAIR;
		}

		if (this.currentCursor != value) {
			this.currentCursor = value;
			setCursor(value);
		}
	}

	public void setRowHeight(double value) {
		this.rowHeight = value;
	}

	public double getRowHeight() {
		return this.rowHeight;
	}

	public void addRow(DefSize def) {
		this.rowDefs.add(def);
	}

	public void addRow(int index, DefSize def) {
		this.rowDefs.add(index, def);
	}

	public void removeRow(int index) {
		this.rowDefs.remove(index);
	}

	public DefSize getRow(int index) {
		return this.rowDefs.get(index);
	}

	public void addColumn(DefSize def) {
		this.columnDefs.add(def);
	}

	public void addColumn(int index, DefSize def) {
		this.columnDefs.add(index, def);
	}

	public void removeColumn(int index) {
		this.columnDefs.remove(index);
	}

	public DefSize getColumn(int index) {
		return this.columnDefs.get(index);
	}

	public void addComponent(BaseDesignComponent2 component) {
		this.components.add(component);
		this.getChildren().add(component.toNode());
		this.highlightTracker.invalidateInTop();
	}

	public void addComponent(int index, BaseDesignComponent2 component) {
		// -1 is taken as 0, so such a component goes to the front; the same index is used for the
		// component list and the children list.
		if (index == -1) {
			index = 0;
		}

		this.components.add(index, component);
		this.getChildren().add(index, component.toNode());
		this.highlightTracker.invalidateInTop();
	}

	public void addComponent(BaseDesignComponent2 component, int x, int y, int xSpan, int ySpan) {
		// x is the column and y the row, matching how layoutChildren reads getX and getY.
		CellLocation location = new CellLocation(x, y, xSpan, ySpan);
		component.setLocation(location);
		this.components.add(component);
		this.getChildren().add(component.toNode());

		this.highlightTracker.invalidateInTop();
		this.focusTracker.lightOffRect();
	}

	public void removeComponent(int index) {
		BaseDesignComponent2 component = this.components.get(index);
		this.components.remove(index);
		this.getChildren().remove(component.toNode());
	}

	public void removeComponent(BaseDesignComponent2 component) {
		// A node hidden by the overlap handling in layoutChildren is made visible again before it
		// is detached.
		component.toNode().setVisible(true);
		this.components.remove(component);
		this.getChildren().remove(component.toNode());
	}

	public int indexOf(BaseDesignComponent2 component) {
		return this.components.indexOf(component);
	}

	public ArrayList<BaseDesignComponent2> getComponents() {
		return this.components;
	}

	public BaseDesignComponent2 getComponent(String id) {
		// Linear search; the first component whose key equals id wins, null when none matches.
		for (int i = 0, size = this.components.size(); i < size; ++i) {
			BaseDesignComponent2 component;
			if ((component = this.components.get(i)).getKey().equals(id)) {
				return component;
			}
		}
		return null;
	}

	public BaseDesignComponent2 getComponent(int index) {
		return this.components.get(index);
	}

	public int getComponentCount() {
		return this.components.size();
	}

	public final void setHgap(double value) {
		this.hgap = value;
	}

	public final double getHgap() {
		return this.hgap;
	}

	public final void setVgap(double value) {
		this.vgap = value;
	}

	public final double getVgap() {
		return this.vgap;
	}

	/**
	 * Base size per row: hidden rows 0, type -1 rowHeight, types 0 and 5 their own size, type 1
	 * starts at 0 as a ratio row, others defPrefSize. For rows [fixed 20, ratio 50, other] with
	 * min 10 and pref 35, the base is [20, 0, 35].
	 */
	private ArrayList<Double> calcRowDimension(ArrayList<DefSize> rowDefs, double width, double defMinSize,
			double defPrefSize) {
		ArrayList<Double> resultList = new ArrayList<Double>();
		int rowCount = rowDefs.size();
		for (int i = 0; i < rowCount; ++i) {
			DefSize rowDef;
			double size = 0;

			if (!(rowDef = rowDefs.get(i)).isVisible()) {
				size = 0;
			} else {
				switch (rowDef.getSizeType()) {
				case -1:
					size = rowHeight;
					break;
				case 0:
				case 5:
					size = rowDef.getSize();
					break;
				case 1:
					size = 0;
					break;
				default:
					size = defPrefSize;
					break;
				}
			}
			resultList.add(size);
		}

		// Ratio rows store their size as a ratio and every row is raised to defMinSize, so the
		// example above becomes [20, 10, 35] with ratios [-1, 50, -1].
		Integer[] ratios = ArrayUtil.newIntArray(rowCount, -1);
		for (int i = 0; i < rowCount; ++i) {
			DefSize def;
			if ((def = rowDefs.get(i)).getSizeType() == 1) {
				ratios[i] = def.getSize();
			}

			if (resultList.get(i) < defMinSize) {
				resultList.set(i, defMinSize);
			}
		}
		Double[] list = resultList.toArray(new Double[0]);

		PrefCalc calc = new PrefCalc(ratios, list, MinHeight);

		// Each child widens the rows it covers, from getY over getYSpan rows, to fit its preferred
		// height; -1 is passed as the width.
		for (BaseDesignComponent2 component : this.components) {
			BaseDesignComponent2 child;
			CellLocation location = (CellLocation) (child = component).getLocation();
			calc.adjust(location.getY(), location.getYSpan(), child.computePrefHeight(-1));
		}

		// Results are read back from the array handed to PrefCalc, not from its own list.
		calc.finalize();
		for (int i = 0; i < rowCount; ++i) {
			resultList.set(i, list[i]);
		}
		return resultList;
	}

	/**
	 * Base size per column: hidden 0, types 0 and 5 their own size, type 1 starts at 0 and records
	 * its size as a percentage, others defPrefSize; restSpace keeps what width has left after
	 * these base sizes.
	 */
	private ArrayList<Double> calcColumnDimension(ArrayList<DefSize> columnDefs, double width, double defMinSize,
			double defPrefSize) {
		ArrayList<Double> resultList = new ArrayList<Double>();
		double restSpace = width;
		int columnCount;
		Integer[] ratios = ArrayUtil.newIntArray(columnCount = columnDefs.size(), -1);
		for (int i = 0; i < columnCount; ++i) {
			double size;
			DefSize colDef;
			if (!(colDef = columnDefs.get(i)).isVisible()) {
				size = 0;
			} else {
				switch (colDef.getSizeType()) {
				case 0:
				case 5:
					size = colDef.getSize();
					break;
				case 1:
					size = 0;
					ratios[i] = colDef.getSize();
					break;
				default:
					size = defPrefSize;
					break;
				}
			}
			restSpace -= size;
			resultList.add(size);
		}

		Double[] list = resultList.toArray(new Double[0]);

		// Unlike rows, columns are not first raised to a minimum here; MinWidth goes to PrefCalc
		// instead.
		PrefCalc calc = new PrefCalc(ratios, list, MinWidth);

		// Each child's preferred width, computed for the full inside width, widens the columns
		// from getX over getXSpan.
		for (BaseDesignComponent2 component : this.components) {
			final BaseDesignComponent2 child = component;
			CellLocation location = (CellLocation) child.getLocation();
			double prefWidth = child.computePrefWidth(width);
			calc.adjust(location.getX(), location.getXSpan(), prefWidth);
		}

		calc.finalize();
		for (int i = 0; i < columnCount; ++i) {
			// Only type 0 columns have their growth from adjustment taken off restSpace. The
			// growth of other types is not subtracted, and this check reads the field instead of
			// the columnDefs argument.
			if (this.columnDefs.get(i).getSizeType() == 0) {
				restSpace -= list[i] - resultList.get(i).doubleValue();
			}
			resultList.set(i, list[i]);
		}

		// Each ratio column takes its percentage of the same restSpace, or its adjusted size if
		// larger. For width 500 with [fixed 100, ratio 50, ratio 50] and no wider children,
		// restSpace is 400 and both ratio columns get 200.
		for (int i = 0; i < columnCount; ++i) {
			DefSize def;
			if ((def = columnDefs.get(i)).getSizeType() == 1) {
				resultList.set(i,
						Math.max(restSpace * ((double) def.getSize()) / 100.0f, resultList.get(i).doubleValue()));
			}
		}
		return resultList;
	}

	/**
	 * Gaps count as at least 5 pixels even when vgap is smaller, matching layoutChildren.
	 */
	protected double computePrefHeight(double width) {
		double vg = Math.max(this.vgap, 5);
		Integer[] ratios = ArrayUtil.newIntArray(this.rowDefs.size(), -1);
		Double[] list = ArrayUtil.newDoubleArray(this.rowDefs.size());
		PrefCalc calc = new PrefCalc(ratios, list, MinHeight);
		for (int i = 0, size = this.rowDefs.size(); i < size; ++i) {
			DefSize def = this.rowDefs.get(i);
			// Type 1 rows register a ratio, type 0 a fixed size from toFixSize, types -1 and 4
			// rowHeight; other types keep the array's initial value.
			switch (def.getSizeType()) {
			case 1:
				ratios[i] = def.getSize();
				break;
			case 0: {
				double v = def.toFixSize();
				list[i] = Double.valueOf(v);
				break;
			}
			case -1: {
				list[i] = Double.valueOf(this.rowHeight);
				break;
			}
			case 4: {
				list[i] = Double.valueOf(this.rowHeight);
				break;
			}
			}
		}

		for (BaseDesignComponent2 component : this.components) {
			final BaseDesignComponent2 child = component;
			CellLocation location = (CellLocation) child.getLocation();
			calc.adjust(location.getY(), location.getYSpan(), child.computePrefHeight(width));
		}

		calc.finalize();

		// Adds the grabber strip, grid line and bottom margin that layoutChildren subtracts.
		// Totals of 100 over 3 rows with vgap 0 give 100 + 10 + 2 + 50 + 5 * 2 = 172 plus insets.
		double height = 0.0f;
		height += calc.getTotal();
		height += MinHeight;
		height += 2.0f; // 网格线
		height += BOTTOM_MARGIN;
		height += vg * (this.rowDefs.size() - 1);
		height += this.getInsets().getTop() + this.getInsets().getBottom();

		return height;
	}

	@Override
	protected double computePrefWidth(double height) {
		// Gaps count as at least 5 pixels, matching layoutChildren.
		double hg = Math.max(this.hgap, 5);
		Integer[] ratios = ArrayUtil.newIntArray(this.columnDefs.size(), -1);
		for (int i = 0, size = this.columnDefs.size(); i < size; ++i) {
			DefSize def;
			if ((def = this.columnDefs.get(i)).getSizeType() == 1) {
				ratios[i] = (def).getSize();
			}
		}

		Double[] list = ArrayUtil.newDoubleArray(this.columnDefs.size());
		PrefCalc calc = new PrefCalc(ratios, list, MinWidth);
		int buttonCount = 0;
		// Only type 0 columns are seeded with a fixed size; type 6 columns are counted and each
		// later adds PrefWidth.
		for (int i = 0, size = this.columnDefs.size(); i < size; ++i) {
			DefSize column = this.columnDefs.get(i);
			if (column.getSizeType() == 0) {
				list[i] = column.toFixSize();
			} else if (column.getSizeType() == 6) {
				buttonCount++;
			}
		}

		for (BaseDesignComponent2 component : this.components) {
			final BaseDesignComponent2 child = component;
			CellLocation location = (CellLocation) child.getLocation();
			double prefWidth = child.computePrefWidth(height);
			calc.adjust(location.getX(), location.getXSpan(), prefWidth);
		}

		calc.finalize();

		// The 2 + 2 + RIGHT_MARGIN mirror what layoutChildren removes from insideWidth. A total of
		// 300 over 2 columns with hgap 0 gives 300 + 4 + 100 + 5 = 409 plus insets.
		double width = 0.0f;
		width += calc.getTotal();
		width += 2; // 网格线
		width += 2;
		width += RIGHT_MARGIN;
		width += hg * (this.columnDefs.size() - 1);
		width += PrefWidth * buttonCount;
		width += this.getInsets().getLeft() + this.getInsets().getRight();

		return width;
	}

	/**
	 * Each size becomes a span of start, end and start of the next cell, followed by one empty
	 * span at the end. Sizes [40, 60] with gap 5 give (0,40,45), (45,105,110) and (110,110,110),
	 * so there is one span more than sizes.
	 */
	private ArrayList<Span> calcMargin(ArrayList<DefSize> defs, ArrayList<Double> sizes, double gap) {
		ArrayList<Span> spans = new ArrayList<>();
		int count = sizes.size();
		Double pos = 0.0;
		for (int i = 0; i < count; ++i) {
			Double size = sizes.get(i);
			spans.add(new Span(pos, pos + size, pos + size + gap, false));
			pos += size + gap;
		}
		spans.add(new Span(pos, pos, pos, false));
		return spans;
	}

	/**
	 * Sums last sizes starting at first, with gaps between them only. Sizes [40, 60, 30], first 0,
	 * last 2, gap 5 give 40 + 60 + 5 = 105; first + last beyond the list makes ArrayList.get
	 * throw.
	 */
	private Double calcSpanDimension(ArrayList<Double> margin, int first, int last, double gap) {
		Double ret = 0.0;
		for (int i = 0; i < last; ++i) {
			ret = ret + margin.get(first + i);
			if (i > 0) {
				ret = ret + gap;
			}
		}
		return ret;
	}

	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double containerWidth = this.getWidth();
		double containerHeight = this.getHeight();
		this.left = insets.getLeft();
		double right = insets.getRight();
		this.top = insets.getTop();
		double bottom = insets.getBottom();

		// The inside size subtracts the same grid line, grabber strip and margin amounts that
		// computePrefWidth and computePrefHeight add.
		this.containerWidth = containerWidth - this.left - right;
		this.insideWidth = containerWidth - this.left - right - 2.0f - 2.0f - RIGHT_MARGIN;

		this.containerHeight = containerHeight - this.top - bottom;
		this.insideHeight = containerHeight - this.top - bottom - MinHeight - 2.0f - BOTTOM_MARGIN;

		double hg = Math.max(this.hgap, 5);
		double vg = Math.max(this.vgap, 5);

		// Sizes before the gaps are removed, passed on to GridLinesUtil for drawing the grid
		// lines.
		double oldInsideWidth = this.insideWidth;
		if (hg > 0.0f && !this.columnDefs.isEmpty()) {
			this.insideWidth -= hg * (this.columnDefs.size() - 1);
		}

		double oldInsideHeight = this.insideHeight;
		if (vg > 0.0f && !this.rowDefs.isEmpty()) {
			this.insideHeight -= vg * (this.rowDefs.size() - 1);
		}

		// The selection tracker covers the whole inner area and the grabber the top MinHeight
		// pixels of it.
		this.tracker.locate(this.left, this.top, this.containerWidth, this.containerHeight);
		this.grabber.resizeRelocate(this.left, this.top, this.containerWidth, MinHeight);

		this.xOffset = this.left + 2;
		this.yOffset = this.top + MinHeight;

		// The inside height and width are passed on, but only the column calculation reads its
		// size argument.
		this.gridMetrics.setRowSizes(
				this.calcRowDimension(this.rowDefs, this.insideHeight, MinHeight, PrefHeight));
		this.gridMetrics.setColumnSizes(
				this.calcColumnDimension(this.columnDefs, this.insideWidth, MinWidth, PrefWidth));

		// Spans must be built from the sizes just set, before finalize, because every position
		// below reads them.
		this.gridMetrics.setRowSpans(this.calcMargin(this.rowDefs, this.gridMetrics.getRowSizes(), vg));
		this.gridMetrics.setColumnSpans(this.calcMargin(this.columnDefs, this.gridMetrics.getColumnSizes(), hg));
		this.gridMetrics.finalize();

		// Counts how many children are anchored at each cell, with the row passed first; only the
		// anchor cell is counted, not every cell a child spans.
		for (BaseDesignComponent2 value : this.components) {
			CellLocation location;
			int x = (location = (CellLocation) value.getLocation()).getX();
			int y = location.getY();
			this.gridMetrics.inc(y, x);
		}

		// Overlap marks are rebuilt from scratch on each layout pass.
		this.overlapGroup.getChildren().clear();
		for (BaseDesignComponent2 value : components) {
			final BaseDesignComponent2 c = value;
			CellLocation l = (CellLocation) c.getLocation();
			int x = l.getX();
			int y = l.getY();
			int xSpan = l.getXSpan();
			int ySpan = l.getYSpan();

			// A lone child is shown; in a shared cell the first visible child recorded stays
			// visible, later visible ones are hidden and hidden ones are remembered as candidates.
			if (this.gridMetrics.getCount(y, x) == 1) {
				c.setVisible(true);
			} else {
				if (c.isVisible()) {
					BaseDesignComponent2 component = this.gridMetrics.getVisibleComponent(y, x);
					if (component != null) {
						c.setVisible(false);
					} else {
						this.gridMetrics.setVisibleComponent(y, x, c);
					}
				} else {
					this.gridMetrics.setNotVisibleComponent(y, x, c);
				}
			}

			// The child covers its anchor cell's start plus the grid origin, widened over its
			// spans and the gaps inside them.
			Double cellLeft = this.gridMetrics.getColumnSpan(x).getFirst() + this.xOffset;
			Double cellTop = this.gridMetrics.getRowSpan(y).getFirst() + this.yOffset;

			Double cellWidth = this.calcSpanDimension(this.gridMetrics.getColumnSizes(), x, xSpan, hg);
			Double cellHeight = this.calcSpanDimension(this.gridMetrics.getRowSizes(), y, ySpan, vg);

			c.setBounds(cellLeft, cellTop, cellWidth, cellHeight);
			c.toNode().resizeRelocate(cellLeft, cellTop, cellWidth, cellHeight);
		}

		// For each cell holding more than one child, a remembered hidden child is shown if none
		// stayed visible, and a mark carrying the cell's row and column is placed 5 pixels inside
		// the cell's top-left corner.
		int columns;
		int rows = this.gridMetrics.getRowSizes().size();
		if (rows > 0 && (columns = this.gridMetrics.getColumnSizes().size()) > 0) {
			// 覆盖多个单元格的设置角标
			for (int i = 0; i < rows; ++i) {
				for (int j = 0; j < columns; ++j) {
					if (this.gridMetrics.getCount(i, j) > 1) {
						if (this.gridMetrics.getVisibleComponent(i, j) == null) {
							this.gridMetrics.getNotVisibleComponent(i, j).setVisible(true);
						}

						impl_OverlapMark mark = new impl_OverlapMark(this, new CellID(i, j));
						mark.setManaged(false);
						this.overlapGroup.getChildren().add(mark);
						this.overlapGroup.show();

						Double x = this.gridMetrics.getColumnSpan(j).getFirst() + this.xOffset;
						Double y = this.gridMetrics.getRowSpan(i).getFirst() + this.yOffset;
						mark.relocate(x + 5.0f, y + 5.0f);
					}
				}
			}
		}

		// Rebuilds the grid lines and refills rowGridLines and columnGridLines, which the resize
		// hit tests read.
		GridLinesUtil.install(this.component, this.gridLines, this.gridMetrics, xOffset, yOffset, oldInsideWidth,
				oldInsideHeight, rowGridLines, columnGridLines);

		// The focus rectangle is redrawn at the new geometry only while the focused row and column
		// are still valid.
		if (this.focusRowIndex != -1 && this.focusColumnIndex != -1
				&& this.gridMetrics.isRowValid(this.focusRowIndex)
				&& this.gridMetrics.isColumnValid(this.focusColumnIndex)) {
			double x = this.gridMetrics.getColumnSpan(this.focusColumnIndex).getFirst() + this.xOffset;
			double y = this.gridMetrics.getRowSpan(this.focusRowIndex).getFirst() + this.yOffset;
			double width = this.gridMetrics.calcColumnSize(this.focusColumnIndex, this.focusColumnIndex);
			double height = this.gridMetrics.calcRowSize(this.focusRowIndex, this.focusRowIndex);
			this.focusTracker.lightOnRect(x, y, width, height);
		}
	}

	/**
	 * Selecting requests keyboard focus so the key handler receives keys, then marks the grabber
	 * and shows the tracker; deselecting only unmarks and hides.
	 */
	public void markSelect(boolean selected, boolean focusd) {
		if (selected) {
			this.requestFocus();
		}

		this.grabber.markSelect(selected);

		if (selected) {
			this.tracker.show();
		} else {
			this.tracker.hide();
		}
	}

	/**
	 * Children are asked first, with the point converted to their local coordinates, so a nested
	 * container's target wins. Otherwise the point is moved to grid coordinates and the cell under
	 * it becomes the target; outside every cell the result is null.
	 */
	public DragDropTarget hitTestDragTarget(double x, double y, boolean inclusive) {
		DragDropTarget target = null;
		for (BaseDesignComponent2 childComponent : this.components) {
			BaseDesignComponent2 component;
			if ((component = childComponent).ptInBounds(x, y)) {
				if ((target = component.hitTestDragTarget(component.parentToLocalX(x), component.parentToLocalY(y),
						inclusive)) != null) {
					break;
				}
			}
		}

		if (target == null) {
			double positionX = x - this.xOffset;
			double positionY = y - this.yOffset;

			int row = this.gridMetrics.getRowIndex(0, this.gridMetrics.getRowSpanCount() - 1, positionY, true);
			int column = this.gridMetrics.getColumnIndex(0, this.gridMetrics.getColumnSpanCount() - 1, positionX, true);
			// The highlight changes only when the pointer enters another cell; oldRowIndex and
			// oldColumnIndex are shared with childTrackerMouseDragged.
			if (row != this.oldRowIndex || column != this.oldColumnIndex) {

				if (row != -1 && column != -1) {
					Span rowSpan = this.gridMetrics.getRowSpan(row);
					Span columnSpan = this.gridMetrics.getColumnSpan(column);
					this.highlightTracker.lightOnRect(columnSpan.getFirst() + this.xOffset,
							rowSpan.getFirst() + this.yOffset, columnSpan.getSize(), rowSpan.getSize());
				} else {
					this.highlightTracker.lightOffRect();
				}

				this.oldRowIndex = row;
				this.oldColumnIndex = column;
			}

			if (row != -1 && column != -1) {
				target = new DragDropTarget(this.component, new CellID(row, column));
			}
		}

		return target;
	}

	public void clearDragTargetMark() {
		this.highlightTracker.lightOffRect();
	}

	/**
	 * Right and bottom are stored inclusive: X 2 with XSpan 3 gives left 2 and right 4.
	 */
	public void childTrackerMousePressed(BaseDesignComponent2 component, double x, double y, int handle) {
		CellLocation location = (CellLocation) component.getLocation();
		int left = location.getX();
		int top = location.getY();
		int right = left + location.getXSpan();
		int bottom = top + location.getYSpan();

		this.oldCellSpan = new CellSpan(left, top, right - 1, bottom - 1);
	}

	/**
	 * Clears the drag cache and highlight, then reports a resize to the site listener only when a
	 * drag reached a cell and the resulting span differs from the one at press time.
	 */
	public void childTrackerMouseReleased(BaseDesignComponent2 component, double x, double y, int handle) {
		this.oldRowIndex = -1;
		this.oldColumnIndex = -1;

		int oldLeft = this.oldCellSpan.getLeft();
		int oldTop = this.oldCellSpan.getTop();
		int oldRight = this.oldCellSpan.getRight();
		int oldBottom = this.oldCellSpan.getBottom();
		this.oldCellSpan = null;

		this.highlightTracker.lightOffRect();

		boolean newResized = this.newCellSpan != null;

		int newLeft = 0;
		int newTop = 0;
		int newRight = 0;
		int newBottom = 0;

		if (newResized) {
			newLeft = this.newCellSpan.getLeft();
			newTop = this.newCellSpan.getTop();
			newRight = this.newCellSpan.getRight();
			newBottom = this.newCellSpan.getBottom();
		}
		this.newCellSpan = null;

		IDesignFormListener2 listener = this.getComponent().getSite().getListener();
		if (newResized && (oldLeft != newLeft || oldTop != newTop || oldRight != newRight || oldBottom != newBottom)) {
			listener.fireGridLayoutPanelResizeComponent(component, newLeft, newTop, newRight, newBottom);
		}
	}

	/**
	 * Handles 0 to 2 move the top edge, 5 to 7 the bottom edge, 0, 3 and 5 the left edge and 2, 4
	 * and 7 the right edge. An edge moves only if it would not pass the opposite edge: for span
	 * (2,1,4,3) and handle 4, column 6 sets right to 6 and column 1 is ignored. Other handles
	 * return an unchanged copy.
	 */
	private CellSpan adjustTrackerSpan(CellSpan oldCellSpan, int handle, int row, int column) {
		CellSpan newCellSpan = new CellSpan(oldCellSpan.getLeft(), oldCellSpan.getTop(), oldCellSpan.getRight(),
				oldCellSpan.getBottom());
		switch (handle) {
		case 0:
			if (column <= oldCellSpan.getRight()) {
				newCellSpan.setLeft(column);
			}
			if (row <= oldCellSpan.getBottom()) {
				newCellSpan.setTop(row);
			}
			break;
		case 1:
			if (row <= oldCellSpan.getBottom()) {
				newCellSpan.setTop(row);
			}
			break;
		case 2:
			if (column >= oldCellSpan.getLeft()) {
				newCellSpan.setRight(column);
			}
			if (row <= oldCellSpan.getBottom()) {
				newCellSpan.setTop(row);
			}
			break;
		case 3:
			if (column <= oldCellSpan.getRight()) {
				newCellSpan.setLeft(column);
			}
			break;
		case 4:
			if (column >= oldCellSpan.getLeft()) {
				newCellSpan.setRight(column);
			}
			break;
		case 5:
			if (column <= oldCellSpan.getRight()) {
				newCellSpan.setLeft(column);
			}
			if (row >= oldCellSpan.getTop()) {
				newCellSpan.setBottom(row);
			}
			break;
		case 6:
			if (row >= oldCellSpan.getTop()) {
				newCellSpan.setBottom(row);
			}
			break;
		case 7:
			if (column >= oldCellSpan.getLeft()) {
				newCellSpan.setRight(column);
			}
			if (row >= oldCellSpan.getTop()) {
				newCellSpan.setBottom(row);
			}
			break;
		}

		return newCellSpan;
	}

	/**
	 * The point arrives in the child's coordinates and is moved to the panel and then to grid
	 * coordinates; outside the grid the highlight is cleared but newCellSpan keeps the last cell
	 * reached.
	 */
	public void childTrackerMouseDragged(BaseDesignComponent2 component, double x, double y, int handle) {
		double positionX = component.localToParentX(x);
		double positionY = component.localToParentY(y);
		positionX -= this.xOffset;
		positionY -= this.yOffset;

		int row = this.gridMetrics.getRowIndex(0, this.gridMetrics.getRowSpanCount() - 1, positionY, true);
		int column = this.gridMetrics.getColumnIndex(0, this.gridMetrics.getColumnSpanCount() - 1, positionX, true);
		if (row != this.oldRowIndex || column != this.oldColumnIndex) {
			if (row != -1 && column != -1) {
				this.newCellSpan = this.adjustTrackerSpan(this.oldCellSpan, handle, row, column);
				double cellLeft = this.gridMetrics.getColumnSpan(this.newCellSpan.getLeft()).getFirst() + this.xOffset;
				double cellTop = this.gridMetrics.getRowSpan(this.newCellSpan.getTop()).getFirst() + this.yOffset;
				double cellWidth = this.gridMetrics.calcColumnSize(this.newCellSpan.getLeft(),
						this.newCellSpan.getRight());
				double cellHeight = this.gridMetrics.calcRowSize(this.newCellSpan.getTop(),
						this.newCellSpan.getBottom());

				this.highlightTracker.lightOnRect(cellLeft, cellTop, cellWidth, cellHeight);
			} else {
				this.highlightTracker.lightOffRect();
			}

			this.oldRowIndex = row;
			this.oldColumnIndex = column;
		}
	}

	@Override
	public void relocate(double x, double y) {
		super.relocate(x, y);
	}

	@Override
	public void resize(double width, double height) {
		super.resize(width, height);
	}

	public BaseDesignComponent2 getComponent() {
		return this.component;
	}

	/**
	 * Returns the state it was given so calls can be chained.
	 */
	public IDesignState2 setCurrentState(IDesignState2 state) {
		this.currentState = state;
		return state;
	}

	public IDesignState2 getCurrentState() {
		return this.currentState;
	}

	public IDesignState2 getNormalState() {
		return this.normalState;
	}

	public IDesignState2 getNewComponentState() {
		return this.newComponentState;
	}

	public IDesignState2 getResizeRowState() {
		return this.resizeRowState;
	}

	public IDesignState2 getResizeColumnState() {
		return this.resizeColumnState;
	}

	/**
	 * y goes to GridMetrics as given, without removing yOffset as hitTestDragTarget does; x is not
	 * used.
	 */
	public int hitTestRow(double x, double y) {
		return this.gridMetrics.getRowIndex(0, this.gridMetrics.getRowSpanCount() - 1, y, true);
	}

	public int hitTestColumn(double x, double y) {
		return this.gridMetrics.getColumnIndex(0, this.gridMetrics.getColumnSpanCount() - 1, x, true);
	}

	/**
	 * Index of the first row grid line containing the point, -1 when none; the lines come from the
	 * last layout pass.
	 */
	public int hitTestResizeRow(double x, double y) {
		int index = -1;
		int size = this.rowGridLines.size();
		for (int i = 0; i < size; ++i) {
			if (this.rowGridLines.get(i).contains(x, y)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public int hitTestResizeColumn(double x, double y) {
		int index = -1;
		int size = this.columnGridLines.size();
		for (int i = 0; i < size; ++i) {
			if (this.columnGridLines.get(i).contains(x, y)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Start and end indices are inclusive on both axes.
	 */
	public void showHighlightArea(int startColumnIndex, int startRowIndex, int endColumnIndex, int endRowIndex) {
		double cellLeft = this.gridMetrics.getColumnSpan(startColumnIndex).getFirst() + this.xOffset;
		double cellTop = this.gridMetrics.getRowSpan(startRowIndex).getFirst() + this.yOffset;
		double cellWidth = this.gridMetrics.calcColumnSize(startColumnIndex, endColumnIndex);
		double cellHeight = this.gridMetrics.calcRowSize(startRowIndex, endRowIndex);
		this.highlightTracker.lightOnRect(cellLeft, cellTop, cellWidth, cellHeight);
	}

	public void hideHighlightArea() {
		this.highlightTracker.lightOffRect();
	}

	/**
	 * Returns to the normal state, clears line and rectangle highlights and tells the site
	 * listener to reset as well.
	 */
	public void resetMouseState() {
		this.currentState = this.normalState;
		this.highlightTracker.lightOffLine();
		this.highlightTracker.lightOffRect();
		this.component.getSite().getListener().resetState();
	}

	/**
	 * Lines span the full inner width or height, starting at the inset.
	 */
	public void showHighlightHorzBaseLine(double y) {
		this.highlightTracker.lightOnBaseLine(this.left, y, this.left + this.containerWidth, y);
	}

	public void showHighlightHorzLine(String nodeKey, double y, double parentX, double parentY) {
		this.highlightTracker.lightOnMoveLine(nodeKey, this.left, y, this.left + this.containerWidth, y, parentX,
				parentY, true);
	}

	public void showHighlightVertBaseLine(double x) {
		this.highlightTracker.lightOnBaseLine(x, this.top, x, this.top + this.containerHeight);
	}

	public void showHighlightVertLine(String nodeKey, double x, double parentX, double parentY) {
		this.highlightTracker.lightOnMoveLine(nodeKey, x, this.top, x, this.top + this.containerHeight, parentX,
				parentY, false);
	}

	public void hideHighlightLine() {
		this.highlightTracker.lightOffLine();
	}

	/**
	 * Redraws only when the cell changes; unlike layoutChildren, the indices are not checked
	 * against the grid.
	 */
	public void setFocusCell(int rowIndex, int columnIndex) {
		if (rowIndex != this.focusRowIndex || columnIndex != this.focusColumnIndex) {
			double cellLeft = this.gridMetrics.getColumnSpan(columnIndex).getFirst() + this.xOffset;
			double cellTop = this.gridMetrics.getRowSpan(rowIndex).getFirst() + this.yOffset;
			double cellWidth = this.gridMetrics.calcColumnSize(columnIndex, columnIndex);
			double cellHeight = this.gridMetrics.calcRowSize(rowIndex, rowIndex);

			this.focusTracker.lightOnRect(cellLeft, cellTop, cellWidth, cellHeight);
			this.focusRowIndex = rowIndex;
			this.focusColumnIndex = columnIndex;
		}
	}

	/**
	 * Returns (-1, -1) when no cell has focus.
	 */
	public CellID getFocusCell() {
		return new CellID(this.focusRowIndex, this.focusColumnIndex);
	}

	/**
	 * The panel's own tracker reports in its rectangle's coordinates; the point is converted to
	 * parent coordinates and forwarded to the parent component, and nothing happens without a
	 * parent. The same holds for release and drag below.
	 */
	@Override
	public void trackerMousePressed(MouseEvent event, Rectangle rect, int handle) {
		double x = this.tracker.pointToParentX(rect, event.getX());
		double y = this.tracker.pointToParentY(rect, event.getY());

		BaseDesignComponent2 parent;
		if ((parent = this.component.getParent()) != null) {
			parent.childTrackerMousePressed(this.component, x, y, handle);
		}
	}

	@Override
	public void trackerMouseReleased(MouseEvent event, Rectangle rect, int handle) {
		double x = this.tracker.pointToParentX(rect, event.getX());
		double y = this.tracker.pointToParentY(rect, event.getY());

		BaseDesignComponent2 parent;
		if ((parent = this.component.getParent()) != null) {
			parent.childTrackerMouseReleased(this.component, x, y, handle);
		}
	}

	@Override
	public void trackerMouseDragged(MouseEvent event, Rectangle rect, int handle) {
		double x = this.tracker.pointToParentX(rect, event.getX());
		double y = this.tracker.pointToParentY(rect, event.getY());

		BaseDesignComponent2 parent;
		if ((parent = this.component.getParent()) != null) {
			parent.childTrackerMouseDragged(this.component, x, y, handle);
		}
	}

	/**
	 * Children straddling the new row grow by one, children starting at or below it move down and
	 * those above are unchanged. For a child at Y 1 with YSpan 3, inserting at 2 makes the span 4,
	 * at 1 moves it to Y 2 and at 4 leaves it alone.
	 */
	public void insertEmptyRow(int rowIndex, DefSize def) {
		this.rowDefs.add(rowIndex, def);

		for (BaseDesignComponent2 component : this.components) {
			CellLocation location;
			int top = (location = (CellLocation) component.getLocation()).getY();
			int ySpan = location.getYSpan();
			if (rowIndex > top && rowIndex < top + ySpan) {
				location.setYSpan(ySpan + 1);
			} else if (top >= rowIndex) {
				location.setY(top + 1);
			}
		}
		this.requestLayout();
	}

	public void insertEmptyColumn(int columnIndex, DefSize def) {
		this.columnDefs.add(columnIndex, def);
		// Keeps columnMinDefs index-aligned; it must already hold at least columnIndex entries or
		// add throws.
		this.columnMinDefs.add(columnIndex, null);

		for (BaseDesignComponent2 component : this.components) {
			CellLocation location;
			int left = (location = (CellLocation) component.getLocation()).getX();
			int xSpan = location.getXSpan();
			if (columnIndex > left && columnIndex < left + xSpan) {
				location.setXSpan(xSpan + 1);
			} else if (left >= columnIndex) {
				location.setX(left + 1);
			}
		}
		this.requestLayout();
	}

	public double getRowLayoutHeight(int rowIndex) {
		return this.gridMetrics.getRowSize(rowIndex);
	}

	/**
	 * With useGlobal the value is moved into panel coordinates, ending 2 pixels above the cell's
	 * drawn start; getColumnLayoutLeft does the same horizontally.
	 */
	public double getRowLayoutTop(int rowIndex, boolean useGlobal) {
		double y = this.gridMetrics.getRowSpan(rowIndex).getFirst();
		if (useGlobal) {
			y += this.yOffset - 2;
		}
		return y;
	}

	public double getColumnLayoutWidth(int columnIndex) {
		return this.gridMetrics.getColumnSize(columnIndex);
	}

	public double getColumnLayoutLeft(int columnIndex, boolean useGlobal) {
		double y = this.gridMetrics.getColumnSpan(columnIndex).getFirst();
		if (useGlobal) {
			y += this.xOffset - 2;
		}
		return y;
	}

	/**
	 * Unlike addRow and removeRow, the setters request a new layout.
	 */
	public void setRowDef(int rowIndex, DefSize def) {
		this.rowDefs.set(rowIndex, def);
		this.requestLayout();
	}

	public void setColumnDef(int columnIndex, DefSize def) {
		this.columnDefs.set(columnIndex, def);
		this.requestLayout();
	}

	public void clearRows() {
		this.rowDefs.clear();
	}

	public void clearColumns() {
		this.columnDefs.clear();
	}

	/**
	 * Returns the live list, so changes made through it take effect only at the next layout.
	 */
	public ArrayList<DefSize> getRowDefs() {
		return this.rowDefs;
	}

	public ArrayList<DefSize> getColumnDefs() {
		return this.columnDefs;
	}

	public void updateLocation(BaseDesignComponent2 component, CellLocation location) {
		component.setLocation(location);
		this.focusTracker.lightOffRect();
	}

	public int getRowDefSize() {
		return this.rowDefs.size();
	}

	public int getColumnDefSize() {
		return this.columnDefs.size();
	}

	/**
	 * object is the CellID given to the mark in layoutChildren. Any previous menu is hidden, and
	 * the new one lists the hidden children anchored at that cell as key and caption, each item
	 * carrying its component for GridOverlapMenuHandler.
	 */
	@Override
	public void fireMarkClicked(Node overlapMark, double x, double y, Object object) {
		CellID cellID = (CellID) object;
		if (this.markMenu != null) {
			this.markMenu.hide();
		}
		this.markMenu = new ContextMenu();
		int rowIndex = cellID.getRowIndex();
		int columnIndex = cellID.getColumnIndex();
		for (BaseDesignComponent2 component : this.components) {
			BaseDesignComponent2 value;
			CellLocation location;

			int column = (location = (CellLocation) (value = component).getLocation()).getX();
			int row = location.getY();
			if (column == columnIndex && row == rowIndex && !value.isVisible()) {
				String caption = value.getKey() + ","
						+ value.getCaption();
				MenuItem item = new MenuItem(caption);
				item.setUserData(value);
				item.setOnAction(new GridOverlapMenuHandler(this));

				this.markMenu.getItems().add(item);
			}
		}
		this.markMenu.show(overlapMark, Side.BOTTOM, x, y);
	}

	/**
	 * Selects the chosen child if needed and shows it and its buddy; other children anchored at
	 * the child's cell, or at the buddy's cell apart from the buddy itself, are hidden so the
	 * stack shows the chosen pair.
	 */
	final void overlapMarkSelected(BaseDesignComponent2 component) {
		CellLocation location;
		int x = (location = (CellLocation) component.getLocation()).getX();
		int y = location.getY();
		if (!component.isSelected()) {
			this.component.getSite().getSelectionModel().add(component, true);
		}

		BaseDesignComponent2 buddy = component.getBuddy();
		int buddyX = -1;
		int buddyY = -1;
		if (buddy != null) {
			buddyX = (location = (CellLocation) buddy.getLocation()).getX();
			buddyY = location.getY();
			buddy.setVisible(true);
		}

		component.setVisible(true);
		for (BaseDesignComponent2 value : this.components) {
			BaseDesignComponent2 c;
			if ((c = value) != component) {
				int cx; // column
				int cy; // row
				cx = (location = (CellLocation) c.getLocation()).getX();
				cy = location.getY();
				if (cx == x && cy == y) {
					c.setVisible(false);
				}
				if (buddy != null && c != buddy && cx == buddyX && cy == buddyY) {
					c.setVisible(false);
				}
			}
		}

		this.markMenu = null;
	}

	/**
	 * Indices follow columnDefs; insertEmptyColumn may have left null entries.
	 */
	public DefSize getMinColumnWidth(int index) {
		return this.columnMinDefs.get(index);
	}

	public void setMinColumnWidth(int index, DefSize def) {
		this.columnMinDefs.set(index, def);
	}

	public void addMinColumnWidth(int index, DefSize def) {
		this.columnMinDefs.add(index, def);
	}

	public void addMinColumnWidth(DefSize def) {
		this.columnMinDefs.add(def);
	}

	public ArrayList<DefSize> getColumnMinDefs() {
		return columnMinDefs;
	}
}
