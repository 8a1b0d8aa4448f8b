/*
 * Maps a column element to a MetaBPMMColumn. The data type read from the DataType attribute
 * decides the fallback for Length, Precision and Scale. Load therefore has to set the data type
 * before reading those three attributes, and save writes them according to the same type codes.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaBPMMColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBPMMColumnAction extends BaseDomAction<MetaBPMMColumn>{

	public MetaBPMMColumnAction() {
		super();
	}

	@Override
	public void load(Document doc, Element node, MetaBPMMColumn obj, int runStyle) {
		obj.setKey(DomHelper.readAttr(node, "Key", ""));
		obj.setCaption(DomHelper.readAttr(node, "Caption", ""));		
		obj.setDefaultValue(DomHelper.readAttr(node, "DefaultValue", ""));
		obj.setDBColumnName(DomHelper.readAttr(node, "DBColumnName", ""));
		obj.setDataType(DataType.parse(DomHelper.readAttr(node, "DataType", "-1")));
		// Depends on the data type just set. With code 1002 and no Length attribute the length
		// becomes 255; for any other code it becomes 0.
		int defaultLength = obj.getDataType() == 1002 ? 255 : 0;
		obj.setLength(DomHelper.readAttr(node, "Length", defaultLength));
		
		// For code 1005, a missing Precision gives 16 and a missing Scale gives 2. Every other
		// type falls back to 0 for both.
		int defaultPrecision = obj.getDataType() == 1005 ? 16: 0;
		obj.setPrecision(DomHelper.readAttr(node, "Precision", defaultPrecision));
		
		int defaultScale = obj.getDataType() == 1005 ? 2 : 0;
		obj.setScale(DomHelper.readAttr(node, "Scale", defaultScale));
	}

	@Override
	public void save(Document doc, Element node, MetaBPMMColumn obj, int runStyle) {
		DomHelper.writeAttr(node, "Key", obj.getKey(), "");
		DomHelper.writeAttr(node, "Caption", obj.getCaption(), "");
		DomHelper.writeAttr(node, "DefaultValue", obj.getDefaultValue(), "");
		DomHelper.writeAttr(node, "DBColumnName", obj.getDBColumnName(), "");
		DomHelper.writeAttr(node, "DataType", DataType.toString(obj.getDataType()), "-1");
		// For any type other than 1002, the stored length is replaced by 0. Only columns with code
		// 1002 carry their own length into the element.
		int length = obj.getDataType() == 1002 ? obj.getLength() : 0;
		int defaultLength = obj.getDataType() == 1002 ? 255 : 0;
		DomHelper.writeAttr(node, "Length", length, defaultLength);
		
		// Precision and Scale are set directly, with no fallback, and only for code 1005. For
		// example, a 1005 column loaded without these attributes is saved with Precision="16" and
		// Scale="2".
		if (obj.getDataType() == 1005) {
			int precision = obj.getDataType() == 1005 ? obj.getPrecision() : 0;
			node.setAttribute("Precision", Integer.toString(precision));
			
			int scale = obj.getDataType() == 1005 ? obj.getScale() : 0;
			node.setAttribute("Scale", Integer.toString(scale));
		}
	}
}
