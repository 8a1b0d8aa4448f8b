/*
 * Binds the MetaCondition of a MetaComponent to a property editor, passing the object through in
 * both directions with no conversion.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class ConditionProperty extends BaseComponentProperty {
   private BaseDesignComponent2 designComponent;

   ConditionProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
      super(factory, component);
      this.designComponent = designComponent;
   }

   @Override
   public final void setValue(Object value) {
      // Both branches pass the value to setCondition. Null clears it, and a non-null value must be
      // a MetaCondition or the cast throws ClassCastException.
      if(value == null) {
         ((MetaComponent)this.o.getMetaObject()).setCondition((MetaCondition)null);
      } else {
         ((MetaComponent)this.o.getMetaObject()).setCondition((MetaCondition)value);
      }

   }

   @Override
   public final Object getValue() {
      // Returns whatever getCondition yields, which is null after setValue(null).
      return ((MetaComponent)this.o.getMetaObject()).getCondition();
   }
}
