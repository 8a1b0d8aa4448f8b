/*
 * Describes a drawer box control that carries only its control type and tag name. It has no
 * properties object, so getProperties always returns null, and clone adds nothing to what
 * super.clone produces.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaDrawerBox extends MetaComponent {
	public static final String TAG_NAME = "DrawerBox";

	@Override
	public int getControlType() {
		return ControlType.DRAWERBOX;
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
		MetaDrawerBox newObject = (MetaDrawerBox) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDrawerBox();
	}
}
