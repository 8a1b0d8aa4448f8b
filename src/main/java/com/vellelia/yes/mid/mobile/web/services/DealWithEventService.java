/*
 * Runs one client UI event against a form held in the caller's mobile session view and returns
 * only the resulting changes. process snapshots the target form as JSON into formMap and installs
 * an eval callback that snapshots each further state-2 form the first time it is touched. It then
 * dispatches the event to the matched component and passes formMap to
 * JSONDiffUtil.getChangedResult, returning that array. checkSecurity resolves the same form from
 * the session and defers to the base check only for forms whose metadata requests authentication.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.json.JSONDiffUtil;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfoContainer;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IViewEvalCallback;
import com.vellelia.yigo.view.model.base.CellLocation;

import org.json.JSONArray;

public class DealWithEventService extends WebUIBaseService {

	@Override
	public String getServiceName() {
		return "DealWithEvent";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<ViewContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<ViewContext> getPrototype(ViewContext context, String cmd) {
		return null;
	}

	@Override
	public IServiceProvider<ViewContext> newInstance() {
		return new DealWithEventService();
	}

	public void checkSecurity(ViewContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		if (!arguments.containsKey("formID")) {
			throw new RuntimeException("formID不存在，请检查。");
		}
		// formID must arrive as a String here; any other type fails the cast before parsing.
		int formID = Integer.parseInt((String) arguments.get("formID"));
		Env env = (context.getVE()).getEnv();
		String clientID = env.getClientID();
		SessionViewInfoContainer container = (SessionViewInfoContainer) (SessionViewInfoContainerHolder.getMobileInstance());
		// The client ID from the request environment selects this session's cached views, and the
		// form is then found by its numeric ID.
		SessionViewInfo viewInfo = (SessionViewInfo) container.get(clientID);
		Form form = (Form) (viewInfo.findForm(formID).getForm());
		MetaForm metaForm = form.getMetaForm();
		if(metaForm.isAuthenticate()){
			// 只有开启了安全认证才执行认证
			super.checkSecurity(context, cmd, arguments);
		}
	}

	public Object process(ViewContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		if (arguments.get("formID") == null)
			return null;
		int formID = TypeConvertor.toInteger(arguments.get("formID"));
		int eventType = TypeConvertor.toInteger(arguments.get("eventType"));
		String controlKey = (String) arguments.get("controlKey");
		Env env = (context.getVE()).getEnv();
		String clientID = env.getClientID();
		SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getMobileInstance().get(clientID);
		final Form form = (Form) (viewInfo.findForm(formID).getForm());
		// Taken before the event runs, so the diff has a baseline of the form as it was.
		formMap.put(form.getFormID(), new JsonPolicyFactory(form, form).toJSON());
		form.getFormSite().setEvalCallback(new IViewEvalCallback(){

			@Override
			public void preTouch(IForm form) throws Throwable {
				if(form == null || form.getFormID() <= 0){
					return;
				}
				int formID = form.getFormID();
				Form formImpl = (Form) form;
				// Only forms in state 2 are snapshotted; forms with a non-positive ID were already
				// ignored above.
				if(formImpl.getFormState() != 2){
					return;
				}
				// The containsKey guard keeps the first snapshot, so a form touched several times
				// is still compared against its state before the event.
				if(!formMap.containsKey(formID)){
					formMap.put(formID, new JsonPolicyFactory(form, (Form) form).toJSON());
				}
			}});
		
		boolean isDialog = TypeConvertor.toBoolean(arguments.get("isDialog"));
		BaseComponent component = null;
		if (isDialog) {
			component = (BaseComponent) form.getDialog();
		} else {
			component = form.getComponent(controlKey);
		}
		
		// When controlKey names a grid column rather than a component, its cell location yields
		// the owning grid, which then receives the event.
		if (component == null) {
			CellLocation cellLoc = form.findCellLocation(controlKey);
			if (cellLoc != null)
				component = form.getComponent(cellLoc.getKey());
		}
		
		try {
			// With no component found the event is skipped, but the diff below still runs.
			if (component != null) {
				component.dealWithEvent(eventType, form, arguments);
			}
		} catch (Throwable e) {
			throw e;
		}
		
		long begin = System.currentTimeMillis();
		JSONArray result = JSONDiffUtil.getChangedResult(env, formMap);
		long end = System.currentTimeMillis();
		System.out.println("差异比较cost " + (end - begin));
		// Called after the diff, so the session is updated with the post-event state.
		viewInfo.batchUpdate();
		return result;
	}
}
