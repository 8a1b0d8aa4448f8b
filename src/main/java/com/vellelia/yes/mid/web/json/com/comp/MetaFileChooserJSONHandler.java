/*
 * Serializes file chooser controls with the base component handler and a properties handler made
 * for file choosers.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaFileChooserPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaFileChooser;

public class MetaFileChooserJSONHandler extends BaseComponentJSONHandler<MetaFileChooser> {

	/**
	 * The constructor puts the file chooser properties handler in place after super(), and the
	 * inherited conversion then uses it.
	 */
	public MetaFileChooserJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaFileChooserPropertiesJSONHandler(); 
	}

	@Override
	public MetaFileChooser newInstance() {
		return new MetaFileChooser();
	}

}
