/*
 * Property adapter for a relation node's caption, which is held on the MetaRelationNode returned
 * by getMetaObject rather than on the design node itself.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.path.MetaRelationNode;

final class NodeCaptionProperty extends AbstractObjectProperty {
	private MetaRelationNode metaNode = null;
	private DesignRelationNode node = null;

	NodeCaptionProperty(DesignRelationNode o, IPropertyEditorFactory factory, IPropertyObject pobject) {
		super(factory, pobject);
		this.node = o;
		// The meta node is fetched once, through the inherited o field, so every later read and
		// write goes to this same instance.
		this.metaNode = (MetaRelationNode) ((DesignRelationNode) this.o).getMetaObject();
	}

	@Override
	public final void setValue(Object value) {
		this.metaNode.setCaption(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.metaNode.getCaption();
	}

}
