/*
 * Maps a link's editable flag between the property sheet and the link's meta field, and mirrors it
 * onto the target field's meta column as the opposite access-control flag.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

final class LinkEditableProperty extends AbstractObjectProperty {
	private DataMapLink link;

	LinkEditableProperty(DataMapLink link, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.link = link;
	}

	/**
	 * Any text other than true, in any case, parses as false; "TRUE" gives editable true and
	 * access control false.
	 */
	@Override
	public final void setValue(Object newValue) {
		((MetaSourceField) this.link.getMetaObject()).setEditable(Boolean.parseBoolean(newValue.toString()));
		// 处理表单相关的
		if (this.link.toField.getMetaColumn() != null) {
			this.link.toField.getMetaColumn().setAccessControl(!Boolean.parseBoolean(newValue.toString()));
			// Flagged only when a column was changed.
			this.link.canvas.getDesignAspect().setNeedSaveTargetObject(true);
		}
	}

	@Override
	public final Object getValue() {
		return ((MetaSourceField) this.link.getMetaObject()).isEditable();
	}
}
