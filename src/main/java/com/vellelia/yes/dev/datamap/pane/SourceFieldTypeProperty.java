/*
 * Read-only property-panel entry showing the type of a source field as text, read from the first
 * MetaSourceField that backs it.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.FieldType;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

final class SourceFieldTypeProperty extends AbstractObjectProperty {

  private DataMapSourceField field; // 属性所有者

  SourceFieldTypeProperty(DataMapSourceField field, IPropertyEditorFactory editorFactory,
      IPropertyObject parent) {
    super(editorFactory, parent);
    this.field = field;
  }

  /**
   * Does nothing; the type cannot be changed from this entry.
   */
  @Override
  public final void setValue(Object value) {

  }

  @Override
  public final Object getValue() {
    // FieldType.formatTypeString turns the stored type into display text; the list must hold at
    // least one element.
    return FieldType.formatTypeString(this.field.metaSourceFieldArray.get(0).getType());
  }

}
