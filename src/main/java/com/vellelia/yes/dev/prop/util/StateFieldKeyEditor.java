/*
 * Edits the field key of one state node: the node is cast and kept at construction, setValue
 * stores the TypeConvertor.toString form of the value, and getValue returns the stored key.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;

/**
 * Field of the document a state node sets.
 */
final class StateFieldKeyEditor extends AbstractObjectProperty {

	private MetaState node = null;

	StateFieldKeyEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// Any metaObject other than a MetaState throws ClassCastException at this cast.
		this.node = (MetaState) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		this.node.setFieldKey(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		return this.node.getFieldKey();
	}
}
