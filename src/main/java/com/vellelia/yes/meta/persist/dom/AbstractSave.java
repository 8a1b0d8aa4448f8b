package com.vellelia.yes.meta.persist.dom;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a meta object tree as XML: the root object becomes the document element (named by its
 * tag name), and the object's traversal runs each object's action with the SAVE flag. Each child
 * gets an element of its own tag name under its parent's element (prepare), except a child that
 * is not a standalone node (a collection written without a tag of its own), whose items go
 * straight under the parent's element.
 */
public abstract class AbstractSave implements IMetaEnv {

	protected AbstractMetaObject rootMetaObject = null;

	protected int runType = 2;

	private IMetaActionMap actionMap = null;

	public AbstractSave(AbstractMetaObject rootMetaObject) {
		this.rootMetaObject = rootMetaObject;
	}

	protected abstract IMetaActionMap getActionMap();

	public AbstractMetaObject getRootMetaObject() {
		return rootMetaObject;
	}

	/**
	 * Writes the tree into doc, whose children are replaced by the new root element.
	 */
	public void saveToDocument(Document doc) throws MetaException {
		// Every existing child is removed, so the document ends with just the new root element.
		Node child = doc.getFirstChild();
		while (child != null) {
			// The next sibling is taken before removal, because a removed node no longer links to
			// its siblings.
			Node next = child.getNextSibling();
			doc.removeChild(child);
			child = next;
		}
		Element root = doc.createElement(rootMetaObject.getTagName());
		doc.appendChild(root);
		rootMetaObject.traversal(this, doc, root, BaseDomAction.SAVE, runType);
	}

	public Document getDocument() throws Exception {
		Document doc = DomHelper.createDocument();
		saveToDocument(doc);
		return doc;
	}

	public void save(IMetaResolver resolver, String resource) throws Exception {
		saveDocument(getDocument(), resolver, resource);
	}

	/**
	 * Writes the built document to the resource; subclasses may keep it elsewhere.
	 */
	protected void saveDocument(Document document, IMetaResolver resolver, String resource) throws Exception {
		resolver.write(resource, DomHelper.toBytes(document));
	}

	@Override
	public Object prepare(AbstractMetaObject metaObject, Object node) {
		// An object that is not a standalone node writes into its parent's element, so its items
		// go straight under the parent.
		if (!metaObject.isStandaloneNode()) {
			return node;
		}
		Element parent = (Element) node;
		Element element = parent.getOwnerDocument().createElement(metaObject.getTagName());
		parent.appendChild(element);
		return element;
	}

	@Override
	public IMetaAction<AbstractMetaObject> getAction(AbstractMetaObject metaObject, Object node) {
		Element element = (Element) node;
		String tag = metaObject.getTagName();
		String parentTag = null;
		// When the tags match, node is the object's own element and its parent names the context.
		// Otherwise node is the parent's element, as with a non-standalone child.
		if (tag.equals(element.getTagName())) {
			Node parent = element.getParentNode();
			// For the root, the parent is the Document, so parentTag is null.
			parentTag = parent instanceof Element ? ((Element) parent).getTagName() : null;
		} else {
			parentTag = element.getTagName();
		}
		if (actionMap == null) {
			actionMap = getActionMap();
		}
		return actionMap.getAction(parentTag, tag);
	}

	@Override
	public boolean checkExtend(AbstractMetaObject metaObject, Object node) {
		return false;
	}
}
