/*
 * Exposes a relation node's object key through the inherited o field cast to DesignRelationNode.
 * Edits are accepted but discarded.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class NodeObjectKeyProperty extends AbstractObjectProperty {
	private DesignRelationNode node = null;

	NodeObjectKeyProperty(DesignRelationNode o, IPropertyEditorFactory factory, IPropertyObject pobject) {
		super(factory, pobject);
		this.node = o;
	}

	@Override
	public final void setValue(Object value) {
		// 对象键只读，不做修改
	}

	@Override
	public final Object getValue() {
		// Each call reads the key afresh from the node instead of caching it.
		return ((DesignRelationNode) this.o).getObjectKey();
	}

}
