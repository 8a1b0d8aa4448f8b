package com.vellelia.yes.meta.persist.dom;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads one XML file into a meta object tree. The root element gives the root object
 * (newRootMetaObject); each element's action (looked up by its tag and its parent's tag in
 * getActionMap) reads its attributes; each child element is handed to its parent object's
 * createChildMetaObject, which builds and attaches the child, and is then read the same way. A
 * child tag the parent does not know (createChildMetaObject gives null) is skipped; an element
 * whose tag has no action fails with MetaException NO_ACTION_DEFINED.
 *
 * When checkExtend is true for the root (by default: an extend map exists and the root has a
 * non-empty Extend attribute), the whole file is read through getExtendActionMap, falling back to
 * getActionMap for tags the extend map lacks.
 */
public abstract class AbstractLoad implements IMetaEnv {

	protected int runType;

	protected AbstractMetaObject rootMetaObject = null;

	protected Document document = null;

	protected String resource = null;

	private boolean extend = false;

	private IMetaActionMap actionMap = null;

	private IMetaActionMap extendActionMap = null;

	public AbstractLoad(int runType) {
		this.runType = runType;
	}

	protected abstract AbstractMetaObject newRootMetaObject(Element element);

	protected abstract IMetaActionMap getActionMap();

	protected IMetaActionMap getExtendActionMap() {
		return null;
	}

	public AbstractMetaObject getRootMetaObject() {
		return rootMetaObject;
	}

	public int getRunType() {
		return runType;
	}

	/**
	 * The resource being read; load(IMetaResolver, String) records it, loaders that read their
	 * stream themselves set it.
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}

	/**
	 * A resource the resolver does not find (null stream) leaves the root null.
	 */
	public void load(IMetaResolver resolver, String resource) throws Exception {
		setResource(resource);
		InputStream in = resolver.read(resource, 0);
		// A missing resource is not an error. rootMetaObject keeps whatever it held before, which
		// is null on a fresh loader.
		if (in == null) {
			return;
		}
		try {
			load(DomHelper.createDocument(in));
		} finally {
			in.close();
		}
	}

	public void load(InputStream in) throws Throwable {
		load(DomHelper.createDocument(in));
	}

	public void load(Document document) throws MetaException {
		this.document = document;
		// Both maps are fetched again on every load, and getAction reads these fields for each
		// element.
		this.actionMap = getActionMap();
		this.extendActionMap = getExtendActionMap();
		Element root = document.getDocumentElement();
		rootMetaObject = newRootMetaObject(root);
		// A null root means nothing is read. The extend flag also keeps its earlier value.
		if (rootMetaObject == null) {
			return;
		}
		// This must be set before loadMetaObject, because getAction consults it for every element,
		// the root included.
		extend = checkExtend(rootMetaObject, root);
		loadMetaObject(document, root, rootMetaObject);
	}

	/**
	 * Reads one element of a document (a fragment of a file, e.g. a collection kept apart) into a
	 * meta object the caller made, the same way load reads the root.
	 */
	public void load(Document document, Element element, AbstractMetaObject metaObject) throws MetaException {
		// This overload does not recompute extend. It keeps the value left by the previous load on
		// this loader.
		this.document = document;
		this.actionMap = getActionMap();
		this.extendActionMap = getExtendActionMap();
		loadMetaObject(document, element, metaObject);
	}

	/**
	 * Reads element into metaObject, then its child elements, depth first in document order.
	 */
	protected void loadMetaObject(Document document, Element element, AbstractMetaObject metaObject) throws MetaException {
		IMetaAction<AbstractMetaObject> action = getAction(metaObject, element);
		if (action == null) {
			throw new MetaException(MetaException.NO_ACTION_DEFINED, "No action defined for " + element.getTagName());
		}
		action.process(this, document, element, metaObject, BaseDomAction.LOAD, runType);

		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			// Text and comment nodes are skipped here. An element's own text is read by its
			// action.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) node;
			// The parent builds and attaches the child first, then the child is read. A null child
			// skips that element's whole subtree.
			AbstractMetaObject childMetaObject = metaObject.createChildMetaObject(this, document, child, child.getTagName(),
					BaseDomAction.LOAD, runType);
			if (childMetaObject != null) {
				loadMetaObject(document, child, childMetaObject);
			}
		}
	}

	@Override
	public Object prepare(AbstractMetaObject metaObject, Object node) {
		return node;
	}

	@Override
	public IMetaAction<AbstractMetaObject> getAction(AbstractMetaObject metaObject, Object node) {
		Element element = (Element) node;
		String tag = element.getTagName();
		Node parent = element.getParentNode();
		// The document element's parent is the Document itself, so its parentTag is null.
		String parentTag = parent instanceof Element ? ((Element) parent).getTagName() : null;
		IMetaAction<AbstractMetaObject> action = null;
		if (extend && extendActionMap != null) {
			action = extendActionMap.getAction(parentTag, tag);
		}
		if (action == null) {
			// This covers getAction called before any load has set the map.
			if (actionMap == null) {
				actionMap = getActionMap();
			}
			action = actionMap.getAction(parentTag, tag);
		}
		return action;
	}

	@Override
	public boolean checkExtend(AbstractMetaObject metaObject, Object node) {
		// This asks getExtendActionMap again rather than reading the field, so it also works
		// before load has set it.
		if (getExtendActionMap() == null || !(node instanceof Element)) {
			return false;
		}
		String extend = DomHelper.readAttr((Element) node, "Extend", "");
		// A missing or empty Extend attribute means no extend.
		return extend != null && !extend.isEmpty();
	}
}
