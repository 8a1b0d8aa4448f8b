package com.vellelia.yigo.meta.diff.save;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The environment a diff runs in when it is divided and saved: it writes meta objects (a whole
 * diff, or one object to compare) with the actions of the diff save it wraps, e.g. a
 * MetaFormDiffSave, whose action map knows both the diff tags and the tags of the kind of meta.
 */
public class MetaDiffSaveAdapter implements IDiffMetaEnv {

	private AbstractSave save = null;

	public MetaDiffSaveAdapter(AbstractSave save) {
		this.save = save;
	}

	/**
	 * A new document whose root element (named by the object's tag) holds the object and all its
	 * children.
	 */
	@Override
	public Document saveAsDocument(AbstractMetaObject mo) throws Exception {
		Document doc = DomHelper.createDocument();
		// The root is added to the document before traversal, which then writes the object into
		// it.
		Element root = doc.createElement(mo.getTagName());
		doc.appendChild(root);
		mo.traversal(this, doc, root, BaseDomAction.SAVE, 2);
		return doc;
	}

	/**
	 * The document of the wrapped save's root object; null when it cannot be written.
	 */
	@Override
	public Document getDocument() {
		// The wrapped save's exception is printed to standard error, not thrown, so callers must
		// handle null.
		try {
			return this.save.getDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Object prepare(AbstractMetaObject metaObject, Object node) {
		// prepare, getAction and checkExtend all go to the wrapped save, so tags are written with
		// its action map.
		return this.save.prepare(metaObject, node);
	}

	@Override
	public IMetaAction<AbstractMetaObject> getAction(AbstractMetaObject metaObject, Object node) {
		return this.save.getAction(metaObject, node);
	}

	@Override
	public boolean checkExtend(AbstractMetaObject metaObject, Object node) {
		return this.save.checkExtend(metaObject, node);
	}
}
