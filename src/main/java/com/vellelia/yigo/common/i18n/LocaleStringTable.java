package com.vellelia.yigo.common.i18n;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

import com.vellelia.yigo.common.dom.DomHelper;

/**
 * Texts by locale, section and key, read from the files "&lt;locale&gt;-strings.xml" beside a
 * class: the root's children are sections, their children entries keyed by tag name. A key that a
 * locale lacks is looked up in zh-CN.
 */
public class LocaleStringTable {

	private static final String DEFAULT_LOCALE = "zh-CN";

	private final Class<?> resClass;

	/** locale -> section -> key -> text; each file is read once. */
	private final Map<String, Map<String, Map<String, String>>> localeMap = new HashMap<String, Map<String, Map<String, String>>>();

	public LocaleStringTable(Class<?> resClass) {
		this.resClass = resClass;
	}

	/** The text, or null when neither the locale nor zh-CN has it. A null locale is the default one. */
	public synchronized String getString(ILocale locale, String section, String key) {
		if (locale == null) {
			locale = DefaultLocale.getDefaultLocale();
		}
		String lang = locale.getLocale();
		if (lang == null || lang.isEmpty()) {
			lang = DEFAULT_LOCALE;
		}
		String text = lookup(lang, section, key);
		// When the locale already is zh-CN, a second identical lookup would be wasted.
		if (text == null && !DEFAULT_LOCALE.equals(lang)) {
			text = lookup(DEFAULT_LOCALE, section, key);
		}
		return text;
	}

	private String lookup(String lang, String section, String key) {
		Map<String, Map<String, String>> sections = localeMap.get(lang);
		if (sections == null) {
			// "en-US" reads "en-US-strings.xml", resolved beside resClass's package. A missing or
			// unreadable file is cached as an empty map, so it is not read again.
			sections = load(lang + "-strings.xml");
			localeMap.put(lang, sections);
		}
		Map<String, String> entries = sections.get(section);
		return entries == null ? null : entries.get(key);
	}

	private Map<String, Map<String, String>> load(String fileName) {
		Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();
		// The stream is closed on every path, also on early return and on error.
		try (InputStream in = resClass.getResourceAsStream(fileName)) {
			if (in == null) {
				return sections;
			}
			Element root = DomHelper.createDocument(in).getDocumentElement();
			for (Element sectionElement : DomHelper.getChildList(root)) {
				// A section tag that appears twice merges into one map; a key repeated later
				// overwrites the earlier text.
				Map<String, String> entries = sections.get(sectionElement.getTagName());
				if (entries == null) {
					entries = new HashMap<String, String>();
					sections.put(sectionElement.getTagName(), entries);
				}
				for (Element entry : DomHelper.getChildList(sectionElement)) {
					entries.put(entry.getTagName(), entry.getTextContent());
				}
			}
		} catch (Exception e) {
			// an unreadable file counts as empty
		}
		return sections;
	}
}
