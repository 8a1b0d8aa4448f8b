/*
 * Draws the form's title strip: device toggle buttons on the left, then the title label, then a
 * tip label. A highlight tracker covers the area to the right of the buttons. The toggles carry
 * device codes 0, 1 and 2 as user data. In mobile mode the computer toggle is left out of the
 * group and the box, and phone starts selected; otherwise computer starts selected. Selection
 * changes go to DeviceToggleListener and mouse clicks go to TitleMousePressedHandler.
 * layoutChildren saves the tracker's position and size in fields so markSelect can light the same
 * rectangle.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

public class impl_FormTitle extends Pane {
	private HBox deviceBox = null;
	private ToggleButton computer = null;
	private ToggleButton phone = null;
	private ToggleButton pad = null;
	private Label title = null;
	private impl_HighlightTracker tracker = null;
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	BaseDesignComponent2 component = null;
	private Label tip = null;
	private ToggleGroup toggleGroup = null;
	ITitlePaneListener listener = null;
	
	/**
	 * Set by layoutChildren; both are -1 until the first layout.
	 */
	private double left = -1, top = -1;
	/**
	 * Size of the tracker area: the pane's content size minus the device box width, recorded at
	 * each layout.
	 */
	private double containerWidth = 0;
	private double containerHeight = 0;

	public impl_FormTitle(BaseDesignComponent2 component, ITitlePaneListener listener) {
		this.component = component;
		this.listener = listener;

		title = new Label();
		title.getStyleClass().add("design-form-title-label");
		title.setWrapText(true);
		this.getChildren().add(title);

		String strTip = StringTable.getString("Form", "FormTitleTip");
		tip = new Label(strTip);
		tip.getStyleClass().add("design-tip");
		tip.setWrapText(true);
		tip.setTooltip(new Tooltip(strTip));
		this.getChildren().add(tip);
		this.getChildren().add(trackerGroup);

		tracker = new impl_HighlightTracker();
		tracker.install(trackerGroup);
		
		this.setOnMouseClicked(new TitleMousePressedHandler(this));
		
		final boolean mobile = FormUIAspect2.useMobile;
		deviceBox = new HBox();
		deviceBox.setFillHeight(true);
		this.computer = new ToggleButton();
		computer.setUserData(0);
		computer.setId("device-computer");
		this.phone = new ToggleButton();
		phone.setUserData(1);
		phone.setId("device-phone");
		this.pad = new ToggleButton();
		pad.setUserData(2);
		// Pad starts disabled; selectDevice enables it again.
		pad.setDisable(true);
		pad.setId("device-pad");
		// The group keeps at most one of its toggles selected at a time.
		toggleGroup = new ToggleGroup();
		if (mobile) {
			toggleGroup.getToggles().addAll(phone,pad);
			phone.setSelected(true);
			deviceBox.getChildren().addAll(phone,pad);
		}else {
			toggleGroup.getToggles().addAll(computer, phone,pad);
			computer.setSelected(true);
			deviceBox.getChildren().addAll(computer, phone,pad);
		}
		this.getChildren().add(deviceBox);
		toggleGroup.selectedToggleProperty().addListener(new DeviceToggleListener(this));
	}
	
	/**
	 * Enables all three toggles first. Code 1 then selects computer and disables phone and pad.
	 * Codes 2, 4 and 6 select phone and disable only computer. Any other code leaves all three
	 * enabled and the selection unchanged.
	 */
	public void selectDevice(int deviceType) {
		computer.setDisable(false);
		phone.setDisable(false);
		pad.setDisable(false);
		switch(deviceType) {
		case 1:
			computer.setSelected(true);
			phone.setDisable(true);
			pad.setDisable(true);
			break;
		case 2:
		case 4:
		case 6:
			phone.setSelected(true);
			computer.setDisable(true);
			break;
		}
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setTip(String tip) {
		this.tip.setText(tip);
	}

	@Override
	protected double computePrefWidth(double height) {
		getInsets();
		// The preferred width is a fixed 300, whatever the height or insets.
		return 300d;
	}

	@Override
	protected double computePrefHeight(double width) {
		Insets padding = getInsets();
		// The preferred height is a fixed 30 pixels of content plus the top and bottom padding.
		return (30d + padding.getTop() + padding.getBottom());
	}
	
	@Override
	public void layoutChildren() {
		final Insets padding = getInsets();
		final double slot_width = getWidth();
		final double slot_height = getHeight();
		left = padding.getLeft();
		final double right = padding.getRight();
		top = padding.getTop();
		final double bottom = padding.getBottom();
		final double deviceBoxWidth = deviceBox.prefWidth(-1d);
		// For example, width 400, insets of 2 on each side and a device box 90 wide give
		// containerWidth 306.
		containerWidth = slot_width - left - right - deviceBoxWidth;
		containerHeight = slot_height - top - bottom;
		final double w = title.prefWidth(-1d);
		final double h = containerHeight;
		tip.prefWidth(-1d);
		final double builtLeftPadding = 5d;
		final double trackerLeft = left + deviceBoxWidth;
		// The title starts 5 pixels to the right of the tracker's left edge.
		final double titleLeft = trackerLeft + builtLeftPadding;
		deviceBox.resizeRelocate(left, top, deviceBoxWidth, containerHeight);
		// The label is inset by one pixel at the top and bottom of the strip.
		title.resizeRelocate(titleLeft, top + 1d, w, h - 2d);
		// The tip starts at trackerLeft plus the title width plus 10, which is 5 pixels past the
		// title's right end.
		tip.resizeRelocate(trackerLeft + w + 10d, top + 1d, containerWidth, h - 2d);
		// One pixel is trimmed from the width and height, the same rectangle markSelect lights.
		tracker.locate(trackerLeft, top, containerWidth -1d, containerHeight - 1d);
	}
	
	public void markSelect(boolean select, boolean master){
		if (!select) {
			tracker.lightOffRect();
		}else {
			// Uses the device box's current width; after layout this equals the deviceBoxWidth
			// used for trackerLeft.
			tracker.lightOnRect(left + deviceBox.getWidth(), top, containerWidth - 1d, containerHeight - 1d);
		}
		
	}
}
