/*
 * Builds the title bar of a layout component. Device toggle buttons sit on the left, followed by
 * the title label, a tip label and a highlight tracker covering the area to the right of the
 * buttons. Clicks go to LayoutTitleMouseHandler, and changes in the toggle group's selection go to
 * LayoutTitleToggleListener; both are given this pane. layoutChildren stores the tracker area in
 * left, top, containerWidth and containerHeight. markSelect reads those stored values to light the
 * highlight, so the highlight reflects the most recent layout.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.ITitlePaneListener;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

public class impl_LayoutTitle extends Pane {
	private HBox deviceBox = null;
	private ToggleButton computer = null;
	private ToggleButton phone = null;
	private ToggleButton pad = null;
	private Label title = null;
	private impl_HighlightTracker tracker = null;
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	BaseLayoutComponent component = null;
	
	private Label tip = null;
	
	private ToggleGroup tg = null;
	
	ITitlePaneListener listener = null;
	
	/**
	 * These are the bounds of the area to the right of the device box, written by layoutChildren.
	 * Until the first layout they hold -1, -1, 0 and 0, so markSelect would then use a width and
	 * height of -1.
	 */
	private double left = -1;
	private double top = -1;
	private double containerWidth = 0;
	private double containerHeight = 0;
	
	public impl_LayoutTitle(BaseLayoutComponent component, ITitlePaneListener listener) {
		this.component = component;
		this.listener = listener;
		
		// 创建 Label 
		this.title = new Label();
		
		this.title.getStyleClass().add("design-form-title-label");
		
		this.title.setWrapText(true);

		this.getChildren().add(this.title);
	
		String tipString = StringTable.getString("Form", "FormTitleTip");
		tip = new Label(tipString);
		tip.getStyleClass().add("design-tip");
		tip.setWrapText(true);
		
		Tooltip tt = new Tooltip(tipString);
		tip.setTooltip(tt);
		
		this.getChildren().add(tip);
		
		this.getChildren().add(trackerGroup);
		tracker = new impl_HighlightTracker();
		tracker.install(trackerGroup);
		
		this.setOnMouseClicked(new LayoutTitleMouseHandler(this));
		
		this.deviceBox = new HBox();
		this.deviceBox.setFillHeight(true);
		
		
		// The three buttons carry user data 0, 1 and 2; the pad starts disabled and the computer
		// starts selected.
		this.computer = new ToggleButton();
		this.computer.setUserData(0);
		this.computer.setId("device-computer");
		
		this.phone= new ToggleButton();
		this.phone.setUserData(1);
		this.phone.setId("device-phone");
		
		this.pad = new ToggleButton();
		this.pad.setUserData(2);
		this.pad.setDisable(true);
		this.pad.setId("device-pad");
		
		this.tg = new ToggleGroup();
		this.tg.getToggles().addAll(this.computer, this.phone, this.pad);
		
		// This is selected before the listener is attached below, so the initial choice does not
		// reach LayoutTitleToggleListener.
		this.computer.setSelected(true);
		
		this.deviceBox.getChildren().addAll(this.computer, this.phone, this.pad);
		this.getChildren().add(this.deviceBox);
		
		this.tg.selectedToggleProperty().addListener(new LayoutTitleToggleListener(this));
	}
	
	public void selectDevice(int deviceType) {
		// All buttons are re-enabled first, so disables from an earlier call do not carry over.
		this.computer.setDisable(false);
		this.phone.setDisable(false);
		this.pad.setDisable(false);
		
		// Type 1 selects the computer and disables the other two buttons. Types 2, 4 and 6 select
		// the phone and disable only the computer, leaving the pad enabled. Any other type leaves
		// all three enabled and the selection unchanged. Because the buttons share a toggle group,
		// a selection that changes here also notifies LayoutTitleToggleListener.
		switch (deviceType) {
			case 1:
				this.computer.setSelected(true);
				this.phone.setDisable(true);
				this.pad.setDisable(true);
				break;
			
			case 2:
			case 4:
			case 6:
				this.phone.setSelected(true);
				this.computer.setDisable(true);
				break;
		}
		
	}
	
	public void setTitle(String text) {
		this.title.setText(text);
	}
	
	public void setTip(String text) {
		this.tip.setText(text);
	}
	
	@Override 
	protected double computePrefWidth(double height) {
		Insets insets = this.getInsets();
		// The preferred width is a fixed 300 and ignores the insets, unlike the preferred height.
		double titleWidth = 300;
		
		double width = titleWidth + 0;
		
		return width;
	}
	
	@Override 
	protected double computePrefHeight(double width) {
		Insets insets = this.getInsets();
		// The preferred height is 30 plus the top and bottom insets; for example, insets of 2 each
		// give 34.
		double titleHeight = 30;
		
		double height = titleHeight + insets.getTop() + insets.getBottom();
		
		return height;
	}

	@Override
	public void layoutChildren() {
		Insets insets = this.getInsets();
		
		double w = this.getWidth();
		double h = this.getHeight();
		
		double lf = insets.getLeft();
		double rt = insets.getRight();
		double tp = insets.getTop();
		double bt = insets.getBottom();
		double iw = w - lf - rt;
		double ih = h - tp - bt;
		
		double boxw = this.deviceBox.prefWidth(-1);
		
		// For example, with zero insets, a width of 600 and a device box 90 wide, left is 90 and
		// containerWidth is 510. The title then starts at 95, and the tracker starts at 90 with
		// width 509.
		left = lf + boxw;
		top = tp; 
		
		containerWidth = iw - boxw;
		containerHeight = ih;
		
		double tw = this.title.prefWidth(-1);
		
		double sw = this.tip.prefWidth(-1);
		
		// 监视框
		double ml = lf + boxw;
		
		// 标题
		double tl = lf + boxw + 5;
		
		// 设置节点
		this.deviceBox.resizeRelocate(lf, tp, boxw, ih);
		
		// 设置节点
		this.title.resizeRelocate(tl, tp + 1, tw, ih - 2);
		
		// 设置节点
		this.tip.resizeRelocate(ml + tw + 10, tp + 1, containerWidth, ih - 2);
		
		// The tracker is 1 smaller in each direction, the same rectangle that markSelect lights.
		this.tracker.locate(ml, tp, containerWidth - 1, ih - 1);
	}
	
	/**
	 * 鼠标选择标题
	 * @param mark
	 * @param syncTreeNode
	 */
	public void markSelect(boolean mark, boolean syncTreeNode) {
		// Uses the bounds saved by the latest layoutChildren, shrunk by 1 like the tracker's own
		// location.
		if (mark) {
			this.tracker.lightOnRect(left, top, containerWidth - 1, containerHeight - 1);
		}
		else {
			this.tracker.lightOffRect();
		}
	}

}
