/*
 * Loads a form's data by evaluating, through the form's evaluator, the load script that
 * MetaUtil.getLoadScript finds for the form's meta form. A missing or empty script raises
 * MetaException NO_LOAD_DEFINED with a message naming the form key. Subclasses prepare the
 * document or filters before calling this doOpt.
 */
package com.vellelia.yes.view.opt;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.opt.IOpt;

/**
 * <font color="FF0000">加载操作</font>
 * 
 */
public class LoadOpt implements IOpt {

	/**
	 * 表单
	 */
	protected IForm form = null;

	/**
	 * 构造函数
	 * 
	 * @param form
	 */
	public LoadOpt(IForm form) {
		// The one-argument constructor turns asynchronous loading on.
		this(form, true);
	}

	/**
	 * 构造函数
	 * 
	 * @param form
	 * @param lazyLoad
	 */
	public LoadOpt(IForm form, boolean lazyLoad) {
		// The form must be an IImplForm, because the constructor casts it to pass lazyLoad to
		// setAsyncLoad.
		this.form = form;
		// 设置异步加载
		((IImplForm) this.form).setAsyncLoad(lazyLoad);
	}

	/**
	 * 核心执行函数
	 */
	public void doOpt() throws Throwable {
		MetaForm metaForm = this.form.getMetaForm();
		MetaScript metaScript = MetaUtil.getLoadScript(this.form.getVE().getMetaFactory(), metaForm);
		if ((metaScript == null) || (metaScript.isEmpty())) {
			throw new MetaException(MetaException.NO_LOAD_DEFINED, SimpleStringFormat.format(
					StringTable.getString(this.form, "", "NoLoadDefined"), this.form.getKey()));
		}
		this.form.getEval().eval(metaScript.getType(), metaScript.getContent(), null, null);
	}

}
