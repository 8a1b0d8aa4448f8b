/*
 * Property adapter for a relation node's relation key, which is held on the MetaRelationNode
 * returned by getMetaObject rather than on the design node.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.path.MetaRelationNode;

final class NodeRelationKeyProperty extends AbstractObjectProperty {
	private MetaRelationNode metaNode = null;
	private DesignRelationNode node = null;

	NodeRelationKeyProperty(DesignRelationNode o, IPropertyEditorFactory factory, IPropertyObject pobject) {
		super(factory, pobject);
		this.node = o;
		// The meta node is fetched once here through the inherited o field, and a null value later
		// passed to setValue throws NullPointerException.
		this.metaNode = (MetaRelationNode) ((DesignRelationNode) this.o).getMetaObject();
	}

	@Override
	public final void setValue(Object value) {
		this.metaNode.setRelationkey(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.metaNode.getRelationkey();
	}

}
