/*
 * Checks delete rights for either a data object or a form, depending on whether the context
 * carries a form key.
 */
package com.vellelia.yes.mid.filter.service;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.filter.DeleteDataRights;
import com.vellelia.yigo.mid.filter.DeleteFormDataRights;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

/**
 * 删除数据权限过滤器
 * 
 *
 */
public class DeleteDataRightsProcess implements IServiceProcessFactory, IServiceProcess<DefaultContext> {

	/**
	 * Unlike the deprecated command filters, this returns a fresh instance on every call.
	 */
	@Override
	public DeleteDataRightsProcess getServiceProcess() {
		return new DeleteDataRightsProcess();
	}

	@Override
	public void process(DefaultContext context) throws Throwable {
		IServiceProcess.super.process(context);
		// An empty form key means the check runs on the data object key; otherwise it runs on the
		// form key.
		if (StringUtil.isEmptyStr(context.getFormKey())) {	
			DeleteDataRights rights = new DeleteDataRights(context.getDataObject().getKey());
			rights.check(context);
		} else {
			DeleteFormDataRights rights = new DeleteFormDataRights(context.getFormKey());
			rights.check(context);
		}
	}
	
}
