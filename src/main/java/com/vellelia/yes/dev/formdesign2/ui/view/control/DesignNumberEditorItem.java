/*
 * Designer layout item that shows a JavaFX TextField sized for two columns, with no size cap. Both
 * preferred-size hooks forward the caller's constraint to impl, the component type is the fixed
 * code 210, and colour and alignment calls leave the field unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.TextField;

public class DesignNumberEditorItem extends BaseLayoutControl<TextField> {

	public DesignNumberEditorItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected TextField createNode() {
		TextField textField = new TextField();
		// Two columns give a narrow preferred width, but the unbounded maximums below still let
		// the layout widen it.
		textField.setPrefColumnCount(2);
		textField.setMaxWidth(Double.MAX_VALUE);
		textField.setMaxHeight(Double.MAX_VALUE);
		return textField;
	}

	@Override
	public double computePrefHeight(double v) {
		return impl.prefHeight(v);
	}

	@Override
	public double computePrefWidth(double v) {
		return impl.prefWidth(v);
	}

	@Override
	public int getComponentType() {
		return 210;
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
