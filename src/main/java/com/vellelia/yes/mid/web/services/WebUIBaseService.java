/*
 * Base for web UI services: it holds a per-instance map of form JSON snapshots, dispatches a
 * command name to a command object and supplies the hooks that run around a request. Subclasses
 * provide a command table, a prototype lookup and a default command, and initPrototype copies such
 * a table into a map keyed by lower-cased name. process lower-cases the name, asks getPrototype,
 * takes a new instance of the prototype or falls back to getDefaultImpl, then runs dealArguments
 * and doCmd. preProcess binds the request's VE to the target form's host, and getViewDiff compares
 * the stored snapshots with the current forms.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.DefaultSessionCheck;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.json.JSONDiffUtil;
import com.vellelia.yes.mid.web.proxy.MidUIDictServiceProxy;
import com.vellelia.yes.mid.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.web.viewcache.SessionViewInfoContainer;
import com.vellelia.yes.tools.dic.proxy.DictCacheProxy;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WebUIBaseService implements IServiceProvider<ViewContext> {

	/**
	 * Form JSON snapshots keyed and sorted by form ID, filled by subclasses before a change and
	 * read when the diff is built; nothing in these services clears it, so entries last as long as
	 * the service instance.
	 */
	protected TreeMap<Integer, JSONObject> formMap = new TreeMap<Integer, JSONObject>();

	public abstract IServiceCmd<ViewContext> getPrototype(ViewContext ctx, String serviceName);

	protected abstract IServiceCmd<ViewContext> getDefaultImpl();

	protected abstract Object[][] getCmdImplTable();

	/**
	 * Each table row is {name, command}, and names are lower-cased to match the lookup in process,
	 * so a row named "Load" is stored under "load"; a null table adds nothing, and a later row
	 * whose name lower-cases to the same key replaces an earlier one.
	 */
	public static void initPrototype(HashMap<String, IServiceCmd<?>> pt, WebUIBaseService aService) {
		Object[][] cmdImpls = aService.getCmdImplTable();
		if (cmdImpls != null) {
			int length = cmdImpls.length;
			for (int i = 0; i < length; i++) {
				Object[] singleCmd = cmdImpls[i];
				String key = (String) singleCmd[0];
				IServiceCmd<?> value = (IServiceCmd<?>) singleCmd[1];
				pt.put(key.toLowerCase(), value);
			}
		}
	}

	public WebUIBaseService() {
	}

	public void setServiceFilter(IServiceFilter aServiceFilter) {
	}

	@Override
	public Object process(ViewContext ctx, String serviceName, StringHashMap<Object> arguments) throws Throwable {
		Object retValue = null;
		// A null name becomes an empty string, so getPrototype always gets a non-null lower-case
		// name; "LoadForm" is looked up as "loadform".
		serviceName = serviceName == null ? "" : serviceName.toLowerCase();

		IServiceCmd<ViewContext> cmd = null;
		IServiceCmd<ViewContext> proto = this.getPrototype(ctx, serviceName);

		if (proto != null) {
			// The prototype itself is never run; the command that receives the arguments is the
			// one newInstance returns.
			cmd = proto.newInstance();
		}

		if (cmd == null) {
			cmd = this.getDefaultImpl();
		}

		// With no prototype and no default command, nothing runs and process returns null.
		if (cmd != null) {
			cmd.dealArguments(ctx, arguments);
			retValue = cmd.doCmd(ctx);
		}

		return retValue;
	}

	@Override
	public String getServiceId(ViewContext ctx, String serviceName, StringHashMap<Object> arguments) throws Throwable {
		// The service name and the command are joined as given, so ValueChanged with load gives
		// "ValueChanged/load"; the command is not lower-cased here.
		return this.getServiceName() + "/" + serviceName;
	}

	@Override
	public void checkSecurity(ViewContext ctx, String cmd, StringHashMap<Object> _arguments) throws Throwable {
		DefaultSessionCheck sessionCheck = new DefaultSessionCheck();

		// The session is checked against this request's VE and Env, and any exception the check
		// throws reaches the caller.
		sessionCheck.check(ctx.getVE(), ctx.getEnv());
	}

	@Override
	public void preProcess(ViewContext ctx, String cmd, StringHashMap<Object> aArguments) throws Throwable {
		// Requests without a formID skip the VE binding entirely.
		if (aArguments.get("formID") == null) {
			return;
		}

		int formID = TypeConvertor.toInteger(aArguments.get("formID"));
		Env env = ctx.getVE().getEnv();
		String clientID = env.getClientID();

		SessionViewInfoContainer sessionViewInfoContainer = (SessionViewInfoContainer) SessionViewInfoContainerHolder.getInstance();
		SessionViewInfo sessionViewInfo = (SessionViewInfo) sessionViewInfoContainer.get(clientID);
		// The form is looked up by client ID and form ID, and the code assumes that both the
		// session entry and the form exist.
		Form form = ((Form) (sessionViewInfo.findForm(formID).getForm()));

		MidVEHost veHost = (MidVEHost) form.getVEHost();
		// The form's host is pointed at this request's VE, so work done on the form later in the
		// same request uses the current environment.
		veHost.setVE(ctx.getVE());

	}

	@Override
	public void postProcess(ViewContext ctx, String cmd, StringHashMap<Object> _arguments) throws Throwable {
		VE ve = ctx.getVE();
	}

	@Override
	public void dealWithEnv(ViewContext ctx, String cmd, IServiceEnvData envData) throws Throwable {
	}

	@Override
	public void dealWithResult(ViewContext ctx, String cmd, Object result) throws Throwable {
	}

	public IServiceContext newServiceContext(IMidVEFactory veFactory) throws Throwable {
		// Each context gets a new VE from the factory, and that VE gets a dictionary cache backed
		// by the UI dictionary service proxy; the cast assumes the factory returns a MidVE.
		IServiceContext serviceContext = new ViewContext(veFactory.createVE());

		VE ve = serviceContext.getVE();

		IDictCacheProxy dictCache = new DictCacheProxy(ve, new MidUIDictServiceProxy(ve));
		((MidVE) ve).setDictCache(dictCache);

		return serviceContext;
	}

	public JSONArray getViewDiff(Env env) throws Throwable {
		// Gives the same kind of diff ValueChangedService returns, built from whatever snapshots
		// the subclass has put in formMap.
		JSONArray result = JSONDiffUtil.getChangedResult(env, formMap);
		return result;
	}

}
