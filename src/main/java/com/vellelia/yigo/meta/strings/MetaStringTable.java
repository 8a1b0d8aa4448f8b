package com.vellelia.yigo.meta.strings;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yes.i18n.IStringMap;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Translated texts of a solution, project or meta object, by locale, group and key. A string file
 * holds one locale: each child of its root is a group (a section of the locale's string map), each
 * child of a group a key whose text is the translation.
 */
public class MetaStringTable implements Serializable {
	private Map<String, IStringMap> localeMap = new HashMap<String, IStringMap>();

	/** The string map of each locale (the live map: a locale put here is part of the table). */
	public Map<String, IStringMap> getLocaleMap() {
		return this.localeMap;
	}

	/** The text of key in group for locale; null when the table has none. */
	public String getString(String locale, String group, String key) {
		IStringMap map = this.localeMap.get(locale);
		return map == null ? null : map.getString(group, key);
	}

	/** The text of key in group for the locale of the given one (an env, ...); null when the table has none. */
	public String getString(ILocale locale, String group, String key) {
		// A null locale is looked up as the null key of the map.
		return getString(locale == null ? null : locale.getLocale(), group, key);
	}

	/** The whole table as JSON: {locale: {group: {key: text}}}. */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, IStringMap> locale : this.localeMap.entrySet()) {
			JSONObject groups = new JSONObject();
			// Each group's key-to-text map becomes one JSON object, e.g. {"en": {"Form": {"OK":
			// "Ok"}}}.
			for (Map.Entry<String, StringSection> group : locale.getValue().getTableMap().entrySet()) {
				groups.put(group.getKey(), new JSONObject(group.getValue().getStringMap()));
			}
			json.put(locale.getKey(), groups);
		}
		return json;
	}

	/** Reads a string file of that locale; groups met again add to the ones already read. */
	public void load(String locale, InputStream in) throws Exception {
		// A map put in through getLocaleMap must be an XmlStringMapImpl, or this cast throws
		// ClassCastException.
		XmlStringMapImpl map = (XmlStringMapImpl) this.localeMap.get(locale);
		if (map == null) {
			map = new XmlStringMapImpl();
			this.localeMap.put(locale, map);
		}
		map.load(in);
	}

	/**
	 * Writes the table to one string file. A file holds one locale, so a table saved this way holds
	 * one (as a new table does); the groups of every locale it holds go into the file, a group of a
	 * later locale taking the place of one of the same name.
	 */
	public void save(String filePath) throws Exception {
		XmlStringMapImpl file = new XmlStringMapImpl();
		// Locales come in HashMap order, so when two locales hold a group of the same name, which
		// one is written is not fixed.
		for (IStringMap map : this.localeMap.values()) {
			file.getTableMap().putAll(map.getTableMap());
		}
		DomHelper.writeDocumentToFile(file.save(), filePath);
	}

	/** Reads the profile's file when it exists. */
	public void load(MetaStringTableProfile profile) throws Exception {
		// A null stream means there is no file, and nothing is loaded.
		InputStream in = profile.getResolver().read(profile.getFilePath(), 0);
		if (in != null) {
			load(profile.getLang(), in);
		}
	}

	/**
	 * Reads the strings of a form for one language, from i18n/Form/<formKey>-<lang>.xml of its
	 * project, unless that language is read already.
	 */
	public void load(String lang, IMetaFactory factory, String projectKey, String formKey) throws Throwable {
		// Any file already read for lang counts, so the form file is skipped once solution or
		// project strings of that language are in the table.
		if (this.localeMap.containsKey(lang)) {
			return;
		}
		IMetaResolver resolver = factory.getProjectResolver(projectKey);
		// A project with no resolver reads nothing and raises no error.
		if (resolver == null) {
			return;
		}
		char sep = resolver.getSeparator();
		// Example: formKey "Order", lang "en" and separator '/' give "i18n/Form/Order-en.xml".
		InputStream in = resolver.read("i18n" + sep + "Form" + sep + formKey + "-" + lang + ".xml", 0);
		if (in != null) {
			load(lang, in);
		}
	}
}
