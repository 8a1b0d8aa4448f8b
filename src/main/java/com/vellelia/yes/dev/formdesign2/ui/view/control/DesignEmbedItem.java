/*
 * Designer layout item backed by a DesignEmbedPane that receives this item when it is built. The
 * pane has no size cap. Preferred height follows impl for the given width, preferred width is
 * measured with no height constraint, and the component type is the fixed code 253.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.layout.Pane;

public class DesignEmbedItem extends BaseLayoutControl<Pane> {

	public DesignEmbedItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected Pane createNode() {
		DesignEmbedPane designEmbedPane = new DesignEmbedPane(this);
		designEmbedPane.setMaxWidth(Double.MAX_VALUE);
		designEmbedPane.setMaxHeight(Double.MAX_VALUE);
		return designEmbedPane;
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
		// Passing -1 asks impl for its width with no height constraint, so the height passed in as
		// v has no effect here.
		return impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 253;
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
