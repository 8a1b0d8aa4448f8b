package com.vellelia.yes.design.template.excel.controls;

/**
 * 文本输入接口
 */
public interface ITextInput {
	
	/** 设置文本内容  */
	public void setText(String text);
	
	/** 返回文本内容 */
	public String getText();
}
