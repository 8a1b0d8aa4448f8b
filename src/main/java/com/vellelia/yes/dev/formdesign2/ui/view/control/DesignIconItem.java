/*
 * Designer layout item that shows a fixed sample picture, loaded through ResLoader from
 * "uitools_16/IconDemo.png", in an ImageView. Preferred height uses impl with the given width,
 * preferred width ignores the height, and the component type is the fixed code 270. Colour and
 * alignment settings have no effect.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.i18n.res.ResLoader;

import javafx.geometry.Pos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class DesignIconItem extends BaseLayoutControl<ImageView> {

	public DesignIconItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected ImageView createNode() {
		Image image = ResLoader.createImageIcon("uitools_16/IconDemo.png");
		return new ImageView(image);
	}

	@Override
	public double computePrefHeight(double v) {
		return impl.prefHeight(v);
	}

	@Override
	public double computePrefWidth(double v) {
		// -1 leaves the width free of the height constraint in v.
		return impl.prefWidth(-1);
	}
	
	@Override
	public int getComponentType() {
		return 270;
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
