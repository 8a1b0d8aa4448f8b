/*
 * Resolves a localized string for a group and key, optionally scoped to a form, and formats it
 * with caller-supplied arguments. dealArguments copies the request parameters into instance
 * fields, and doCmd reads only those fields. The command is therefore stateful per request. doCmd
 * tries the environment's locale first, then the solution's default language, and raises a
 * MetaException when neither yields a string.
 */
package com.vellelia.yes.mid.cmd.i18n;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;

public class GetLocaleStringCmd extends DefaultServiceCmd {

	private String group = "";
	private String key = "";
	private String formKey = "";
	private Object[] paras;

	/**
	 * Must run before doCmd on the same instance, because doCmd works only from the fields
	 * assigned here.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		this.group = (String) params.get("group");
		this.key = (String) params.get("key");
		this.formKey = (String) params.get("formKey");

		// The paras value is read through toString as JSON array text; for example "[\"Bob\",3]"
		// gives paras of length 2 holding "Bob" and 3, and "[]" gives an empty array.
		JSONArray array = new JSONArray(params.get("paras").toString());
		this.paras = new Object[array.length()];
		for (int i = 0; i < array.length(); i++) {
			paras[i] = array.get(i);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		VE ve = context.getVE();
		String locale = ve.getEnv().getLocale();

		String ret = getLangString(locale, this.formKey, this.group, this.key, ve);

		// Not found for the current locale: fall back to the solution's default language
		if (ret == null) {
			String defaultLang = ve.getMetaFactory().getSolution().getDefaultLang();
			ret = getLangString(defaultLang, this.formKey, this.group, this.key, ve);
		}
		
		if (ret == null) {
			// The error text is itself localized via the "NoLocaleStringDefined" entry and filled
			// with the group and key that failed.
			throw new MetaException(MetaException.LOCALE_STRING_UNDEFINED, SimpleStringFormat.format(StringTable.getString(ve.getEnv(), "", "NoLocaleStringDefined"),
					this.group, this.key));
		}
		return SimpleStringFormat.format(ret, this.paras);
	}

	/**
	 * Returns the first non-null hit, or null. An empty formKey searches only the solution table.
	 * Otherwise it searches the form's table for lang, then the form's project strings, then the
	 * solution strings.
	 */
	public String getLangString(String lang, String formKey, String group, String key, VE ve) throws Throwable {
		String ret = null;
		IMetaFactory factory = ve.getMetaFactory();
		
		if( formKey.isEmpty() ) {
			MetaStringTable metaStringTable = factory.getSolution().getStrings();
			if (metaStringTable != null) {
				ret = metaStringTable.getString(lang, group, key);
			}	
		} else {
			MetaForm meta = factory.getMetaForm(formKey);

			// The table is fetched by the key of the loaded form together with the requested
			// language, so each language has its own per-form table.
			MetaStringTable metaStringTable = factory.getMetaStringTable(meta.getKey(), lang);
			if (metaStringTable != null) {
				ret = metaStringTable.getString(lang, group, key);
			}

			if (ret == null) {
				MetaProject project = meta.getProject();
				ret = project.getStrings().getString(lang, group, key);
			}

			if (ret == null) {
				ret = factory.getSolution().getStrings().getString(lang, group, key);
			}
		}

		return ret;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetLocaleStringCmd();
	}

	@Override
	public String getCmd() {
		return null;
	}

}
