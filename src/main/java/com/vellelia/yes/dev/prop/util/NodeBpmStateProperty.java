/*
 * Shows a process node's BPM state in the property editor and stores edits on the MetaNode after
 * converting them to an integer.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

final class NodeBpmStateProperty extends AbstractObjectProperty {
	
	private MetaNode metaNode = null;
	private AbstractMetaObject metaObject;	
	
	NodeBpmStateProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
		this.metaNode = (MetaNode)this.metaObject;
	}
	
	@Override
	public final void setValue(Object obj) {
		// The editor's value arrives as an Object, so it goes through TypeConvertor.toInteger
		// before setBPMState; getValue returns the stored state as it is.
		this.metaNode.setBPMState(TypeConvertor.toInteger(obj));
	}

	@Override
	public final Object getValue() {
		return this.metaNode.getBPMState();
	}
}
