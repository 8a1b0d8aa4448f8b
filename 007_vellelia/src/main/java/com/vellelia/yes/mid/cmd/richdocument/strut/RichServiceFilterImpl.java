/*
 * Blocks session operators flagged as admin from any form outside a fixed allow-list before a
 * service runs. After the service runs, it releases a business lock when the rich document's dirty
 * record asks for it, then clears the context. preProcess reads the session flag "OperatorIsAdmin"
 * and the "metaFormKey" parameter. postProcess acts only on a RichDocumentContext. checkSecurity,
 * errorProcess and finalProcess do nothing.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceFilter;

import java.util.HashMap;
import java.util.Map;

public class RichServiceFilterImpl implements IServiceFilter {
	@Override
	public void checkSecurity(IServiceContext ctx, Map<String, Object> params) throws Throwable {

	}

	@Override
	public void preProcess(IServiceContext ctx, Map<String, Object> params) throws Throwable {
		//系统管理员只能打开adminFormKeys中列出的表单
		DefaultContext dct = (DefaultContext) ctx;
		// Without session parameters the admin check is skipped and the call goes through.
		if (dct.getEnv().getSessionParas() != null) {
			boolean isAdmin = TypeConvertor.toBoolean(dct.getEnv().getSessionParas().get("OperatorIsAdmin"));
			String metaFormKey = TypeConvertor.toString(params.get("metaFormKey"));
			// Only an admin with a non-blank form key is checked; non-admins and calls without a
			// form key always pass. For example, an admin opening "Role" passes, while an admin
			// opening any key not in the map gets the exception.
			if (isAdmin && !StringUtil.isBlankOrNull(metaFormKey)) {
				if (!adminFormKeys.containsKey(metaFormKey)) {
					throw new Exception("系统管理员不能进行业务操作！");
				}
			}
		}
	}

	/**
	 * Allow-list of form keys an admin may open; only the keys matter, since preProcess uses
	 * containsKey and each value repeats its key. The map is filled once by the instance
	 * initializer of an anonymous HashMap subclass.
	 */
	private static Map<String, String> adminFormKeys = new HashMap<String, String>() {

		// Needed because the anonymous HashMap subclass inherits HashMap's serializability.
		private static final long serialVersionUID = 1L;

		{
			this.put("N_YigoIndex", "N_YigoIndex");
			this.put("V_Client", "V_Client");
			this.put("Role", "Role");
			this.put("Operator", "Operator");
			this.put("PassWordSet", "PassWordSet");
			this.put("RoleRightsSet", "RoleRightsSet");
			this.put("SetPassWord", "SetPassWord");
			this.put("DictEdit", "DictEdit");
			this.put("ERP_DictEdit", "ERP_DictEdit");
			this.put("ChangePassWord", "ChangePassWord");
			this.put("ERP_SetPassWord", "ERP_SetPassWord");
			this.put("ERP_LoginOperators", "ERP_LoginOperators");
			this.put("LockManagement", "LockManagement");
			this.put("SU_TOOL", "SU_TOOL");
			this.put("TO_EmptForm", "TO_EmptForm");
			this.put("SU_DisplayResults", "SU_DisplayResults");
			this.put("SU_ToolsRecord", "SU_ToolsRecord");
			this.put("SU_ToolsRecordView", "SU_ToolsRecordView");

			this.put("CaseManage", "CaseManage");
		}
	};

	@Override
	public void postProcess(IServiceContext ctx, Map<String, Object> params) throws Throwable {
		// Contexts of any other type are left untouched.
		if (ctx instanceof RichDocumentContext) {
			RichDocumentContext rdContext = (RichDocumentContext) ctx;
			DocumentRecordDirty dirty = rdContext.getDocumentRecordDirty();
			if (dirty == null) {
				return;
			}
			// The unlock runs before clear(), while the context still holds what the lock manager
			// is built from. The flag is then reset to mark the lock as released.
			if (dirty.isNeedUnLock()) {
				BusinessLockManagement manager = new BusinessLockManagement(rdContext);
				manager.unLock();
				dirty.setNeedUnLock(false);
			}

			rdContext.clear();
			dirty = null;
		}
	}

	@Override
	public void errorProcess(IServiceContext ctx, Map<String, Object> params, Throwable exception) throws Throwable {
	}

	@Override
	public void finalProcess(IServiceContext ctx, Map<String, Object> params) throws Throwable {
	}

	@Override
	public int getOrder() {
		// Fixed order value the framework uses to place this filter among other service filters.
		return 998;
	}
}
