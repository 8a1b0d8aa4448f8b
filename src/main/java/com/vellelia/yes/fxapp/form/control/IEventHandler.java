package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;

/**
 * What a clickable control (button, text button, hyperlink...) does when it is clicked.
 */
public interface IEventHandler {

	/**
	 * source is the control that was clicked, so one handler can serve several controls.
	 */
	public void click(BaseComponent source);

}
