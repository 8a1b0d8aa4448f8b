/*
 * Maps the Key, DataType and Value attributes of an Item element onto a MetaTaskDataItem and back.
 * Only DataType needs conversion: DataType.parse on load and DataType.toString on save.
 */
package com.vellelia.yes.meta.persist.dom.task.action.data;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.task.data.MetaTaskDataItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Item element.
 */
public class MetaTaskDataItemAction extends BaseDomAction<MetaTaskDataItem> {

	@Override
	public void load(Document document, Element element, MetaTaskDataItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		String sDataType = DomHelper.readAttr(element, "DataType", "");
		// An empty or missing DataType skips both parse and the setter, so the item keeps the data
		// type it had before load. A non-empty value goes to DataType.parse as it stands.
		if (!sDataType.isEmpty()) {
			meta.setDataType(DataType.parse(sDataType));
		}
		meta.setValue(DomHelper.readAttr(element, "Value", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTaskDataItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "DataType", DataType.toString(meta.getDataType()), "");
		DomHelper.writeAttr(element, "Value", meta.getValue(), "");
	}
}
