/*
 * Holds one data source's multi-database settings: a second set of extra properties, a driver
 * extension and group-value entries. Entries are tied to a Group by object identity, so each Group
 * appears at most once, and the fit checks look only at entries for the requested group.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.OneGroupValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiDBDSNItem extends DBDSNItem {
	// 用来保存具体的ext ,后置
	private String driverExt = null;
	/**
	 * Stays null until the first addExtProp2 call, so getExtPropMap2 can return null.
	 */
	private HashMap<String, String> extPropMap2 = null;
	final List<MdbDSNGroupValues> groupValuesList = new ArrayList<>();

	public MultiDBDSNItem() {
		super();
	}

	public void addExtProp2(String key, String value) {
		if (this.extPropMap2 == null) {
			this.extPropMap2 = new HashMap<>();
		}
		this.extPropMap2.put(key, value);
	}

	public HashMap<String, String> getExtPropMap2() {
		return extPropMap2;
	}

	public void setDriverExt(String driverExt) {
		this.driverExt = driverExt;
	}

	public String getDriverExt() {
		return driverExt;
	}

	public List<MdbDSNGroupValues> getGroupValuesList() {
		return groupValuesList;
	}

	/**
	 * A second entry for the same Group instance throws a RuntimeException naming this data source
	 * and the group key, and the list is not changed.
	 */
	public void addGroupValues(MdbDSNGroupValues groupValues) {
		for (MdbDSNGroupValues groupValues1 : groupValuesList) {
			if (groupValues1.group == groupValues.group) {
				throw new RuntimeException("application.yml多数据源配置错误，数据源" + this.name + "下的分组定义"
						+ groupValues.group.getKey() + "重复。");
			}
		}
		groupValuesList.add(groupValues);
	}

	/**
	 * This compares key strings, not identity, so distinct Group objects with equal keys also
	 * match.
	 */
	public boolean hasGroupKey(String groupKey) {
		for (MdbDSNGroupValues valueses : groupValuesList) {
			if (valueses.group.getKey().equals(groupKey)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return super.toString() + ":" + this.name;
	}

	public boolean isFitStrict(Group subGroup, OneGroupValue groupValue) {
		for (MdbDSNGroupValues valueses : groupValuesList) {
			if (valueses.group == subGroup) {
				if (valueses.isFitStrict(groupValue)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * isUsedSelf is handed to each matching entry unchanged, and the loop stops at the first entry
	 * that fits.
	 */
	public boolean isFitNoStrict(Group subGroup, OneGroupValue groupValue, RefObject<Boolean> isUsedSelf) {
		for (MdbDSNGroupValues values : groupValuesList) {
			if (values.group == subGroup) {
				if (values.isFitNoStrict(groupValue, isUsedSelf)) {
					return true;
				}
			}
		}
		return false;
	}
}
