/*
 * Read-only property-panel entry showing a source field's definition, read from the first
 * MetaSourceField backing it.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

final class SourceFieldDefinitionProperty extends AbstractObjectProperty {

  private DataMapSourceField field; // 属性所有者

  SourceFieldDefinitionProperty(DataMapSourceField field, IPropertyEditorFactory editorFactory,
      IPropertyObject parent) {
    super(editorFactory, parent);
    this.field = field;
  }

  /**
   * Does nothing; editing the definition goes through SourceFieldDefinitionEditProperty.
   */
  @Override
  public final void setValue(Object value) {

  }

  /**
   * Requires metaSourceFieldArray to be non-empty, or get(0) throws.
   */
  @Override
  public final Object getValue() {
    // 返回列表第一个字段的定义属性
    return this.field.metaSourceFieldArray.get(0).getDefinition();
  }

}
