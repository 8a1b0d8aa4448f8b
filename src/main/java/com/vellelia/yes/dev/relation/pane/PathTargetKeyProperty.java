/*
 * Property adapter that reads and writes the target key on the MetaRelationPath that getMetaObject
 * returns for the canvas obtained by casting the inherited o field.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.path.MetaRelationPath;

final class PathTargetKeyProperty extends AbstractObjectProperty {
	private MetaRelationPath metaPath = null;
	private RelationPathDesignCanvas canvas = null;

	PathTargetKeyProperty(RelationPathDesignCanvas canvas, IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.canvas = canvas;
		// The meta path is captured once at construction, so later edits write to that instance; a
		// null value throws NullPointerException from toString.
		this.metaPath = (MetaRelationPath) ((RelationPathDesignCanvas) this.o).getMetaObject();
	}

	@Override
	public final void setValue(Object value) {
		this.metaPath.setTargetkey(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.metaPath.getTargetkey();
	}

}
