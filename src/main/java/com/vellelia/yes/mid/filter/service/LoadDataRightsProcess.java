/*
 * Checks load rights for either a data object or a form, depending on whether the context carries
 * a form key.
 */
package com.vellelia.yes.mid.filter.service;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.filter.LoadDataRights;
import com.vellelia.yigo.mid.filter.LoadFormDataRights;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

/**
 * 加载数据权限过滤器
 * 
 *
 */
public class LoadDataRightsProcess implements IServiceProcessFactory, IServiceProcess<DefaultContext> {
	
	/**
	 * Returns a new instance on every call rather than sharing itself.
	 */
	@Override
	public LoadDataRightsProcess getServiceProcess() {
		return new LoadDataRightsProcess();
	}

	@Override
	public void process(DefaultContext context) throws Throwable {
		IServiceProcess.super.process(context);
		// An empty form key means the check runs on the data object key; otherwise it runs on the
		// form key.
		if (StringUtil.isEmptyStr(context.getFormKey())) {
			LoadDataRights rights = new LoadDataRights(context.getDataObject().getKey());
			rights.check(context);
		} else {
			LoadFormDataRights rignts = new LoadFormDataRights(context.getFormKey());
			rignts.check(context);
		}
	}
	
}
