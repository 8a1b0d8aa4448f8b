package com.vellelia.yes.i18n;

import java.io.InputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.vellelia.yigo.common.dom.DomHelper;

/**
 * A string file of one locale: the root's children are sections, their children entries keyed by
 * tag name with the text as content.
 */
public class XmlStringMapImpl implements IStringMap, Serializable {
	private static final String ROOT = "StringTable";

	/**
	 * Keeps sections in first-read order for save.
	 */
	private Map<String, StringSection> tableMap = new LinkedHashMap<String, StringSection>();

	/**
	 * Reads a string file; sections met again (in this file or an earlier one) add to the ones already
	 * read. Always closes in.
	 */
	public void load(InputStream in) throws Exception {
		Document document;
		try {
			// The stream is closed even when parsing fails. A parse failure adds nothing, since
			// sections are only read after the whole document parsed.
			document = DomHelper.createDocument(in);
		} finally {
			in.close();
		}
		for (Element sectionElement : DomHelper.getChildList(document.getDocumentElement())) {
			// A section name already present merges into the existing section instead of replacing
			// it.
			StringSection section = tableMap.get(sectionElement.getTagName());
			if (section == null) {
				section = new StringSection();
				tableMap.put(sectionElement.getTagName(), section);
			}
			for (Element entry : DomHelper.getChildList(sectionElement)) {
				// A key repeated, in this file or a later one, keeps the last text.
				section.putString(entry.getTagName(), entry.getTextContent());
			}
		}
	}

	/** The string file of these sections (root StringTable); entries with a null text are left out. */
	public Document save() throws Exception {
		Document document = DomHelper.createDocument();
		Element root = document.createElement(ROOT);
		document.appendChild(root);
		for (Map.Entry<String, StringSection> section : tableMap.entrySet()) {
			// Section names and keys become element names, so they must be valid XML names or
			// createElement throws a DOMException.
			Element sectionElement = document.createElement(section.getKey());
			root.appendChild(sectionElement);
			for (Map.Entry<String, String> entry : section.getValue().getStringMap().entrySet()) {
				// Null texts, which putString allows, are left out of the file.
				if (entry.getValue() == null) {
					continue;
				}
				Element entryElement = document.createElement(entry.getKey());
				entryElement.setTextContent(entry.getValue());
				sectionElement.appendChild(entryElement);
			}
		}
		return document;
	}

	@Override
	public String getString(String section, String key) {
		StringSection table = tableMap.get(section);
		return table == null ? null : table.getString(key);
	}

	@Override
	public StringSection getSection(String section) {
		return tableMap.get(section);
	}

	/** Replaces the section of that name. */
	public void putSection(String name, StringSection section) {
		// The whole section is replaced and not merged, unlike load.
		tableMap.put(name, section);
	}

	public void removeSection(String name) {
		tableMap.remove(name);
	}

	@Override
	public Map<String, StringSection> getTableMap() {
		return tableMap;
	}
}
