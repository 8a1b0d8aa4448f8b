/*
 * Hands out a new DefaultPreferenceIO on every call, and each one resolves its root folder from
 * the given context.
 */
package com.vellelia.yes.mid.cmd.form.preference;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.preference.IPreferenceIO;

public class PreferenceIOFactory {

	public static IPreferenceIO getPreferenceIO(DefaultContext context) {
		return new DefaultPreferenceIO(context);
	}
}
