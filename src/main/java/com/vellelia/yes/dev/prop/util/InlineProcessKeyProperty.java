/*
 * Lets the property editor read and change the inline process key held by a MetaInline node. The
 * value passes through unchanged apart from the toString call on write.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;

final class InlineProcessKeyProperty extends AbstractObjectProperty {
	
	private MetaInline inline   = null;
	private AbstractMetaObject metaObject;

	InlineProcessKeyProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject=metaObject;
		// Building this property for a meta object that is not a MetaInline fails here with
		// ClassCastException.
		this.inline = (MetaInline) metaObject;
	}
	@Override
	public final void setValue(Object value) {
		this.inline.setInlineProcessKey(value.toString());
	}
	@Override
	public final Object getValue() {
		return this.inline.getInlineProcessKey();
	}
}
