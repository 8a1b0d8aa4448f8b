package com.vellelia.yigo.mid.preference;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.preference.Preference;

/**
 * Reads and writes a user's preferences of a form (PreferenceIOFactory gives the one in use).
 */
public interface IPreferenceIO {

	public Preference load(String formKey, String key, DefaultContext context) throws Throwable;

	public void save(String formKey, String key, Preference preference, DefaultContext context) throws Throwable;

	/**
	 * The form's own preference: the form key is the preference key.
	 */
	public default Preference load(String formKey, DefaultContext context) throws Throwable {
		return load(formKey, formKey, context);
	}

	/**
	 * Uses the form key as the preference key, so load(formKey, context) reads back what this
	 * saves.
	 */
	public default void save(String formKey, Preference preference, DefaultContext context) throws Throwable {
		save(formKey, formKey, preference, context);
	}
}
