package com.vellelia.yigo.meta.util;

import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.domain.MetaDomain;

/**
 * Builds columns from data elements.
 */
public class MetaColumnUtil {

	/**
	 * A new column keyed and captioned as the data element, bound to it, with the data type and
	 * sizes of the element's domain (when it has one), as the factory binds a column that names a
	 * data element.
	 */
	public static MetaColumn createMetaColumn(MetaDataElement element) {
		MetaColumn column = new MetaColumn();
		column.setKey(element.getKey());
		column.setCaption(element.getCaption());
		column.setDataElementKey(element.getKey());
		column.setDataElement(element);
		MetaDomain domain = element.getDomain();
		if (domain != null && domain.getDataType() != null) {
			column.setDataType(domain.getDataType());
			column.setLength(domain.getLength());
			column.setPrecision(domain.getPrecision());
			column.setScale(domain.getScale());
		}
		return column;
	}
}
