/*
 * Adapts the untyped load and save of BaseDomAction to typed loadImpl and saveImpl methods, so
 * each control's properties action works with its own properties class.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class DomPropertiesAction<T extends AbstractMetaObject> extends BaseDomAction<AbstractMetaObject> {
	public abstract void loadImpl(Document doc, Element ele, T metaObj, int version);
	public abstract void saveImpl(Document doc, Element ele, T metaObj, int version); 

	@Override
	@SuppressWarnings("unchecked")
	public void load(Document doc, Element ele, AbstractMetaObject metaObj, int version) {
		// The cast is unchecked. A subclass with a concrete T casts its argument again on entry,
		// so passing an object of another class throws ClassCastException.
		this.loadImpl(doc, ele, (T)metaObj, version);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void save(Document doc, Element ele, AbstractMetaObject metaObj, int version) {
		this.saveImpl(doc, ele, (T)metaObj, version);
	}

}
