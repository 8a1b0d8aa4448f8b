/*
 * Metadata for a module editor control, tagged ModuleEditor, that adds no fields to MetaComponent.
 * It reports ControlType.MODULEEDITOR and returns null from getProperties. Its clone is the
 * MetaComponent copy cast back to this type.
 */
package com.vellelia.yigo.meta.form.component.control.moduleeditor;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaModuleEditor extends MetaComponent {
	public static final String TAG_NAME = "ModuleEditor";

	@Override
	public int getControlType() {
		return ControlType.MODULEEDITOR;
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
		MetaModuleEditor newObject = (MetaModuleEditor) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaModuleEditor();
	}
}
