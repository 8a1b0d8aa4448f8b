/*
 * Exposes the value validation script kept in a MetaComponent's data binding.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;

final class ValueValidationProperty extends BaseComponentProperty {
   private BaseDesignComponent2 designComponent;

   ValueValidationProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
      super(factory, component);
      this.designComponent = designComponent;
   }

   @Override
   public final void setValue(Object value) {
      // ensureDataBinding is called before the null check, so clearing the validation also goes
      // through it.
      MetaDataBinding binding = ((MetaComponent)this.o.getMetaObject()).ensureDataBinding();
      // Both branches pass the value to setValueValidation. Null clears it, and any non-null value
      // must be a MetaBaseScript or the cast throws.
      if(value == null) {
         binding.setValueValidation((MetaBaseScript)null);
      } else {
         binding.setValueValidation((MetaBaseScript)value);
      }
   }

   @Override
   public final Object getValue() {
      MetaDataBinding dataBinding;
      // Reads through getDataBinding instead of ensureDataBinding. With no binding the result is
      // null, the same as a cleared validation.
      return (dataBinding = ((MetaComponent)this.o.getMetaObject()).getDataBinding()) == null?null:dataBinding.getValueValidation();
   }
}
