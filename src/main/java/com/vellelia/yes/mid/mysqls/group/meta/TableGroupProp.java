/*
 * Holds the sharding settings for one table: its one group, either one fixed group type or
 * variable types per head table, links to detail, head and parent tables. Props are built up by
 * repeated setter calls. Setting the same value again is accepted, while a conflicting value
 * throws a RuntimeException that names both values. getPreSubmitHeadTableNames derives from the
 * type settings which head tables are submitted first, and caches that once sharding DSNs exist.
 */
package com.vellelia.yes.mid.mysqls.group.meta;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.HeadDetailTable;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class TableGroupProp {
	private final String tableName;
	// 表所属的分组，只允许一个
	private Group group;
	// 有的表在所有元数据中都是一致的，例如主表，明细表，MDList表
	private TableGroupType fixedType;
	// 有的表只在部分元数据中使用，其类型随主表而不同，key为主表
	private Map<String, TableGroupType> variableTypes;
	// 扩展明细表只挂在一张主表上
	private HeadDetailTable headTableForDetailTableExtra;
	//明细表列表
	private List<HeadDetailTable> detailTables;
	// 按明细表分组时，主表对应的分组明细表
	private TableGroupProp groupDetailTable;
	//对应的主表名
	private String headTableName;
	public TableGroupProp(String tableName) {
		this.tableName = tableName;
	}

	private OneOrMultiValue<TableGroupProp> parentTables = new OneOrMultiValue<>();
	//前置提交的主表名缓存
	private String[] preSubmitTableNamesCache;

	/**
	 * Group
	 */

	public  Group getGroup() {
		return group;
	}

	public  void setGroup(Group group) {
		// Groups are compared by reference, so passing the same instance again is allowed.
		if (this.group != null && this.group != group) {
			throw new RuntimeException("表" + this.tableName + "存在两个分组" + this.group.getKey()
					+ "," + group.getKey() + "，请修正。");
		}
		this.group = group;
	}

	/**
	 * Type
	 */

	public TableGroupType getFixedType() {
		return fixedType;
	}

	/**
	 * A fixed type wins over the variable ones; otherwise the head key is looked up ignoring case.
	 */
	public TableGroupType getType(String headTableKey) {
		return fixedType != null ? fixedType : variableTypes.get(headTableKey);
	}
	/**
	 * A table may not mix fixed and variable types, and each may only be repeated with the same
	 * value. For example, setting DetailTableExtra twice passes, but any variable type set
	 * afterwards throws.
	 */
	public void setType(String headTableKey, TableGroupType type) {
		if (type.isFixedType()) {
			if (this.variableTypes != null) {
				throw new RuntimeException("表" + tableName + "存在可变类型" + variableTypes.values() + "和固定类型" + type
						+ "，请修正。");
			}
			if (this.fixedType != null && this.fixedType != type) {
				throw new RuntimeException("表" + tableName + "存在两种类型" + this.fixedType + "和" +
						type + "，请修正。");
			}
			this.fixedType = type;
		} else {
			if (this.fixedType != null) {
				throw new RuntimeException("表" + tableName + "存在固定类型" + this.fixedType + "和可变类型" + type
						+ "，请修正。");
			}
			if (variableTypes == null) {
				variableTypes = new HashMapIgnoreCase<>();
			}
			TableGroupType variableType = variableTypes.get(headTableKey);
			if (variableType != null && variableType != type) {
				throw new RuntimeException("表" + tableName + "针对主表" + headTableKey + "存在两种可变类型" + variableType + "和可变类型"
						+ type + "，请修正。");
			}
			variableTypes.put(headTableKey, type);
		}
	}

	public Map<String, TableGroupType> getVariableTypes() {
		return variableTypes;
	}

	public TableGroupType getVariableType(String headTableKey) {
		return variableTypes.get(headTableKey);
	}

	/**
	 * The null key is ignored on the fixed branch of setType.
	 */
	public void setFixedType(TableGroupType type) {
		if (!type.isFixedType()) {
			throw new RuntimeException(type + "不是固定类型，请修正。");
		}
		setType(null, type);
	}

	/**
	 * Allowed only for tables whose fixed type is DetailTableExtra, and only once.
	 */
	public void setHeadTableForDetailTableExtra(HeadDetailTable headTable) {
		if (fixedType != TableGroupType.DetailTableExtra) {
			throw new RuntimeException("ERROR");
		}
		if (headTableForDetailTableExtra != null) {
			throw new RuntimeException("分库分表，扩展明细表只支持挂在一张主表上，而" + headTable + "定义错误。");
		}
		headTableForDetailTableExtra = headTable;
	}

	public HeadDetailTable getHeadTableForDetailTableExtra() {
		return headTableForDetailTableExtra;
	}

	/**
	 * Head
	 */

	public List<HeadDetailTable> getDetailTables() {
		return detailTables;
	}

	/**
	 * Keeps insertion order and skips entries that are already present by equals.
	 */
	public void addDetailTable(HeadDetailTable headDetailTable) {
		if (detailTables == null) {
			detailTables = new ArrayList<>();
		}
		if (detailTables.contains(headDetailTable) == false) {
			detailTables.add(headDetailTable);
		}
	}

	/**
	 * Valid only when the fixed type is HeadTableInGroupByDetailTable; a later call replaces the
	 * earlier link.
	 */
	public void setGroupDetailTable(TableGroupProp tableInDetailTable) {
		if (fixedType != TableGroupType.HeadTableInGroupByDetailTable) {
			throw new RuntimeException("ERROR");
		}
		groupDetailTable = tableInDetailTable;
	}

	public TableGroupProp getGroupDetailTable() {
		return groupDetailTable;
	}

	/**
	 * parentTable
	 */

	public void addParentTable(TableGroupProp parentTable) {
		parentTables.addValue(parentTable);
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * DSN resolution is left to the group; with no group it throws, naming the given table.
	 */
	public String getOneDSNName(String singleBindingDBTableName) throws Throwable {
		if (this.group != null) {
			return group.getOneDSNName(singleBindingDBTableName);
		}
		throw new RuntimeException("分库分表，表" + singleBindingDBTableName + "未取到数据库。");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(256);
		sb.append(tableName).append(":");
		if (group != null) {
			sb.append("Group:").append(group.getKey()).append(";");
		}
		if (fixedType != null) {
			sb.append("FixedType:").append(fixedType);
		}
		if (variableTypes != null) {
			sb.append("VariableTypes:").append(variableTypes);
		}
		if (headTableForDetailTableExtra != null) {
			sb.append("headTableForDetailTableExtra:").append(headTableForDetailTableExtra);
		}
		if (groupDetailTable != null) {
			sb.append("groupDetailTable:").append(groupDetailTable);
		}
		return sb.toString();
	}

	/**
	 * 设置对应的主表名
	 */
	public void setHeadTableName(String tableName) {
		this.headTableName = tableName;
	}

	public String getHeadTableName() {
		return this.headTableName;
	}

	/**
	 * 取需要前置提交的主表名，未配置分库时返回空数组且不缓存
	 */
	public String[] getPreSubmitHeadTableNames() {
		// Null means not yet computed. With no DSN items, it returns an empty array without
		// caching, so a later call after DSNs are configured computes the result.
		if (preSubmitTableNamesCache == null) {
			if (MdbDSNItems.instance.isEmpty()) {
				return ArrayUtils.EMPTY_STRING_ARRAY;
			} else {
				// A detail table grouped by detail table gives its own headTableName, and an extra
				// detail table gives the head name of its one registered head table.
				if (fixedType == TableGroupType.DetailTableInGroupByDetailTable) {
					preSubmitTableNamesCache = new String[]{headTableName};
				} else if (fixedType == TableGroupType.DetailTableExtra) {
					preSubmitTableNamesCache = new String[]{headTableForDetailTableExtra.headTableName};
				} else if (variableTypes != null) {
					List<String> headTableNames = new ArrayList<>();
					for (Map.Entry<String, TableGroupType> item : variableTypes.entrySet()) {
						TableGroupType type = item.getValue();
						if (type == TableGroupType.DetailTableInGroupByHeadTable
								|| type == TableGroupType.OtherDetailTableInGroupByDetailTable) {
							String headTableName = item.getKey();
							headTableNames.add(headTableName);
						}
					}
					preSubmitTableNamesCache = headTableNames.toArray(new String[headTableNames.size()]);
				} else {
					preSubmitTableNamesCache = ArrayUtils.EMPTY_STRING_ARRAY;
				}
			}
		}
		return preSubmitTableNamesCache;
	}
}
