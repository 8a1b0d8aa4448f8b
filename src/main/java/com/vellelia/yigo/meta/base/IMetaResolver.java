package com.vellelia.yigo.meta.base;

import java.io.InputStream;
import java.net.URI;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads and writes the resources (files) of a solution or of one of its projects, by a key that
 * is a path relative to the resolver's root.
 */
public interface IMetaResolver {

	/** Opens the resource; null when it does not exist. */
	public InputStream read(String resource, int type) throws Exception;

	public boolean write(String resource, byte[] content) throws Exception;

	/**
	 * Lists the sub folders and the files ending in suffix under path, adding to the three lists
	 * the key to pass to read, the name and whether it is a folder; returns the list size.
	 */
	public int listResource(String path, String suffix, List<String> fullKeys, List<String> names, List<Boolean> isFolders)
			throws Exception;

	public boolean isListAbsolutePath();

	public String getPath(String resource);

	public URI getURI(String resource, int type) throws Exception;

	public char getSeparator();

	/**
	 * The profile of an XML resource: its root element's tag name under "TagName" and each root
	 * attribute under its own name. Null when the resource does not exist.
	 */
	public default JSONObject readProfile(String resource, int type) throws Exception {
		// Null from read means the resource does not exist, and no parse is tried.
		InputStream in = read(resource, type);
		if (in == null) {
			return null;
		}
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity references stay as nodes instead of being replaced by their text.
			dbf.setExpandEntityReferences(false);
			doc = dbf.newDocumentBuilder().parse(in);
		} finally {
			// The stream is closed even when parsing fails; the parse error then propagates.
			in.close();
		}
		Element root = doc.getDocumentElement();
		JSONObject profile = new JSONObject();
		// E.g. <Archive Key="k"> gives {"TagName":"Archive","Key":"k"}. A root attribute named
		// TagName is put later and overwrites the tag name.
		profile.put("TagName", root.getTagName());
		NamedNodeMap attrs = root.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			profile.put(attr.getNodeName(), attr.getNodeValue());
		}
		return profile;
	}
}
