/*
 * Service command that parses a JSON preference and stores it for the current user under the form
 * key on a background thread, returning true at once. dealArguments fills the package-private
 * fields formKey and data, and PreferenceSaveTask reads both of them later when it runs.
 */
package com.vellelia.yes.mid.cmd.form.preference;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.preference.Preference;

import org.json.JSONObject;

public class SavePreferenceCmd extends DefaultServiceCmd {
	public static final String TAG_NAME = "SavePreference";

	String formKey;

	Preference data = null;

	public SavePreferenceCmd() {

	}

	public SavePreferenceCmd(String formKey, Preference data) {
		this.formKey = formKey;
		this.data = data;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap)
			throws Throwable {
		formKey = TypeConvertor.toString(argsMap.get("formKey"));
		String prefJson = TypeConvertor.toString(argsMap.get("prefData"));
		// If prefData is not a JSON object, data keeps its previous value, which is null for a
		// fresh instance, and that value is what gets saved.
		if (JSONUtil.isJSONObject(prefJson)) {
			JSONObject obj = new JSONObject(prefJson);
			this.data = new Preference();
			this.data.fromJSON(obj);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// With a user ID of 0 or an empty form key no thread is started. true is returned either
		// way, so the result never reports whether the save succeeded.
		if ((context.getUserID() > 0) && (!StringUtil.isEmptyStr(formKey))) {
			new Thread(new PreferenceSaveTask(this, context)).start();
		}
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SavePreferenceCmd();
	}

	@Override
	public String getCmd() {
		return TAG_NAME;
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
