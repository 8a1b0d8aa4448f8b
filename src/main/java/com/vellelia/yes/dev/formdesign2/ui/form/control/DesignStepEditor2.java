/*
 * Represents a numeric step editor in the form designer, backed by a JavaFX integer Spinner with
 * its arrows split to either side. Its editor-specific properties come from a shared utility that
 * is passed the current deviceType. supportCommonProp chooses between two exclusion lists on that
 * same value. Of the two color setters, only the background one is applied to the node.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaStepEditor;

import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;

public class DesignStepEditor2 extends BaseDesignControl2<Spinner<Integer>> {
	/**
	 * Hidden when deviceType is not 0.
	 */
	protected String[] nonsupportCommonProps = new String[] { "ValueChanging", "ValueValidation", "HAlign", "VAlign",
			"ClickAnim" };

	/**
	 * Hidden when deviceType is 0: the list above plus five more names, starting with
	 * DisableKeyboard.
	 */
	protected String[] nonsupportCommonPropsForPC = new String[] { "ValueChanging", "ValueValidation", "HAlign",
			"VAlign", "ClickAnim", "DisableKeyboard", "OnlyShow", "MinHeight", "InitEnable", "InitVisible" };

	public DesignStepEditor2(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaStepEditor();
	}

	@Override
	protected Spinner<Integer> createNode() {
		Spinner<Integer> stepEditor = new Spinner<>();
		// Range 0 to 100, initial value 1, step 1, so the preview starts at 1 and stops at either
		// bound.
		SpinnerValueFactory<Integer> businessLevelFactory = new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 100,
				1, 1);
		stepEditor.setValueFactory(businessLevelFactory);
		stepEditor.setMaxWidth(java.lang.Double.MAX_VALUE);
		stepEditor.setMaxHeight(java.lang.Double.MAX_VALUE);
		// Standard JavaFX Spinner style class that places the decrement and increment arrows on
		// the left and right sides.
		stepEditor.getStyleClass().add("split-arrows-horizontal");
		return stepEditor;
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
	}

	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// -1 asks JavaFX for the width without a height constraint; the height argument is not
		// used.
		return this.impl.prefWidth(-1);
	}

	public int getComponentType() {
		return 265;
	}

	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = super.getPropertyList();
			// deviceType is read only once here because the list is cached; a later change leaves
			// these properties as they were.
			this.propertyList.getProperties().addAll(ControlPropertyListUtil.getStepEditorProperty(PropGroupType.Component,
					this, this.metaObject, deviceType));

			this.propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}

		return this.propertyList;
	}

	@Override
	public boolean supportCommonProp(String propName) {
		if (BaseDesignComponent2.deviceType == 0) {
			for (String name : this.nonsupportCommonPropsForPC) {
				if (name.equals(propName)) {
					return false;
				}
			}
		} else {
			for (String name : this.nonsupportCommonProps) {
				if (name.equals(propName)) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignStepEditor2 comp = new DesignStepEditor2(this.site);
		comp.setMetaObject(this.metaObject.clone());
		return comp;
	}

	@Override
	public void setForeColor(String foreColor) {
	}

	@Override
	public void setBackColor(String backColor) {
		// Replaces the spinner's inline style; null or empty removes it.
		if (backColor != null && !backColor.isEmpty()) {
			this.inner.setStyle("-fx-background-color:" + backColor);
		} else {
			this.inner.setStyle("");
		}
	}

}
