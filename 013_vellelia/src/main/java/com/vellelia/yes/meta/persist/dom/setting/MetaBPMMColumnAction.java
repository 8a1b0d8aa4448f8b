/*
 * Maps a MetaBPMMColumn to and from the attributes of one DOM element: load fills each property
 * from an attribute, falling back to a default when it is absent, and save writes the properties
 * back. The sizing attributes depend on the data type, so DataType must be set before Length,
 * Precision and Scale are read or written.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaBPMMColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBPMMColumnAction extends BaseDomAction<MetaBPMMColumn> {

	public void load(Document document, Element element, MetaBPMMColumn meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setDefaultValue(DomHelper.readAttr(element, "DefaultValue", ""));
		meta.setDBColumnName(DomHelper.readAttr(element, "DBColumnName", ""));
		// An absent DataType reads as "-1" and is then parsed by DataType.parse; every default
		// below branches on the parsed value, so this line must come first.
		meta.setDataType(DataType.parse(DomHelper.readAttr(element, "DataType", "-1")));
		
		// data type 1002 defaults to length 255, data type 1005 to precision 16 and scale 2
		int defaultLength = meta.getDataType() == 1002 ? 255 : 0;
		meta.setLength(DomHelper.readAttr(element, "Length", defaultLength));
		
		int defaultPrecision = meta.getDataType() == 1005 ? 16 : 0;			
		meta.setPrecision(DomHelper.readAttr(element, "Precision", defaultPrecision));
		
		int defaultScale = meta.getDataType() == 1005 ? 2 : 0;	
		meta.setScale(DomHelper.readAttr(element, "Scale", defaultScale));
	}

	public void save(Document document, Element element, MetaBPMMColumn meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "DefaultValue", meta.getDefaultValue(), "");
		DomHelper.writeAttr(element, "DBColumnName", meta.getDBColumnName(), "");
		DomHelper.writeAttr(element, "DataType", DataType.toString(meta.getDataType()),	"-1");
		
		// Length is kept only for type 1002; for any other type the value 0 is written against a
		// default of 0, so a 1005 column holding Length 40 is saved with length 0.
		int length = meta.getDataType() == 1002 ? meta.getLength()	: 0;
		int defaultLength = meta.getDataType() == 1002 ? 255 : 0;
		DomHelper.writeAttr(element, "Length", length, defaultLength);
		
		// Precision and Scale are written with setAttribute for type 1005 even when they equal 16
		// and 2; for other types neither attribute is written.
		if (meta.getDataType() == 1005) {
			int precision = meta.getDataType() == 1005 ? meta.getPrecision() : 0;			
			element.setAttribute("Precision", Integer.toString(precision));	
			
			int scale = meta.getDataType() == 1005 ? meta.getScale() : 0;				
			element.setAttribute("Scale", Integer.toString(scale));
		}
	}
}
