/*
 * Lays out an editable grid in the form designer. The constructor builds the column header, row
 * header, content area, two scroll bars, a move grabber and a resize tracker. Each layout pass
 * measures the headers and bars and asks calcScrollVisible which bars are needed and what their
 * ranges are. It then places everything inside a 2px border. Scroll bar values flow back into the
 * grid through the two scroll listeners, and tracker mouse events go on to the owning component's
 * parent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.skin;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch.DesignGridColumnHeader2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc.DesignGridContent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh.DesignGridRowHeader2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;

public class DesignGridSkin extends BehaviorSkinBase<impl_DesignGrid, DesignGridBehavior>implements IRectTrackerListener {

	/**
	 * Package-visible because HorizontalScrollListener and VerticalScrollListener write scroll
	 * positions straight into this grid.
	 */
	impl_DesignGrid grid = null;
	private ScrollBar hbar = new ScrollBar();
	private ScrollBar vbar = new ScrollBar();

	private impl_MoveGrabber grabber = null;
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	private ControlRectTracker tracker = null;
	private BaseDesignComponent2 component = null;

	/**
	 * The order of the adds matters, because JavaFX paints later children on top. The tracker
	 * group therefore sits above the grabber, bars, content and headers. The behavior gets null
	 * key bindings.
	 */
	public DesignGridSkin(BaseDesignComponent2 component, impl_DesignGrid grid) {
		super(grid, new DesignGridBehavior(grid, null));

		this.component = component;
		this.getSkinnable().getStyleClass().add("control-area-border");

		this.grid = grid;

		DesignGridColumnHeader2 columnHeader = new DesignGridColumnHeader2(this.grid);
		this.grid.setColumnHeader(columnHeader);
		this.getChildren().add(columnHeader);

		DesignGridRowHeader2 rowHeader = new DesignGridRowHeader2(this.grid);
		this.grid.setRowHeader(rowHeader);
		this.getChildren().add(rowHeader);

		DesignGridContent2 content = new DesignGridContent2(this.grid);
		this.grid.setContent(content);
		this.getChildren().add(content);

		hbar.setOrientation(Orientation.HORIZONTAL);
		hbar.setPrefHeight(15);
		this.getChildren().add(hbar);

		vbar.setOrientation(Orientation.VERTICAL);
		vbar.setPrefWidth(15);
		this.getChildren().add(vbar);

		this.grabber = new impl_MoveGrabber(component);
		this.getChildren().add(this.grabber);

		this.getChildren().add(this.trackerGroup);
		tracker = new ControlRectTracker(this);
		tracker.install(this.trackerGroup);

		// Each bar value change is truncated to an int and copied into the grid's matching scroll
		// position.
		hbar.valueProperty().addListener(new HorizontalScrollListener(this));
		vbar.valueProperty().addListener(new VerticalScrollListener(this));

		// A grid that is already marked selected shows its grabber state and tracker at once,
		// without waiting for a markSelect call.
		if (this.grid.isMarkSelected()) {
			this.markSelect(true, this.grid.isMarkFocused());
		}
	}

	@Override
	protected void layoutChildren(double x, double y, double availableWidth, double availableHeight) {
		Insets inset = this.grid.getInsets();
		double width = this.grid.getWidth();
		double height = this.grid.getHeight();
		double insetTop = inset.getTop();
		double insetLeft = inset.getLeft();
		double insetBottom = inset.getBottom();
		double insetRight = inset.getRight();

		double newWidth = width - insetLeft - insetRight;
		double newHeight = height - insetTop - insetBottom;

		// leave a 2px border on each side
		newWidth -= 4;
		newHeight -= 4;

		double cWidth = newWidth;
		double cHeight = newHeight;
		DesignGridColumnHeader2 ch = this.grid.getColumnHeader();
		DesignGridRowHeader2 rh = this.grid.getRowHeader();
		DesignGridContent2 content = this.grid.getContent();

		double hbarHeight = hbar.prefHeight(newWidth);
		double vbarWidth = vbar.prefWidth(newHeight);
		double chHeight = ch.prefHeight(newWidth);
		double rhWidth = rh.prefWidth(newHeight);
		DesignGridModel2 model = this.grid.getModel();

		RefObject<Boolean> hsp = new RefObject<Boolean>(false);
		RefObject<Boolean> vsp = new RefObject<Boolean>(false);

		int scrollWidth = model.getScrollWidth();
		int scrollHeight = model.getScrollHeight();

		// When the scroll width plus the row header and vertical bar fits, there is nothing to
		// scroll, so any old offset is reset to 0. The height check below does the same for the
		// vertical axis.
		if (newWidth > (rhWidth + scrollWidth + vbarWidth)) {
			this.grid.setXScrollPos(0);
			hbar.setValue(0);
		}
		if (newHeight > (chHeight + scrollHeight + hbarHeight)) {
			this.grid.setYScrollPos(0);
			vbar.setValue(0);
		}
		// The view size passed on leaves out the headers, so only the content area decides whether
		// a bar is needed.
		this.calcScrollVisible(scrollWidth, scrollHeight, (int) (newWidth - rhWidth), (int) (newHeight -chHeight), hsp, vsp);
		
		boolean h = hsp.getValue();
		boolean v = vsp.getValue();

		double realHScrollBarWidth = 0;
		double rhHeight = 0;
		double chWidth = 0;
		double realVScrollBarHeight = 0;

		double cx = insetLeft + 2;
		double cy = insetTop + 2;
		double rx = insetLeft + 2;
		double ry = insetTop + 2;
		double hbarX = insetLeft + 2;
		double hbarY = insetTop + 2;
		double vbarX = insetLeft + 2;
		double vbarY = insetTop + 2;

		if (h) {
			if (v) {
				realHScrollBarWidth = newWidth - vbarWidth;
			} else {
				realHScrollBarWidth = newWidth;
			}
		}

		if (v) {
			if (h) {
				realVScrollBarHeight = newHeight - hbarHeight;
			} else {
				realVScrollBarHeight = newHeight;
			}
		}

		if (h) {
			cHeight = newHeight - hbarHeight;
			hbar.setVisible(true);
		} else {
			hbar.setVisible(false);
		}

		if (v) {
			cWidth = newWidth - vbarWidth;
			vbar.setVisible(true);
		} else {
			vbar.setVisible(false);
		}

		if (ch.isVisible()) {
			if (rh.isVisible()) {
				chWidth = cWidth - rhWidth;
			} else {
				chWidth = cWidth;
			}

			cy += chHeight;
		}

		if (rh.isVisible()) {
			if (ch.isVisible()) {
				rhHeight = cHeight - chHeight;
			} else {
				rhHeight = cHeight;
			}
			// cx shifts before the column header is placed below, so the column header starts
			// right of the row header. The row header starts below the column header through cy.
			cx += rhWidth;
		}

		// The bars sit just past the content edge. hbarY uses cHeight after the bar's own height
		// was taken off, and vbarX uses cWidth after the vertical bar's width was taken off.
		if (h) {
			hbarY += cHeight;
		}

		if (v) {
			vbarX += cWidth;
		}

		if (ch.isVisible()) {
			cHeight -= chHeight;
			ch.resizeRelocate(cx, ry, chWidth, chHeight);
		}

		if (rh.isVisible()) {
			cWidth -= rhWidth;
			rh.resizeRelocate(rx, cy, rhWidth, rhHeight);
		}
		
		// The grabber is a 2px strip across the top border, and the tracker covers the whole inner
		// area, headers and bars included.
		this.grabber.resizeRelocate(insetLeft, insetTop, width - insetLeft - insetRight, 2);
		this.tracker.locate(insetLeft, insetTop, width - insetLeft - insetRight, height - insetTop - insetBottom);
		if (h) {
			hbar.resizeRelocate(hbarX, hbarY, realHScrollBarWidth, hbarHeight);
		}

		if (v) {
			vbar.resizeRelocate(vbarX, vbarY, vbarWidth, realVScrollBarHeight);
		}

		content.resizeRelocate(cx, cy, cWidth, cHeight);
	}

	/**
	 * Works out bar visibility and ranges together. Example with a 15px bar: scrollWidth 500 and
	 * viewWidth 400 make the horizontal bar visible and cut viewHeight from 300 to 285. A
	 * scrollHeight of 290 then exceeds 285, so the vertical bar shows too.
	 */
	private void calcScrollVisible(int scrollWidth, int scrollHeight, int viewWidth, int viewHeight, RefObject<Boolean> hbarVisible,
			RefObject<Boolean> vbarVisible) {
		boolean h = false, v = false;
		if (scrollWidth > viewWidth) {
			h = true;
			viewHeight -= hbar.prefHeight(viewWidth);
		}

		if (scrollHeight > viewHeight) {
			v = true;
		}

		if (v) {
			if (scrollWidth > viewWidth) {
				h = true;
			}
		}

		hbarVisible.setValue(h);
		vbarVisible.setValue(v);

		// The horizontal range adds 10 twice. With 500 and 400, hMax is 500+10-400+10 = 120, and
		// the thumb is 400/510*120, about 94.
		double hMax = scrollWidth;
		double hVisible = viewWidth;
		hMax += 10;
		hMax = hMax - hVisible + 10;
		this.hbar.setMin(0);
		this.hbar.setMax(hMax);
		this.hbar.setVisibleAmount(hVisible / (double) (10 + scrollWidth) * hMax);

		// The vertical range adds 10 once. With 290 and 285, vMax is 15 and the thumb is
		// 285/300*15 = 14.25.
		double vMax = scrollHeight;
		double vVisible = viewHeight;
		vMax = vMax - vVisible + 10;
		this.vbar.setMin(0);
		this.vbar.setMax(vMax);
		this.vbar.setVisibleAmount(vVisible / (double) (10 + scrollHeight) * vMax);
	}

	/**
	 * The grabber mirrors the selection state, and the resize tracker is visible only while
	 * selected.
	 */
	public void markSelect(boolean selected, boolean focused) {
		grabber.markSelect(selected);
		
		if (selected) {
			tracker.show();
		} else {
			tracker.hide();
		}
	}
	
	//
	// IRectTrackerListener
	//
	@Override
	public void trackerMousePressed(MouseEvent event, Rectangle rect, int location) {
		// Converts the point from the tracker rectangle's coordinates to the parent's, then lets
		// the parent component handle it with the hit location. A component with no parent ignores
		// the event; the release and drag handlers below work the same way.
		double x = this.tracker.pointToParentX(rect, event.getX());
		double y = this.tracker.pointToParentY(rect, event.getY());

		BaseDesignComponent2 parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMousePressed(this.component, x, y, location);
		}
	}

	@Override
	public void trackerMouseReleased(MouseEvent event, Rectangle rect, int location) {
		double x = this.tracker.pointToParentX(rect, event.getX());
		double y = this.tracker.pointToParentY(rect, event.getY());

		BaseDesignComponent2 parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseReleased(this.component, x, y, location);
		}

	}

	@Override
	public void trackerMouseDragged(MouseEvent event, Rectangle rect, int location) {
		double x = this.tracker.pointToParentX(rect, event.getX());
		double y = this.tracker.pointToParentY(rect, event.getY());

		BaseDesignComponent2 parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseDragged(this.component, x, y, location);
		}
	}

}
