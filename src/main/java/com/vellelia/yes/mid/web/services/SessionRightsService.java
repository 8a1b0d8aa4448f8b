/*
 * Registers five commands: LoadEntryRights, LoadFormRights, ChangePWD, UnlockOperator and
 * KickOffOperator. Requests run in a RightsContext created on a VE from the given factory, and
 * commands are resolved by name through a static prototype map prepared when the class loads.
 * checkSecurity lets LoadFormRights requests for forms not marked as authenticated skip the
 * inherited security check; every other command always goes through it.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.rights.ChangePWDCmd;
import com.vellelia.yes.mid.cmd.rights.KickOffOperatorCmd;
import com.vellelia.yes.mid.cmd.rights.LoadEntryRightsCmd;
import com.vellelia.yes.mid.cmd.rights.LoadFormRightsCmd;
import com.vellelia.yes.mid.cmd.rights.UnlockOperatorCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class SessionRightsService extends GeneralService<RightsContext> {

    private static HashMap<String, IServiceCmd<?>> prototype = null;

    static {
        prototype = new HashMap<String, IServiceCmd<?>>();
        initPrototype(prototype, new SessionRightsService());

    }

    @Override
    public IServiceProvider<RightsContext> newInstance() {
        SessionRightsService res = new SessionRightsService();
        return res;
    }

    @Override
    public String getServiceName() {
        return "SessionRights";
    }

    @Override
	public void checkSecurity(RightsContext ctx, String cmd, StringHashMap<Object> p) throws Throwable {
		// The name test ignores case, so "loadformrights" also takes this branch, while
		// getPrototype's map lookup is case-sensitive.
		if ("LoadFormRights".equalsIgnoreCase(cmd)) {
			// formKey comes from the request parameters and selects the form whose flag decides
			// the check.
			String formKey = (String) p.get("formKey");
			// 如果是没授权认证的表单，则不需要授权
			MetaForm form = ctx.getVE().getMetaFactory().getMetaForm(formKey);
			// Only forms whose isAuthenticate() is true get the inherited check; for other forms
			// this method returns without any check.
			if (form.isAuthenticate()) {
				super.checkSecurity(ctx, cmd, p);
			}
		}
		else {
			super.checkSecurity(ctx, cmd, p);
		}
	}

    @Override
    public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
        RightsContext rightsContext = new RightsContext(factory.createVE());
        return rightsContext;
    }

    @Override
    protected Object[][] getCmdImplTable() {
        return new Object[][] {
                { "LoadEntryRights", new LoadEntryRightsCmd() },
                { "LoadFormRights", new LoadFormRightsCmd() },
                { "ChangePWD", new ChangePWDCmd() },
                { "UnlockOperator", new UnlockOperatorCmd() },
                { "KickOffOperator", new KickOffOperatorCmd() }
        };
    }

    @Override
    protected IServiceCmd<RightsContext> getDefaultImpl() {
        return null;
    }

    /**
     * An overload taking DefaultContext, separate from the RightsContext override above; its body
     * is empty.
     */
    public void checkSecurity(DefaultContext context, String cmd) throws Throwable {
    }

    public void dealWithEnv(DefaultContext context, String cmd, IServiceEnvData servicePara) throws Throwable {
    }

    @Override
    public IServiceCmd<RightsContext> getPrototype(RightsContext ctx, String cmd) {
        // Lookup is by exact command name; unknown names give null.
        return (IServiceCmd<RightsContext>) prototype.get(cmd);
    }

}
