/*
 * Binds a sub-process node's sub-process key to a property-editor row. It reads the key from the
 * MetaSubProcess and writes edits back as strings.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;

final class SubProcessKeyProperty extends AbstractObjectProperty {
	
	private MetaSubProcess  subProcess   = null;
	private AbstractMetaObject metaObject;
	
	SubProcessKeyProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject=metaObject;
		this.subProcess = (MetaSubProcess) metaObject;
	}
	
	@Override
	public final void setValue(Object value) {
		// The editor value is converted with toString, so it must not be null; a non-string value
		// is stored in its string form.
		this.subProcess.setSubProcessKey(value.toString());
	}
	
	@Override
	public final Object getValue() {
		return this.subProcess.getSubProcessKey();
	}
}
