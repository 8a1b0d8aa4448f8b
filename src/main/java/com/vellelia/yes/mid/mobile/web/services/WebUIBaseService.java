/*
 * Base for view-bound services that run named commands against a ViewContext. It builds a context
 * whose VE uses a dictionary cache backed by the mid UI dictionary proxy, and checks the session
 * through DefaultSessionCheck. Before a command runs, preProcess rebinds the target form's VE host
 * to the request's VE. process then lowercases the command name, clones the matching prototype
 * with newInstance, parses arguments and runs it. Subclasses supply the command table, the
 * prototype lookup and a fallback command.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.json.JSONDiffUtil;
import com.vellelia.yes.mid.web.proxy.MidUIDictServiceProxy;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.session.DefaultSessionCheck;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.tools.dic.proxy.DictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WebUIBaseService implements IServiceProvider<ViewContext> {
	
	/**
	 * Names are stored lowercased to match process, which lowercases the incoming command; a later
	 * row whose lowercased name repeats an earlier one replaces it.
	 */
	public static void initPrototype(HashMap<String, IServiceCmd<?>> prototype, WebUIBaseService service) {
		Object[][] implTable = service.getCmdImplTable();
		if (implTable != null) {
			for (Object[] v : implTable) {
				String cmdName = (String) v[0];
				IServiceCmd<?> cmd = (IServiceCmd<?>) v[1];
				prototype.put(cmdName.toLowerCase(), cmd);
			}
		}

	}

	/**
	 * Sorted by integer key; getViewDiff hands it to JSONDiffUtil.
	 */
	protected TreeMap<Integer, JSONObject> formMap = new TreeMap<Integer, JSONObject>();

	@Override
	public void preProcess(ViewContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		// Requests without a formID skip the rebinding.
		if(arguments.get("formID") == null)
			return;
		int formID = TypeConvertor.toInteger(arguments.get("formID"));
		Env env = context.getVE().getEnv();
		String clientID = env.getClientID();
		SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getMobileInstance().get(clientID);
		// The client's session view must already hold a form with this ID.
		Form form = (Form) viewInfo.findForm(formID).getForm();
		//关键赋值就是这个
		MidVEHost veHost = (MidVEHost) form.getVEHost();
		// Points the form's VE host at this request's VE, so the form works against the current
		// context.
		veHost.setVE(context.getVE());
	}

	@Override
	public void postProcess(final ViewContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		context.getVE();
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory veFactory) throws Throwable {
		IServiceContext context = new ViewContext(veFactory.createVE());
		VE ve = context.getVE();
		// The cast requires createVE to return a MidVE.
		DictCacheProxy proxy = new DictCacheProxy(ve, new MidUIDictServiceProxy(ve));
		((MidVE) ve).setDictCache(proxy);
		return context;
	}
	@Override
	public void dealWithEnv(ViewContext context, String cmd, IServiceEnvData data) throws Throwable {
		
	}

	@Override
	public void checkSecurity(ViewContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		DefaultSessionCheck check = new DefaultSessionCheck();
		check.check(context.getVE(), context.getEnv());
	}

	public abstract IServiceCmd<ViewContext> getPrototype(ViewContext context, String cmd);

	@Override
	public Object process(ViewContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		Object result = null;
		// A null command becomes "", and lowercasing matches the keys built by initPrototype.
		cmd = cmd != null ? cmd.toLowerCase() : "";
		IServiceCmd<ViewContext> cmdImpl = null;
		IServiceCmd<ViewContext> prototype = this.getPrototype(context, cmd);
		if (prototype != null) {
			// Each call gets a fresh instance, since commands keep parsed arguments in fields.
			cmdImpl = prototype.newInstance();
		}
		if (cmdImpl == null) {
			cmdImpl = getDefaultImpl();
		}

		// With no prototype and no fallback, null is returned without error.
		if (cmdImpl != null) {
			cmdImpl.dealArguments(context, arguments);
			result = cmdImpl.doCmd(context);
		}
		return result;

	}

	@Override
	public void dealWithResult(ViewContext context, String cmd, Object result) throws Throwable {
		
	}

	protected abstract Object[][] getCmdImplTable();

	protected abstract IServiceCmd<ViewContext> getDefaultImpl();
	
	public JSONArray getViewDiff(Env env) throws Throwable {
		return JSONDiffUtil.getChangedResult(env, formMap);
	}
	
	@Override
	public String getServiceId(ViewContext context, String cmd, StringHashMap<Object> arguments) throws Throwable{
		return getServiceName();
	}

}
