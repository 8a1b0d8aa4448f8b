package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Minimum height on the meta object, where null means unset.
 */
final class MinHeightProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  MinHeightProperty(BaseDesignComponent2 paramBaseDesignComponent, IPropertyEditorFactory paramIPropertyEditorFactory, BaseDesignComponent2 paramBaseDesignComponent1)
  {
    super(paramIPropertyEditorFactory, paramBaseDesignComponent1);
    this.component = paramBaseDesignComponent;
  }
  
  public final void setValue(Object paramObject)
  {
    DefSize localDefSize = (DefSize)paramObject;
    // DefSize(0, 0) is stored as null, matching the getter, which shows null as DefSize(0, 0).
    if ((localDefSize.getSizeType() == 0) && (localDefSize.getSize() == 0)) {
      localDefSize = null;
    }
    ((MetaComponent)((BaseDesignComponent2)this.o).getMetaObject()).setMinHeight(localDefSize);
  }
  
  public final Object getValue()
  {
    DefSize localDefSize = ((MetaComponent)((BaseDesignComponent2)this.o).getMetaObject()).getMinHeight();
    if (localDefSize == null) {
      localDefSize = new DefSize(0, 0);
    }
    return localDefSize;
  }
}
