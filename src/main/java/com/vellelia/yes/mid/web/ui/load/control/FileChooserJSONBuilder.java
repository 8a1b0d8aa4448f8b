/*
 * Serializes a file chooser through the base component builder; the constructor installs
 * FileChooserPropertiesJSONBuilder in the inherited propertiesJSONBuilder field.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.FileChooserPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaFileChooser;

public class FileChooserJSONBuilder extends BaseComponentJSONBuilder<MetaFileChooser> {

	public FileChooserJSONBuilder() {
		this.propertiesJSONBuilder = new FileChooserPropertiesJSONBuilder();
	}
}
