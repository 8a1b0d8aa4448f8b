/*
 * Exposes a source field node's referenced field key as an editable property. Writes go to each
 * meta source field in the node's list, while reads come only from the first entry, so after a
 * write every entry reports the same key.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

import java.util.Iterator;

/**
 * Sets the referenced field key on every meta source field; a null value throws on toString.
 */
final class SourceFieldRefKeyProperty extends AbstractObjectProperty {

  private DataMapSourceField field; // 属性所有者

  SourceFieldRefKeyProperty(DataMapSourceField field, IPropertyEditorFactory editorFactory,
      IPropertyObject parent) {
    super(editorFactory, parent);
    this.field = field;
  }

  @Override
  public final void setValue(Object value) {
    Iterator<MetaSourceField> iter = this.field.metaSourceFieldArray.iterator();
    while (iter.hasNext()) {
      MetaSourceField metaField = iter.next();
      // Only the meta data changes here; the node's on-canvas text is left as it is.
      metaField.setRefFieldKey(value.toString());
    }
  }

  @Override
  public final Object getValue() {
    // If the list is empty, get(0) throws.
    return this.field.metaSourceFieldArray.get(0).getRefFieldKey();
  }

}
