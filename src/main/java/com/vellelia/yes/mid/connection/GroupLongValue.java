/*
 * Holds one data source's configured values for a long or dictionary group field as a
 * comma-separated list. Each value is converted by the field's convertType on first use. Parsing
 * runs once under double-checked locking on this object. Only discrete values are accepted;
 * matching converts the argument with TypeConvertor.toLong and tests membership.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.mid.mysqls.group.GroupField;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 多数据源中的分组字段的取值
 * <br>不给与支持称连续区间的值
 * <br>给予了支持离散的值，按逗号,间隔
 */
class GroupLongValue implements IGroupValue {
	final GroupField field; // 数据类型不同，field不同
	final String rawValue;
	
	private boolean parsed = false;	// 是否已经解析过了原始值
	Long[] longValues; // 离散的值
	
	GroupLongValue(GroupField field, String rawValue) {
		this.field = field;
		this.rawValue = rawValue;
	}
	
	private void parseValues() {
		if (!this.parsed) {
			synchronized (this) {
				if (!this.parsed) {
					List<Long> longList = new ArrayList<Long>();
					
					// Pieces are neither trimmed nor skipped when empty; each goes to convertType
					// as written.
					String[] values = this.rawValue.split(",");
					for (String v : values) {
						try {
							Long lv = (Long)this.field.convertType(v);
							longList.add(lv);
						} catch (Throwable ex) {
							throw new RuntimeException("application.yml多数据源配置错误，分组字段的值" + this.rawValue + "解析出错，注意只支持离散的值。", ex);
						}
					}
					
					this.longValues = longList.toArray(new Long[longList.size()]);
					this.parsed = true;
				}
			}
		}
	}

	public boolean containsLong(Long v) {
		this.parseValues();
		// Membership uses equals on boxed Longs. A null v matches only a null element.
		if (ArrayUtils.contains(this.longValues, v)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean matches(Object v) {
		return this.containsLong(TypeConvertor.toLong(v));
	}
	
	@Override
	public String toString() {
		return this.rawValue;
	}
}
