/*
 * Designer layout item that displays the sample picture "uitools_16/ImageDemo.png" in an ImageView
 * created by createNode. Preferred height asks impl with the given width, preferred width asks it
 * with no height constraint, and getComponentType returns the fixed code 211. Colour and alignment
 * calls change nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.i18n.res.ResLoader;

import javafx.geometry.Pos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class DesignImageItem extends BaseLayoutControl<ImageView> {

	public DesignImageItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected ImageView createNode() {
		Image image = ResLoader.createImageIcon("uitools_16/ImageDemo.png");
		return new ImageView(image);
	}

	@Override
	public double computePrefHeight(double v) {
		return impl.prefHeight(v);
	}

	@Override
	public double computePrefWidth(double v) {
		// -1 means the proposed height v plays no part in the width.
		return impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 211;
	}
	
	@Override
	public void setForeColor(String value) {
	}
	
	@Override
	public void setBackColor(String value) {
	}
	
	@Override
	public void setAlignment(Pos alignment) {
		
		
	}
	
	@Override
	public Pos getAlignment() {
		return null;
	}
}
