package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaEmbed extends MetaComponent {
	public static final String TAG_NAME = "Embed";

	@Override
	public int getControlType() {
		return ControlType.EMBED;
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
		MetaEmbed newObject = (MetaEmbed) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEmbed();
	}
}
