/*
 * Lets the property editor read and change where a panel's background image is placed. The value
 * travels as a string: setValue parses it with DirectionType.parse into the panel's MetaPanel, and
 * getValue turns the stored position back into text with DirectionType.toString.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

final class BasePanelBackImagePositionProperty extends BaseComponentProperty {
	
	/**
	 * Panel whose metaObject is cast to MetaPanel on every get and set.
	 */
	private BaseDesignPanel2 panel;
	
	BasePanelBackImagePositionProperty(BaseDesignPanel2 panel, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.panel = panel;
	}
	
	@Override
	public final void setValue(Object value) {
		MetaPanel metaObject = (MetaPanel)this.panel.metaObject;
		// value must be non-null, since its toString is what the parser receives.
		metaObject.setBackImagePosition(DirectionType.parse(value.toString()));
	}
	
	@Override
	public final Object getValue() {
		MetaPanel metaObject = (MetaPanel)this.panel.metaObject;
		return DirectionType.toString(metaObject.getBackImagePosition());
	}
	
}
