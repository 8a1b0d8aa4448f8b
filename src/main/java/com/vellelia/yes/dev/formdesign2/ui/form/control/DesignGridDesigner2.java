/*
 * Design-time preview of a grid designer control, shown only as a demo image. It rejects every
 * common property and reports no data binding. Its property sheet is the base list plus padding
 * and margin, built once and cached.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.i18n.res.ResLoader;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class DesignGridDesigner2 extends BaseDesignControl2<ImageView> {

	public DesignGridDesigner2(IDesignComponentSite2 site) {
		super(site);
	}

	protected ImageView createNode() {
		Image img = ResLoader.createImageIcon("uitools_16/GridDesignerDemo.png");
		ImageView impl = new ImageView(img);
		return impl;
	}

	@Override
	public double computePrefHeight(double width) {
		// Both preferred sizes come from the ImageView, so the preview takes the size of the demo
		// image.
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(height);
	}

	@Override
	public int getComponentType() {
		return 0;
	}

	@Override
	public boolean supportCommonProp(String name) {
		// Every common property name is rejected, whatever is passed.
		return false;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignGridDesigner2 result = new DesignGridDesigner2(this.site);
		result.setMetaObject(this.metaObject.clone());
		return result;
	}

	@Override
	public void setForeColor(String foreColor) {
	}

	@Override
	public void setBackColor(String backColor) {
		
	}

	@Override
	public PropertyList getPropertyList() {
		// After the first call the same cached list is returned, extended in place with padding
		// and margin.
		if (propertyList == null) {
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}
		return propertyList;
	}

}
