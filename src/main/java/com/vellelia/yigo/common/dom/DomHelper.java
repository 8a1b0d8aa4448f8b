package com.vellelia.yigo.common.dom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;

/**
 * Reads and writes the attributes and children of the metadata XML. A writer stores nothing when
 * the value equals the default, so a reader given the same default restores it.
 */
public class DomHelper {

	/** Direct Element children only, skipping text, comments and CDATA; never null. */
	public static List<Element> getChildList(Node parent) {
		List<Element> list = new ArrayList<Element>();
		NodeList childNodes = parent.getChildNodes();
		if (childNodes != null) {
			int length = childNodes.getLength();
			for (int i = 0; i < length; i++) {
				Node node = childNodes.item(i);
				if (node instanceof Element) {
					list.add((Element) node);
				}
			}
		}
		return list;
	}

	/** Direct Element children with the given tag name (case ignored); never null. */
	public static List<Element> getChildList(Node parent, String tagName) {
		List<Element> list = new ArrayList<Element>();
		for (Element element : getChildList(parent)) {
			// getNodeName includes any prefix, so "x:Item" does not match "Item".
			if (element.getNodeName().equalsIgnoreCase(tagName)) {
				list.add(element);
			}
		}
		return list;
	}

	/** The first direct child element with the given tag name (case ignored), or null. */
	public static Element getElement(Node parent, String tagName) {
		for (Element element : getChildList(parent)) {
			if (element.getNodeName().equalsIgnoreCase(tagName)) {
				return element;
			}
		}
		return null;
	}

	/** An attribute present but empty gives "", an absent one the default. */
	public static String readAttr(Element element, String name, String defaultValue) {
		// getAttribute gives "" for an absent attribute too, so hasAttribute is what tells absent
		// from empty here.
		if (element.hasAttribute(name)) {
			return element.getAttribute(name);
		}
		return defaultValue;
	}

	/** Absent or empty gives the default; a non-numeric value throws NumberFormatException. */
	public static int readAttr(Element element, String name, int defaultValue) {
		// getAttribute gives "" when the attribute is absent, so absent and empty both take the
		// default.
		String text = element.getAttribute(name);
		if (text.isEmpty()) {
			return defaultValue;
		}
		// Only the parse trims: " 12 " gives 12, but "   " is not empty, trims to "" and throws
		// NumberFormatException.
		return Integer.parseInt(text.trim());
	}

	public static long readAttr(Element element, String name, long defaultValue) {
		String text = element.getAttribute(name);
		if (text.isEmpty()) {
			return defaultValue;
		}
		return Long.parseLong(text.trim());
	}

	/** Absent or empty gives the default; any text but "true" (case ignored) reads as false. */
	public static boolean readAttr(Element element, String name, boolean defaultValue) {
		String text = element.getAttribute(name);
		if (text.isEmpty()) {
			return defaultValue;
		}
		// " TRUE " trims and reads true; "yes" or "1" read false, never the default.
		return Boolean.parseBoolean(text.trim());
	}

	/** As readAttr on an element, for the attributes a SAX reader hands over. */
	public static String readAttr(Attributes attributes, String name, String defaultValue) {
		// getValue gives null for an absent attribute, so a present empty value is kept as "",
		// unlike the numeric readers below.
		String text = attributes.getValue(name);
		return text == null ? defaultValue : text;
	}

	public static int readAttr(Attributes attributes, String name, int defaultValue) {
		String text = attributes.getValue(name);
		if (text == null || text.isEmpty()) {
			return defaultValue;
		}
		return Integer.parseInt(text.trim());
	}

	public static boolean readAttr(Attributes attributes, String name, boolean defaultValue) {
		String text = attributes.getValue(name);
		if (text == null || text.isEmpty()) {
			return defaultValue;
		}
		return Boolean.parseBoolean(text.trim());
	}

	/** As readAttr for booleans, with a default that may be null (unset). */
	public static Boolean readBool(Element element, String name, Boolean defaultValue) {
		String text = element.getAttribute(name);
		if (text.isEmpty()) {
			return defaultValue;
		}
		// Boolean.valueOf never gives null, so a present attribute always overrides a null
		// default.
		return Boolean.valueOf(text.trim());
	}

	/** As readAttr for ints, with a default that may be null (unset). */
	public static Integer readInt(Element element, String name, Integer defaultValue) {
		String text = element.getAttribute(name);
		if (text.isEmpty()) {
			return defaultValue;
		}
		return Integer.valueOf(text.trim());
	}

