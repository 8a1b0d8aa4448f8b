/*
 * Designer layout item that shows the sample picture "uitools_16/MapDemo.png" in an ImageView.
 * Preferred sizes come from impl, with width measured free of any height constraint. setBackColor
 * writes an inline background style on inner; the other colour and alignment setters do nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.i18n.res.ResLoader;

import javafx.geometry.Pos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class DesignMapDrawItem extends BaseLayoutControl<ImageView> {

	public DesignMapDrawItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected ImageView createNode() {
		Image image = ResLoader.createImageIcon("uitools_16/MapDemo.png");
		return new ImageView(image);
	}

	@Override
	public void setCaption(String value) {
		super.setCaption(value);
	}

	@Override
	public double computePrefHeight(double v) {
		return impl.prefHeight(v);
	}

	@Override
	public double computePrefWidth(double v) {
		return impl.prefWidth(-1);
	}
	
	@Override
	public int getComponentType() {
		return 227;
	}
	
	@Override
	public void setForeColor(String value) {
	}
	
	@Override
	public void setBackColor(String value) {
		if (value == null || value.isEmpty()) {
			inner.setStyle("");
		} else {
			// For "#00FF00" the style becomes "-fx-background-color:#00FF00", and a null or empty
			// value clears the whole inline style.
			inner.setStyle("-fx-background-color:".concat(value));
		}
	}
	
	@Override
	public void setAlignment(Pos alignment) {
		
		
	}
	
	@Override
	public Pos getAlignment() {
		return null;
	}
}
