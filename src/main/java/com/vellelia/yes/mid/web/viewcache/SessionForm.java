package com.vellelia.yes.mid.web.viewcache;

import com.vellelia.yigo.view.model.IForm;

/**
 * Pairs a form instance with its session-assigned ID and a version number; formID stays -1 until
 * set.
 */
public class SessionForm {
	private int formID = -1;
	private int verID = 0;
	private IForm form = null;

	/**
	 * 设置表单实例编号
	 * 
	 * @param formID
	 */
	public void setFormID(int formID) {
		this.formID = formID;
	}

	/**
	 * 获取表单实例编号
	 * 
	 * @return
	 */
	public int getFormID() {
		return formID;
	}

	/**
	 * 设置表单版本号
	 * 
	 * @param verID
	 */
	public void setVerID(int verID) {
		this.verID = verID;
	}

	/**
	 * 获取表单版本号
	 * 
	 * @return
	 */
	public int getVerID() {
		return verID;
	}

	/**
	 * 设置表单
	 * 
	 * @param form
	 */
	public void setForm(IForm form) {
		this.form = form;
	}

	/**
	 * 获取表单
	 * 
	 * @return
	 */
	public IForm getForm() {
		return form;
	}
}
