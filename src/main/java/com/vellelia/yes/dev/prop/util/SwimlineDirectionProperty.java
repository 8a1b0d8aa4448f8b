/*
 * Presents a swimline's direction as text. getValue turns the stored orientation code into its
 * string with OrientationType.toString, and setValue parses the chosen text back with
 * OrientationType.parse.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;

final class SwimlineDirectionProperty extends AbstractObjectProperty {
	
	private MetaSwimline swimline = null;
	private AbstractMetaObject metaObject;

	SwimlineDirectionProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject=metaObject;
		this.swimline = (MetaSwimline) metaObject;
	}
	
	@Override
	public final void setValue(Object value) {
		// The combo gives "Horizontal" or "Vertical"; the swimline keeps the orientation code.
		swimline.setDirection(OrientationType.parse(value.toString()));
	}
	@Override
	public final Object getValue() {
		// Reading converts with OrientationType.toString, the counterpart of the parse call in
		// setValue, so the editor only ever handles text.
		return OrientationType.toString(swimline.getDirection());
	}
}
