/*
 * Edits the caption of a process node. Reads come from the MetaNode, while writes go through the
 * DesignBaseNode so that the drawn node can be laid out again with its new text.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

final class NodeCaptionProperty extends AbstractObjectProperty {
	
	private MetaNode metaNode      = null;
	private DesignBaseNode node		   = null;
	private AbstractMetaObject metaObject;

	NodeCaptionProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
		this.metaNode = (MetaNode)this.metaObject;
		this.node = (DesignBaseNode)this.o;
	}
	
	@Override
	public final void setValue(Object obj) {
		// obj must not be null, since toString is called on it before anything is stored.
		this.node.setCaption(obj.toString());
		// layouts is called after setCaption so that it works with the new caption.
		this.node.getNodeUI().layouts();
	}

	@Override
	public final Object getValue() {
		return this.metaNode.getCaption();
	}
}
