/*
 * Component JSON handler for MetaMaskEditor that leaves all work to the base class; newInstance
 * returns null and no properties handler is assigned.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaMaskEditor;

public class MaskEditorJSONHandler extends BaseComponentJSONHandler<MetaMaskEditor> {

	@Override
	public MetaMaskEditor newInstance() {
		return null;
	}

}
