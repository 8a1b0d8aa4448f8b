/*
 * Passes the colour for negative numbers between the property editor and
 * MetaNumberEditorProperties as text, fetching the properties from the inherited o on each get and
 * set so neither method holds its own reference.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

/**
 * Binds the negative number fore colour; the accessors are spelled Negtive in
 * MetaNumberEditorProperties.
 */
final class NegativeForeColorProperty
  extends AbstractObjectProperty
{
  NegativeForeColorProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject)
  {
    super(propertyEditorFactory, propertyObject);
  }
  


  @Override
  public final void setValue(Object newValue)
  {
    // Throws ClassCastException if the bound control's properties are not number editor
    // properties.
    MetaNumberEditorProperties properties = (MetaNumberEditorProperties)super.getProperties(o);
    // Stored as the editor's string form; null throws.
    properties.setNegtiveForeColor(newValue.toString());
  }
  

  @Override
  public final Object getValue()
  {
    MetaNumberEditorProperties properties = (MetaNumberEditorProperties)super.getProperties(o);
    // Returned as stored, with no conversion back from text.
    return properties.getNegtiveForeColor();
  }
}
