/*
 * Designer layout item that shows an impl_FileChooser created with no size cap. Preferred height
 * follows impl for the given width, preferred width is taken with no height constraint, and colour
 * and alignment calls leave the node as it is.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_FileChooser;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;

public class DesignFileChooserItem extends BaseLayoutControl<impl_FileChooser> {

	public DesignFileChooserItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected impl_FileChooser createNode() {
		impl_FileChooser fileChooser = new impl_FileChooser();
		fileChooser.setMaxWidth(Double.MAX_VALUE);
		fileChooser.setMaxHeight(Double.MAX_VALUE);
		return fileChooser;
	}

	@Override
	public double computePrefHeight(double v) {
		return impl.prefHeight(v);
	}

	@Override
	public double computePrefWidth(double v) {
		// Passing -1 keeps the width from depending on the height the layout proposes in v.
		return impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 0;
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
