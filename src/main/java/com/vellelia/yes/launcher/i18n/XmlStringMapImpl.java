/*
 * Reads XML where each child element of the root is a section named by its tag and each of that
 * element's child elements is a key whose text content is the value, then serves lookups by
 * section and key.
 */
package com.vellelia.yes.launcher.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlStringMapImpl implements IStringMap {
	private HashMap<String, StringSection> tableMap = null;

	public XmlStringMapImpl() {
		tableMap = new HashMap<String, StringSection>();
	}

	public void load(InputStream in) {
		try {
			Document document = DomHelper.createDocument(in);

			Element rootElement = document.getDocumentElement();

			StringSection table = null;

			NodeList childNodes = rootElement.getChildNodes();
			int size = childNodes.getLength();

			for (int i = 0; i < size; i++) {
				Node childNode = childNodes.item(i);
				if (childNode instanceof Element) {

					Element childElement = (Element) childNode;

					// Sections with the same tag, in one document or across repeated load calls,
					// merge into one StringSection; a later duplicate key overwrites.
					table = tableMap.get(childElement.getTagName());
					if (table == null) {
						table = new StringSection();
						tableMap.put(childElement.getTagName(), table);
					}

					NodeList sectionChildNodes = childElement.getChildNodes();
					int s_size = sectionChildNodes.getLength();
					for (int j = 0; j < s_size; j++) {
						Node sectionChildNode = sectionChildNodes.item(j);
						if (sectionChildNode instanceof Element) {
							Element sectionChildElement = (Element) sectionChildNode;
							table.putString(sectionChildElement.getTagName(),
									sectionChildElement.getTextContent());
						}
					}
				}
			}

		} catch (Exception e) {
			// Failures are printed and not rethrown, so a file that fails to parse adds no
			// strings.
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed here whether or not loading succeeded, so the caller hands
				// it over.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getString(String section, String key) {
		// Returns null when either the section or the key is unknown.
		StringSection table = tableMap.get(section);
		if (table == null) {
			return null;
		}
		return table.getString(key);
	}
}
