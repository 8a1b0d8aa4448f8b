/*
 * Edits the layout direction of a list view. The editor works with text: setValue converts the
 * value with TypeConvertor.toString and then OrientationType.parse, and getValue renders the
 * stored orientation with OrientationType.toString, so the same pair converts in both directions.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

// ListView属性“布局方向”
final class ListViewOrientationProperty extends BaseComponentProperty {
	
	/**
	 * Meta object supplied at construction; cast to MetaListView each time it is used.
	 */
	private MetaComponent component;

	ListViewOrientationProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component, MetaComponent metaComponent) {
		super(propertyEditorFactory, component);
		this.component = metaComponent;
	}

	/**
	 * Converting to a string before parsing lets a non-string editor value reach
	 * OrientationType.parse.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaListView) component).setOrientation(OrientationType.parse(TypeConvertor.toString(value)));
	}

	@Override
	public final Object getValue() {
		return OrientationType.toString(((MetaListView) component).getOrientation());
	}

}
