package com.vellelia.yigo.meta.strings;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Translated texts of a solution, project or meta object, by locale, group and key. A string file
 * holds one locale: each child of its root is a group, each child of a group a key whose text is
 * the translation.
 */
public class MetaStringTable {
	private Map<String, Map<String, Map<String, String>>> localeMap = new HashMap<String, Map<String, Map<String, String>>>();

	/** The text of key in group for locale; null when the table has none. */
	public String getString(String locale, String group, String key) {
		Map<String, Map<String, String>> groups = this.localeMap.get(locale);
		Map<String, String> strings = groups == null ? null : groups.get(group);
		return strings == null ? null : strings.get(key);
	}

	/** The whole table as JSON: {locale: {group: {key: text}}}. */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Map<String, Map<String, String>>> locale : this.localeMap.entrySet()) {
			JSONObject groups = new JSONObject();
			for (Map.Entry<String, Map<String, String>> group : locale.getValue().entrySet()) {
				groups.put(group.getKey(), new JSONObject(group.getValue()));
			}
			json.put(locale.getKey(), groups);
		}
		return json;
	}

	/** Reads a string file of that locale; groups met again add to the ones already read. */
	public void load(String locale, InputStream in) throws Exception {
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			doc = dbf.newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		Map<String, Map<String, String>> groups = this.localeMap.get(locale);
		if (groups == null) {
			groups = new HashMap<String, Map<String, String>>();
			this.localeMap.put(locale, groups);
		}
		NodeList groupNodes = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < groupNodes.getLength(); i++) {
			Node groupNode = groupNodes.item(i);
			if (!(groupNode instanceof Element)) {
				continue;
			}
			String group = ((Element) groupNode).getTagName();
			Map<String, String> strings = groups.get(group);
			if (strings == null) {
				strings = new HashMap<String, String>();
				groups.put(group, strings);
			}
			NodeList keyNodes = groupNode.getChildNodes();
			for (int j = 0; j < keyNodes.getLength(); j++) {
				Node keyNode = keyNodes.item(j);
				if (keyNode instanceof Element) {
					strings.put(((Element) keyNode).getTagName(), keyNode.getTextContent());
				}
			}
		}
	}

	/** Reads the profile's file when it exists. */
	public void load(MetaStringTableProfile profile) throws Exception {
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
		if (this.localeMap.containsKey(lang)) {
			return;
		}
		IMetaResolver resolver = factory.getProjectResolver(projectKey);
		if (resolver == null) {
			return;
		}
		char sep = resolver.getSeparator();
		InputStream in = resolver.read("i18n" + sep + "Form" + sep + formKey + "-" + lang + ".xml", 0);
		if (in != null) {
			load(lang, in);
		}
	}
}
