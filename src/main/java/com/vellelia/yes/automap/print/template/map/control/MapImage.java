/*
 * Maps an image control onto a report cell, marking its content as an image and copying the
 * control's image source type as text.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yigo.common.def.ImageSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

public class MapImage extends AbstractMapComponent {

	public MapImage(AbstractMetaObject meta) {
		super(meta);
	}

	@Override
	public void initNodeProperties(AbstractReportNode currentNode) {
		// The cast assumes the properties are image properties; any other type throws
		// ClassCastException.
		MetaImageProperties properties = (MetaImageProperties) (Object) getProperties();

		ReportCell cell = (ReportCell) currentNode;
		cell.setContentType("Image");
		cell.setImageSourceType(ImageSourceType.toString(properties.getSourceType()));
	}

}
