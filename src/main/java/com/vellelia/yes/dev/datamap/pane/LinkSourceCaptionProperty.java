/*
 * Read-only property-panel entry showing the caption of the field the link starts from.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

/**
 * 数据映射中，连接线属性节点(来源字段名称)
 * 
 */
final class LinkSourceCaptionProperty extends AbstractObjectProperty {

  private DataMapLink link; // 属性节点所属的线

  LinkSourceCaptionProperty(DataMapLink link,
      IPropertyEditorFactory editorFactory, IPropertyObject parent) {
    super(editorFactory, parent);
    this.link = link;
  }

  /**
   * Does nothing, so edits in the panel are dropped and the caption can only change on the source
   * field.
   */
  @Override
  public final void setValue(Object value) {

  }

  @Override
  public final Object getValue() {
    // Read on every call, so the panel shows the source field's current caption.
    return this.link.fromField.getCaption();
  }

}
