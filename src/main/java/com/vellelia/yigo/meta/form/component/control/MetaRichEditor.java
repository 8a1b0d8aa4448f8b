/*
 * Describes a rich editor control in form metadata that carries no properties object of its own:
 * getProperties yields null, and clone adds nothing to what the superclass copies.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaRichEditor extends MetaComponent {
	public static final String TAG_NAME = "RichEditor";

	@Override
	public int getControlType() {
		return ControlType.RICHEDITOR;
	}

	@Override
	public AbstractMetaObject getProperties() {
		// Callers of getProperties must handle null for this control.
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRichEditor newObject = (MetaRichEditor) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRichEditor();
	}
}
