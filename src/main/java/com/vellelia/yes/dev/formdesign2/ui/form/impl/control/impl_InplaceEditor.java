/*
 * A text field for in-place caption editing whose edit ends on focus loss or on Enter; the
 * component is package-visible for those two handlers.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.scene.control.TextField;

public class impl_InplaceEditor extends TextField //容器中隐含控件
{
	BaseDesignComponent2 component = null;
	public impl_InplaceEditor(BaseDesignComponent2 component)
	{
		this.component = component;
		FocusChangeListener listener = new FocusChangeListener(this);
		focusedProperty().addListener(listener); //离开焦点时，完成编辑
		setOnKeyPressed(new EnterKeyHandler(this));
	}
	
}
