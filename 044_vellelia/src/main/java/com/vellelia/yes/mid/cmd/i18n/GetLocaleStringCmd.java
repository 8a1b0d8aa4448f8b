/*
 * Resolves a localized string for a form and fills it with caller-supplied parameters.
 * dealArguments must run first: it stores group, key, formKey and the parameter array in fields
 * that doCmd reads. doCmd tries the environment's locale, then the solution's default language,
 * and throws a MetaException if neither yields a string. For one locale, getLangString searches
 * the form's string table, then the form's project strings, then the solution strings, stopping at
 * the first non-null hit.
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

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.group = (String) args.get("group");
		this.key = (String) args.get("key");
		this.formKey = (String) args.get("formKey");
		// The "paras" argument must be present, since toString is called on it directly, and its
		// text must parse as a JSON array; an empty array gives zero parameters.
		JSONArray jparas = new JSONArray(args.get("paras").toString());
		this.paras = new Object[jparas.length()];
		for (int i = 0; i < jparas.length(); i++) {
			this.paras[i] = jparas.get(i);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		VE _VE = context.getVE();
		String str = this.getLangString(_VE.getEnv().getLocale(), this.formKey, this.group, this.key, _VE);
		// fall back to the solution's default language
		if (str == null) {
			str = this.getLangString(_VE.getMetaFactory().getSolution().getDefaultLang(), this.formKey, this.group, this.key, _VE);
		}
		if (str == null) {
			String err = StringTable.getString(_VE.getEnv(), "", "NoLocaleStringDefined");
			// The error text comes from the string table and has the group and key filled in.
			throw new MetaException(72, SimpleStringFormat.format(err, new Object[] { this.group, this.key }));
		}
		// The parameters are applied only once a string has been found; the lookups themselves
		// never use them.
		return SimpleStringFormat.format(str, this.paras);
	}

	public String getLangString(String locale, String formKey, String group, String key, VE _VE) throws Throwable {
		String str = null;
		IMetaFactory _MetaFactory = _VE.getMetaFactory();
		MetaForm _MetaForm = _MetaFactory.getMetaForm(formKey);
		// The table is looked up by the key of the resolved form rather than by the formKey
		// argument.
		MetaStringTable metaStringTable =  _MetaFactory.getMetaStringTable(_MetaForm.getKey(), locale);
		if (metaStringTable != null) {
			str = metaStringTable.getString(locale, group, key);
		}
		// Project and solution strings are consulted only when the form table is missing or lacks
		// the entry.
		if (str == null) {
			str = ((MetaProject)_MetaForm.getProject()).getStrings().getString(locale, group, key);
			if (str == null) {
				str = _MetaFactory.getSolution().getStrings().getString(locale, group, key);
			}
		}
		return str;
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
