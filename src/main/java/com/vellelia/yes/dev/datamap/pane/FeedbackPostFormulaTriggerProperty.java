/*
 * Property-panel entry holding the post-formula trigger script of the link's MetaFeedback; the
 * editor hands over a MetaBaseScript, or null to remove the trigger.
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
final class FeedbackPostFormulaTriggerProperty extends AbstractObjectProperty {

  private DataMapLink link;

  FeedbackPostFormulaTriggerProperty(DataMapLink link, IPropertyEditorFactory editorFactory,
      IPropertyObject parent) {
    super(editorFactory, parent);
    this.link = link;
  }

  /**
   * Null clears the trigger; any other value must be a MetaBaseScript, otherwise the cast throws
   * ClassCastException and nothing is stored.
   */
  @Override
  public final void setValue(Object value) {
    if (value == null) {
      ((MetaFeedback) this.link.getMetaObject()).setPostFormulaTrigger(null);
    }
    else {
      // The script object itself is stored in the feedback, not a copy made here.
      MetaBaseScript script = (MetaBaseScript) value;
      ((MetaFeedback) this.link.getMetaObject()).setPostFormulaTrigger(script);
    }
  }

  @Override
  public final Object getValue() {
    // Returns the stored script, or null after it has been cleared.
    return ((MetaFeedback) this.link.getMetaObject()).getPostFormulaTrigger();
  }

}
