/*
 * Read-only property-panel entry showing the caption held by a source object.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class SourceObjectCaptionProperty extends AbstractObjectProperty {

  private DataMapSourceObject object; // 属性所有者

  /**
   * The parameter named field is the source object this property reads from.
   */
  SourceObjectCaptionProperty(DataMapSourceObject field, IPropertyEditorFactory editorFactory,
      IPropertyObject parent) {
    super(editorFactory, parent);
    this.object = field;
  }

  /**
   * Does nothing, so edits in the panel are dropped.
   */
  @Override
  public final void setValue(Object value) {

  }

  @Override
  public final Object getValue() {
    // Reads the cached caption field on the object, not its meta object.
    return this.object.objectCaption;
  }
}
