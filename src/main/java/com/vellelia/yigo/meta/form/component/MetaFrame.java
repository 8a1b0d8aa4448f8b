/*
 * Describes a frame control of the FRAME type under the Frame tag, with no properties object and
 * no fields of its own, so its clone is the superclass copy cast back to MetaFrame.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaFrame extends MetaComponent {
	public static final String TAG_NAME = "Frame";

	@Override
	public int getControlType() {
		return ControlType.FRAME;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaFrame newObject = (MetaFrame) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFrame();
	}
}
