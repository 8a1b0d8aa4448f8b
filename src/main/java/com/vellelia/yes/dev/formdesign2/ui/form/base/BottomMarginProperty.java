/*
 * Maps a MetaComponent's bottom margin between its stored string and a DefSize for editing. A zero
 * DefSize and an empty or missing string both count as the unset state.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class BottomMarginProperty extends BaseComponentProperty {
   private BaseDesignComponent2 designComponent;

   BottomMarginProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
      super(factory, component);
      this.designComponent = designComponent;
   }

   @Override
   public final void setValue(Object value) {
      // The cast and the calls below expect a non-null DefSize.
      DefSize size = (DefSize)value;
      // Type 0 with size 0 is passed to DefSize.toString as null, which mirrors getValue returning
      // new DefSize(0, 0) when no margin is stored.
      if(size.getSizeType() == 0 && size.getSize() == 0) {
         size = null;
      }

      ((MetaComponent)this.o.getMetaObject()).setBottomMargin(DefSize.toString(size));
   }

   @Override
   public final Object getValue() {
      String bottomMargin = ((MetaComponent)this.o.getMetaObject()).getBottomMargin();
      // Null or empty text yields DefSize(0, 0) instead of null, so the editor always gets a
      // DefSize. Otherwise DefSize.parse reads the stored string.
      return bottomMargin != null && !bottomMargin.isEmpty()?DefSize.parse(bottomMargin):new DefSize(0, 0);
   }
}
