/*
 * Lays out a design-time grid item made of a column header, row header, content area, two scroll
 * bars, a move grabber strip along the top and a selection tracker. The constructor builds these
 * children, registers the headers and content on the control, and routes scroll-bar value changes
 * through listeners that push the position into the control. layoutChildren keeps a 2-pixel border
 * on the sides and bottom and 5 pixels on top for the grabber, decides scroll-bar visibility from
 * the model's scroll size, and places each part. Mouse presses, drags and releases on the tracker
 * are converted to parent coordinates and forwarded to the parent layout component.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.skin;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.ch.DesignGridItemColumnHeader;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.gc.DesignGridItemContent;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemModel;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh.DesignGridItemRowHeader;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;

public class DesignGridItemSkin extends BehaviorSkinBase<impl_DesignGridItem, DesignGridItemBehavior> implements IRectTrackerListener {
	
	/**
	 * Package-visible so the two scroll listeners can write scroll positions into it; it is the
	 * same object as the skinnable control.
	 */
	impl_DesignGridItem grid = null;
	
	private ScrollBar hbar = new ScrollBar();
	
	private ScrollBar vbar = new ScrollBar();
	
	private impl_MoveGrabber grabber = null;

	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();

	private ControlRectTracker tracker = null;

	private BaseLayoutComponent component = null;

	public DesignGridItemSkin(BaseLayoutComponent component, impl_DesignGridItem control) {
		// The behavior is built with a null key-binding list.
		super(control, new DesignGridItemBehavior(control, null));
		this.component = component;
		this.getSkinnable().getStyleClass().add("control-area-border");
		
		this.grid = control;

		// Each header and the content are both registered on the control and added as children, so
		// layoutChildren can fetch them back through the control's getters.
		DesignGridItemColumnHeader columnHeader = new DesignGridItemColumnHeader(control);
		control.setColumnHeader(columnHeader);
		getChildren().add(columnHeader);

		DesignGridItemRowHeader rowHeader = new DesignGridItemRowHeader(control);
		control.setRowHeader(rowHeader);
		getChildren().add(rowHeader);

		DesignGridItemContent content = new DesignGridItemContent(control);
		control.setContent(content);
		getChildren().add(content);

		hbar.setOrientation(Orientation.HORIZONTAL);
		hbar.setPrefHeight(15);
		getChildren().add(hbar);

		vbar.setOrientation(Orientation.VERTICAL);
		vbar.setPrefWidth(15);
		getChildren().add(vbar);

		this.grabber = new impl_MoveGrabber(component);
		getChildren().add(this.grabber);

		// Added after the other children, so the tracker group is painted above the headers,
		// content, bars and grabber.
		getChildren().add(this.trackerGroup);

		this.tracker = new ControlRectTracker(this);
		// The skin is the tracker's listener, so mouse events on the tracker arrive in the
		// trackerMouse methods below.
		this.tracker.install(this.trackerGroup);

		hbar.valueProperty().addListener(new DesignGridItemHScrollListener(this));
		vbar.valueProperty().addListener(new DesignGridItemVScrollListener(this));

		// Applies a selection state the control already holds when the skin is attached.
		if (control.isMarkSelected()) {
			this.markSelect(true, control.isMarkFocused());
		}
	}

	@Override
	protected void layoutChildren(final double x, final double y, final double w, final double h) {

		// markSize:标记体尺寸，为转发事件能收到位置准确的MouseEvent，事件指定的坐标系应该始终是组件本身的，所以尺寸不能加marksize
		// 拖动棒直接放在最上方，所以理所当然应该有marksize
		Insets insets = grid.getInsets();
		double width = grid.getWidth();
		double height = grid.getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();

		// Inner size after insets; the grabber and tracker use this full area, while the content
		// parts use the smaller border-reduced area below.
		double _w = width - left - insets.getRight();
		double _h = height - top - bottom;

		// 左右各留2的边框，上方留5给拖动棒，下方留2的边框
		double contentWidth = _w - 2.0 - 2.0;
		// Example: a 200 by 100 item with zero insets gives contentWidth 196 and contentHeight 93.
		double contentHeight = _h - 5.0 - 2.0;
		double realContentWidth = contentWidth;
		double realContentHeight = contentHeight;
		DesignGridItemColumnHeader columnHeader = grid.getColumnHeader();
		DesignGridItemRowHeader rowHeader = grid.getRowHeader();
		DesignGridItemContent content = grid.getContent();

		double hbarHeight = hbar.prefHeight(contentWidth);
		double vbarWidth = vbar.prefWidth(contentHeight);
		double columnHeaderHeight = columnHeader.prefHeight(contentWidth);
		double rowHeaderWidth = rowHeader.prefWidth(contentHeight);

		// / 计算滚动条是否需要显示,以及是否需要调整XScrollPos和Yscrollpos归0
		DesignGridItemModel model = grid.getModel();
		RefObject<Boolean> hVisible = new RefObject<Boolean>(Boolean.FALSE);
		RefObject<Boolean> vVisible = new RefObject<Boolean>(Boolean.FALSE);
		int totalContentWidth = model.getScrollWidth();
		int totalContentHeight = model.getScrollHeight();
		// 横向滚动消失
		if (contentWidth > rowHeaderWidth + totalContentWidth + vbarWidth) {
			// Reached when everything fits even with room left for a vertical bar; e.g.
			// contentWidth 196 against rowHeaderWidth 40 + total 100 + vbar 15 = 155, so the X
			// offset and bar value go back to 0.
			grid.setXScrollPos(0);
			hbar.setValue(0);
		}

		// 纵向滚动消失
		if (contentHeight > columnHeaderHeight + totalContentHeight + hbarHeight) {
			grid.setYScrollPos(0);
			vbar.setValue(0);
		}

		// The view size passed in excludes the headers, so the comparison is between scrollable
		// data and the space the data area really has.
		this.calcScrollVisible(totalContentWidth, totalContentHeight,
				(int) (contentWidth - rowHeaderWidth),
				(int) (contentHeight - columnHeaderHeight), hVisible, vVisible);
		boolean needhscroll = hVisible.getValue();
		boolean needvscroll = vVisible.getValue();

		double headerX = left + 2.0;
		double headerY = top + 5.0;

		double columnHeaderWidth = 0;
		double rowHeaderHeight = 0;
		double x_columnHeader = headerX;
		double y_rowHeader = headerY;
		double x_content = x_columnHeader;
		double y_content = y_rowHeader;
		double w_hbar = 0;
		double h_vbar = 0;

		// Bar lengths are taken before realContentWidth and realContentHeight are reduced, and
		// each bar is shortened by the other's thickness only when both show, so they do not
		// overlap in the corner.
		if (needhscroll) {
			if (needvscroll) {
				w_hbar = realContentWidth - vbarWidth;
			} else {
				w_hbar = realContentWidth;
			}
		}
		if (needvscroll) {
			if (needhscroll) {
				h_vbar = realContentHeight - hbarHeight;
			} else {
				h_vbar = realContentHeight;
			}
		}
		
		// The content height loses the horizontal bar's height here, before the header sizes below
		// are derived from it.
		if (needhscroll) {
			realContentHeight = contentHeight - hbarHeight;
			hbar.setVisible(true);
		} else {
			hbar.setVisible(false);
		}

		if (needvscroll) {
			realContentWidth = contentWidth - vbarWidth;
			vbar.setVisible(true);
		} else {
			vbar.setVisible(false);
		}
		
		// A header spans the space beside the other header, so its length depends on both headers'
		// visibility; the content origin moves past each visible header.
		if (columnHeader.isVisible()) {
			if (rowHeader.isVisible()) {
				columnHeaderWidth = realContentWidth - rowHeaderWidth;
			} else {
				columnHeaderWidth = realContentWidth;
			}
			y_content += columnHeaderHeight;
		}
		if (rowHeader.isVisible()) {
			if (columnHeader.isVisible()) {
				rowHeaderHeight = realContentHeight - columnHeaderHeight;
			} else {
				rowHeaderHeight = realContentHeight;
			}
			x_content += rowHeaderWidth;
		}

		// The header height is subtracted only now, after rowHeaderHeight has already been derived
		// from the larger height.
		if (columnHeader.isVisible()) {
			realContentHeight -= columnHeaderHeight;
			columnHeader.resizeRelocate(x_content, y_rowHeader, columnHeaderWidth, columnHeaderHeight);
		}

		if (rowHeader.isVisible()) {
			realContentWidth -= rowHeaderWidth;
			// The row header sits at the left border edge, below the column header when that is
			// visible.
			rowHeader.resizeRelocate(x_columnHeader, y_content, rowHeaderWidth, rowHeaderHeight);
		}		
		
		// The grabber spans the whole inner width in the 5-pixel strip above the border area.
		this.grabber.resizeRelocate(left, top, _w, 5.0);

		this.tracker.locate(left, top, _w, _h);

		if (needhscroll) {
			// The horizontal bar starts at the left border, under the row header as well, and sits
			// right below the content.
			hbar.resizeRelocate(x_columnHeader, y_content + realContentHeight, w_hbar, hbarHeight);
		}
		if (needvscroll) {
			vbar.resizeRelocate(x_content + realContentWidth, y_rowHeader, vbarWidth, h_vbar);
		}
		
		// The content takes what is left after both bars and both headers.
		content.resizeRelocate(x_content, y_content, realContentWidth, realContentHeight);
	}

	/**
	 * Sets the two flags and the bar ranges. A needed horizontal bar shrinks the view height by
	 * its preferred height before the vertical test, so it can trigger a vertical bar. Example:
	 * total 300 by 300, view 200 by 200, bar 15: horizontal needed, view height becomes 185,
	 * vertical needed too.
	 */
	private void calcScrollVisible(final int totalcontentwidth, final int totalcontentheight,
			int viewcontentwidth, int viewcontentheight, RefObject<Boolean> hVisible, RefObject<Boolean> vVisible) {

		boolean needhscroll = false;
		boolean needvscroll = false;

		if (totalcontentwidth > viewcontentwidth) {
			needhscroll = true;
			// Compound assignment on an int truncates the bar's double preferred height.
			viewcontentheight -= hbar.prefHeight(viewcontentwidth);
		}
		if (totalcontentheight > viewcontentheight) {
			needvscroll = true;
		}
		if (needvscroll && totalcontentwidth > viewcontentwidth) {
			needhscroll = true;
		}
		hVisible.setValue(needhscroll);
		vVisible.setValue(needvscroll);

		double totalw = totalcontentwidth + 10;
		double totalh = totalcontentheight + 10;

		// Example: total width 300, view 200 gives totalw 310, max 120 and visible amount 200 /
		// 310 * 120, about 77.4.
		double maxx = totalw - viewcontentwidth + 10;
		this.hbar.setMin(0);
		this.hbar.setMax(maxx);
		this.hbar.setVisibleAmount(viewcontentwidth / totalw * maxx);
		// The vertical maximum uses the raw total height, not totalh; with total 300 and view 185
		// it is 125, and the visible amount is 185 / 310 * 125, about 74.6.
		double maxy = totalcontentheight - viewcontentheight + 10;
		this.vbar.setMin(0);
		this.vbar.setMax(maxy);
		this.vbar.setVisibleAmount(viewcontentheight / totalh * maxy);
	}

	/**
	 * Shows the grabber's selection mark and the tracker together, or hides both.
	 */
	public void markSelect(boolean b, boolean focus) {
		this.grabber.markSelect(b);

		if (b) {
			this.tracker.show();
		} else {
			this.tracker.hide();
		}
	}

	/**
	 * Reports no minimum size, so a parent may shrink the item to any width or height.
	 */
	@Override
	protected double computeMinWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
		return 0;
	}

	@Override
	protected double computeMinHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
		return 0;
	}

	// ~ IRectTrackerListener Methods ------------------------------------------

	@Override
	public void trackerMousePressed(MouseEvent e, Rectangle rect, int handleindex) {

		// Converts the point from the tracker rectangle's coordinates to the parent's and forwards
		// it with the handle index; a component without a parent ignores the press.
		double px = this.tracker.pointToParentX(rect, e.getX());
		double py = this.tracker.pointToParentY(rect, e.getY());

		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMousePressed(this.component, px, py, handleindex);
		}
	}

	/**
	 * Same conversion and forwarding as the press, for the release.
	 */
	@Override
	public void trackerMouseReleased(MouseEvent e, Rectangle rect, int handleindex) {
		
		double px = this.tracker.pointToParentX(rect, e.getX());
		double py = this.tracker.pointToParentY(rect, e.getY());

		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseReleased(this.component, px, py, handleindex);
		}
	
	}

	/**
	 * Same conversion and forwarding as the press, for each drag step.
	 */
	@Override
	public void trackerMouseDragged(MouseEvent e, Rectangle rect, int handleindex) {

		double px = this.tracker.pointToParentX(rect, e.getX());
		double py = this.tracker.pointToParentY(rect, e.getY());

		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseDragged(this.component, px, py, handleindex);
		}
	}

}
