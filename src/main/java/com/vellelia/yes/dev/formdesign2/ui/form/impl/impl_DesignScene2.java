/*
 * Lays out a form design scene as a vertical stack: a title node on top, an optional navigation
 * bar under it, and the form's scroll pane in the remaining height. A small button at the right
 * end of the title toggles the navigation bar through NavigationToggleHandler. The button is shown
 * in mobile mode, or when switchDevice picks a device other than 0. The device info sets the form
 * width: a limit of -1 fills the pane; otherwise the form's preferred width plus the scroll pane
 * insets is used, capped at the available width. setForm and setTitleNode must run before the
 * first layout, because that code reads them without null checks.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormDeviceInfo;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBar2;
import com.vellelia.yes.dev.i18n.ImageTable;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

public class impl_DesignScene2 extends Pane {
	private Node titleNode = null;
	private implFormScrollPane formNode = null;
	private Button topRight = null;
	DesignNavigationBar2 navigation = null;
	/**
	 * Width of the toggle button; it is also subtracted from the title's width whenever the button
	 * is visible.
	 */
	private double rightWidth = 30d;
	
	Image image = null;
	ImageView imageView = null;
	
	private DesignFormDeviceInfo deviceInfo = null;
	
	private impl_DesignForm2 form = null;

	public impl_DesignScene2(IDesignComponentSite2 site, DesignFormDeviceInfo aDeviceInfo) {
		deviceInfo = aDeviceInfo;
		topRight = new Button();
		if (FormUIAspect2.useMobile) {
			topRight.setVisible(true);
		}else {
			topRight.setVisible(false);
		}
		image = ImageTable.getImageIcon("uitools_16/hide");
		imageView = new ImageView(image);
		topRight.setGraphic(imageView);
		topRight.setOnAction(new NavigationToggleHandler(this, site));
		this.getChildren().add(topRight);
	}

	public void switchDevice(int device) {
		deviceInfo.switchDevice(device);
		// The form is asked to lay out again after the device info changes.
		form.requestLayout();
		switch (device) {
			// Device 0 hides the toggle and stops fitting the form to the scroll pane width. It
			// also closes the navigation bar if it is open and puts back the hide icon.
			case 0:
				topRight.setVisible(false);
				formNode.setFitToWidth(false);
				if (null != navigation && navigation.isVisible()) {
					navigation.setVisible(false);
					image = ImageTable.getImageIcon("uitools_16/hide");
					imageView.setImage(image);
				}
				break;
			default:
				topRight.setVisible(true);
				formNode.setFitToWidth(true);
				break;
		}
	}
	
	public void setTitleNode(Node titleNode) {
		this.titleNode = titleNode;
		this.getChildren().add(titleNode);
	}

	public void setForm(impl_DesignForm2 form, implFormScrollPane formNode) {
		this.form = form;
		this.formNode = formNode;
		this.getChildren().add(formNode);
	}
	
	public void setNavigation(DesignNavigationBar2 navigation) {
		this.navigation = navigation;
		// A null bar is stored but not added; a non-null bar is added hidden.
		if (null != this.navigation) {
			this.navigation.setVisible(false);
			this.getChildren().add(navigation.toNode());
		}
	}

	public DesignNavigationBar2 getNavigation() {
		return navigation;
	}

	@Override
	public void layoutChildren() {
		final Insets padding = getInsets();
		final double slot_width = getWidth();
		final double slot_height = getHeight();
		final double left = padding.getLeft();
		final double right = padding.getRight();
		final double top = padding.getTop();
		final double bottom = padding.getBottom();
		final double payloadWidth = slot_width - left - right;
		final double payloadHeight = slot_height - top - bottom;
		final double limitWidth = deviceInfo.getLimitWidth();
		deviceInfo.getLimitHeight();
		System.out.println("limitWidth:"+limitWidth);
		Insets formSlop = formNode.getInsets(); 
		// For example, with limit -1 and payload 800 the width is 800. Otherwise, a form preferred
		// width of 375 with scroll pane insets of 1 and 1 gives 377.
		double formWidth = (limitWidth == -1d ? payloadWidth : form.prefWidth(-1d) + formSlop.getLeft() + formSlop.getRight());
		double tileHeight = titleNode.prefHeight(formWidth);
		double navigationHeight = 0d;
		if (null != navigation && navigation.isVisible()) {
			navigationHeight = navigation.computePrefHeight(formWidth);
		}
		// The height left for the form after the title and the visible navigation bar.
		double fixHeight = payloadHeight - tileHeight - navigationHeight;
		
		formWidth = Math.min(formWidth, payloadWidth);
		double formHeight = Math.min(fixHeight, payloadHeight);
		double titleWidth = (topRight.isVisible() ? formWidth - rightWidth : formWidth);
		titleNode.resizeRelocate(left, top, titleWidth, tileHeight); 
		if (topRight.isVisible()) {
			// For example, formWidth 377 places the 30-pixel button at x 347, level with the
			// title.
			topRight.resizeRelocate(formWidth - rightWidth, top, rightWidth, tileHeight);
		}
		double navTop = top + tileHeight;
		if (null != navigation && navigation.isVisible()) {
			navigationHeight = navigation.computePrefHeight(formWidth);
			navigation.toNode().resizeRelocate(left, navTop, formWidth, navigationHeight);
		}
		// The form starts right under the navigation bar; when the bar is hidden, navigationHeight
		// stays 0 and the form starts under the title.
		formNode.resizeRelocate(left, navTop + navigationHeight, formWidth, formHeight);
		System.out.println("containerWidth:" + formWidth + ";" + "formHeight:" + formHeight);
	}
}
