package com.vellelia.yes.design.basis.prop.editor.util;

import javafx.scene.control.skin.ComboBoxListViewSkin;

import javafx.scene.control.ComboBox;

/**
 * A list-view skin that does not copy editor text into the combo box value.
 */
public class ComboBoxExSkin extends ComboBoxListViewSkin{

	public ComboBoxExSkin(ComboBox comboBox) {
		super(comboBox);
	}
	
	//空实现，为了不用键盘输入后选中下拉列表中的项
	// (On JavaFX 17 the base method is package-private and this one is not called; ComboBoxEx's
	// converter keeps the value instead.)
	protected void setTextFromTextFieldIntoComboBoxValue(){
		
	}
	
}
