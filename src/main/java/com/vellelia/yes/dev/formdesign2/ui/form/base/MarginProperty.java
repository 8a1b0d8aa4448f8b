/*
 * Exposes a MetaComponent's margin as a text property. Unlike TopMarginProperty and the other
 * per-side classes, it does no DefSize parsing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class MarginProperty extends BaseComponentProperty {
   private BaseDesignComponent2 designComponent;

   MarginProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
      super(factory, component);
      this.designComponent = designComponent;
   }

   /**
    * TypeConvertor.toString turns whatever the editor supplies into the text passed to setMargin.
    */
   @Override
   public final void setValue(Object value) {
      ((MetaComponent)this.o.getMetaObject()).setMargin(TypeConvertor.toString(value));
   }

   @Override
   public final Object getValue() {
      // Returns the stored string without substituting a default, whereas the per-side margin
      // properties return DefSize(0, 0) when nothing is stored.
      return ((MetaComponent)this.o.getMetaObject()).getMargin();
   }
}
