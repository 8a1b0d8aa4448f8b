/*
 * Exposes the relation path's key as an editable property. The MetaRelationPath is taken from the
 * canvas only once, at construction, so the meta object must be set first. A null new value throws
 * NullPointerException.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.path.MetaRelationPath;

final class RelationPathKeyProperty extends AbstractObjectProperty {

	private MetaRelationPath relationPath = null;

	private RelationPathDesignCanvas canvas;

	RelationPathKeyProperty(RelationPathDesignCanvas canvas, IPropertyEditorFactory editorFactory, IPropertyObject po) {
		super(editorFactory, po);
		this.canvas = canvas;
		this.relationPath = (MetaRelationPath)((RelationPathDesignCanvas)this.o).getMetaObject();
	}

	@Override
	public final void setValue (Object newValue) {
		relationPath.setKey(newValue.toString());
	}

	@Override
	public final Object getValue() {
		return relationPath.getKey();
	}

}
