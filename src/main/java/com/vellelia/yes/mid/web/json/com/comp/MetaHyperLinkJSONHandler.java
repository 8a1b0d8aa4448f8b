/*
 * Serializes hyperlink controls with the base component handler and a properties handler made for
 * hyperlinks.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaHyperLinkPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;

public class MetaHyperLinkJSONHandler extends BaseComponentJSONHandler<MetaHyperLink> {

	/**
	 * The constructor installs the hyperlink properties handler after super(), overriding the
	 * default set by the base class.
	 */
	public MetaHyperLinkJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaHyperLinkPropertiesJSONHandler();
	}

	@Override
	public MetaHyperLink newInstance() {
		return new MetaHyperLink();
	}

}
