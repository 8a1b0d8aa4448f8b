/*
 * Orders dictionary items by a list of columns. Each item's column value is read from the
 * dictionary cache by item ID and converted to the column's data type. Values are then compared
 * with the type action for that data type. Columns are tried in order, and the first difference
 * decides.
 */
package com.vellelia.yes.view.sort;

import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.struct.datatype.DataTypeAction;
import com.vellelia.yes.struct.datatype.DataTypeActionFactory;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.view.model.IForm;

import java.util.Comparator;
import java.util.List;

public class DictItemComparator implements Comparator<Item> {
	private IForm form;	
	private String itemKey;
	private List<MetaColumn> columnKeys;

	public DictItemComparator(IForm form, String itemKey, List<MetaColumn> columnKeys) {
		this.form = form;	
		this.itemKey = itemKey;
		this.columnKeys = columnKeys;
	}

	@Override
	public int compare(Item o1, Item o2) {
		int compare = 0;
		try {
			for (MetaColumn mc : columnKeys) {
				int datatype = DBTypeUtil.dataType2JavaDataType(mc.getDataType());
				DataTypeAction dt = DataTypeActionFactory.getDataType(datatype);
				Object value1 = DictCacheUtil.getDictValue(form.getVE(), itemKey, o1.getID(), mc.getKey());
				Object value2 = DictCacheUtil.getDictValue(form.getVE(), itemKey, o2.getID(), mc.getKey());
				value1 = TypeConvertor.toDataType(mc.getDataType(), value1);
				value2 = TypeConvertor.toDataType(mc.getDataType(), value2);
				// A sort value of 1 means ascending; any other value swaps the operands for
				// descending order.
				if (mc.getSort() == 1) {
					compare = dt.compare(value1, value2);
				} else {
					compare = dt.compare(value2, value1);
				}
				if (0 != compare) {
					return compare;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return compare;
	}

}
