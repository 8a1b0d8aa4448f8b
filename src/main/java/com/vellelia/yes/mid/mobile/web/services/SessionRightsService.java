/*
 * Exposes the SessionRights service, where a fixed table pairs command names such as
 * LoadFormRights, ChangePWD or KickOffOperator with command objects. The commands are stored once
 * in a static prototype map built at class load, and getPrototype answers each request from that
 * map. Each request runs against a RightsContext that wraps a freshly created VE. checkSecurity
 * runs the inherited check for every command except LoadFormRights on a form whose metadata says
 * it needs no authentication.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.rights.ChangePWDCmd;
import com.vellelia.yes.mid.cmd.rights.GetLoginOperatorsCmd;
import com.vellelia.yes.mid.cmd.rights.KickOffOperatorCmd;
import com.vellelia.yes.mid.cmd.rights.LoadEntryRightsCmd;
import com.vellelia.yes.mid.cmd.rights.LoadFormRightsCmd;
import com.vellelia.yes.mid.cmd.rights.UnlockOperatorCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class SessionRightsService extends GeneralService<RightsContext> {
	/**
	 * Shared by all instances; keys are exact command names, so this lookup is case-sensitive even
	 * though checkSecurity matches LoadFormRights ignoring case.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// Filled once, when the class loads, before any getPrototype call can read it.
		GeneralService.initPrototype(prototype, new SessionRightsService());
	}

	@Override
	public String getServiceName() {
		return "SessionRights";
	}

	@Override
	public void checkSecurity(RightsContext context, String cmd,
			StringHashMap<Object> arguments) throws Throwable {

		if ("LoadFormRights".equalsIgnoreCase(cmd)) {
			String formKey = (String) arguments.get("formKey");
			IMetaFactory iMetaFactory = context.getVE().getMetaFactory();
			// The formKey comes from the request arguments, and this form's metadata decides
			// whether the inherited rights check below applies.
			MetaForm metaForm = iMetaFactory.getMetaForm(formKey);
			// UnAuthenticate不检查权限
			if (metaForm.isAuthenticate()) {
				super.checkSecurity(context, cmd, arguments);
			}
		} else {
			super.checkSecurity(context, cmd, arguments);
		}

	}

	public void checkSecurity(DefaultContext context, String cmd)
			throws Throwable {
	}

	public IServiceContext newServiceContext(IMidVEFactory veFactory)
			throws Throwable {
		RightsContext rightsContext = new RightsContext(veFactory.createVE());
		return rightsContext;
	}

	/**
	 * Builds new command objects on every call; each pair puts the command name first and its
	 * command object second.
	 */
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "LoadEntryRights", new LoadEntryRightsCmd() }, { "LoadFormRights", new LoadFormRightsCmd() },// 加载菜单权限
				{ "ChangePWD", new ChangePWDCmd() },// 修改密码
				{ "UnlockOperator", new UnlockOperatorCmd() },// 解锁用户
				{ "GetLoginOperators", new GetLoginOperatorsCmd() },// 会话监控，获取登录用户
				{ "KickOffOperator", new KickOffOperatorCmd() }// 会话监控，踢人
		};
	}

	protected IServiceCmd<RightsContext> getDefaultImpl() {
		return null;
	}

	public void dealWithEnv(DefaultContext context, String cmd,
			IServiceEnvData serviceEnvData) throws Throwable {
	}

	@Override
	public IServiceCmd<RightsContext> getPrototype(RightsContext context,
			String cmd) {
		return (IServiceCmd<RightsContext>) prototype.get(cmd);
	}

	public IServiceProvider<RightsContext> newInstance() {
		return new SessionRightsService();
	}

}
