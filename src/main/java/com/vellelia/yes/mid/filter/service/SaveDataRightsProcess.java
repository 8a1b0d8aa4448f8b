/*
 * Checks save rights on the context's document for either a data object or a form, depending on
 * whether the context carries a form key.
 */
package com.vellelia.yes.mid.filter.service;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.filter.SaveDataRights;
import com.vellelia.yigo.mid.filter.SaveFormDataRights;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

/**
 * 保存数据权限过滤器
 * 
 *
 */
public class SaveDataRightsProcess implements IServiceProcess<DefaultContext>, IServiceProcessFactory {

	/**
	 * Returns a new instance on every call rather than sharing itself.
	 */
	@Override
	public SaveDataRightsProcess getServiceProcess() {
		return new SaveDataRightsProcess();
	}

	@Override
	public void process(DefaultContext context) throws Throwable {
		IServiceProcess.super.process(context);
		if (StringUtil.isEmptyStr(context.getFormKey())) {
			SaveDataRights rights = new SaveDataRights(context.getDataObject().getKey(), context.getDocument());
			// This path also hands the data object's metadata to the rights check, which the form
			// path does not do.
			rights.setMetaDataObject(context.getDataObject());
			rights.check(context);
		} else {
			SaveFormDataRights rights = new SaveFormDataRights(context.getFormKey(), context.getDocument());
			rights.check(context);
		}
	}
}
