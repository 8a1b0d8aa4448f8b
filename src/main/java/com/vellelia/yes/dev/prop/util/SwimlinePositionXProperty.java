/*
 * Reports the X coordinate of a swimline's position, read from its MetaSwimlinePosition. The
 * setter body is empty, so edits in this row do not reach the swimline.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlinePosition;

final class SwimlinePositionXProperty extends AbstractObjectProperty {
	
	private MetaSwimline swimline = null;
	private AbstractMetaObject metaObject;

	SwimlinePositionXProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject=metaObject;
		this.swimline = (MetaSwimline) metaObject;
	}
	
	@Override
	public final void setValue(Object value) {
		
	}
	
	@Override
	public final Object getValue() {
		MetaSwimlinePosition pos=swimline.getPosition();
		// A swimline without a position object shows 0 instead of failing on null; for example,
		// when getPosition returns null, X is reported as 0.
		if(pos==null) return 0;
		else return pos.getX();
	}
}
