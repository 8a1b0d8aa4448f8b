/*
 * Exposes a MetaComponent's tab order as an integer property.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class TabOrderProperty extends BaseComponentProperty {
   private BaseDesignComponent2 designComponent;

   TabOrderProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
      super(factory, component);
      this.designComponent = designComponent;
   }

   /**
    * Null becomes 0. Any other value is parsed from its string form, so the text "3" and the
    * Integer 3 both store 3, and non-numeric text throws NumberFormatException.
    */
   @Override
   public final void setValue(Object value) {
      ((MetaComponent)this.o.getMetaObject()).setTabOrder(value == null?0:Integer.parseInt(value.toString()));
   }

   @Override
   public final Object getValue() {
      // Returns getTabOrder directly, so an explicit 0 and an earlier null both read back as 0.
      return ((MetaComponent)this.o.getMetaObject()).getTabOrder();
   }
}
