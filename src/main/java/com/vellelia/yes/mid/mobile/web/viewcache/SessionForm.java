/*
 * Holds one form registered in a client's session view, with the ID assigned to it. formID stays
 * -1 and form stays null until they are set.
 */
package com.vellelia.yes.mid.mobile.web.viewcache;

import com.vellelia.yigo.view.model.IForm;

public class SessionForm {
	private int formID = -1;
	private int verID = 0;
	private IForm form = null;
	public void setFormID(int formID) {
		this.formID = formID;
	}
	public int getFormID() {
		return formID;
	}
	public void setVerID(int verID) {
		this.verID = verID;
	}
	public int getVerID() {
		return verID;
	}
	public void setForm(IForm form) {
		this.form = form;
	}
	public IForm getForm() {
		return form;
	}
}
