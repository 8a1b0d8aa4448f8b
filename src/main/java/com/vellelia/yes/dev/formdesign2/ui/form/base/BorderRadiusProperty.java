/*
 * Exposes a MetaComponent's border radius as an editable property, stored as text in the meta
 * object and read back as an integer.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class BorderRadiusProperty extends BaseComponentProperty {
   private BaseDesignComponent2 designComponent;

   BorderRadiusProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
      super(factory, component);
      this.designComponent = designComponent;
   }

   /**
    * The edited value goes through TypeConvertor.toString, so the meta object always receives the
    * radius as a string, whatever type the editor supplied.
    */
   @Override
   public final void setValue(Object value) {
      ((MetaComponent)this.o.getMetaObject()).setBorderRadius(TypeConvertor.toString(value));
   }

   @Override
   public final Object getValue() {
      // Converts the stored text with TypeConvertor.toInteger, so the getter returns an integer
      // while the setter stores a string.
      return TypeConvertor.toInteger(((MetaComponent)this.o.getMetaObject()).getBorderRadius());
   }
}
