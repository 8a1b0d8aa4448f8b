package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;

/**
 * Caption edit that also carries the change to a buddy and to a tab title.
 */
final class CaptionProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  CaptionProperty(BaseDesignComponent2 paramBaseDesignComponent, IPropertyEditorFactory paramIPropertyEditorFactory, BaseDesignComponent2 paramBaseDesignComponent1)
  {
    super(paramIPropertyEditorFactory, paramBaseDesignComponent1);
    this.component = paramBaseDesignComponent;
  }
  
  public final void setValue(Object paramObject)
  {
    // The buddy caption follows only while it still equals the old caption, so a buddy caption
    // edited by hand is kept.
    BaseDesignComponent2 localBaseDesignComponent = ((BaseDesignComponent2)this.o).getBuddy();
    if ((localBaseDesignComponent != null) && (localBaseDesignComponent.getCaption().equals(((BaseDesignComponent2)this.o).getCaption()))) {
      localBaseDesignComponent.setCaption(paramObject.toString());
    }
    // Parent type 5 is cast to DesignTabPanel2 so its tab title for this component follows the
    // caption.
    if (this.component.parent.getComponentType() == 5) {
      ((DesignTabPanel2)this.component.parent).setItemTitle((BaseDesignComponent2)this.o, paramObject.toString());
    }
    ((BaseDesignComponent2)this.o).setCaption(paramObject.toString());
  }
  
  public final Object getValue()
  {
    return ((BaseDesignComponent2)this.o).getCaption();
  }
}
