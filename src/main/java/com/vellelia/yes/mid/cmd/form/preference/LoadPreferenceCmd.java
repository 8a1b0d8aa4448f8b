/*
 * Service command that returns the current user's saved Preference for a form key, or an empty
 * Preference when there is none. It takes the key from the "formKey" argument, gets a new
 * IPreferenceIO from PreferenceIOFactory and loads by that key alone.
 */
package com.vellelia.yes.mid.cmd.form.preference;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.preference.IPreferenceIO;
import com.vellelia.yigo.struct.preference.Preference;

public class LoadPreferenceCmd extends DefaultServiceCmd {

	public static final String TAG_NAME = "LoadPreference";
	/**
	 * The "" default makes doCmd on an instance without arguments take the empty-key path.
	 */
	private String formKey = "";

	public LoadPreferenceCmd() {
	}

	public LoadPreferenceCmd(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap)
			throws Throwable {
		this.formKey = TypeConvertor.toString(argsMap.get("formKey"));
	}

	@Override
	public Preference doCmd(DefaultContext context) throws Throwable {
		long userID = context.getUserID();
		Preference preference = new Preference();
		// Example: a user ID of 0 or an empty form key skips storage entirely, and the caller gets
		// a new, empty Preference rather than null.
		if ((userID > 0) && (!StringUtil.isEmptyStr(formKey))) {
			IPreferenceIO preferenceIO = PreferenceIOFactory
					.getPreferenceIO(context);
			Preference savedPreference = preferenceIO
					.load(formKey, context);
			// When load returns null for a missing, empty, unreadable or out-of-folder file, the
			// empty Preference also stays in place.
			if (savedPreference != null) {
				preference = savedPreference;
			}
		}
		return preference;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadPreferenceCmd();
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
