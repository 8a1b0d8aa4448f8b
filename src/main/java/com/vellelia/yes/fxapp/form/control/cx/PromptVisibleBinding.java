/*
 * Decides whether the prompt text should show. It is bound to both the text and the prompt text,
 * so either change recomputes it.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.beans.binding.BooleanBinding;

/**
 * 提示文本是否显示绑定转换
 */
final class PromptVisibleBinding extends BooleanBinding {

	private CxTextArea area;
	private CxTextAreaSkin skin;
	
	PromptVisibleBinding(CxTextAreaSkin skin, CxTextArea area) {
		super();
		this.skin = skin;
		this.area = area;
		bind(this.area.textProperty(),this.area.promptTextProperty());
	}
	
	@Override
    protected final boolean computeValue() {
		String text = this.area.getText();
		String pt = this.area.getPromptText();
		// True only when the text is null or empty and the prompt is non-null and non-empty. Text
		// "a" gives false, and text "" with prompt "" also gives false.
		if((text == null) || text.isEmpty()){
			if((pt != null) && !pt.isEmpty()){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
    }
}
