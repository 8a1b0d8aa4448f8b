/*
 * Holds the ordered list of groups loaded from configuration and answers lookups over it: by key,
 * by table name, the first group as default, and an ordering of keys. parseGroup builds one Group
 * from an XML element by walking its child elements and dispatching on tag name. From them it
 * creates dictionary, date, year, year-month and system fields, table column lists, relation
 * tables and head-detail extras. Lookups scan the list in insertion order, so when two groups
 * share a key or a table, the earlier one wins.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class Groups implements Iterable<Group> {
	public static final String DictGroupFields = "DictGroupFields";
	public static final String DateGroupField = "DateGroupField";
	
	public static final String Tables = "Tables";
	public static final String TableName = "TableName";
	
	public static final String RelationTables = "RelationTables";
	public static final String DetailTableExtras = "DetailTableExtras";
	
	public static final String YearGroupField = "YearGroupField";
	public static final String YearMonthGroupField = "YearMonthGroupField";
	public static final String SysGroupField = "SysGroupField";

	List<Group> groups = new ArrayList<Group>();

	public void addGroup(Group group) {
		groups.add(group);
	}

	/**
	 * Child elements with an unrecognised tag are ignored. A failing entry is rethrown as a
	 * RuntimeException naming its section, except in the SysGroupField branch, whose errors
	 * propagate unwrapped.
	 */
	static Group parseGroup(Element groupNode) {
		String key = groupNode.getAttribute("key");
		Group group = new Group(key);
		List<Element> childNodes = (List<Element>) (List) DomHelper.getChildList(groupNode);
		Iterator<Element> iterator = childNodes.iterator();

		StringHashMap fieldMap = new StringHashMap();
		Field[] fields = Group.class.getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			fieldMap.put(f.getName().toLowerCase(), f);
		}
		while (iterator.hasNext()) {
			Element e = iterator.next();
			String nodeName = e.getTagName();
			if (DictGroupFields.equals(nodeName)) {
				for (Element el : (List<Element>) (List) DomHelper.getChildList(e)) {
					try {
						String fieldKey = el.getAttribute("FieldKey");
						String itemKey = el.getAttribute("ItemKey");
						group.addGroupField(new DictGroupField(fieldKey, itemKey));
					}catch(Exception ex) {
						throw new RuntimeException("DictGroupFields \u5bfc\u5165\u5f02\u5e38", ex);
					}
				}
			} else if (Tables.equals(nodeName)) {
				for (Element el : (List<Element>) (List) DomHelper.getChildList(e)) {
					try {
						String tableName = el.getAttribute("name");
						String groupColumns = el.getAttribute("Fields");
						// Fields is a comma list of column names for the table; GroupTable turns
						// any literal "null" into a null column.
						String[] groupColumns0 = groupColumns.split(",");
						group.addTable(tableName, new GroupTable(groupColumns0));
					}catch(Exception ex) {
						throw new RuntimeException("Table \u5bfc\u5165\u5f02\u5e38", ex);
					}
				}
			} else if (DateGroupField.equals(nodeName)) {
				try{
					String fieldKey = e.getAttribute("FieldKey");
					String defaultValues = e.getAttribute("DefaultValues");
					// DefaultValues is applied only when it is not blank; otherwise the field is
					// added without defaults.
					if(!StringUtil.isBlankOrNull(defaultValues)){
						DateGroupField dateGroupField = new DateGroupField(fieldKey);
						dateGroupField.setDefaultValues(defaultValues);
						group.addGroupField(dateGroupField);
					}else{
						group.addGroupField(new DateGroupField(fieldKey));
					}
				}catch(Throwable ex) {
					throw new RuntimeException("dateGroupField \u5bfc\u5165\u5f02\u5e38", ex);
				}
			} else if (RelationTables.equals(nodeName)) {
				for (Element el : (List<Element>) (List) DomHelper.getChildList(e)) {
					try {
						String tableName = el.getAttribute("name");
						String sql = el.getAttribute("Sql");
						RelationTable relationTable = new RelationTable(tableName);
						relationTable.setSql(sql);
						group.addRelationTable(relationTable);
					}catch(Exception ex) {
						throw new RuntimeException("RelationTable \u5bfc\u5165\u5f02\u5e38", ex);
					}
				}
			} else if (YearMonthGroupField.equals(nodeName)) {
				try{
					String fieldKey = e.getAttribute("FieldKey");
					String defaultValues = e.getAttribute("DefaultValues");
					if(!StringUtil.isBlankOrNull(defaultValues)){
						YearMonthGroupField ymgf = new YearMonthGroupField(fieldKey);
						ymgf.setDefaultValues(defaultValues);
						group.addGroupField(ymgf);
					}else{
						group.addGroupField(new YearMonthGroupField(fieldKey));
					}
				}catch(Exception ex) {
					throw new RuntimeException("YearMonthGroupField \u5bfc\u5165\u5f02\u5e38", ex);
				}
			} else if (YearGroupField.equals(nodeName)) {
				try{
					String fieldKey = e.getAttribute("FieldKey");
					YearGroupField ygf = new YearGroupField(fieldKey);
					String defaultValues = e.getAttribute("DefaultValues");
					if (!StringUtil.isBlankOrNull(defaultValues)) {
						ygf.setDefaultValues(defaultValues);
					}
					group.addGroupField(ygf);
				}catch(Exception ex) {
					throw new RuntimeException("YearGroupField \u5bfc\u5165\u5f02\u5e38", ex);
				}
			} else if (SysGroupField.equals(nodeName)) {
				String fieldKey = e.getAttribute("FieldKey");
				String modParaStr = e.getAttribute("ModPara");
				SysGroupField sysGroupField = new SysGroupField(fieldKey);
				sysGroupField.setModPara(TypeConvertor.toInteger(modParaStr));
				group.addGroupField(sysGroupField);
			} else if (DetailTableExtras.equals(nodeName)) {
				for (Element el : (List<Element>) (List) DomHelper.getChildList(e)) {
					try {
						String keyStr = el.getAttribute("key");
						// key must hold at least three comma-separated parts, used in order for
						// the HeadDetailTable; with fewer, the array access fails and the entry is
						// rejected with a RuntimeException.
						String[] keys = keyStr.split(",");
						HeadDetailTable head = new HeadDetailTable(keys[0], keys[1], keys[2]);
						group.addDetailTableExtra(head);
					}catch(Exception ex) {
						throw new RuntimeException("DetailTableExtra \u5bfc\u5165\u5f02\u5e38", ex);
					}
				}
			}
		}

		return group;
	}

	@Override
	public Iterator<Group> iterator() {
		return groups.iterator();
	}

	public Group getDefaultGroup() {
		// The first group added is the default; with no groups this throws
		// IndexOutOfBoundsException.
		return groups.get(0);
	}

	public Group getGroup(String key) {
		for (Group group : groups) {
			if (group.getKey().equals(key)) {
				return group;
			}
		}
		return null;
	}

	public Group getGroupByTableName(String tableName) {
		for (Group group : groups) {
			if (group.containGroupTable(tableName)) {
				return group;
			}
		}
		return null;
	}
	
	/**
	 * Returns an empty array rather than null when no group owns the table.
	 */
	public String[] getDSNNamesByTableName(String tableName){
		Group group = this.getGroupByTableName(tableName);
		if(group != null)
			return group.getAllDSNNames();
		else
			return new String[0];
	}

	/**
	 * Orders two keys by the position of their groups in the list, and the key met first is
	 * smaller. With groups [A, B], compare("B", "A") meets A first, which equals key2, and returns
	 * 1. Equal keys give 0 without a scan, and a RuntimeException listing both keys is thrown if
	 * neither key belongs to any group.
	 */
	public int compare(String key1, String key2) {
		if (key1.equals(key2)) {
			return 0;
		}
		for (Group group : groups) {
			if (group.key.equals(key1)) {
				return -1;
			} else if (group.key.equals(key2)) {
				return 1;
			}
		}
		throw new RuntimeException("\u4f20\u5165\u7684GroupKey\u4e0d\u5b58\u5728;" + key1 + "," + key2);
	}
}
