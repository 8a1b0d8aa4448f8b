/*
 * Edits whether a grid shows its row header, working on the MetaGrid. The design component goes to
 * BaseComponentProperty, and the meta component is kept here.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class GridShowRowHeadProperty extends BaseComponentProperty {
	private MetaComponent metaComponent;

	GridShowRowHeadProperty(IPropertyEditorFactory factory, BaseDesignComponent2 component, MetaComponent metaComponent) {
		super(factory, component);
		this.metaComponent = metaComponent;
	}

	@Override
	public final void setValue(Object value) {
		MetaGrid grid = (MetaGrid) this.metaComponent;
		// Only "true", in any letter case, turns the header on; any other text stores false.
		grid.setShowRowHead(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
	    return ((MetaGrid) this.metaComponent).isShowRowHead();
	}
}
