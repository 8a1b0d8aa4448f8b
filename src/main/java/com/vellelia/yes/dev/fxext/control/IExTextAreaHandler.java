/*
 * Callback contract that hands a listener the text area's new String value.
 */
package com.vellelia.yes.dev.fxext.control;

public interface IExTextAreaHandler {
	// 编辑框内容发生改变
	void fireValueChanged(String newValue);
}
