/*
 * Design-time BPM graph control. It shows an impl_BPMGraph node, owns a MetaBPMGraph, and builds
 * its own property list from five common properties, BPM-specific ones that need the owning form,
 * and padding/margin properties. Common properties use a whitelist rather than a blacklist, and
 * only the background color is applied to the node.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_BPMGraph;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaBPMGraph;

import java.util.Arrays;

import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

public class DesignBPMGraph2 extends BaseDesignControl2<impl_BPMGraph> {

	/**
	 * These keys are matched exactly and case-sensitively. Any other key, for example "HAlign" or
	 * "ForeColor", is reported as unsupported.
	 */
	private String[] supportCommonProps = new String[]{"Key", "Caption", "ControlType", "Visible", "Enable"};

	public DesignBPMGraph2(IDesignComponentSite2 site) {
		super(site);
		metaObject = new MetaBPMGraph();
	}
	
	@Override
	protected impl_BPMGraph createNode() {
		impl_BPMGraph impl = new impl_BPMGraph();
		impl.setMaxWidth(Double.MAX_VALUE);
		impl.setMaxHeight(Double.MAX_VALUE);
		return impl;
	}
	
	@Override
	public double computePrefHeight(double width) {
		// Height is fixed at 30, whatever the node prefers.
		return 30;
	}
	
	@Override
	public double computePrefWidth(double width) {
		return this.impl.prefWidth(width);
	}

	@Override
	public int getComponentType() {
		return 239;
	}

	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			// A fresh list replaces the inherited one, so only the five common properties listed
			// below appear, in that order, before the BPM-specific ones.
			propertyList = new PropertyList();
			propertyList.getProperties().addAll(Arrays.asList(new Property[]{getControlTypeProperty(), getKeyProperty(), getCaptionProperty(), getVisibleProperty(), getEnableProperty()}));
			propertyList.getProperties().addAll(ControlPropertyListUtil.getBPMGraphProperty(PropGroupType.Component, this, this.metaObject, this.getForm()));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}

	@Override
	public boolean supportCommonProp(String propKey) {
		for (int i = 0; i < supportCommonProps.length; i++) {
			if (supportCommonProps[i].equals(propKey))
				return true;
		}
		return false;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public void setForeColor(String color) {
	}
	
	@Override
	public void setBackColor(String color) {
		// Color.web throws IllegalArgumentException for text it cannot parse. A null or empty
		// color clears the fill to Background.EMPTY.
		if (color != null && !color.isEmpty()) {
			this.inner.setBackground(new Background(new BackgroundFill(Color.web(color), null, null)));
		} else {
			this.inner.setBackground(Background.EMPTY);
		}
	}
	
	@Override
	public BaseDesignComponent2 clone() {
		// The new instance shares the site and receives a clone of the metadata.
		BaseDesignComponent2 result = new DesignBPMGraph2(this.site);
		result.setMetaObject(this.metaObject.clone());
		return result;
	}

}