	/**
	 * Stores the value unless it is null or equals the default (case ignored, as the readers parse
	 * names ignoring case). The writers below do the same for numbers and booleans; a null default
	 * writes every value that is set.
	 */
	public static void writeAttr(Element element, String name, String value, String defaultValue) {
		// With default "Pop", a value "POP" writes nothing, and the reader given "Pop" as default
		// restores it.
		if (value == null || value.equalsIgnoreCase(defaultValue)) {
			return;
		}
		element.setAttribute(name, value);
	}

	/** Stores the value unless it is null (unset) or equals the default. */
	public static void writeAttr(Element element, String name, Integer value, Integer defaultValue) {
		// equals compares values, not boxes, so 500 against a default of 500 writes nothing.
		if (value != null && !value.equals(defaultValue)) {
			element.setAttribute(name, value.toString());
		}
	}

	public static void writeAttr(Element element, String name, Long value, Long defaultValue) {
		if (value != null && !value.equals(defaultValue)) {
			element.setAttribute(name, value.toString());
		}
	}

	/**
	 * With a default of false only true is written, as "true", which the boolean readers parse
	 * back.
	 */
	public static void writeAttr(Element element, String name, Boolean value, Boolean defaultValue) {
		if (value != null && !value.equals(defaultValue)) {
			element.setAttribute(name, value.toString());
		}
	}

	/** As writeAttr for strings; kept for the callers that use the long name. */
	public static void writeAttribute(Element element, String name, String value, String defaultValue) {
		writeAttr(element, name, value, defaultValue);
	}

	public static void removeAttr(Element element, String name) {
		// Removing an absent attribute has no effect; a reader then gives its default.
		element.removeAttribute(name);
	}

	/** The text content of the node (its CDATA and text children). */
	public static String readCDATAContent(Node node) {
		return node.getTextContent();
	}

	/** The text content, or the default when it is empty. */
	public static String readCDATAContent(Node node, String defaultValue) {
		String content = node.getTextContent();
		if (content == null || content.isEmpty()) {
			return defaultValue;
		}
		return content;
	}

	/** Appends the content as a CDATA section; a null or empty content appends nothing. */
	public static void writeCDATAContent(Document doc, Element element, String content) {
		// Nothing is appended for empty text, so the reader with a default gives the default back
		// rather than "".
		if (content == null || content.isEmpty()) {
			return;
		}
		CDATASection data = doc.createCDATASection(content);
		element.appendChild(data);
	}

	private static DocumentBuilder newBuilder() throws Exception {
		// A new factory and builder on every call, so no builder is shared between callers.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 不加载外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return factory.newDocumentBuilder();
	}

	//创建空文档
	public static Document createDocument() throws Exception {
		return newBuilder().newDocument();
	}

	public static Document createDocument(InputStream in) throws Exception {
		return newBuilder().parse(in);
	}

	/** The document the XML text holds. */
	public static Document createDocument(String xml) throws Exception {
		// Parsing from a reader uses the already decoded text, so an encoding named in the XML
		// declaration plays no part.
		return newBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public static Document readDocumentFromFile(File file) throws Exception {
		try (InputStream in = new FileInputStream(file)) {
			return createDocument(in);
		}
	}

	public static Document readDocumentFromFile(String path) throws Exception {
		return readDocumentFromFile(new File(path));
	}

	private static Transformer newTransformer() throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// A namespaced output key the transformer does not support is ignored rather than
		// rejected; where supported it indents 4 spaces per level.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		return transformer;
	}

	/** Writes the document as indented UTF-8 XML. */
	public static void writeDocument(Document document, OutputStream out) throws Exception {
		// The writer, not the transformer, turns the text into UTF-8 bytes, matching the declared
		// encoding.
		OutputStreamWriter writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		Result result = new StreamResult(writer);
		newTransformer().transform(new DOMSource(document), result);
		// Flushes without closing, so the caller's stream stays open and remains the caller's to
		// close.
		writer.flush();
	}

	/** Writes the document to the file, creating its folder when missing. */
	public static void writeDocumentToFile(Document document, String path) throws Exception {
		File file = new File(path);
		File parent = file.getParentFile();
		// A failed mkdirs shows up as FileNotFoundException from the stream below.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			writeDocument(document, out);
		}
	}

	public static byte[] toBytes(Document document) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeDocument(document, out);
		return out.toByteArray();
	}

	/** The XML text of a document, or of a single node without the XML declaration. */
	public static String toString(Node node) throws Exception {
		StringWriter writer = new StringWriter();
		Transformer transformer = newTransformer();
		if (!(node instanceof Document)) {
			// The declaration is kept only for a Document, so only whole documents start with an
			// XML declaration.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		}
		// A StringWriter holds characters, so the UTF-8 named in the declaration holds only once
		// the caller encodes the text as UTF-8.
		transformer.transform(new DOMSource(node), new StreamResult(writer));
		return writer.toString();
	}
}
