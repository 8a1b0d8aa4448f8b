/*
 * Edits a refresh control's orientation by turning OrientationType text from the property sheet
 * into the stored metadata value and back. Both directions work straight on the control's
 * metadata, with no null checks on the way.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class OrientationProperty extends BaseComponentProperty {

	private DesignRefreshControl2 control;

	OrientationProperty(DesignRefreshControl2 control, IPropertyEditorFactory propEditorFactory, BaseDesignComponent2 o) {
		super(propEditorFactory, o);
		this.control = control;
	}

	@Override
	public final void setValue(Object value) {
		MetaRefreshControl metaControl = (MetaRefreshControl) this.o.getMetaObject();
		// value must be non-null, since toString is called on it before parsing.
		metaControl.setOrientation(OrientationType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaRefreshControl metaControl = (MetaRefreshControl) this.o.getMetaObject();
		// Gives the name of the stored orientation, which is what the editor's value must match
		// when it is written back.
		return OrientationType.toString(metaControl.getOrientation());
	}
}
