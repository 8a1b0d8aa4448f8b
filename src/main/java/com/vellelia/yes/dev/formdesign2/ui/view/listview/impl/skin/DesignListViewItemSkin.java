/*
 * Draws a designed list view item as a JavaFX skin: a content node, a horizontal scroll bar, a
 * move grabber strip along the top with a flag and a right-menu button at its right end, and a
 * rectangle tracker over the whole area. Layout sizes these children from the control's insets and
 * shows the scroll bar only when the model's columns are wider than the content. Tracker mouse
 * events are converted to parent coordinates and passed to the parent component. Scroll bar
 * changes reach the control through HorizontalScrollListener.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.skin;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_RightMenuButton;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content.lviContent;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.impl_DesignListViewItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemColumn;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemModel;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

public class DesignListViewItemSkin extends BehaviorSkinBase<impl_DesignListViewItem, DesignListViewItemBehavior> implements IRectTrackerListener {

	/**
	 * Package-visible so that HorizontalScrollListener can update the control's scroll position.
	 */
	impl_DesignListViewItem listView = null;
	
	private ScrollBar hbar = new ScrollBar();
	
	private impl_MoveGrabber grabber = null;
	
	private StackPane flag = null;
	
	private impl_RightMenuButton rightMenu = null;
	
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	
	private ControlRectTracker tracker = null;
	
	private BaseLayoutComponent component = null;
	
	public DesignListViewItemSkin(BaseLayoutComponent component, impl_DesignListViewItem control) {
		super(control, new DesignListViewItemBehavior(control, null));
		
		control.getStyleClass().add("control-area-border");
		this.component = component;
		this.listView = control;
		lviContent content = new lviContent(listView);
		listView.setContent(content);
		this.getChildren().add(content);
		
		hbar.setOrientation(Orientation.HORIZONTAL);
		hbar.setPrefHeight(15);
		this.getChildren().add(hbar);
		
		grabber = new impl_MoveGrabber(component);
		this.getChildren().add(grabber);
		
		flag = new StackPane();
		flag.getStyleClass().add("move-grabber-rightflag-false");
		this.getChildren().add(flag);
		
		rightMenu = new impl_RightMenuButton(component);
		this.getChildren().add(rightMenu);
		
		// When a view key is set, the flag and menu are hidden if the key names another component,
		// and the flag takes its true style if the key names this one.
		String key = component.getComponentViewKey();
		boolean isSetComponentViewKey = key != null && !key.isEmpty();
		setHeadRightVisible(isSetComponentViewKey && !component.getKey().equals(key));
		setHeadRightState(isSetComponentViewKey && component.getKey().equals(key));
		
		// Added after the other children so the tracker is drawn above them.
		this.getChildren().add(this.trackerGroup);
		tracker = new ControlRectTracker(this);
		tracker.install(this.trackerGroup);
		
		hbar.valueProperty().addListener(new HorizontalScrollListener(this));
		
		// Applies the selection mark the control already carries when this skin is created.
		if (listView.isMarkSelected()) {
			this.markSelect(listView.isMarkSelected(), listView.isMarkFocused());
		}
	}

	/**
	 * Sum of column widths plus 20. For example, two 75-wide columns give 170.
	 */
	protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset,
			double leftInset) {
		DesignListViewItemModel model = this.listView.getModel();
		double result = 20;
		int size = model.size();
		for (int i = 0; i < size; i++) {
			DesignListViewItemColumn column = model.get(i);
			result += column.getWidth();
		}
		return result;
	}

	protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset,
			double leftInset) {
		return 80;
	}

	protected double computeMinWidth(double height, double topInset, double rightInset, double bottomInset,
			double leftInset) {
		return 0;
	}
	
	/**
	 * Content starts 10 below the top, beneath the grabber strip, and 2 in from the left. The
	 * scroll bar width leaves 2 on each side.
	 */
	protected void layoutChildren(double x, double y, double w, double h) {
		Insets padding = this.listView.getInsets();
		double actualWidth = this.listView.getWidth();
		double actualHeight = this.listView.getHeight();
		double top = padding.getTop();
		double left = padding.getLeft();
		double right = padding.getRight();
		double bottom = padding.getBottom();
		
		double width = actualWidth - left - right ;
		double hbarWidth = width - 2 - 2;
		double logicScrollBarHeight = 0;
		double height = actualHeight - top - bottom - 2 - 2;
		double logicContentHeight = height;
		double logicScrollBarY = y;
		
		lviContent content = listView.getContent();
		double logicContentY = top + 10;
		double logicContentX = left + 2;

		grabber.resizeRelocate(left, top, width, 10);
		
		tracker.locate(left, top, width, height);
		
		this.flag.resizeRelocate(actualWidth - 10, top, 10, 10);
		
		this.rightMenu.resizeRelocate(actualWidth - 30 - 6, top, 24, 10);
		
		
		DesignListViewItemModel model = this.listView.getModel();
		
		double scrollWidth = model.getScrollWidth();
		double hbarHeight = this.hbar.prefHeight(hbarWidth);
		boolean visible = this.calcScrollVisible(scrollWidth, hbarWidth);
		// When every column fits, the scroll position and bar value are reset to 0, so no stale
		// offset remains after the columns shrink or the view widens.
		if (hbarWidth > scrollWidth) {
			this.listView.setXScrollPos(0);
			this.hbar.setValue(0);
		}
		
		// The visible bar sits at the bottom of the content area, and its height is subtracted
		// from the content height.
		if(visible) {
			height -= hbarHeight;
			logicScrollBarHeight = hbarHeight;
			logicScrollBarY = logicContentY + logicContentHeight - hbarHeight;
	        this.hbar.setVisible(true);
	        this.hbar.resizeRelocate(logicContentX, logicScrollBarY, hbarWidth, logicScrollBarHeight);
	    } else {
	    	this.hbar.setVisible(false);
	    }
		
		content.resizeRelocate(logicContentX, logicContentY, hbarWidth, height);
	}
	
	/**
	 * Also sets the bar's range. The scroll width is padded by 10 and the maximum by another 10.
	 * For example, scrollWidth 500 in width 300 gives 510, max 220 and a thumb of 300/510*220,
	 * about 129.
	 */
	private boolean calcScrollVisible(double scrollWidth, double width) {
		if (scrollWidth > width) {
			scrollWidth += 10;
			
			double max = scrollWidth - width + 10;
			this.hbar.setMin(0);
			this.hbar.setMax(max);
			this.hbar.setVisibleAmount(width / scrollWidth * max);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only markSelect drives the grabber mark and whether the tracker is shown or hidden.
	 */
	public void markSelect(boolean markSelect, boolean focus) {
		grabber.markSelect(markSelect);
		if(markSelect) {
			tracker.show();
		} else {
			tracker.hide();
		}
	}
	
	/**
	 * Each tracker handler converts the event point from the tracker rectangle into parent
	 * coordinates and forwards it with the tracker type. A component without a parent drops the
	 * event.
	 */
	@Override
	public void trackerMousePressed(MouseEvent event, Rectangle r, int type) {
		double x = tracker.pointToParentX(r, event.getX());
		double y = tracker.pointToParentY(r, event.getY());
		BaseLayoutComponent parent;
		if((parent = this.component.getParent()) != null) {
			parent.childTrackerMousePressed(this.component, x, y, type);
		}
	}
	
	@Override
	public void trackerMouseReleased(MouseEvent event, Rectangle r, int type) {
		double x = tracker.pointToParentX(r, event.getX());
		double y = tracker.pointToParentY(r, event.getY());
		BaseLayoutComponent parent;
		if((parent = this.component.getParent()) != null) {
			parent.childTrackerMouseReleased(this.component, x, y, type);
		}
	}
	
	@Override
	public void trackerMouseDragged(MouseEvent event, Rectangle r, int type) {
		double x = tracker.pointToParentX(r, event.getX());
		double y = tracker.pointToParentY(r, event.getY());
		BaseLayoutComponent parent;
		if((parent = this.component.getParent()) != null) {
			parent.childTrackerMouseDragged(this.component, x, y, type);
		}
	}
	
	/**
	 * setAll replaces every style class on the flag, so only the chosen flag class remains.
	 */
	public void setHeadRightState(boolean right) {
		if (right) {
			this.flag.getStyleClass().setAll("move-grabber-rightflag-true");
		} else {
			this.flag.getStyleClass().setAll("move-grabber-rightflag-false");
		}
	}
	
	/**
	 * Passing true hides both the flag and the right-menu button.
	 */
	public void setHeadRightVisible(boolean flag) {
		this.flag.setVisible(!flag);
		this.rightMenu.setVisible(!flag);
	}
}
