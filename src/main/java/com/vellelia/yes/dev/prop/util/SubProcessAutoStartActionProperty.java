/*
 * Lets the property editor read and set the auto-start action text of a MetaSubProcess node. The
 * text is stored as whatever string the editor's value converts to.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;

final class SubProcessAutoStartActionProperty extends AbstractObjectProperty {

	private MetaSubProcess  subProcess   = null;
	private AbstractMetaObject metaObject;

	SubProcessAutoStartActionProperty(IPropertyEditorFactory factory,IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject=metaObject;
		// The meta object must be a MetaSubProcess; any other type makes this cast throw
		// ClassCastException when the property is created.
		this.subProcess = (MetaSubProcess) metaObject;
	}
	@Override
	public final void setValue(Object value) {
		this.subProcess.setAutoStartAction(value.toString());
	}
	@Override
	public final Object getValue() {
		return this.subProcess.getAutoStartAction();
	}
}
