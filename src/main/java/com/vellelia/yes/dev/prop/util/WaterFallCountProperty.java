/*
 * Edits the item count of a waterfall layout. The setter parses the editor value's text into an
 * int on the MetaWaterFall given at construction, and the getter returns the stored count.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;

//瀑布流属性“数目”
final class WaterFallCountProperty extends BaseComponentProperty {
	/**
	 * Meta object supplied separately from the design component; cast to MetaWaterFall each time
	 * it is used.
	 */
	private MetaComponent component;

	WaterFallCountProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component, MetaComponent metaComponent) {
		super(propertyEditorFactory, component);
		this.component = metaComponent;
	}

	/**
	 * null becomes 0, and otherwise the text is parsed, so "3" stores 3. Non-numeric text throws
	 * NumberFormatException from Integer.parseInt.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaWaterFall)this.component).setCount(value == null ? 0 : Integer.parseInt(value.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaWaterFall)this.component).getCount();
	}
}
