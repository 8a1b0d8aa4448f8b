/*
 * Designer layout item that shows a JavaFX HTMLEditor that may widen freely but is capped at 50 in
 * height. Both preferred-size hooks forward the caller's constraint to impl, the component type is
 * the fixed code 225, and colour and alignment settings are ignored.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.web.HTMLEditor;

public class DesignRichEditorItem extends BaseLayoutControl<HTMLEditor> {

	public DesignRichEditorItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected HTMLEditor createNode() {
		HTMLEditor htmlEditor= new HTMLEditor();
		htmlEditor.setMaxWidth(Double.MAX_VALUE);
		// The 50 cap lets a parent stretch the editor sideways but never make it taller than 50,
		// whatever its preferred height.
		htmlEditor.setMaxHeight(50);
		return htmlEditor;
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
		return 225;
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
