/*
 * Component JSON handler for mask editors: newInstance returns null, and it assigns no properties
 * handler of its own.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaMaskEditor;

public class MaskEditorJSONHandler extends BaseComponentJSONHandler<MetaMaskEditor>{

	@Override
	public MetaMaskEditor newInstance() {
		return null;
	}

}
