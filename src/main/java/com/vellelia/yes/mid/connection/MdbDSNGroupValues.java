/*
 * For one data source, holds the configured value set of each group field and decides whether a
 * record's group values route to that source. add picks the value class from the field's type.
 * isFitStrict requires every configured field to be defined and to match. isFitNoStrict skips
 * undefined fields and reports through outFlag whether all of them were defined.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.mysqls.group.DictGroupField;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupField;
import com.vellelia.yes.mid.mysqls.group.IntGroupField;
import com.vellelia.yes.mid.mysqls.group.LongGroupField;
import com.vellelia.yes.mid.mysqls.group.OneGroupValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 多数据源参数中，针对一个数据源对应的分组字段相关的集合
 */
public class MdbDSNGroupValues {
	public Group group;
	/** key是字段key，value是对应的值表达式  */
	private Map<String, IGroupValue> groupValues = new HashMap<>();

	public MdbDSNGroupValues(Group group) {
		this.group = group;
		// The group is assigned before the check, but a null group still aborts construction.
		if (group == null) {
			throw new RuntimeException("ERROR!");
		}
	}
	
	/**
	 * @param groupField 字段只需要提供key和type属性。
	 */
	public void add(GroupField groupField, String fieldValue) {
		IGroupValue groupValue = null;
		// Int fields get range support, while long and dictionary fields accept discrete values
		// only. Adding the same field key again replaces the earlier value set.
		if (groupField instanceof IntGroupField) {
			groupValue = new GroupIntValue((IntGroupField)groupField, fieldValue);
		} else if (groupField instanceof LongGroupField || groupField instanceof DictGroupField) {
			groupValue = new GroupLongValue(groupField, fieldValue);
		} else {
			throw new RuntimeException("Error!");
		}
		groupValues.put(groupField.getKey(), groupValue);
	}

	public boolean isFitStrict(OneGroupValue values) {
		// With no fields configured, the strict check never fits. isFitNoStrict in the same case
		// returns true and sets the flag to true.
		if (groupValues.size() == 0) {
			return false;
		}
		for (Map.Entry<String, IGroupValue> e : groupValues.entrySet()) {
			String groupKey = e.getKey();
			Object value = values.getGroupValue(groupKey);
			// The undefined marker is compared by identity.
			if (value == GroupField.UndefinedGroupValue) {
				throw new RuntimeException("分库分表错误，分组字段" + groupKey + "的值没有定义。");
			}
			
			if (!e.getValue().matches(value)) {
				return false;
			}
		}
		return true;
	}
	
	public boolean isFitNoStrict(OneGroupValue values, RefObject<Boolean> outFlag) {
		boolean definedTempNum = false; // 是否存在未定义值的分组字段
		for (Map.Entry<String, IGroupValue> e : groupValues.entrySet()) {
			String groupKey = e.getKey();
			Object value = values.getGroupValue(groupKey);
			if (value == GroupField.UndefinedGroupValue) {
				// An undefined field counts neither as a match nor as a mismatch. It only turns
				// the flag false.
				definedTempNum = true;
				continue;
			}
			
			if (!e.getValue().matches(value)) {
				return false;
			}
		}
		// outFlag is written only on success; a mismatch returns false and leaves it untouched.
		outFlag.setValue(!definedTempNum);
		return true;
	}
	
	@Override
	public String toString() {
		return groupValues.toString();
	}
}
