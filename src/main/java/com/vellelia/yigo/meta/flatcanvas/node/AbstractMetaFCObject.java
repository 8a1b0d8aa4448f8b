package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.flatcanvas.common.AttributeItem;
import com.vellelia.yigo.meta.flatcanvas.common.Attributes;
import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;
import com.vellelia.yigo.meta.flatcanvas.util.FCDomUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base of the flat canvas objects: a set of named attributes, read from the attributes of the
 * object's element and written back as node attributes, plus the children a subclass loads and
 * saves itself. Observers hear of every attribute change. The objects are read and written by
 * their own loadFromElement and saveTo, not by meta actions, so they have no meta children.
 */
public abstract class AbstractMetaFCObject extends AbstractMetaObject {

	/**
	 * Each object owns its attributes; observers added here hear only this object, not its
	 * children.
	 */
	private Attributes attrs = new Attributes();

	/**
	 * The attribute keys shown as properties, in order.
	 */
	public abstract List<String> getPropItemKeys();

	protected abstract void loadChild(Element elem);

	protected abstract boolean isCollection();

	protected abstract boolean saveChild(IContentHandler saveHandler, INode node);

	/**
	 * The attribute value as the caller expects it; null when the attribute is not set.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		// Unchecked cast: a wrong expected type fails at the caller with ClassCastException.
		// Values read from an element are always text.
		return (T) attrs.get(key);
	}

	public void set(String key, Object value) {
		attrs.set(key, value);
	}

	public boolean containAttrName(String key) {
		return attrs.containsKey(key);
	}

	public AttributeItem getAttrItem(String key) {
		return attrs.getAttrItem(key);
	}

	public String getKey() {
		return get("key");
	}

	public void setKey(String key) {
		set("key", key);
	}

	public String getCaption() {
		return get("caption");
	}

	public void setCaption(String caption) {
		set("caption", caption);
	}

	public void addAttrObserver(Observer observer) {
		attrs.addObserver(observer);
	}

	public void removeAttrObserver(Observer observer) {
		attrs.deleteObserver(observer);
	}

	/**
	 * One item per property key; a key not set yet is set to "" so that it can be edited.
	 */
	public List<AttributeItem> getPropItems() {
		List<AttributeItem> items = new ArrayList<AttributeItem>();
		for (String key : getPropItemKeys()) {
			// Fills a missing key as a side effect, so the object is later saved with that empty
			// value.
			if (getAttrItem(key) == null) {
				set(key, "");
			}
			items.add(getAttrItem(key));
		}
		return items;
	}

	/**
	 * Takes every attribute of the element (as text) and then the children; a null element
	 * leaves the object as it is.
	 */
	public void loadFromElement(Element elem) {
		if (elem == null) {
			return;
		}
		NamedNodeMap map = elem.getAttributes();
		// Nothing is cleared first, so attributes missing from the element keep their earlier
		// values.
		for (int i = 0; i < map.getLength(); i++) {
			Node attr = map.item(i);
			set(attr.getNodeName(), attr.getNodeValue());
		}
		// Attributes are in place before loadChild runs.
		loadChild(elem);
	}

	/**
	 * Writes this object as a new node under parent (when there is one): its set attributes,
	 * then its children.
	 */
	public boolean saveTo(IContentHandler saveHandler, INode parent) {
		INode node = saveHandler.createNode(getTagName(), isCollection());
		for (AttributeItem item : attrs.items()) {
			// Null values are left out, but empty text is still written.
			if (item.getValue() != null) {
				node.setAttribute(item.getKey(), item.getValue());
			}
		}
		// The result of saveChild is ignored; the node is written even with no children.
		saveChild(saveHandler, node);
		// With a null parent the node is built but attached nowhere.
		if (parent != null) {
			parent.appendChild(node);
		}
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		return null;
	}

	/**
	 * A new object of the same class, through its no-argument constructor.
	 */
	@Override
	public AbstractMetaObject newInstance() {
		try {
			// Every subclass needs a no-argument constructor; without one, newInstance and clone
			// throw IllegalStateException.
			return getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A deep copy: the object is written as an element and read back into a new instance.
	 */
	@Override
	public AbstractMetaObject clone() {
		AbstractMetaFCObject copy = (AbstractMetaFCObject) newInstance();
		// Going through an element makes every attribute value text in the copy. The copy starts
		// with no observers.
		copy.loadFromElement(FCDomUtil.model2Element(this));
		return copy;
	}

	/**
	 * The child elements of elem with the given tag (case ignored).
	 */
	protected static List<Element> childElements(Element elem, String tagName) {
		List<Element> list = new ArrayList<Element>();
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Only direct children are searched; deeper elements with the same tag are not picked
			// up.
			if (node.getNodeType() == Node.ELEMENT_NODE && tagName.equalsIgnoreCase(((Element) node).getTagName())) {
				list.add((Element) node);
			}
		}
		return list;
	}
}
