package com.vellelia.yes.view.util;

import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

/**
 * The texts of the view in the language of the form or of the VE's environment, read from the
 * string tables of the meta (the form's, a project's, a data object's, the solution's) by group
 * and key; where a table has no text, the text given (the meta's own caption) is used.
 */
public class ViewI18NUtil {

	/**
	 * The text of the key in the group of the form's strings; the given text when the form does
	 * not use several languages or its strings have none (or cannot be read).
	 */
	public static String checkString(IForm form, String group, String key, String text) {
		if (form == null || !form.isEnableMultiLang()) {
			return text;
		}
		// Any failure reading the form's strings falls back to the given text rather than
		// throwing.
		try {
			String localeText = getLocaleString(form, group, key);
			return localeText != null ? localeText : text;
		} catch (Throwable e) {
			return text;
		}
	}

	/**
	 * The caption of a component: its text in the group of the form's strings, else the caption of
	 * the data object column it binds to, else the given caption; the given caption when the form
	 * does not use several languages.
	 */
	public static String checkComponentCaption(IForm form, MetaComponent meta, String group, String key, String caption) {
		if (form == null || !form.isEnableMultiLang()) {
			return caption;
		}
		// Null as the fallback, so a null result means "not in the form's strings" and the search
		// can go on to the bound column.
		String text = checkString(form, group, key, null);
		if (text != null) {
			return text;
		}
		MetaDataBinding binding = meta.getDataBinding();
		MetaDataSource dataSource = form.getMetaForm().getDataSource();
		// Without a binding, a data source or a column key there is no column to look up.
		if (binding == null || dataSource == null || binding.getColumnKey() == null || binding.getColumnKey().isEmpty()) {
			return caption;
		}
		try {
			// The column caption is read in the locale of the VE's environment, not in the form's
			// locale as form strings are.
			return getDataObjectColumnString(form.getVE(), dataSource.getRefObjectKey(), binding.getTableKey(), binding.getColumnKey(), caption);
		} catch (Throwable e) {
			return caption;
		}
	}

	/** The text of the key in the group of the form's strings; null when there is none. */
	public static String getLocaleString(IForm form, String group, String key) throws Throwable {
		MetaStringTable table = form.getVE().getMetaFactory().getFormStrings(form.getMetaForm().getKey());
		// Uses the form's locale, unlike lookup, which uses the VE environment's locale.
		return table == null ? null : table.getString(form.getLocale(), group, key);
	}

	public static String getProjectString(VE ve, String project, String group, String key, String text) throws Throwable {
		return lookup(ve, ve.getMetaFactory().getProjectStrings(project), group, key, text);
	}

	public static String getSolutionString(VE ve, String group, String key, String text) throws Throwable {
		return lookup(ve, ve.getMetaFactory().getStrings(), group, key, text);
	}

	/** The caption of a data object (group and key: its key). */
	public static String getDataObjectString(VE ve, String dataObjectKey, String text) throws Throwable {
		return lookup(ve, ve.getMetaFactory().getDataObjectStrings(dataObjectKey), dataObjectKey, dataObjectKey, text);
	}

	/** The caption of a column of a table of a data object (group: the table key). */
	public static String getDataObjectColumnString(VE ve, String dataObjectKey, String tableKey, String columnKey, String text) throws Throwable {
		return lookup(ve, ve.getMetaFactory().getDataObjectStrings(dataObjectKey), tableKey, columnKey, text);
	}

	private static String lookup(VE ve, MetaStringTable table, String group, String key, String text) {
		if (table == null) {
			return text;
		}
		String localeText = table.getString(ve.getEnv().getLocale(), group, key);
		return localeText != null ? localeText : text;
	}
}
