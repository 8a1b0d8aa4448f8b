/*
 * Exposes the foreground colour of a navigation list's row as a designer property. setValue
 * converts the value to a string and writes it onto the row of the component's MetaNavigationList,
 * using ensureListRow so the row exists first. getValue reads the colour back.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

final class NavigationListForeColorProperty extends BaseComponentProperty {

	private DesignNavigationList2 navigationList;
	
	NavigationListForeColorProperty( DesignNavigationList2 navigationList, IPropertyEditorFactory propertyEditorFactory,
			BaseDesignComponent2 component ) {
		
		super( propertyEditorFactory , component);
		this.navigationList = navigationList;
	}

	@Override
	public final void setValue( Object value ) {
		
		MetaNavigationList metaNavigationList = (MetaNavigationList)super.o.getMetaObject();
		metaNavigationList.ensureListRow().setForeColor(TypeConvertor.toString( value ) );
	}

	@Override
	public final Object getValue() {
		
		MetaNavigationList metaNavigationList = (MetaNavigationList) super.o.getMetaObject();
		
		// Reading never creates the row. With no row yet, an empty string is returned instead of
		// calling getForeColor on null.
		if( metaNavigationList.getListRow() == null ) {
			
			return "";
		}
		return metaNavigationList.getListRow().getForeColor();
	}
}
