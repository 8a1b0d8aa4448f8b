/*
 * Edits the content of a grid row's expand through a script object. setValue expects a
 * MetaBaseScript and copies only its content string onto the object from ensureRowExpand. getValue
 * returns the row's MetaRowExpand itself, which may be null, rather than a script.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

final class GridRowExpandContentProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;

	GridRowExpandContentProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
	}

	@Override
	public final void setValue(Object value) {
		MetaGridRow row = (MetaGridRow) this.metaObject;
		// value must be a MetaBaseScript; only its content is kept.
		MetaBaseScript script = (MetaBaseScript) value;
		row.ensureRowExpand().setContent(script.getContent());
	}

	@Override
	public final Object getValue() {
		return ((MetaGridRow) this.metaObject).getRowExpand();
	}
}
