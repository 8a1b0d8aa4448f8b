/*
 * Editable property-panel entry for a source field's definition that writes the new text to every
 * backing MetaSourceField, keeps a copy on the field and shows it trimmed to fit the field's
 * width.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

import java.util.Iterator;

final class SourceFieldDefinitionEditProperty extends AbstractObjectProperty {

  private DataMapSourceField field; // 属性所有者

  SourceFieldDefinitionEditProperty(DataMapSourceField field, IPropertyEditorFactory editorFactory,
      IPropertyObject parent) {
    super(editorFactory, parent);
    this.field = field;
  }

  /**
   * The value must be non-null; each step uses its string form.
   */
  @Override
  public final void setValue(Object value) {
    // Each MetaSourceField in the list gets the same definition, so all of them stay in agreement.
    Iterator<MetaSourceField> iter = this.field.metaSourceFieldArray.iterator();
    while (iter.hasNext()) {
      MetaSourceField metaSourceField = iter.next();
      metaSourceField.setDefinition(value.toString());
    }
    // The full text is shown first; the loop below shortens it only when it is too wide.
    this.field.text.setText(value.toString());
    // The untrimmed text is kept here even when the shown text is cut short.
    this.field.definition = value.toString();
    // 设置text字符，同时限制文字长度，不要超出控件
    for (int i = value.toString().length(); i > 0; i--) {
      // At step i the text measured is the one set at step i+1 (the full text when i is the full
      // length), plus a 4-pixel margin; for "ABCDEFG" where six characters fit, step 6 cuts to six
      // and step 5 measures those six and stops, leaving the longest prefix that fits, never fewer
      // than one character.
      double textWidth = this.field.text.prefWidth(this.field.height) + 4;
      if (textWidth > this.field.width) {
        this.field.text.setText(value.toString().substring(0, i));
      }
      else {
        break;
      }
    }
  }

  @Override
  public final Object getValue() {
    // Requires at least one source field; the first stands for all because setValue writes the
    // same definition to each.
    return this.field.metaSourceFieldArray.get(0).getDefinition();
  }

}
