/*
 * Designer layout item that shows a JavaFX PasswordField sized for two columns, with no size cap.
 * Preferred width and height both pass the caller's constraint to impl, getComponentType reports
 * the fixed code 234, and colour and alignment calls change nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.PasswordField;

public class DesignPasswordEditorItem extends BaseLayoutControl<PasswordField> {

	public DesignPasswordEditorItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected PasswordField createNode() {
		PasswordField passwordField = new PasswordField();
		// The two-column count sets a small preferred width; because the maximum is unbounded, a
		// resizing parent can still stretch the field.
		passwordField.setPrefColumnCount(2);
		passwordField.setMaxWidth(Double.MAX_VALUE);
		passwordField.setMaxHeight(Double.MAX_VALUE);
		return passwordField;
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
		return 234;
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
