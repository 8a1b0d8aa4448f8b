package com.vellelia.yes.meta.persist.dom;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;
import com.vellelia.yigo.meta.base.IMetaEnv;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of every tag action: load reads the attributes (and text) of one element into its meta
 * object, save writes them back. The loader and the saver call process; a flag of Boolean.TRUE
 * means save, anything else means load. Child elements are not handled here: the loader and the
 * saver walk them through the action map.
 */
public abstract class BaseDomAction<T extends AbstractMetaObject> implements IMetaAction<T> {

	/**
	 * The flag that AbstractSave passes to process.
	 */
	public static final Boolean SAVE = Boolean.TRUE;

	/**
	 * The flag that AbstractLoad passes to process.
	 */
	public static final Boolean LOAD = Boolean.FALSE;

	public abstract void load(Document document, Element element, T meta, int runType);

	public abstract void save(Document document, Element element, T meta, int runType);

	@Override
	public void process(IMetaEnv env, Object doc, Object node, T meta, Object flag, int runType) {
		// Only Boolean.TRUE saves. A null or any other flag loads. doc and node must be a DOM
		// Document and Element, or the casts throw.
		if (SAVE.equals(flag)) {
			save((Document) doc, (Element) node, meta, runType);
		} else {
			load((Document) doc, (Element) node, meta, runType);
		}
	}
}
