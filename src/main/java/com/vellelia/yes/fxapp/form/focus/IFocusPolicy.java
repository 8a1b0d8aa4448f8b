/*
 * Contract for building a form's focus order and moving focus to the next component.
 */
package com.vellelia.yes.fxapp.form.focus;

import com.vellelia.yes.fxapp.form.base.BaseComponent;

public interface IFocusPolicy {
	
	/**
	 * 处理焦点切换策略
	 */
	void process();
	
	void setFocusOwner(BaseComponent focusOwner);
	
	BaseComponent getFocusOwner();
	
	void requestNextFocus();
}
