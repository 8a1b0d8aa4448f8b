/*
 * Static helpers for DOM XML: they filter child elements, read typed attributes with defaults, add
 * CDATA text, and parse, create and serialize documents. Each attribute writer skips values equal
 * to the default, so an omitted attribute reads back as the same default it was compared against.
 * Serialization writes UTF-8 with four-space indentation, and toBytes runs that into memory.
 */
package com.vellelia.yes.launcher.i18n;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomHelper {
	
	/**
	 * Keeps only Element children, in document order, and drops text, comment and other nodes; an
	 * element with no children gives an empty list.
	 */
	public static List<Element> getChildElementList(Element parent) {
		List<Element> nodeList = new ArrayList<Element>();
		NodeList childNodes = parent.getChildNodes();
		if (childNodes != null) {
			int length = childNodes.getLength();
			for (int i = 0; i < length; i++) {
				Node node = childNodes.item(i);
				if (node instanceof Element) {
					nodeList.add((Element) node);
				}
			}
		}
		return nodeList;
	}
	
	public static List<Element> getChildElementList(Element parent, String tagName) {
		List<Element> nodeList = new ArrayList<Element>();
		NodeList childNodes = parent.getChildNodes();
		if (childNodes != null) {
			int length = childNodes.getLength();
			for (int i = 0; i < length; i++) {
				Node node = childNodes.item(i);
				// The tag match ignores case, so "Item" and "item" both match.
				if (node instanceof Element && node.getNodeName().equalsIgnoreCase(tagName)) {
					nodeList.add((Element) node);
				}
			}
		}
		return nodeList;
	}
	
	public static int readAttribute(Element element, String name, int defaultValue) {
		int value = -1;
		String textValue = element.getAttribute(name);
		// getAttribute returns an empty string for an absent attribute, so absent and empty both
		// fall back to the default.
		if (textValue.isEmpty()) {
			value = defaultValue;
		} else {
			value = Integer.parseInt(textValue); // TODO 这里异常没有处理
		}
		return value;
	}
	
	public static void writeAttribute(Element element, String name, int value, int defaultValue) {
		// With value 0 and default 0 nothing is written, and readAttribute with default 0 then
		// returns 0 again.
		if (value != defaultValue) {
			String textValue = Integer.toString(value);
			element.setAttribute(name, textValue);
		}
	}
	
	public static String readAttribute(Element element, String name, String defaultValue) {
		String value = null;
		// Uses hasAttribute rather than an empty check, so an attribute present as "" returns ""
		// instead of the default.
		if (element.hasAttribute(name)) {
			value = element.getAttribute(name);
		} else {
			value = defaultValue;
		}
		return value;
	}
	
	public static void writeAttribute(Element element, String name, String value, String defaultValue) {
		boolean same = false;
		// Two nulls count as equal; otherwise the comparison ignores case, so value "ABC" against
		// default "abc" writes nothing.
		if (defaultValue == null) {
			if (value == null) {
				same = true;
			}
		} else if (defaultValue.equalsIgnoreCase ( value )) {
			same = true;
		}
		if (same == false) {
			element.setAttribute(name, value);
		}
	}
	
	
	public static boolean readAttribute(Element element, String name, boolean defaultValue) {
		boolean value = false;
		String textValue = element.getAttribute(name);
		if (textValue.isEmpty()) {
			value = defaultValue;
		} else {
			// Boolean.parseBoolean gives true only for "true" in any case; any other non-empty
			// text, such as "yes", gives false.
			value = Boolean.parseBoolean(textValue);
		}
		return value;
	}
	
	public static void writeAttribute(Element element, String name, boolean value, boolean defaultValue) {
		if (value != defaultValue) {
			element.setAttribute(name, Boolean.toString(value));
		}
	}
	
	
	
	public static String readCDATAContent(Element element) {
		// getTextContent joins all descendant text, so CDATA and ordinary text are returned alike.
		return element.getTextContent();
	}
	
	public static void writeCDATAContent(Document doc, Element element, String content) {
		CDATASection data = doc.createCDATASection(content);
		// Appends rather than replaces, so two calls leave two CDATA sections whose text
		// readCDATAContent joins.
		element.appendChild(data);
	}
	
	
	
	//创建空文档
	public static Document createDocument() throws Exception {
		Document document = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		document = builder.newDocument();
		return document;
	}
	
	
	public static Document createDocument(InputStream in) throws Exception {
		Document document = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 不加载外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The caller's stream is parsed but not closed here.
		document = builder.parse(in);
		return document;
	}
	
	
	public static void writeDocument(Document document, OutputStream out) throws Exception {
		OutputStreamWriter outwriter = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		Source source = new DOMSource(document); // 创建 Source
		Result result = new StreamResult(outwriter); // 创建 Result
		Transformer xformer = TransformerFactory.newInstance().newTransformer();
		// UTF-8格式输出
		xformer.setOutputProperty("encoding", "UTF-8");
		xformer.setOutputProperty("indent", "yes");
		// Indent width is set through the Apache XSLT output extension, giving four spaces per
		// nesting level.
		xformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		xformer.transform(source, result); // 输出
	}
	
	
	public static byte[] toBytes(Document document) throws Exception {
		byte[] bytes = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Fills the in-memory buffer through the same UTF-8, indented serialization used for
        // streams.
        writeDocument(document, out);
        bytes = out.toByteArray();
        out.close();
        return bytes;
	}
}
