/*
 * Property adapter exposing the MetaNavigationBar style as text for the combo-box editor that
 * DesignNavigationBar2 attaches.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.NavigationBarStyle;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaNavigationBar;

final class NavigationStyleProperty extends BaseComponentProperty {

	   private DesignNavigationBar2 navigationBar;

	   NavigationStyleProperty(DesignNavigationBar2 comp, IPropertyEditorFactory factory, BaseDesignComponent2 navigationBar) {
	      super(factory, navigationBar);
	      this.navigationBar = comp;
	   }

	   /**
	    * Text from the editor is parsed into a NavigationBarStyle, and getValue turns the stored
	    * style back into text, so the editor only handles strings.
	    */
	   public final void setValue(Object value) {
	      ((MetaNavigationBar)this.o.getMetaObject()).setStyle(NavigationBarStyle.parse(TypeConvertor.toString(value)));
	   }

	   public final Object getValue() {
	      return NavigationBarStyle.toString(((MetaNavigationBar)this.o.getMetaObject()).getStyle());
	   }
}
