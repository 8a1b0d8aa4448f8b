/*
 * Returns the UI JSON of the form that an entry item opens, with the entry's parameters appended.
 * dealArguments stores the item path. doCmd checks entry rights for that path, loads the item, and
 * builds its form with WebJSONUIBuilder over a MidVEHost. It then adds a "parameters" object whose
 * items come from the item's parameter string plus EntryKey and EntryCaption.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.web.WebException;
import com.vellelia.yes.mid.web.ui.WebJSONUIBuilder;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFormByEntryCmd extends DefaultServiceCmd {

	private String path = null;

	@Override
	public void dealArguments(DefaultContext cxt, StringHashMap<Object> args) throws Throwable {
		// The same slash-separated path that GetEntryCmd emits under "path".
		this.path = TypeConvertor.toString(args.get("path"));
	}

	@Override
	public Object doCmd(DefaultContext cxt) throws Throwable {
		VE ve = cxt.getVE();
		EntryRights rights = RightsProviderFactory.getInstance().newRightsProvider(cxt).getEntryRights();
		// Only hasEntryRights is consulted here; there is no hasAllRights shortcut as in
		// GetEntryCmd.
		if (!rights.hasEntryRights(path)) {
			throw new WebException(WebException.NO_ENTRYRIGHTS, WebException.formatMessage(null, WebException.NO_ENTRYRIGHTS, new Object[]{path}));
		}
		
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaEntryItem item = metaFactory.getMetaEntryItem(path);
		// An unknown path yields a null result instead of an error.
		if (item == null) {
			return null;
		}
		MetaForm form = metaFactory.getMetaForm(item.getFormKey());
		MidVEHost veHost = new MidVEHost(cxt);
		veHost.setVE(cxt.getVE());
		// The host and form must be set on the builder before build.
		WebJSONUIBuilder builder = new WebJSONUIBuilder();
		builder.setVEHost(veHost);
		builder.setMetaForm(form);
		JSONObject json = builder.build();
		
		JSONObject parametersJson = new JSONObject();
		JSONArray paraJson = new JSONArray();
		String parameters = item.getParameters();
		if (parameters != null && !parameters.isEmpty()) {
			// Parameters are "key=value" pairs separated by semicolons, e.g. "a=1;b=x" gives a→"1"
			// and b→"x"; a piece without '=' is skipped.
			String[] paras = parameters.split(";");
			for (String para : paras) {
				int index = para.indexOf('=');
				if (index < 0) {
					continue;
				}
				// The split is at the first '=', so "a=b=c" gives key "a" and value "b=c". Values
				// stay strings.
				paraJson.put(getParameter(para.substring(0, index), para.substring(index + 1)));
			}
		}
		// EntryKey and EntryCaption are appended after the parsed pairs, so they are always the
		// last two items. The caption uses the same underscore key as GetEntryCmd.
		paraJson.put(getParameter("EntryKey", item.getKey()));
		paraJson.put(getParameter("EntryCaption", MetaUtil.getString(ve.getMetaFactory(), ve.getEnv().getLocale(), item.getProject(), "Entry", this.path.replace('/', '_'), item.getCaption())));
		parametersJson.put("items", paraJson);
		json.put("parameters", parametersJson);
		return json;
	}

	/**
	 * Wraps one parameter as {key, value, type}, where type is the code BaseTypeUtil.getType
	 * assigns to the value.
	 */
	private JSONObject getParameter(String key, Object val) {
		JSONObject json = new JSONObject();
		json.put("key", key);
		int datatype = BaseTypeUtil.getType(val);
		switch (datatype) {
		case 3:
			// date values are sent as epoch milliseconds
			json.put("value", ((Date) val).getTime());
			break;
		default:
			json.put("value", val);
			break;
		}
		json.put("type", datatype);
		return json;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetFormByEntryCmd();
	}

	@Override
	public String getCmd() {
		return "GetFormByEntry";
	}
	
	/**
	 * Overridden to return true; GetEntryCmd, GetEnvDefParasCmd and GetMacroCollectionCmd keep the
	 * inherited answer.
	 */
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
