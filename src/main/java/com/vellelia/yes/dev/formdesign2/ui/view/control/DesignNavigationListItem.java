/*
 * Designer layout item backed by a DesignNavigationListPane that is given this item when built.
 * The pane has no size cap. Preferred height follows impl for the given width, preferred width is
 * measured with no height constraint, and getComponentType returns the fixed code 30000.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.layout.Pane;

public class DesignNavigationListItem extends BaseLayoutControl<Pane> {

	public DesignNavigationListItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected Pane createNode() {
		DesignNavigationListPane designNavigationListPane = new DesignNavigationListPane(this);
		designNavigationListPane.setMaxWidth(Double.MAX_VALUE);
		designNavigationListPane.setMaxHeight(Double.MAX_VALUE);
		return designNavigationListPane;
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
		// -1 makes the width independent of the height argument v.
		return impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 30000;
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
