/*
 * Creates the editor for one property; PropertyList.buildProperties calls it once for each
 * cluster.
 */
package com.vellelia.yes.design.property;

import com.vellelia.yes.design.property.editor.AbstractPropEditor;

public interface IPropertyEditorFactory {

	AbstractPropEditor newEditor(IConfigEnv configEnv, IConfigObject configObject, IProperty property);

}
