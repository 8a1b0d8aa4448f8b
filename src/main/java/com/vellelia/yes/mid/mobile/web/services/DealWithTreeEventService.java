/*
 * Builds a new form for a menu entry or an explicit form key inside the caller's mobile session
 * and returns JSON "add" commands for the session forms to render. process resolves the MetaForm
 * and its MetaEntryItem and prepares a WebProxyUIBuilder over the session FormSite. It applies
 * parameters from the "paras" string and the entry's key and caption, builds the form, then emits
 * one command for each session form in state 0. getEntryItem supplies the entry lookup by walking
 * the entry tree depth-first, and commands are resolved through the static prototype map.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.Container;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.mobile.web.ui.WebProxyUIBuilder;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionForm;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfoContainer;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealWithTreeEventService extends GeneralService<DefaultContext> {
	/**
	 * Filled once at class load by initPrototype with a fresh instance; getPrototype reads it by
	 * command name.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new DealWithTreeEventService());
	}

	@Override
	public String getServiceName() {
		return "DealWithTreeEvent";
	}

	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		Env env = (context.getVE()).getEnv();
		Object nodeKey = arguments.get("nodeKey");
		String formKey = (String) arguments.get("formKey");
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaForm metaForm = null;
		MetaEntryItem entryItem = null;
		// An explicit formKey bypasses the entry tree; the blank MetaEntryItem then supplies the
		// media, size, single flag, key and caption used below.
		if (formKey != null) {
			metaForm = metaFactory.getMetaForm(formKey);
			entryItem = new MetaEntryItem();
		} else {
			MetaEntry rootEntry = metaFactory.getEntryList(null);
			entryItem = getEntryItem(rootEntry, nodeKey.toString());
			metaForm = metaFactory.getMetaForm(entryItem.getFormKey());
		}

		String parameters = (String) arguments.get("paras");
		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());
		String clientID = (context.getVE()).getEnv().getClientID();
		SessionViewInfoContainer container = (SessionViewInfoContainer) (SessionViewInfoContainerHolder.getMobileInstance());
		// initClient runs before get, so this client's session view info is prepared before it is
		// read.
		container.initClient(clientID, env);
		SessionViewInfo viewInfo = (SessionViewInfo) container.get(clientID);
		FormSite formSite = viewInfo.getFormSite();
		WebProxyUIBuilder builder = new WebProxyUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(formSite);
		builder.setMetaForm(metaForm);
		builder.setMedia(entryItem.getMedia());
		builder.setSize(entryItem.getSize());
		builder.setNeedCheckSingle(entryItem.isSingle());
		Form empty = builder.newEmpty();
		if (parameters != null && !parameters.isEmpty()) {
			String[] pairs = parameters.split(";");
			int length = pairs.length;
			for (int i = 0; i < length; ++i) {
				String pair = pairs[i];
				// 61 is the character code of '=', and only the first '=' splits a pair, so
				// "a=1;b=x=y;c" sets a to "1" and b to "x=y" and skips "c".
				int index = pair.indexOf(61);
				if (index < 0) {
					continue;
				}
				empty.setParameter(pair.substring(0, index), pair.substring(index + 1));
			}
		}

		// Set after the "paras" pairs, so these two names always take the entry's values even if
		// the request also sent them.
		empty.setParameter("EntryKey", entryItem.getKey());
		empty.setParameter("EntryCaption", entryItem.getCaption());
		// For form type 1 the builder gets operation state 1 and a NewOpt is queued on the form
		// before build runs.
		if (metaForm.getFormType() == 1) {
			builder.setOperationState(1);
			empty.setOptQueue(new OptQueue(new IOpt[] { new NewOpt(empty) }));
		}
		empty = builder.build(empty);
		JSONArray changedArray = new JSONArray();
		Iterator<SessionForm> it = viewInfo.iteratorForm();
		for (SessionForm sessionForm = null; it.hasNext();) {
			sessionForm = it.next();
			Form form = (Form) (sessionForm.getForm());
			// Only forms in state 0 produce output; forms in any other state are passed over.
			switch (form.getFormState()) {
			case 0:
				JSONObject addFormObj = new JSONObject();
				addFormObj.put("cmd", "add");
				addFormObj.put("entryKey", nodeKey);
				// org.json's put removes the key for a null value, so pFormID and comKey are left
				// out for forms without a container.
				addFormObj.put("pFormID", form.getContainer() ==null? null:((Container)form.getContainer()).getForm().getFormID());
				addFormObj.put("comKey", form.getContainer() ==null? null:((Container)form.getContainer()).getKey());
				addFormObj.put("value", new JsonPolicyFactory(form, form).toJSON());
				changedArray.put(addFormObj);
				break;
			}
		}
		viewInfo.batchUpdate();
		return changedArray;
	}

	/**
	 * Returns the first MetaEntryItem in depth-first order whose key equals key, descending only
	 * into non-empty nested MetaEntry nodes, and null when nothing matches. For a root holding
	 * folder A (containing item X) followed by item Y, a search for "Y" first searches A, gets
	 * null, then matches Y.
	 */
	public MetaEntryItem getEntryItem(MetaEntry rootEntry, String key) {
		MetaEntryItem resultEntryITem = null;
		int len = rootEntry.size();
		for (int i = 0; i < len; i++) {
			AbstractMetaObject entryItem = rootEntry.get(i);
			if (entryItem instanceof MetaEntry) {
				if (((MetaEntry) entryItem).size() > 0) {
					resultEntryITem = getEntryItem((MetaEntry) entryItem, key);
					if (resultEntryITem != null) {
						return resultEntryITem;
					}
				}
			} else if (entryItem instanceof MetaEntryItem) {
				if (((MetaEntryItem) entryItem).getKey().equals(key)) {
					resultEntryITem = (MetaEntryItem) entryItem;
					if (resultEntryITem != null) {
						return resultEntryITem;
					}
				}
			}
		}
		return resultEntryITem;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DealWithTreeEventService();
	}

}
