/*
 * Evaluates a formula string on the owning form and returns its result.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;

public class WebBrowserHandler {

	private Form form = null;
	
	public WebBrowserHandler(Form form) {
		this.form = form;
	}
	
	public Object eval(String formula)throws Throwable {
		return this.form.eval(0, formula, null, null);
	}
}
