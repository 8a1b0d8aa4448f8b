/*
 * Edits a swimline's caption in two places at once: the MetaSwimline that getValue reads, and the
 * DesignSwimline drawn in the designer. After the change, the swimline's UI is laid out again.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.bpm.node.ui.DesignSwimline;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;

final class SwimlineCaptionProperty extends AbstractObjectProperty {
	
	private MetaSwimline swimline = null;
	private DesignSwimline designSwimline = null;
	private AbstractMetaObject metaObject;

	SwimlineCaptionProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject=metaObject;
		this.swimline = (MetaSwimline) metaObject;
		this.designSwimline =(DesignSwimline)o;
	}
	
	@Override
	public final void setValue(Object value) {
		this.swimline.setCaption(value.toString());
		// Both objects receive the same string so that the model and the drawn swimline agree;
		// layouts follows so that it works with the updated caption.
		this.designSwimline.setCaption(value.toString());
		this.designSwimline.getNodeUI().layouts();
	}
	
	@Override
	public final Object getValue() {
		return swimline.getCaption();
	}
}
