/*
 * Describes a status bar control of the STATUSBAR type under the StatusBar tag, with no properties
 * object and no fields of its own, so its clone is the superclass copy cast back.
 */
package com.vellelia.yigo.meta.form.component.bar;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaStatusBar extends MetaComponent {
	public static final String TAG_NAME = "StatusBar";

	@Override
	public int getControlType() {
		return ControlType.STATUSBAR;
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
		MetaStatusBar newObject = (MetaStatusBar) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStatusBar();
	}
}
