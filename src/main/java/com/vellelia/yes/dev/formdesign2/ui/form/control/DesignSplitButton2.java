/*
 * Represents a split menu button in the form designer, backed by a JavaFX SplitMenuButton.
 * Caption, alignment and colors set on the design component are pushed straight onto the button.
 * The property list adds icon, click-formula and dropdown-item properties ahead of padding and
 * margin. Unlike the segmented control and step editor, its supported properties do not depend on
 * deviceType.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.FileChoosePropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.DropdownItemDialog;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;

import javafx.geometry.Pos;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.paint.Color;

public class DesignSplitButton2 extends BaseDesignControl2<SplitMenuButton> {
	/**
	 * Names listed here are hidden from the common property set; ForeColor stays available while
	 * BackColor and HighlightBackColor are hidden.
	 */
	protected String[] nonsupportCommonProps = new String[] { "TableKey", "ColumnKey", "IsRequired", "ValueChanged",
			"DefaultValue", "DefaultFormulaValue", "ValueDependency", "CheckRule", "ErrorInfo", "ValueValidation",
			"CheckDependency", "AsQuery", "Clearable", "CopyNew", "ValueChanging", "BindingCellKey", "ConditionTarget",
			"BackColor", "HighlightBackColor", "ClickAnim", "DisableKeyboard" };

	public DesignSplitButton2(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaSplitButton();
	}

	@Override
	protected SplitMenuButton createNode() {
		SplitMenuButton splitButton = new SplitMenuButton();
		splitButton.setMaxWidth(Double.MAX_VALUE);
		splitButton.setMaxHeight(Double.MAX_VALUE);
		return splitButton;
	}

	@Override
	public void setCaption(String caption) {
		// Stores the caption through the base class first, then shows the same text on the button.
		super.setCaption(caption);
		this.inner.setText(caption);
	}

	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// The given height is ignored; -1 asks JavaFX for the width without a height constraint.
		return this.impl.prefWidth(-1);
	}

	public int getComponentType() {
		return 236;
	}

	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = super.getPropertyList();

			// The click formula dialog is keyed by the name OnClick and the site's form key.
			Property[] customProps = new Property[] {
					new Property(ControlDescription.splitButtonIcon(),
							new SplitButtonIconProperty(this, FileChoosePropEditorFactory.getInstance(), this)),
					new Property(ControlDescription.splitButtonOnClick(),
							new SplitButtonOnClickProperty(this,
									new TextButtonPropEditorFactory(
											new TextFormulaScriptDialog("OnClick", this.getSite().getFormKey())),
									this)),
					new Property(ControlDescription.splitButtonItemCollection(),
							new SplitButtonItemCollectionProperty(this,
									new TextButtonPropEditorFactory(DropdownItemDialog.getInstance()), this)) };

			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(customProps));

			// Padding and margin follow the custom properties; since the list is cached, this runs
			// once per instance.
			this.propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}

		return this.propertyList;
	}

	@Override
	public boolean supportCommonProp(String propName) {
		for (String name : this.nonsupportCommonProps) {
			if (name.equals(propName)) {
				return false;
			}
		}
		return true;
	}

	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignSplitButton2 comp = new DesignSplitButton2(this.site);
		comp.setMetaObject(this.metaObject.clone());
		return comp;
	}

	@Override
	public void setAlignment(Pos pos) {
		// Alignment is kept on the button itself, so getAlignment reads back exactly what was set
		// here.
		this.inner.setAlignment(pos);
	}

	@Override
	public Pos getAlignment() {
		return this.inner.getAlignment();
	}

	@Override
	public void setForeColor(String color) {
		// Color.web accepts CSS color text such as #336699 or red and throws
		// IllegalArgumentException on text it cannot parse; null or empty resets the text to
		// black.
		if (color != null && !color.isEmpty()) {
			this.inner.setTextFill(Color.web(color));
		} else
			this.inner.setTextFill(Color.BLACK);
	}

	@Override
	public void setBackColor(String color) {
		if (color != null && !color.isEmpty()) {
			// Replaces the button's whole inline style, so #336699 gives
			// -fx-background-color:#336699; null or empty clears the inline style.
			this.inner.setStyle("-fx-background-color:" + color);
		} else {
			this.inner.setStyle("");
		}
	}

}
