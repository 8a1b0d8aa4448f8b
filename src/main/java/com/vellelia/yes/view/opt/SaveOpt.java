/*
 * Saves a form by evaluating, through the form's evaluator, the save script that
 * MetaUtil.getSaveScript finds for its meta form, then sets the current operation state to 0. A
 * missing or empty script raises MetaException NO_SAVE_DEFINED naming the form key.
 */
package com.vellelia.yes.view.opt;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.opt.IOpt;

/**
 * <font color="FF0000">保存操作</font>
 * 
 */
public class SaveOpt implements IOpt {

	/**
	 * 表单
	 */
	protected IForm form = null;

	/**
	 * 构造函数
	 * 
	 * @param form
	 */
	public SaveOpt(IForm form) {
		this.form = form;
	}

	/**
	 * 核心执行函数
	 */
	public void doOpt() throws Throwable {
		MetaForm metaForm = this.form.getMetaForm();
		MetaScript metaScript = MetaUtil.getSaveScript(this.form.getVE().getMetaFactory(), metaForm);
		if ((metaScript == null) || (metaScript.isEmpty())) {
			throw new MetaException(MetaException.NO_SAVE_DEFINED, SimpleStringFormat.format(
					StringTable.getString(this.form, "", "NoSaveDefined"), this.form.getKey()));
		}
		// An exception from the script skips the state change below. Only the current operation
		// state is reset; the initial operation state keeps its value.
		this.form.getEval().eval(metaScript.getType(), metaScript.getContent(), null, null);

		// 设置操作状态
		this.form.setOperationState(0);
	}

}
