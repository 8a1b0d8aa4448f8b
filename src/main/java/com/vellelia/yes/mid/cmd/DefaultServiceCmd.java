/*
 * Abstract command base for DefaultContext calls, with an empty checkSecurity and a getCmdId that
 * turns request arguments into a "projectKey/objectKey" id via the metadata factory; subclasses
 * implement the rest of the command contract.
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * 默认的服务调用
 */
public abstract class DefaultServiceCmd implements IServiceCmd<DefaultContext> {

	/*
	 * 检查当前上下文对数据项的权限
	 */
	@Override
	public void checkSecurity(IServiceProvider<DefaultContext> service,
			DefaultContext context, String key, StringHashMap<Object> param)
			throws Throwable {

	}

	@Override
	public String getCmdId(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		String cmdId = "";
		try {
			// Lookup order is itemKey, then dataObjectKey when itemKey is absent, then formKey
			// when no data object is found; for example dataObjectKey "D1" in project "P" gives
			// "P/D1".
			String objectKey =(String) args.get("itemKey");
			if (objectKey == null) {
				objectKey = (String) args.get("dataObjectKey");
			}
			MetaDataObject meta = null;
			if (objectKey != null && !objectKey.isEmpty()) {
				meta = context.getVE().getMetaFactory().getDataObject(objectKey);
			}
			// 数据对象不存在时按表单取
			if (meta == null) {
				String formKey = (String) args.get("formKey");
				if (formKey != null && !formKey.isEmpty()) {
					MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
					if (metaForm != null) {
						String typePre = metaForm.getProject().getKey();
						cmdId = typePre + "/" + formKey;
					}
				}
			} else {
				String typePre = meta.getProject().getKey();
				cmdId = typePre + "/" + objectKey;
			}
		} catch (Throwable e) {
			String errorMsg = "getCmdId has error.";
			LogSvr.getInstance().error(errorMsg, e);
			// Errors yield an empty id, the same value as when no key resolves, so callers cannot
			// tell the two apart.
			return "";
		}
		return cmdId;
	}
}
