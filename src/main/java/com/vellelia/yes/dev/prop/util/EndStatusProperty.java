/*
 * Binds the status text of a process end node, which the constructor receives as a meta object, to
 * the editor.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;

final class EndStatusProperty extends AbstractObjectProperty {

	/**
	 * Cast once in the constructor from metaObject, so both accessors work on this end node
	 * instead of going through getProperties.
	 */
	private MetaEnd end = null;
	private AbstractMetaObject metaObject;

	/**
	 * The meta object must be a MetaEnd, or the cast throws ClassCastException.
	 */
	EndStatusProperty(IPropertyEditorFactory pef, IPropertyObject o, AbstractMetaObject metaObject) {
		super(pef, o);
		this.metaObject = metaObject;
		this.end = (MetaEnd) this.metaObject;
	}

	@Override
	public final void setValue(Object newValue) {
		// TypeConvertor.toString turns the incoming value into the stored status text.
		this.end.setStatus(TypeConvertor.toString(newValue));
	}

	@Override
	public final Object getValue() {
		return this.end.getStatus();
	}

}
