/*
 * Serializes image list controls with the base component handler and a properties handler made for
 * image lists.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaImageListPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;

public class MetaImageListJSONHandler extends BaseComponentJSONHandler<MetaImageList>{

	/**
	 * The constructor replaces the base class properties handler with the image list handler after
	 * super() returns.
	 */
	public MetaImageListJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaImageListPropertiesJSONHandler();
	}

	@Override
	public MetaImageList newInstance() {
		return new MetaImageList();
	}

}
