/*
 * Reuses the standard list-view combo skin and gives the method that copies editor text into the
 * combo value an empty body.
 */
package com.vellelia.yes.dev.prop2.editor1.util;

import javafx.scene.control.skin.ComboBoxListViewSkin;

import javafx.scene.control.ComboBox;

/**
 * 重写ComboBoxListViewSkin
 */
public class ComboBoxExSkin extends ComboBoxListViewSkin {

	/**
	 * Installed by ComboBoxEx.createDefaultSkin.
	 */
	public ComboBoxExSkin(ComboBox comboBox) {
		// All popup and list behaviour comes from the base skin, built on the same combo.
		super(comboBox);
	}

	// 不把编辑框文本写回ComboBox的值
	protected void setTextFromTextFieldIntoComboBoxValue() {
	}
}
