/*
 * Binds the navigation bar's title to the property editor, with reads and writes going through the
 * MetaNavigationBar of the component held in the inherited o field.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaNavigationBar;

/**
 * Stores the title as text on the bar's meta object; value is converted with
 * TypeConvertor.toString before it is saved.
 */
final class TitleProperty extends BaseComponentProperty {

	   private DesignNavigationBar2 navigationBar;

	   TitleProperty(DesignNavigationBar2 comp, IPropertyEditorFactory factory, BaseDesignComponent2 navigationBar) {
	      // The superclass receives the third argument, so o refers to that component and not
	      // necessarily to comp.
	      super(factory, navigationBar);
	      this.navigationBar = comp;
	   }

	   public final void setValue(Object value) {
	      ((MetaNavigationBar)this.o.getMetaObject()).setTitle(TypeConvertor.toString(value));
	   }

	   /**
	    * Returns whatever getTitle yields, with no conversion back from text.
	    */
	   public final Object getValue() {
	      return ((MetaNavigationBar)this.o.getMetaObject()).getTitle();
	   }
}
