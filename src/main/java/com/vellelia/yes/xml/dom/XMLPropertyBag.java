/*
 * Converts configuration objects to and from XML DOM trees. Reading parses a file or resolver
 * stream with external entities off, takes the root element's direct children, and matches them by
 * name without regard to case. Each match is created through its no-argument constructor, linked
 * to its parent, and filled by its own ReadProperties. Writing goes the other way: it creates one
 * element per object, lets WriteProperties fill it, and appends it. The scalar helpers leave out
 * values equal to their default, so the matching reader gets the default back when the attribute
 * or element is missing. Null list entries are stored as an element marked VARTYPE="NOTHING".
 */
package com.vellelia.yes.xml.dom;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.LinkedHashMapKeyIgnoreCase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds no instance state, since every field and method is static. Any object's ReadProperties or
 * WriteProperties can call these helpers directly on the element it is handling.
 */
public class XMLPropertyBag {
	// An element whose only attribute is VARTYPE="NOTHING" stands for a null entry
	private static final String VAR_TYPE_ATTRIBUTE = "VARTYPE";
	private static final String NOTHING_VALUE = "NOTHING";
	public static final boolean THROW_EX = true;

	/**
	 * Rebuilds container from the direct child elements of element. Order is kept, so index n in
	 * the list matches the n-th matching child. An empty elementName accepts every child element;
	 * otherwise names are compared without regard to case. A null marker adds a null entry. Any
	 * other child becomes a new collectionClass object, which must extend
	 * XMLPropertyBagBaseObject, or the cast fails.
	 */
	public static void readProperties(Document document, String elementName, Element element, Class<?> collectionClass,
			XMLPropertyBagBaseObject parent, ArrayList container, int versionFlag) throws Throwable {
		// Clearing first means entries left from an earlier read do not mix with this document's
		// entries.
		container.clear();
		NodeList children = element.getChildNodes();
		int childCount = children.getLength();
		for (int i = 0; i < childCount; ++i) {
			Node child = children.item(i);
			// Whitespace text, comments and CDATA nodes also appear in the child list, and they
			// carry no object.
			if (!(child instanceof Element)) {
				continue;
			}
			Element childElement = (Element) child;
			// Example: with elementName "Item", the children <item/> and <ITEM/> both match, but
			// <Items/> does not.
			if ((elementName.length() != 0) && (!child.getNodeName().equalsIgnoreCase(elementName)))
				continue;
			Object instance = null;

			// This counts as a null entry only when VARTYPE is the element's one attribute. An
			// element with VARTYPE="NOTHING" plus an Index attribute fails this test and is read
			// as a real object.
			if ((childElement.getAttributes().getLength() == 1)
					&& (childElement.hasAttribute(VAR_TYPE_ATTRIBUTE))
					&& (childElement.getAttribute(VAR_TYPE_ATTRIBUTE).equals(NOTHING_VALUE))) {
			} else {
				try {
					// Uses the no-argument constructor, so every collectionClass used here needs
					// one that is accessible.
					instance = collectionClass.newInstance();
				} catch (Throwable throwable) {
					LogSvr.getInstance().error(throwable.getMessage(), throwable);
					instance = null;
				}
				// If creation failed, the failure has already been logged. The method then stops,
				// and container keeps only the entries read before this child.
				if (instance == null) {
					return;
				}
				XMLPropertyBagBaseObject xmlObject = (XMLPropertyBagBaseObject) instance;
				// The parent is set before ReadProperties, so it is already in place while the
				// object reads itself.
				xmlObject.setParentItem(parent);
				xmlObject.ReadProperties(document, childElement, versionFlag);
			}

			// A null marker still takes up a slot here, which keeps positions the same as the ones
			// writeProperties produced.
			container.add(instance);
		}
	}

	/**
	 * Looks only at direct children, not deeper descendants, and compares tag names without regard
	 * to case. It returns a new list, which is empty when nothing matches.
	 */
	public static List<Element> enumChildren(Document docement, Element parentElement, String tagName) {
		List<Element> result = new ArrayList();
		NodeList children = parentElement.getChildNodes();
		int childCount = children.getLength();
		for (int i = 0; i < childCount; ++i) {
			Node child = children.item(i);
			if (child instanceof Element) {
				Element element = (Element) child;
				if (element.getTagName().equalsIgnoreCase(tagName))
					result.add(element);
			}
		}
		return result;
	}

