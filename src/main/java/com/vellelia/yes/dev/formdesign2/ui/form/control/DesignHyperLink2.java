package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;

import javafx.geometry.Pos;
import javafx.scene.control.Hyperlink;
import javafx.scene.paint.Color;

public class DesignHyperLink2 extends BaseDesignControl2<Hyperlink> {

	/**
	 * supportCommonProp checks names against this list with exact string equality; any listed name
	 * returns false.
	 */
	protected String[] nonsupportCommonProps = new String[] { "IsRequired", "ValueChanged", "CheckRule", "ErrorInfo",
			"CheckDependency", "ConditionTarget", "AsQuery", "Clearable", "ValueChanging", "ValueValidation",
			"BindingCellKey", "ClickAnim", "DisableKeyboard" };

	public DesignHyperLink2(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaHyperLink();
	}

	protected Hyperlink createNode() {
		Hyperlink impl = new Hyperlink();
		impl.setMaxWidth(Double.MAX_VALUE);
		impl.setMaxHeight(Double.MAX_VALUE);
		return impl;
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
		// The base handling runs first, then the same string becomes the link text shown on the
		// canvas.
		this.inner.setText(caption);
	}

	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// -1 is the JavaFX value for no constraint, so the height argument is ignored.
		return impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 208;
	}

	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(
					ControlPropertyListUtil.getHyperLinkProperty(PropGroupType.Component, this, this.metaObject, this.getSite().getFormKey()));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}

	@Override
	public boolean supportCommonProp(String name) {
		for (String p : nonsupportCommonProps) {
			if (p.equals(name))
				return false;
		}
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignHyperLink2 result = new DesignHyperLink2(this.site);
		result.setMetaObject(this.metaObject.clone());
		return result;
	}

	@Override
	public void setAlignment(Pos pos) {
		// Alignment is both written and read on inner, so getAlignment reports what the link
		// itself uses.
		this.inner.setAlignment(pos);
	}

	@Override
	public Pos getAlignment() {
		return this.inner.getAlignment();
	}

	@Override
	public void setForeColor(String foreColor) {
		// Color.web parses CSS-style color strings such as "#1E90FF" or "red" and throws
		// IllegalArgumentException for text it cannot parse. Null or empty resets the text to
		// black.
		if (foreColor != null && !foreColor.isEmpty()) {
			inner.setTextFill(Color.web(foreColor));
		} else {
			inner.setTextFill(Color.BLACK);
		}
	}

	@Override
	public void setBackColor(String backColor) {
		// This replaces inner's whole inline style: "#FFFFE0" becomes
		// "-fx-background-color:#FFFFE0", and null or empty clears the style.
		if (backColor != null && !backColor.isEmpty()) {
			inner.setStyle("-fx-background-color:" + backColor);
		} else {
			inner.setStyle("");
		}
	}

}
