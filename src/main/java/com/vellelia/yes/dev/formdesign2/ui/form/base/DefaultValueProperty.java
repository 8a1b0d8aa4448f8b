/*
 * Lets the default value of a MetaComponent be read and edited as a plain string.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class DefaultValueProperty extends BaseComponentProperty {
   private BaseDesignComponent2 designComponent;

   DefaultValueProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
      super(factory, component);
      this.designComponent = designComponent;
   }

   /**
    * Stores the string form of the value through toString(). A null argument throws
    * NullPointerException, because toString() is called on it directly.
    */
   @Override
   public final void setValue(Object value) {
      ((MetaComponent)this.o.getMetaObject()).setDefaultValue(value.toString());
   }

   @Override
   public final Object getValue() {
      // Returns the stored string with no conversion.
      return ((MetaComponent)this.o.getMetaObject()).getDefaultValue();
   }
}
