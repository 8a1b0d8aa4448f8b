/*
 * Property-panel entry holding the post trigger script of the link's MetaFeedback; the editor
 * passes a MetaBaseScript, or null to remove it.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;

/**
 * 数据映射中，属性节点(目标反馈触发公式)
 * 
 */
final class FeedbackPostTriggerProperty extends AbstractObjectProperty {

  private DataMapLink link;

  FeedbackPostTriggerProperty(DataMapLink link, IPropertyEditorFactory editorFactory, IPropertyObject parent) {
    super(editorFactory, parent);
    this.link = link;
  }

  /**
   * Null clears the trigger; any other value must be a MetaBaseScript or the cast throws
   * ClassCastException before anything is stored.
   */
  @Override
  public final void setValue(Object value) {
    if (null == value) {
      ((MetaFeedback) this.link.getMetaObject()).setPostTrigger(null);
    }
    else {
      // The script object itself is stored in the feedback, not a copy made here.
      MetaBaseScript script = (MetaBaseScript) value;
      ((MetaFeedback) this.link.getMetaObject()).setPostTrigger(script);
    }
  }

  @Override
  public final Object getValue() {
    // Returns the stored script, or null once it has been cleared.
    return ((MetaFeedback) this.link.getMetaObject()).getPostTrigger();
  }

}
