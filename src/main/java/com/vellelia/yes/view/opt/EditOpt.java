/*
 * Puts a form into operation state 2 and recomputes the UI status of its cells with a mask. If the
 * form has a document, that document is also marked modified.
 */
package com.vellelia.yes.view.opt;

import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.opt.IOpt;

/**
 * <font color="FF0000">编辑/修改操作</font>
 * 
 */
public class EditOpt implements IOpt {

	/**
	 * 表单
	 */
	private IForm form = null;
	/**
	 * 是否进行UI逻辑检查
	 */
	private boolean checkUI = false;
	/**
	 * 掩码
	 */
	private static final int MASK = 7;
	/**
	 * 包括UI的掩码
	 */
	private static final int MASKCHECK = 15;

	/**
	 * 构造函数
	 * 
	 * @param form
	 */
	public EditOpt(IForm form) {
		this(form, false);
	}

	/**
	 * 构造函数
	 * 
	 * @param form
	 * @param checkUI
	 */
	public EditOpt(IForm form, boolean checkUI) {
		this.form = form;
		this.checkUI = checkUI;
	}

	/**
	 * 执行函数
	 */
	public void doOpt() throws Throwable {
		// 设置操作状态
		this.form.setInitOperationState(2);
		// Both the initial and the current state are set before the UI reset. The mask passed is
		// 15 when checkUI is true, which is 7 with the bit of value 8 added; otherwise it is 7.
		this.form.setOperationState(2);
		// 更新所有Cell的状态
		this.form.resetUIStatus(checkUI ? MASKCHECK : MASK);
		// 设置Document的状态
		Document document = this.form.getDocument();
		// A form without a document still gets its states and UI status reset.
		if (document != null) {
			document.setModified();
		}
	}

}
