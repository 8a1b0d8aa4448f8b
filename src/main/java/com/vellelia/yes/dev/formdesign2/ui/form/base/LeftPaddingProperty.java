/*
 * Converts a MetaComponent's left padding between its stored text and a DefSize for editing. A
 * zero DefSize on the way in and an empty or null string on the way out stand for the same unset
 * padding.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class LeftPaddingProperty extends BaseComponentProperty {
   private BaseDesignComponent2 designComponent;

   LeftPaddingProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
      super(factory, component);
      this.designComponent = designComponent;
   }

   @Override
   public final void setValue(Object value) {
      // The value must be a non-null DefSize, or the cast or the following calls throw.
      DefSize size = (DefSize)value;
      // Zero type with zero size is handed to DefSize.toString as null, matching getValue's
      // DefSize(0, 0) for an empty padding.
      if(size.getSizeType() == 0 && size.getSize() == 0) {
         size = null;
      }

      ((MetaComponent)this.o.getMetaObject()).setLeftPadding(DefSize.toString(size));
   }

   @Override
   public final Object getValue() {
      String leftPadding = ((MetaComponent)this.o.getMetaObject()).getLeftPadding();
      // Returns DefSize(0, 0) for a null or empty string and DefSize.parse of the string
      // otherwise.
      return leftPadding != null && !leftPadding.isEmpty()?DefSize.parse(leftPadding):new DefSize(0, 0);
   }
}
