/*
 * Builds a MetaFileChooser component and attaches a handler for its file-chooser-specific
 * properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaFileChooserPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaFileChooser;

public class MetaFileChooserJSONHandler extends BaseComponentJSONHandler<MetaFileChooser>{
	
	public MetaFileChooserJSONHandler(){
		super();
		// Assigned once super() has finished, so it replaces whatever the base constructor left in
		// this field.
		this.propertiesJSONHandler = new MetaFileChooserPropertiesJSONHandler();
	}

	@Override
	public MetaFileChooser newInstance() {
		return new MetaFileChooser();
	}

}
