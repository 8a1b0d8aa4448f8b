/*
 * Exposes the relation path's target type as a text property. setValue parses the string into a
 * PathTargetType, and getValue turns the stored type back into a string. The MetaRelationPath is
 * read from the canvas only once, at construction, so it must be set before this property is
 * built.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.PathTargetType;
import com.vellelia.yigo.meta.path.MetaRelationPath;

final class RelationPathTargetTypeProperty extends AbstractObjectProperty {

	private MetaRelationPath relationPath = null;

	private RelationPathDesignCanvas canvas;

	RelationPathTargetTypeProperty(RelationPathDesignCanvas canvas, IPropertyEditorFactory editorFactory, IPropertyObject po) {
		super(editorFactory, po);
		this.canvas = canvas;
		this.relationPath = (MetaRelationPath)((RelationPathDesignCanvas)this.o).getMetaObject();
	}

	@Override
	public final void setValue (Object newValue) {
		relationPath.setType(PathTargetType.parse(newValue.toString()));
	}

	@Override
	public final Object getValue() {
		return PathTargetType.toString(relationPath.getType());
	}

}
