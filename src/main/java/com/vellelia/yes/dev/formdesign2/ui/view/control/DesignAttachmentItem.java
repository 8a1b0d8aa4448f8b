/*
 * Design-surface control that shows an impl_Attachment node free to stretch to any size, reports
 * type code 245, and ignores alignment and both colors.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_Attachment;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;

public class DesignAttachmentItem extends BaseLayoutControl<impl_Attachment> {

	public DesignAttachmentItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected impl_Attachment createNode() {
		impl_Attachment node = new impl_Attachment();
		node.setMaxWidth(Double.MAX_VALUE);
		node.setMaxHeight(Double.MAX_VALUE);
		
		return node;
	}

	@Override
	public double computePrefHeight(double width) {
		double ret = impl.prefHeight(width);
		
		// Preferred height has a floor of 30. If impl reports 22 for this width, the result is 30;
		// a value of 45 is returned unchanged.
		if(ret < 30.0) {
			ret = 30.0;
		}
		
		return ret;
	}

	@Override
	public double computePrefWidth(double height) {
		// The height argument is ignored, and impl is asked with -1, which means no height
		// constraint.
		return impl.prefWidth(-1.0);
	}

	@Override
	public int getComponentType() {
		return 245;
	}

	@Override
	public void setAlignment(Pos pos) {
	}
	
	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void setForeColor(String color) {
	}

	@Override
	public void setBackColor(String color) {
	}
}
