/*
 * Represents a web browser control at design time by a fixed image rather than a live page, sizes
 * itself by that image and ignores colour and alignment settings.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.i18n.res.ResLoader;

import javafx.geometry.Pos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class DesignWebBroswerItem extends BaseLayoutControl<ImageView> {
	
	public DesignWebBroswerItem(ILayoutComponentSite owner) {
		super(owner);
	}
	
	@Override
	protected ImageView createNode() {
		// Loaded through ResLoader by relative resource path each time a node is created.
		Image image = ResLoader.createImageIcon("uitools_16/WebBrowserDemo.png");
		ImageView node = new ImageView(image);
		// ImageView is not resizable, so no maximum sizes are set and the image keeps its own
		// size.
		return node;
	}

	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// Passes -1, so the result does not depend on the offered height.
		return impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		// Fixed type code for this control kind.
		return 233;
	}
	
	@Override
	public void setForeColor(String value) {
		// do nothing
	}
	
	@Override
	public void setBackColor(String value) {
		// do nothing
	}
	
	@Override
	public void setAlignment(Pos pos) {
		// do nothing
	}
	
	@Override
	public Pos getAlignment() {
		return null;
	}
	
}
