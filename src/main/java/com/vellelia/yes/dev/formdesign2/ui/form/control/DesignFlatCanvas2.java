/*
 * Design-time preview of a flat canvas control, shown as a fixed demo image and described by a
 * MetaFlatCanvas. It uses an allow list instead of an exclusion list, so only the names in
 * supportCommonProps count as supported. Its property sheet is built from scratch rather than from
 * the base list: control type, key, caption, visible, enable and a text-edited Source property,
 * followed by padding and margin.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.i18n.res.ResLoader;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yigo.meta.form.component.control.MetaFlatCanvas;

import java.util.Arrays;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class DesignFlatCanvas2 extends BaseDesignControl2<ImageView> {

	/**
	 * supportCommonProp reads this allow list; any name not listed here, null included, is
	 * unsupported.
	 */
	private String[] supportCommonProps = { "Key", "Caption", "ControlType", "Visible", "Enable",
			"Source", "ClickAnim", "DisableKeyboard" };

	public DesignFlatCanvas2(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaFlatCanvas();
	}

	protected ImageView createNode() {
		Image img = ResLoader.createImageIcon("uitools_16/MapDemo.png");
		ImageView impl = new ImageView(img);
		return impl;
	}

	@Override
	public double computePrefHeight(double width) {
		// The height is a fixed 30, while the width follows the image view, so the height does not
		// track the image.
		return 30;
	}

	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(height);
	}

	@Override
	public int getComponentType() {
		return 274;
	}

	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			// A fresh PropertyList is used instead of super.getPropertyList(), so only the
			// properties added here appear, and they are cached after the first call.
			propertyList = new PropertyList();
			propertyList.getProperties().addAll(
					Arrays.asList(getControlTypeProperty(), getKeyProperty(), getCaptionProperty(),
							getVisibleProperty(), getEnableProperty(), getSourceProperty()));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}

	private Property getSourceProperty() {
		// Pairs the flat canvas source description with a property whose value is edited as text.
		Property property = new Property(ControlDescription.flatCanvasSource(),
				new FlatCanvasSourceProperty(this, new TextPropEditorFactory(), this));
		return property;
	}

	@Override
	public boolean supportCommonProp(String name) {
		for (int i = 0; i < supportCommonProps.length; i++) {
			if (supportCommonProps[i].equals(name))
				return true;
		}
		return false;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignFlatCanvas2 result = new DesignFlatCanvas2(this.site);
		result.setMetaObject(this.metaObject.clone());
		return result;
	}

	@Override
	public void setForeColor(String foreColor) {

	}

	@Override
	public void setBackColor(String backColor) {
		// For example, "#336699" gives the style "-fx-background-color:#336699". Null or empty
		// sets an empty style, which removes all of inner's inline styling, not only the
		// background.
		if (backColor != null && !backColor.isEmpty()) {
			inner.setStyle("-fx-background-color:" + backColor);
		} else {
			inner.setStyle("");
		}
	}
}
