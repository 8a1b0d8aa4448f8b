/*
 * Skins impl_DesignListView in the form designer with an lvContent area for the columns, a
 * horizontal scroll bar, a move grabber strip along the top and a tracker group holding the
 * selection rectangle. Layout takes the area inside the control's insets, removes a fixed 2-pixel
 * inner margin, and shows the scroll bar only when the model's total column width exceeds the
 * inner width. Scroll bar moves reach the list through HScrollListener. Mouse events on the
 * tracker are converted to parent coordinates and handed to the parent design component.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.skin;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content.lvContent;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.impl_DesignListView;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;

public class DesignListViewSkin extends BehaviorSkinBase<impl_DesignListView, DesignListViewBehavior> implements IRectTrackerListener {

	/**
	 * Package-visible so HScrollListener can reach the list.
	 */
	impl_DesignListView listView = null;
	private ScrollBar hbar = new ScrollBar();
	private impl_MoveGrabber grabber = null;
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	private ControlRectTracker tracker = null;
	private BaseDesignComponent2 component = null;

	public DesignListViewSkin(BaseDesignComponent2 component, impl_DesignListView control) {
		super(control, new DesignListViewBehavior(control, null));
		impl_DesignListView listView = getSkinnable();
		listView.getStyleClass().add("control-area-border");
		
		this.component = component;
		this.listView = control;
		
		//content
		lvContent content = new lvContent(this.listView);
		this.listView.setContent(content);
		// Children are added in the order content, bar, grabber, tracker group, so each later one
		// draws above the content.
		getChildren().add(content);		

		hbar.setOrientation(Orientation.HORIZONTAL);
		hbar.setPrefHeight(15);
		getChildren().add(hbar);
		
		grabber = new impl_MoveGrabber(component);
		getChildren().add(grabber);
		
		getChildren().add(trackerGroup); //tracker不要加到content里面

		tracker = new ControlRectTracker(this);
		tracker.install(trackerGroup);

		hbar.valueProperty().addListener(new HScrollListener(this));

		// A control already marked selected when the skin is created gets its selection marks
		// restored here.
		if (this.listView.isMarkSelected()) {
			this.markSelect(this.listView.isMarkSelected(), this.listView.isMarkFocused());
		}
	}

	//首选宽度为各列宽度之和加边距，最大600
	@Override protected double computePrefWidth(double h, double topInset, double rightInset, double bottomInset, double leftInset) {
		// E.g. three 75-wide columns give 20 + 225 = 245; eight give 620, which is capped to 600.
		DesignListViewModel2 model = listView.getModel();
		
		double width = 20;
		for (int i = 0, size = model.size(); i < size; i++) {
			width += model.get(i).getWidth();
		}

		return Math.min(width, 600);
	}

	@Override protected double computePrefHeight(double w, double topInset, double rightInset, double bottomInset, double leftInset) {
		// The preferred height is fixed at 80 whatever the column count.
		return 80;
	}
	
	@Override
	protected void layoutChildren(double contentX, double contentY, double contentWidth, double contentHeight) {
		//container父类布局
		final Insets insets = listView.getInsets();
		final double width = listView.getWidth();
		final double height = listView.getHeight();
		final double top = insets.getTop();
		final double left = insets.getLeft();
		final double bottom = insets.getBottom();
		final double right = insets.getRight();

		// w and h are the area inside the control's insets; the inner sizes remove a further 2
		// pixels on each side.
		double w = width - left - right;
		double h = height - top - bottom;
		final double iLeft = 2.0;
		final double iTop = 2.0;
		final double iRight = 2.0;
		final double iBottom = 2.0;
		final double innerWidth = w - iLeft - iRight;
		final double innerHeight = h - iTop - iBottom;

		//子类布局
		lvContent content = listView.getContent();

		final double x = left + iLeft;
		final double grabberHeight = 10.0;
		// Content starts below the 10-pixel grabber strip rather than below the inner top margin.
		double y = top + grabberHeight;
		
		//Control Rect，含子类控件焦点框
		{
			grabber.resizeRelocate(left, top, w, grabberHeight);
			
			tracker.locate(left, top, w, h - iTop - iBottom);
		}

		final double innerX = x;
		final double innerY = y;
		final double innerW = innerWidth;
		double innerH = innerHeight;

		double xscrollWidth = listView.getModel().getScrollWidth();
		double hbarWidth = hbar.prefHeight(innerW);
		final boolean scrVisible = this.calcScrollVisible(xscrollWidth, innerW);
		
		// When all columns fit, the scroll position and bar value are reset to 0 so the content is
		// not left scrolled.
		if (innerW > xscrollWidth) {
			listView.setXScrollPos(0);
			hbar.setValue(0);
		}
		if (scrVisible) {
			// hbarWidth holds the bar's preferred height; the bar is placed at innerHeight minus
			// that height, and the content loses the same height.
			final double vbarY = innerHeight - hbarWidth;
			
			innerH = innerHeight - hbarWidth;
			hbar.setVisible(true);
			hbar.resizeRelocate(innerX, vbarY, innerW, hbarWidth);
		} else {
			hbar.setVisible(false);
		}
	
		content.resizeRelocate(innerX, innerY, innerW, innerH);
	}
	
	/**
	 * Sets the bar range to the overflow plus 20 and sizes the thumb by the visible share. E.g.
	 * scrollWidth 500 and width 300: padded to 510, max 220, visibleAmount 300/510*220 ≈ 129.4.
	 */
	private boolean calcScrollVisible(double scrollWidth, double width) {
		if (scrollWidth > width) {
			scrollWidth += 10;
			final double max = scrollWidth - width + 10;
			hbar.setMin(0);
			hbar.setMax(max);
			hbar.setVisibleAmount(width / scrollWidth * max);
			
			return true;
		} else {
			return false;
		}
	}
	
	public void markSelect(boolean markSelected, boolean markFocused) {
		// The grabber mirrors the selected flag, and the tracker rectangle is shown only while
		// selected.
		grabber.markSelect(markSelected);

		if (markSelected) {
			tracker.show();
		} else {
			tracker.hide();
		}
	}
	
	/**
	 * Press, release and drag follow the same path: the point is converted from the tracker node
	 * to the parent's coordinates and passed on with the handle index; a component without a
	 * parent ignores the event.
	 */
	@Override
	public void trackerMousePressed(MouseEvent e, Rectangle node, int handle) {
		double parentX = tracker.pointToParentX(node, e.getX());
		double parentY = tracker.pointToParentY(node, e.getY());
		
		BaseDesignComponent2 parent = component.getParent();
		if (parent != null) {
			parent.childTrackerMousePressed(component, parentX, parentY, handle);
		}
	}

	@Override
	public void trackerMouseReleased(MouseEvent e, Rectangle node, int handle) {
		double parentX = tracker.pointToParentX(node, e.getX());
		double parentY = tracker.pointToParentY(node, e.getY());
		
		BaseDesignComponent2 parent = component.getParent();
		if (parent != null) {
			parent.childTrackerMouseReleased(component, parentX, parentY, handle);
		}
	}

	@Override
	public void trackerMouseDragged(MouseEvent e, Rectangle node, int handle) {
		double parentX = tracker.pointToParentX(node, e.getX());
		double parentY = tracker.pointToParentY(node, e.getY());
		
		BaseDesignComponent2 parent = component.getParent();
		if (parent != null) {
			parent.childTrackerMouseDragged(component, parentX, parentY, handle);
		}
	}
}
