package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.panel.MapBasePanel;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * A container prints the components it holds like a panel.
 */
public class MapContainer extends MapBasePanel {

	/**
	 * A MetaComponent is required, since the panel reads children and key from it.
	 */
	public MapContainer(MetaComponent meta) {
		super(meta);
	}
}
