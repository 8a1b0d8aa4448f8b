/*
 * Abstract command base for RightsContext calls. Subclasses supply the service event through
 * newEvent plus the remaining command methods, checkSecurity does nothing, and getCmdId resolves
 * the id from the metadata factory reached through the context.
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * 默认的服务调用
 */
public abstract class DefaultRightsCmd implements IServiceCmd<RightsContext> {

	// 获取服务事件执行事件
	public abstract IServiceEvent newEvent();

	/*
	 * 检查当前上下文对数据项的权限
	 */
	@Override
	public void checkSecurity(IServiceProvider<RightsContext> service, RightsContext context, String key, StringHashMap<Object> args)
		throws Throwable {

	}
	/*
	 * 获取CmdId
	 */
	@Override
	public String getCmdId(RightsContext context, StringHashMap<Object> args) throws Throwable {
		String cmdId = "";
		try {
			// An itemKey that is present but empty does not fall back to dataObjectKey; it skips
			// the data object lookup and goes straight to formKey.
			String objectKey = (String) args.get("itemKey");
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
			// Any failure, such as a cast error or a metadata object with a null project, is
			// logged and reported as an empty id rather than thrown.
			LogSvr.getInstance().error(errorMsg, e);
			return "";
		}
		return cmdId;
	}

}