	/**
	 * Fills kv from every child element. The child's node name picks the class to create from
	 * collections, so different tags can produce different types in one map. Each object is stored
	 * under the key it reports after reading its own properties.
	 */
	public static void readProperties(Document document, Element element, HashMapKeyIgnoreCase<Class> collections,
			XMLPropertyBagBaseObject parentObject, LinkedHashMapKeyIgnoreCase kv, int versionFlag) throws Throwable {
		NodeList children = element.getChildNodes();
		int index = 0;
		for (int count = children.getLength(); index < count; ++index) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;
			Object instance = null;
			try {
				// If the lookup yields no class, the call on null throws NullPointerException. The
				// Throwable branch then turns it into a plain Exception that carries no message.
				instance = collections.get(child.getNodeName()).newInstance();
			} catch (InstantiationException e) {
				throw new InstantiationException();
			} catch (IllegalAccessException e) {
				throw new IllegalAccessException();
			} catch (Throwable e) {
				instance = null;
				throw new Exception();
			}
			if (instance == null) {
				return;
			}
			// Each created type must be both a KeyPairBaseObject and an XMLPropertyBagBaseObject,
			// or one of these casts throws ClassCastException.
			KeyPairBaseObject kvObject = (KeyPairBaseObject) instance;
			XMLPropertyBagBaseObject xmlObject = (XMLPropertyBagBaseObject) instance;
			xmlObject.setParentItem(parentObject);
			xmlObject.ReadProperties(document, childElement, versionFlag);
			// The key is read only after ReadProperties has run, because it comes from the
			// object's own properties. If two children report the same key, the later one replaces
			// the earlier one here.
			kv.put(kvObject.getKey(), kvObject);
		}
	}

	/**
	 * Works like the map reader above, but uses a single class for all children and accepts only
	 * children named elementName, where an empty name accepts all. A repeated key is an error
	 * here, not a replacement.
	 */
	public static void readProperties(Document document, String elementName, Element element, Class<?> collectionClass,
			XMLPropertyBagBaseObject parentObject, LinkedHashMapKeyIgnoreCase kv, int versionFlag) throws Throwable {
		NodeList children = element.getChildNodes();
		int index = 0;
		for (int count = children.getLength(); index < count; ++index) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;
			Object instance = null;
			try {
				// The continue inside the try block skips the child before any instance is
				// created, so non-matching children never reach the catch branches.
				if ((elementName.length() != 0) && (!child.getNodeName().equalsIgnoreCase(elementName))) {
					continue;
				}
				instance = collectionClass.newInstance();
			} catch (InstantiationException e) {
				throw new InstantiationException();
			} catch (IllegalAccessException e) {
				instance = null;
				throw new Exception();
			} catch (Throwable e) {
				instance = null;
				throw new Exception();
			}
			if (instance == null) {
				return;
			}
			KeyPairBaseObject kvObject = (KeyPairBaseObject) instance;
			XMLPropertyBagBaseObject xmlObject = (XMLPropertyBagBaseObject) instance;
			xmlObject.setParentItem(parentObject);
			xmlObject.ReadProperties(document, childElement, versionFlag);
			// Example: if two children both read back key "A", the second one throws. The message
			// names both objects and the key "A", and kv keeps only the first.
			if (kv.containsKey(kvObject.getKey())) {
				throw new Exception(
						"配置对象Key重复," + "对象" + kv.get(kvObject.getKey()) + "和对象" + kvObject + "的Key值"
								+ kvObject.getKey() + "重复,请检查配置.");
			}
			kv.put(kvObject.getKey(), kvObject);
		}
	}

	/**
	 * Reads the child at position childIndex into the instance the caller supplies and returns it.
	 * It returns null when instance is null, when that child is not an element, or when it is a
	 * null marker.
	 */
	public static IXMLPropertyBag readProperties(Document document, int childIndex, Element parentElement,
			IXMLPropertyBag instance, int versionFlag) throws Throwable {
		if (instance == null) {
			return null;
		}
		NodeList children = parentElement.getChildNodes();
		// childIndex counts raw child nodes, including text nodes, not just elements. Example:
		// with whitespace between the tags, the first element is usually at position 1.
		if (childIndex >= children.getLength())
			throw new RuntimeException("数据读取错误");
		Node child = children.item(childIndex);
		if (!(child instanceof Element))
			return null;
		Element childElement = (Element) child;
		if ((childElement.getAttributes().getLength() == 1)
				&& (childElement.hasAttribute(VAR_TYPE_ATTRIBUTE))
				&& (childElement.getAttribute(VAR_TYPE_ATTRIBUTE).equals(NOTHING_VALUE))) {
			return null;
		}

		// The instance passed in is filled and returned as it is; no new object is created.
		instance.ReadProperties(document, childElement, versionFlag);
		return instance;
	}

	/**
	 * Every child named elementName is read into the same instance, one after another in document
	 * order. Properties written by later children are applied after earlier ones.
	 */
	public static void readProperties(Document document, String elementName, Element element,
			IXMLPropertyBag instance, int versionFlag) throws Throwable {
		if (instance == null) {
			return;
		}
		NodeList children = element.getChildNodes();
		int index = 0;
		for (int count = children.getLength(); index < count; ++index) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;
			if (childElement.getNodeName().equalsIgnoreCase(elementName))
				instance.ReadProperties(document, childElement, versionFlag);
		}
	}

	/**
	 * Creates and returns an object only for the first child named elementName; any later matches
	 * are ignored. It returns null when no child matches.
	 */
	public static IXMLPropertyBag readProperties(Document document, String elementName, Element element,
			Class<?> instanceClass, XMLPropertyBagBaseObject parentObject, int versionFlag) throws Throwable {
		NodeList children = element.getChildNodes();
		int index = 0;
		for (int count = children.getLength(); index < count; ++index) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;
			if (childElement.getNodeName().equalsIgnoreCase(elementName)) {
				XMLPropertyBagBaseObject instance;
				try {
					instance = (XMLPropertyBagBaseObject) instanceClass.newInstance();
				} catch (InstantiationException e) {
					throw new InstantiationException();
				} catch (IllegalAccessException e) {
					throw new IllegalAccessException();
				}
				instance.setParentItem(parentObject);
				instance.ReadProperties(document, childElement, versionFlag);
				return instance;
			}
		}
		return null;
	}

	/**
	 * Delegates to the list reader, using a new list created here. elementName filters the
	 * children and instanceClass sets the type created.
	 */
	public static void readPropertie(Document document, String elementName, Element element,
			Class<?> instanceClass, XMLPropertyBagBaseObject parentObject, XMLPropertyBagBaseObject instance,
			int versionFlag) throws Throwable {
		ArrayList container = new ArrayList();
		readProperties(document, elementName, element, instanceClass, parentObject, container, versionFlag);
	}

	/**
	 * Writes one element named elementName for each entry, in list order, so the list reader
	 * rebuilds the same positions. A null entry becomes an element whose only attribute is
	 * VARTYPE="NOTHING".
	 */
	public static void writeProperties(Document document, String elementName, Element element, ArrayList<?> container,
			int versionFlag) throws Throwable {
		int i = 0;
		Iterator entryIterator = container.iterator();
		while (entryIterator.hasNext()) {
			Element child = document.createElement(elementName);
			Object instance = entryIterator.next();
			if (instance != null)
				((IXMLPropertyBag) instance).WriteProperties(document, child, versionFlag);
			else
				child.setAttribute(VAR_TYPE_ATTRIBUTE, NOTHING_VALUE);
			// Except for the three names checked here, each child gets an Index attribute with its
			// position. Example: entries A, null, B produce Index 0, 1 and 2. The null entry's
			// element then has two attributes, so the list reader no longer treats it as a null
			// marker.
			if ((!elementName.equalsIgnoreCase("RichDocument")) && (!elementName.equalsIgnoreCase("Menu"))
					&& (!elementName.equalsIgnoreCase("Command"))) {
				child.setAttribute("Index", "" + i);
			}
			// The counter moves forward for null entries too, so Index always equals the position
			// in the list.
			i++;
			element.appendChild(child);
		}
	}

	/**
	 * Writes one child per map value, in the map's iteration order. The map key itself is not
	 * written; the readers get it back from the object's getKey after it reads its properties.
	 */
	public static void writeProperties(Document document, Element element, LinkedHashMapKeyIgnoreCase<?> container,
			int versionFlag) throws Throwable {
		Iterator entryIterator = container.values().iterator();
		while (entryIterator.hasNext()) {
			XMLPropertyBagBaseObject instance = (XMLPropertyBagBaseObject) entryIterator.next();
			// The element name comes from the object, not from the caller. This fits the map
			// reader that picks a class by tag name.
			Element child = document.createElement(instance.getMetaName());
			instance.WriteProperties(document, child, versionFlag);
			element.appendChild(child);
		}
	}

	/**
	 * A null instance writes nothing. Reading it back then finds no matching child, so the
	 * class-based reader returns null.
	 */
	public static void writeProperties(Document document, String elementName, Element element,
			IXMLPropertyBag instance, int versionFlag) throws Throwable {
		if (instance == null) {
			return;
		}
		Element child = document.createElement(elementName);
		instance.WriteProperties(document, child, versionFlag);
		element.appendChild(child);
	}

	/**
	 * Wraps the single instance in a one-entry list, so its element gets Index "0" unless the name
	 * is one of the excluded ones. A null instance gets the null marker.
	 */
	public static <T>void writePropertie(Document document, String elementName, Element element, T instance,
			int versionFlag) throws Throwable {
		ArrayList container = new ArrayList();
		container.add(instance);
		writeProperties(document, elementName, element, container, versionFlag);
	}

	/**
	 * String.intern returns one shared instance for each distinct string value. Strings that
	 * repeat across large configurations then share memory and can be compared by reference.
	 */
	public static String getCachedString(String value) {
		if (value == null) {
			return null;
		}
		return value.intern();
	}

	public static String readAttribute(Element element, String attrName, String defValue) {
		String result = readAttributeNoCache(element, attrName, defValue);
		if (result != null) {
			return getCachedString(result);
		}
		return null;
	}

	/**
	 * Prefers a child element named attrName, which is where writeTextCDataOrAttribute puts values
	 * with special characters, and falls back to the attribute. Example: with no such child,
	 * readNamedCDATAContent returns defValue, which equals defValue, so the attribute is read
	 * instead.
	 */
	public static String readTextCDataOrAttribute(Element element, String attrName, String defValue) {
		String result = readNamedCDATAContent(element, attrName, defValue);
		if ((result == null) || (result.equalsIgnoreCase(defValue))) {
			result = readAttributeNoCache(element, attrName, defValue);
		}
		return result;
	}

	/**
	 * Returns the text of the first direct child whose tag matches attrName, ignoring case; CDATA
	 * content is part of that text. It returns defValue when no child matches.
	 */
	public static String readNamedCDATAContent(Element element, String attrName, String defValue) {
		String result = defValue;
		NodeList children = element.getChildNodes();
		int index = 0;
		for (int count = children.getLength(); index < count; ++index) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;
			if (childElement.getTagName().equalsIgnoreCase(attrName)) {
				result = childElement.getTextContent();
				break;
			}
		}
		return result;
	}

	/**
	 * Writes nothing for a null value, or for one equal to defValue ignoring case. Otherwise it
	 * appends <tagName> holding the value as a CDATA section, so markup characters need no
	 * escaping.
	 */
	public static void writeNamedCDATAContent(Document document, Element element, String tagName, String value,
			String defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equalsIgnoreCase(defValue))) {
			return;
		}
		Element recordEntry = document.createElement(tagName);
		element.appendChild(recordEntry);
		recordEntry.appendChild(document.createCDATASection(value));
	}

	/**
	 * A missing attribute gives defValue. When defValue is null, the raw value is returned even if
	 * it is empty. Otherwise a blank or empty value also gives defValue; for example, Name=" "
	 * with default "x" returns "x".
	 */
	public static String readAttributeNoCache(Element element, String attrName, String defValue) {
		String result = null;
		Attr attr = element.getAttributeNode(attrName);
		if (attr == null) {
			result = defValue;
		} else {
			String value = attr.getNodeValue();
			if (defValue == null) {
				result = value;
			} else {
				result = StringUtil.isBlankOrNull(value) ? defValue : value;
			}
		}
		return result;
	}

	/**
	 * Same as the four-argument no-cache reader, but the result is interned; a null result stays
	 * null.
	 */
	public static String readAttribute(Element element, String attrName, String defValue, boolean tag) {
		return getCachedString(readAttributeNoCache(element, attrName, defValue, tag));
	}

	/**
	 * The tag flag keeps an explicitly empty attribute as "" and does not replace it with the
	 * default. Example: Name="" with tag true returns "". With tag false and default "x", it
	 * returns "x".
	 */
	public static String readAttributeNoCache(Element element, String attrName, String defValue, boolean tag) {
		String result = null;
		Attr attr = element.getAttributeNode(attrName);
		if ((defValue == null) && (attr == null)) {
			return null;
		}
		if ((attr != null) && (attr.getNodeValue().length() == 0) && (tag)) {
			return "";
		}
		// A missing or blank attribute falls back to defValue here, which may itself be null or
		// empty.
		result = ((attr == null) || (StringUtil.isBlankOrNull(attr.getNodeValue()))) ? defValue
				: attr.getNodeValue();
		// If the fallback left nothing, the raw attribute text is used instead. Example: Name=" "
		// with default "" gives "" on the line above, and then "  " here.
		if (((result == null) || (result.length() == 0)) && (attr != null)) {
			result = attr.getNodeValue() == null ? defValue : attr.getNodeValue();
		}
		return result;
	}

	/**
	 * The text of the first matching child, or defValue when the search returns null.
	 */
	public static String readElementNoCache(Element element, String mateName, String defValue) {
		String result = findElementText(element, mateName);
		if (result == null) {
			result = defValue;
		}
		return result;
	}

	/**
	 * Returns the text of the first direct child whose node name matches, ignoring case. When no
	 * child matches it returns the empty string, not null.
	 */
	private static String findElementText(Element element, String mateName) {
		String result = "";
		NodeList children = element.getChildNodes();
		int index = 0;
		for (int i = children.getLength(); index < i; ++index) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;
			if (childElement.getNodeName().equalsIgnoreCase(mateName)) {
				result = childElement.getTextContent();
				break;
			}
		}
		return result;
	}

	public static String readElement(Element element, String mateName, String defValue) {
		return getCachedString(readElementNoCache(element, mateName, defValue));
	}

	public static Integer readElement(Element element, String mateName, Integer defValue) {
		String result = findElementText(element, mateName);
		if (result == null) {
			return defValue;
		}
		return Integer.parseInt(result);
	}

	/**
	 * Boolean.parseBoolean returns true only for "true" in any letter case; any other text, such
	 * as "1" or "yes", gives false.
	 */
	public static Boolean readElement(Element element, String mateName, Boolean defValue) {
		String result = findElementText(element, mateName);
		if (result == null) {
			return defValue;
		}
		return Boolean.parseBoolean(result);
	}

	/**
	 * A missing attribute gives defValue, but a blank one gives 0. Example: with default 5,
	 * Width="" returns 0 and no Width attribute returns 5. Non-numeric text throws
	 * NumberFormatException.
	 */
	public static int readAttributeInt(Element element, String attrName, int defValue) {
		Attr attr = element.getAttributeNode(attrName);
		if (attr == null) {
			return defValue;
		}
		if (StringUtil.isBlankOrNull(attr.getNodeValue())) {
			return 0;
		}
		return Integer.parseInt(attr.getNodeValue());
	}

	/**
	 * A missing child and an empty one both give defValue, because findElementText returns "" for
	 * either case.
	 */
	public static int readElement(Element element, String mateName, int defValue) {
		String result = findElementText(element, mateName);
		if ((result == null) || (result.equals(""))) {
			return defValue;
		}
		return Integer.parseInt(result);
	}

	/**
	 * A missing attribute gives defValue, which is null when defValue is null. Text present but
	 * not a number throws NumberFormatException.
	 */
	public static Short readAttribute(Element element, String attrName, Short defValue) {
		Attr attr = element.getAttributeNode(attrName);
		if ((defValue == null) && (attr == null)) {
			return null;
		}
		return (attr == null) ? defValue.shortValue() : Short.parseShort(attr.getNodeValue());
	}

	/**
	 * There is no break in the loop, so when several children match, the last one's value is used.
	 * Any child whose text is not a number throws straight away.
	 */
	public static Short readElement(Element element, String mateName, Short defValue) {
		Short result = null;
		NodeList children = element.getChildNodes();
		int index = 0;
		for (int i = children.getLength(); index < i; ++index) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;
			if (childElement.getNodeName().equalsIgnoreCase(mateName))
				result = Short.parseShort(childElement.getTextContent());
		}
		if (result == null) {
			return defValue;
		}
		return result;
	}

	/**
	 * The attribute text goes straight to the BigDecimal constructor, which throws
	 * NumberFormatException on blank or malformed input.
	 */
	public static BigDecimal readAttribute(Element element, String attrName, BigDecimal defValue) {
		Attr attr = element.getAttributeNode(attrName);
		if ((defValue == null) && (attr == null)) {
			return null;
		}
		return (attr == null) ? defValue : new BigDecimal(attr.getNodeValue());
	}

	/**
	 * As with the other numeric element readers, the last matching child wins, and a missing child
	 * gives defValue.
	 */
	public static BigDecimal readElement(Element element, String mateName, BigDecimal defValue) {
		BigDecimal result = null;
		NodeList children = element.getChildNodes();
		int index = 0;
		for (int i = children.getLength(); index < i; ++index) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;
			if (childElement.getNodeName().equalsIgnoreCase(mateName))
				result = new BigDecimal(childElement.getTextContent());
		}
		if (result == null) {
			return defValue;
		}
		return result;
	}

	/**
	 * A missing attribute gives defValue. Otherwise the text is parsed with Float.parseFloat, so
	 * "NaN" and "Infinity" are accepted too.
	 */
	public static Float readAttribute(Element element, String attrName, Float defValue) {
		Attr attr = element.getAttributeNode(attrName);
		if ((defValue == null) && (attr == null)) {
			return null;
		}
		return (attr == null) ? defValue.floatValue() : Float.parseFloat(attr.getNodeValue());
	}

	public static Float readElement(Element element, String mateName, Float defValue) {
		Float result = null;
		NodeList children = element.getChildNodes();
		int index = 0;
		for (int i = children.getLength(); index < i; ++index) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;
			if (childElement.getNodeName().equalsIgnoreCase(mateName))
				result = Float.parseFloat(childElement.getTextContent());
		}
		if (result == null) {
			return defValue;
		}
		return result;
	}

	/**
	 * Works like the Float reader, but uses Double.parseDouble.
	 */
	public static Double readAttribute(Element element, String attrName, Double defValue) {
		Attr attr = element.getAttributeNode(attrName);
		if ((defValue == null) && (attr == null)) {
			return null;
		}
		return (attr == null) ? defValue.doubleValue() : Double.parseDouble(attr.getNodeValue());
	}

	public static Double readElement(Element element, String mateName, Double defValue) {
		Double result = null;
		NodeList children = element.getChildNodes();
		int index = 0;
		for (int i = children.getLength(); index < i; ++index) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;
			if (childElement.getNodeName().equalsIgnoreCase(mateName))
				result = Double.parseDouble(childElement.getTextContent());
		}
		if (result == null) {
			return defValue;
		}
		return result;
	}

	/**
	 * Unlike the other typed readers, a missing attribute with a null default gives false, not
	 * null.
	 */
	public static Boolean readAttribute(Element element, String attrName, Boolean defValue) {
		Attr attr = element.getAttributeNode(attrName);
		if ((defValue == null) && (attr == null)) {
			return Boolean.valueOf(false);
		}
		return (attr == null) ? defValue.booleanValue() : Boolean.parseBoolean(attr.getNodeValue());
	}

	/**
	 * Text is converted by DateUtil.getDate. If that fails, the error is logged and the result is
	 * null, even when defValue is not null.
	 */
	public static Date readAttribute(Element element, String attrName, Date defValue) {
		Date result;
		Attr attr = element.getAttributeNode(attrName);
		if ((defValue == null) && (attr == null)) {
			return null;
		}
		try {
			result = (attr == null) ? defValue : DateUtil.getDate(attr.getNodeValue());
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			result = null;
		}
		return result;
	}

	/**
	 * Parses with DateFormat.getInstance, which uses the default locale's short date-time format.
	 * An unparsable child is logged and skipped, so the last child that parses wins.
	 */
	public static Date readElement(Element element, String mateName, Date defValue) {
		Date result = null;
		NodeList children = element.getChildNodes();
		int index = 0;
		for (int i = children.getLength(); index < i; ++index) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;
			if (childElement.getNodeName().equalsIgnoreCase(mateName))
				try {
					result = DateFormat.getInstance().parse(childElement.getTextContent());
				} catch (DOMException ex) {
					LogSvr.getInstance().error(ex.getMessage(), ex);
				} catch (ParseException exx) {
					LogSvr.getInstance().error(exx.getMessage(), exx);
				}
		}
		if (result == null) {
			return defValue;
		}
		return result;
	}

	/**
	 * Does nothing for a null value, or for one equal to defValue ignoring case. Example: value
	 * "abc" with default "ABC" is not written, and a reader given default "ABC" then returns
	 * "ABC".
	 */
	public static void writeAttribute(Element element, String attrName, String value, String defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equalsIgnoreCase(defValue))) {
			return;
		}
		element.setAttribute(attrName, value);
	}

	/**
	 * Compares with the default including case. Example: "abc" with default "ABC" is written here,
	 * while writeAttribute would leave it out.
	 */
	public static void writeAttributeCase(Element element, String attrName, String value, String defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		element.setAttribute(attrName, value);
	}

	/**
	 * Skips null values and ones equal to the default ignoring case. Otherwise it picks a form
	 * that readTextCDataOrAttribute accepts.
	 */
	public static void writeTextCDataOrAttribute(Document document, Element element, String attrName, String value,
			String defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equalsIgnoreCase(defValue))) {
			return;
		}
		// Text containing a newline, a tab, <, >, &, a semicolon or either quote goes into a child
		// element as CDATA. Anything else is stored as a plain attribute.
		if (StringUtils.containsAny(value, "\n\t<>&;\"'")) {
			Element recordEntry = document.createElement(attrName);
			element.appendChild(recordEntry);
			recordEntry.appendChild(document.createCDATASection(value));
		} else {
			element.setAttribute(attrName, value);
		}
	}

	/**
	 * Always writes the attribute; a null value becomes an empty attribute, not a missing one.
	 */
	public static void writeAttribute(Element element, String attrName, String value) {
		if (value == null) {
			value = "";
		}
		element.setAttribute(attrName, value);
	}

	/**
	 * Leaves out only a non-null value that equals the non-null default ignoring case. Null values
	 * still reach the two-argument writer and become an empty element.
	 */
	public static void writeElement(Document document, Element element, String mateName, String value, String defValue) {
		if ((defValue != null) && (value != null) && (value.equalsIgnoreCase(defValue))) {
			return;
		}
		writeElement(document, element, mateName, value);
	}

	public static void writeElement(Document document, Element element, String mateName, String value) {
		if (value == null) {
			value = "";
		}
		Element result = null;
		result = document.createElement(mateName);
		// CDATA is used only when one of the two character codes appears after position 0. A match
		// at the very first character still falls through to setTextContent, and the DOM
		// serializer escapes it there.
		if ((value.indexOf(60) > 0) || (value.indexOf(62) > 0))
			result.appendChild(document.createCDATASection(value));
		else
			result.setTextContent(value);
		element.appendChild(result);
	}

	/**
	 * Integer.equals compares values, so 5 with default 5 is not written, and the reader then
	 * falls back to its default.
	 */
	public static void writeAttribute(Element element, String attrName, Integer value, Integer defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		element.setAttribute(attrName, value.toString());
	}

	public static void writeElement(Document document, Element element, String mateName, Integer value,
			Integer defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		Element result = document.createElement(mateName);
		result.setTextContent(value.toString());
		element.appendChild(result);
	}

	public static void writeAttribute(Element element, String attrName, Long value, Long defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		element.setAttribute(attrName, value.toString());
	}

	/**
	 * Plain int comparison; for example, value 0 with default 0 writes no element.
	 */
	public static void writeElement(Document document, Element element, String mateName, int value, int defValue) {
		if (value == defValue) {
			return;
		}
		writeElement(document, element, mateName, value);
	}

	public static void writeElement(Document document, Element element, String mateName, int value) {
		Element result = document.createElement(mateName);
		result.setTextContent(String.valueOf(value));
		element.appendChild(result);
	}

	public static void writeAttribute(Element element, String attrName, Short value, Short defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		element.setAttribute(attrName, value.toString());
	}

	public static void writeElement(Document document, Element element, String mateName, Short value, Short defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		Element result = document.createElement(mateName);
		result.setTextContent(value.toString());
		element.appendChild(result);
	}

	/**
	 * BigDecimal.equals also compares scale. Example: 1.0 with default 1.00 is not equal, so it is
	 * written as "1.0".
	 */
	public static void writeAttribute(Element element, String attrName, BigDecimal value, BigDecimal defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		element.setAttribute(attrName, value.toString());
	}

	public static void writeElement(Document document, Element element, String mateName, BigDecimal value,
			BigDecimal defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		Element result = document.createElement(mateName);
		result.setTextContent(value.toString());
		element.appendChild(result);
	}

	/**
	 * Float.equals compares bit patterns: NaN matches a NaN default and is left out, while 0.0f
	 * and -0.0f count as different.
	 */
	public static void writeAttribute(Element element, String attrName, Float value, Float defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		element.setAttribute(attrName, value.toString());
	}

	public static void writeElement(Document document, Element element, String mateName, Float value, Float defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		Element result = document.createElement(mateName);
		result.setTextContent(value.toString());
		element.appendChild(result);
	}

	/**
	 * Double.equals follows the same bit-pattern rule as Float.equals for NaN and signed zero.
	 */
	public static void writeAttribute(Element element, String attrName, Double value, Double defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		element.setAttribute(attrName, value.toString());
	}

	public static void writeElement(Document document, Element element, String mateName, Double value,
			Double defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		Element result = document.createElement(mateName);
		result.setTextContent(value.toString());
		element.appendChild(result);
	}

	/**
	 * Writes "True" or "False". The Boolean reader uses parseBoolean, which ignores case, so both
	 * read back correctly.
	 */
	public static void writeAttribute(Element element, String attrName, Boolean value, Boolean defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		element.setAttribute(attrName, value.booleanValue() ? "True" : "False");
	}

	/**
	 * The element text comes from String.valueOf, so it is lowercase "true" or "false", unlike the
	 * attribute writer.
	 */
	public static void writeElement(Document document, Element element, String mateName, boolean value,
			boolean defValue) {
		if (value == defValue) {
			return;
		}
		writeElement(document, element, mateName, value);
	}

	public static void writeElement(Document document, Element element, String mateName, boolean value) {
		Element result = document.createElement(mateName);
		result.setTextContent(String.valueOf(value));
		element.appendChild(result);
	}

	/**
	 * Writes Date.toString, and leaves the value out when it is the same instant as defValue.
	 */
	public static void writeAttribute(Element element, String attrName, Date value, Date defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		element.setAttribute(attrName, value.toString());
	}

	public static void writeElement(Document document, Element element, String mateName, Date value, Date defValue) {
		if (value == null) {
			return;
		}
		if ((defValue != null) && (value.equals(defValue))) {
			return;
		}
		Element result = document.createElement(mateName);
		result.setTextContent(value.toString());
		element.appendChild(result);
	}

	/**
	 * Parses a local file and reads the root's children named rootName into result. It returns
	 * false when the file does not exist or is not well-formed XML; other read failures are
	 * thrown.
	 */
	public static boolean readLocalProperties(String filePath, String tagName, String rootName, IXMLPropertyBag result,
			int versionFlag) throws Throwable {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = null;
		try {
			db = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new ParserConfigurationException();
		}
		Document doc = null;
		File file = new File(filePath);
		if (!file.exists()) {
			DebugUtil.debug(">resolver==null.2");
			return false;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			// The stream is closed in the finally block below on every exit path, including the
			// return false for malformed XML.
			doc = db.parse(is);
		} catch (SAXException e) {
			DebugUtil.debug(">error.xml:" + filePath);
			LogSvr.getInstance().error(e.getMessage(), e);
			return false;
		} catch (Throwable e) {
			DebugUtil.debug(">error.xml:" + filePath);
			throw new Exception();
		} finally {
			if (is != null) {
				is.close();
			}
		}
		Element docElement = doc.getDocumentElement();

		// Uses the single-instance reader, so every root child named rootName is read into result
		// in turn.
		readProperties(doc, rootName, docElement, result, versionFlag);
		return true;
	}

	/**
	 * Parses the resource through the resolver, then reads the root's children named rootName into
	 * result, the same layout writeProperties with a resolver produces. It returns false when
	 * there is no resolver or no stream.
	 */
	public static boolean readProperties(IFileResolver resolver, String resourceName, String tagName, String rootName,
			IXMLPropertyBag result, int versionFlag, int resourceType) throws Throwable {
		XMLItem xmlItem = parseResourceDocument(resolver, resourceName, tagName, rootName, result, versionFlag,
				resourceType);
		if (xmlItem != null) {
			readProperties(xmlItem.document, rootName, xmlItem.element, result, versionFlag);
			return true;
		}
		return false;
	}

	/**
	 * Reads the root element itself into result, with no child lookup, matching the layout that
	 * writeObject produces.
	 */
	public static boolean readObject(IFileResolver resolver, String resourceName, String tagName, String rootName,
			IXMLPropertyBag result, int versionFlag, int resourceType) throws Throwable {
		XMLItem xmlItem = parseResourceDocument(resolver, resourceName, tagName, rootName, result, versionFlag,
				resourceType);
		if (xmlItem != null) {
			result.ReadProperties(xmlItem.document, xmlItem.element, versionFlag);
			return true;
		}
		return false;
	}

	/**
	 * Parses a file and returns the whole document. A missing file or an I/O failure is wrapped in
	 * an Exception, and a parse error in a SAXException; both carry the path and the original
	 * cause.
	 */
	public static Document readDocument(String filePath) throws Throwable {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = null;
		try {
			db = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new ParserConfigurationException();
		}
		InputStream is = null;
		try {
			is = new FileInputStream(filePath);
			return db.parse(is);
		} catch (SAXException e) {
			DebugUtil.debug(">error.xml:" + filePath);
			LogSvr.getInstance().error(e.getMessage(), e);
			throw new SAXException("xml文件" + filePath + "解析错误,请检查文件格式.", e);
		} catch (Throwable e) {
			DebugUtil.debug(">error.xml:" + filePath);
			throw new Exception("xml文件" + filePath + "解析错误,请检查文件格式.", e);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Parses the stream the resolver supplies for resourceName and resourceType, and pairs the
	 * document with its root element. It returns null when there is no resolver or the resolver
	 * has no stream; failures to parse are thrown with the name and the cause.
	 */
	private static XMLItem parseResourceDocument(IFileResolver resolver, String resourceName, String tagName,
			String rootName, IXMLPropertyBag result, int versionFlag, int resourceType) throws Throwable {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = null;
		try {
			db = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new ParserConfigurationException();
		}
		Document doc = null;
		if (resolver == null) {
			DebugUtil.debug(">resolver==null.3");
			return null;
		}
		InputStream is = null;
		try {
			is = resolver.getInputStream(resourceName, resourceType);
			// A null stream means the resolver has no such resource, which gives null here and
			// false in the callers.
			if (is == null) {
				DebugUtil.debug(">Cannot resolver resource read.5. " + resourceName);
				return null;
			}
			doc = db.parse(is);
		} catch (SAXException e) {
			DebugUtil.debug(">error.xml:" + resourceName);
			throw new SAXException("xml文件" + resourceName + "解析错误,请检查文件格式.", e);
		} catch (Throwable e) {
			DebugUtil.debug(">error.xml:" + resourceName);
			throw new Exception("xml文件" + resourceName + "解析错误,请检查文件格式.", e);
		} finally {
			if (is != null) {
				is.close();
			}
		}

		Element docElement = doc.getDocumentElement();
		return new XMLItem(doc, docElement);
	}

	/**
	 * Builds a new document with root element tagName, where null means "PropertyBag", writes
	 * result into it as one child named rootName, and saves it to filePath.
	 */
	public static boolean writeLocalProperties(String filePath, String tagName, String rootName,
			IXMLPropertyBag result, int versionFlag) throws Throwable {
		Document document = createDocument();
		Element docElement = null;
		if (tagName == null) {
			tagName = "PropertyBag";
		}
		docElement = document.createElement(tagName);
		document.appendChild(docElement);
		// A null result adds no child, so the saved file holds only the empty root element.
		writeProperties(document, rootName, docElement, result, 0);
		return saveDocumentToFile(filePath, document);
	}

	/**
	 * Lays out the document the same way as writeLocalProperties, then hands it to the resolver.
	 * It returns false only when the resolver is null.
	 */
	public static boolean writeProperties(IFileResolver resolver, String resourceName, String tagName, String rootName,
			IXMLPropertyBag result, int versionFlag, int resourceType) throws Throwable {
		Document document = createDocument();
		Element docElement = null;
		if (tagName == null) {
			tagName = "PropertyBag";
		}
		docElement = document.createElement(tagName);
		document.appendChild(docElement);
		writeProperties(document, rootName, docElement, result, 0);
		return writeDocumentToResource(resolver, resourceName, document, resourceType);
	}

	public static boolean writeObject(IFileResolver resolver, String resourceName, String tagName, String rootName,
			IXMLPropertyBag result, int versionFlag, int resourceType) throws Throwable {
		Document document = createDocument();
		Element docElement = null;
		if (tagName == null) {
			tagName = "PropertyBag";
		}
		docElement = document.createElement(tagName);
		document.appendChild(docElement);
		// The object writes straight onto the root element, with no child wrapper, which is the
		// layout readObject expects.
		result.WriteProperties(document, docElement, versionFlag);
		return writeDocumentToResource(resolver, resourceName, document, resourceType);
	}

	/**
	 * Builds an empty document for writing. Nothing is parsed, so the entity settings used by the
	 * readers are not needed here.
	 */
	private static Document createDocument() throws Throwable {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new ParserConfigurationException();
		}
		return db.newDocument();
	}

	private static boolean writeDocumentToResource(IFileResolver resolver, String resourceName, Document document,
			int resourceType) throws Throwable {
		if (resolver == null) {
			return false;
		}
		// The whole document is serialized into memory first, so the resolver is called only once
		// the full byte array is ready. If the transform fails, nothing is passed to the resolver.
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		Transformer transformer = null;
		try {
			transformer = TransformerFactory.newInstance().newTransformer();
		} catch (TransformerConfigurationException e) {
			throw new TransformerConfigurationException();
		} catch (TransformerFactoryConfigurationError e) {
			throw new TransformerFactoryConfigurationError();
		}
		try {
			// A Transformer with no output properties set does a plain identity copy, so the
			// output uses its default settings.
			transformer.transform(new DOMSource(document), new StreamResult(bais));
		} catch (TransformerException e) {
			throw new Exception();
		}
		try {
			resolver.write(resourceName, bais.toByteArray(), resourceType);
			return true;
		} catch (Throwable e) {
			throw new Exception();
		}
	}

	/**
	 * Serializes the document into filePath, creating or replacing that file. It returns true when
	 * done; any failure is thrown, not returned as false.
	 */
	private static boolean saveDocumentToFile(String filePath, Document document) throws Throwable {
		Transformer transformer = null;
		try {
			transformer = TransformerFactory.newInstance().newTransformer();
		} catch (TransformerConfigurationException e) {
			throw new TransformerConfigurationException();
		} catch (TransformerFactoryConfigurationError e) {
			throw new TransformerFactoryConfigurationError();
		}
		File fileSave = new File(filePath);
		try {
			transformer.transform(new DOMSource(document), new StreamResult(new FileOutputStream(fileSave)));
		} catch (FileNotFoundException e) {
			throw new FileNotFoundException();
		} catch (TransformerException e) {
			throw new Exception();
		}
		return true;
	}
}
