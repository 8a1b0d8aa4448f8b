/*
 * Opens a menu entry as a form for the caller. process first checks that the caller has rights to
 * the entry named by the "path" argument, then loads that entry's metadata and its form
 * definition. It then builds one of two results, chosen by the "isYES2" argument. The first is an
 * empty JSON form with the entry's parameters added. The second is a fully built form, returned
 * together with its document as JSON. The command-table and prototype hooks all return null, so
 * all the work happens inside process.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebJSONUIBuilder;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class PureTreeEventService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "PureTreeEvent";
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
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
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		VE ve = context.getVE();
		// The entry path is used both for the rights check and for the metadata lookup below.
		String entryPath = (String) arguments.get("path");

		// 权限
		IRightsProvider operatorRights = RightsProviderFactory.getInstance().newRightsProvider(ve);

		EntryRights entryRights = operatorRights.getEntryRights();
		boolean hasRights = entryRights.hasEntryRights(entryPath);
		// Rights are checked before any metadata is read, so a caller without the entry right gets
		// a ViewException with code 83 and the path as its argument, and nothing is built.
		if (!hasRights) {
			throw new ViewException(83, ViewException.formatMessage(context.getEnv(),
					83, new Object[] { entryPath }));
		}

		IMetaFactory metaFactory = ve.getMetaFactory();

		// 获取入口数据
		MetaEntryItem metaEntryItem = metaFactory.getMetaEntryItem(entryPath);
		String formKey = metaEntryItem.getFormKey();
		String entryCaption = metaEntryItem.getCaption();
		String entryKey = metaEntryItem.getKey();
		String entryView = metaEntryItem.getView();
		String parameters = metaEntryItem.getParameters();

		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		// Both builder branches take this host, which wraps the context and its VE.
		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());

		boolean isYES2 = TypeConvertor.toBoolean(arguments.get("isYES2"));
		// True returns the builder's empty JSON form with parameter items added; otherwise a Form
		// is built and serialized.
		if (isYES2) {
			WebJSONUIBuilder uiBuilder = new WebJSONUIBuilder();
			uiBuilder.setVEHost(veHost);
			uiBuilder.setMetaForm(metaForm);

			JSONObject formJson = uiBuilder.newEmpty();
			JSONObject para = formJson.getJSONObject("parameters");
			JSONArray paraItems = para.getJSONArray("items");

			JSONObject item = null;
			// The entry parameter string holds ';'-separated pairs split at the first '=', so
			// "a=1;b=x=y" gives a→"1" and b→"x=y". Segments without '=' are skipped, including the
			// empty segment left by a trailing ';'.
			if (parameters != null && !parameters.isEmpty()) {
				int index = 0;
				String[] entries = parameters.split(";");
				for (String entry : entries) {
					index = entry.indexOf('=');
					if (index < 0) {
						continue;
					}
					item = getParameter(entry.substring(0, index), entry.substring(index + 1));
					paraItems.put(item);
				}
			}

			// EntryKey and EntryCaption are appended after the parsed pairs, so they come last in
			// the items array, even if the entry string already had a pair with the same key.
			paraItems.put(getParameter("EntryKey", metaEntryItem.getKey()));
			paraItems.put(getParameter("EntryCaption", metaEntryItem.getCaption()));
			return formJson;
		} else {
			WebPureUIBuilder uiBuilder = new WebPureUIBuilder();
			uiBuilder.setVEHost(veHost);
			uiBuilder.setFormSite(new FormSite());
			uiBuilder.setMetaForm(metaForm);
			uiBuilder.setContainer(null);
			uiBuilder.setParentForm(null);

			Form form = uiBuilder.newEmpty();
			if (parameters != null && !parameters.isEmpty()) {
				int index = 0;
				String[] entries = parameters.split(";");
				for (String entry : entries) {
					index = entry.indexOf('=');
					if (index < 0) {
						continue;
					}
					form.setParameter(entry.substring(0, index), entry.substring(index + 1));
				}
			}
			// These are set after the parsed pairs, so a same-named pair from the entry string is
			// followed by these values; EntryView is set only in this branch.
			form.setParameter("EntryKey", entryKey);
			form.setParameter("EntryCaption", entryCaption);
			form.setParameter("EntryView", entryView);

			// 创建单据
			if (metaForm.getFormType() == 1 || metaForm.getFormType() == 2) {
				int initState = metaForm.getInitState();
				if (initState == 1) {
					form.setOptQueue(new OptQueue(new IOpt[] { new NewOpt(form) }));
				}
			}

			uiBuilder.setView(entryView);

			Form pureForm = uiBuilder.build(form);

			JSONObject result = new JSONObject();
			// The built form is given to JsonPolicyFactory twice, and "document" is null when the
			// built form has no document.
			result.put("form", new JsonPolicyFactory(pureForm, pureForm).toJSON());
			result.put("document", pureForm.getDocument() == null ? null : pureForm.getDocument().toJSON());
			return result;
		}
	}

	/**
	 * Builds a {key, value, type} item, where the type comes from BaseTypeUtil.getType. For type 3
	 * the value is cast to Date and stored as epoch milliseconds; every other type stores the
	 * value as given.
	 */
	private JSONObject getParameter(String key, Object value) {
		JSONObject item = new JSONObject();
		item.put("key", key);
		int type = BaseTypeUtil.getType(value);
		switch (type) {
		case 3: {
			long date = ((Date) value).getTime();
			item.put("value", date);
			break;
		}
		default:
			item.put("value", value);
			break;
		}
		item.put("type", type);
		return item;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureTreeEventService();
	}

}
