/*
 * Connects a property editor to the image scale type of a MetaNavigationList, kept in the metadata
 * as a code but edited as its text name.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

final class NavigationListImageScaleTypeProperty extends BaseComponentProperty {
	private DesignNavigationList2 navigationList;

	NavigationListImageScaleTypeProperty(DesignNavigationList2 navigationList2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		this.navigationList = navigationList2;
	}

	/**
	 * The value is first made text with TypeConvertor.toString and then parsed with
	 * ImageScaleType.parse to get the code that is stored.
	 */
	@Override
	public final void setValue(Object value) {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		meta.setImageScaleType(ImageScaleType.parse(TypeConvertor.toString(value)));
	}

	/**
	 * ImageScaleType.toString turns the stored code back into its name, so a name written and then
	 * read comes back as text.
	 */
	@Override
	public final Object getValue() {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		return ImageScaleType.toString(meta.getImageScaleType());
	}

}
