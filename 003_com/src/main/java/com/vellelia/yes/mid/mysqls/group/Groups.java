/*
 * Holds the configured sharding groups in order and builds each Group from an XML element.
 * loadGroupValue reads the group key and dispatches on each child's tag name. Depending on the tag
 * it adds dictionary, date, year, year-month or system group fields, grouped tables, relation
 * tables or extra detail tables, and it ignores any other tag. Fields are added in the order their
 * elements appear, which must line up with each table's comma-separated Fields list. The first
 * group is the default, and list order also defines compare.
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

    /**
     * These tag names are matched with case-sensitive equals against each child element's tag.
     */
    public static final String DictGroupFields = "DictGroupFields";

    public static final String DateGroupField = "DateGroupField";

    public static final String Tables = "Tables";

    public static final String TableName = "TableName";

    public static final String RelationTables = "RelationTables";

    public static final String DetailTableExtras = "DetailTableExtras";

    public static final String YearGroupField = "YearGroupField";

    public static final String YearMonthGroupField = "YearMonthGroupField";

    public static final String SysGroupField = "SysGroupField";

    /**
     * The order of addGroup calls decides getDefaultGroup and compare.
     */
    List<Group> groups = new ArrayList<Group>();

    public void addGroup(Group group) {
        this.groups.add(group);

    }

    static Group loadGroupValue(Element element) {
        String groupKey = element.getAttribute("key");
        Group group = new Group(groupKey);
        List<Element> childList = DomHelper.getChildList(element);
        Iterator<Element> it = childList.iterator();
        StringHashMap<Field> fieldMap = new StringHashMap<Field>();
        Field[] declaredFields = Group.class.getDeclaredFields();
        for (Field f : declaredFields) {
            f.setAccessible(true);
            fieldMap.put(f.getName().toLowerCase(), f);// lowercase
        }
        while (it.hasNext()) {
            Element childElement = it.next();
            String tagName = childElement.getTagName();
            // Each child becomes one DictGroupField, with FieldKey as the field key and ItemKey
            // naming the dictionary it loads.
            if (DictGroupFields.equals(tagName)) {
                List<Element> fileds = DomHelper.getChildList(childElement);
                for (Element filed : fileds) {
                    try {
                        String key = filed.getAttribute("FieldKey");
                        String value = filed.getAttribute("ItemKey");
                        DictGroupField dictGroupField = new DictGroupField(key, value);
                        group.addGroupField(dictGroupField);
                    } catch (Exception e) {
                        throw new RuntimeException("DictGroupFields 导入异常", e);
                    }
                }
            } else if (Tables.equals(tagName)) {
                List<Element> tables = DomHelper.getChildList(childElement);
                for (Element table : tables) {
                    try {
                        String tableName = table.getAttribute("name");
                        String groupColumnNames = table.getAttribute("Fields");
                        // Fields is split on commas without trimming, so "A, B" yields " B". The
                        // resulting names are positional against the group's fields.
                        group.addTable(tableName, new GroupTable(groupColumnNames.split(",")));
                    } catch (Exception e) {
                        throw new RuntimeException("Table 导入异常", e);
                    }
                }
            } else if (DateGroupField.equals(tagName)) {
                try {
                    String key = childElement.getAttribute("FieldKey");
                    // The date field reads the singular DefaultValue attribute, while the year and
                    // year-month fields read DefaultValues. Each calls setDefaultValues only when
                    // the attribute is not blank.
                    String DefaultValues = childElement.getAttribute("DefaultValue");
                    if (!StringUtil.isBlankOrNull(DefaultValues)) {
                        DateGroupField dateGroupField = new DateGroupField(key);
                        dateGroupField.setDefaultValues(DefaultValues);
                        group.addGroupField(dateGroupField);
                    } else {
                        DateGroupField dateGroupField = new DateGroupField(key);
                        group.addGroupField(dateGroupField);
                    }

                } catch (Throwable throwable) {
                    throw new RuntimeException("dateGroupField 导入异常", throwable);
                }

            } else if (RelationTables.equals(tagName)) {
                List<Element> relationElements = DomHelper.getChildList(childElement);
                for (Element filed : relationElements) {
                    try {
                        String Tablename = filed.getAttribute("name");
                        String Sql = filed.getAttribute("Sql");
                        // addRelationTable checks the relation table against the group as loaded
                        // so far, so fields and tables in later elements are not yet present.
                        RelationTable relationTable = new RelationTable(Tablename);
                        relationTable.setSql(Sql);
                        group.addRelationTable(relationTable);
                    } catch (Exception e) {
                        throw new RuntimeException("RelationTable 导入异常", e);
                    }
                }
            } else if (YearMonthGroupField.equals(tagName)) {
                try {
                    String key = childElement.getAttribute("FieldKey");
                    String DefaultValues = childElement.getAttribute("DefaultValues");
                    if (!StringUtil.isBlankOrNull(DefaultValues)) {
                        YearMonthGroupField yearMonth = new YearMonthGroupField(key);
                        yearMonth.setDefaultValues(DefaultValues);
                        group.addGroupField(yearMonth);
                    } else {
                        YearMonthGroupField yearMonth = new YearMonthGroupField(key);
                        group.addGroupField(yearMonth);
                    }

                } catch (Exception e) {
                    throw new RuntimeException("YearMonthGroupField 导入异常", e);
                }
            } else if (YearGroupField.equals(tagName)) {
                try {
                    String key = childElement.getAttribute("FieldKey");
                    YearGroupField year = new YearGroupField(key);
                    String DefaultValues = childElement.getAttribute("DefaultValues");
                    if (!StringUtil.isBlankOrNull(DefaultValues)) {
                        year.setDefaultValues(DefaultValues);
                    }
                    group.addGroupField(year);
                } catch (Exception e) {
                    throw new RuntimeException("YearGroupField 导入异常", e);
                }
            } else if (SysGroupField.equals(tagName)) {
                String key = childElement.getAttribute("FieldKey");
                String modPara = childElement.getAttribute("ModPara");
                // Not wrapped like the other branches, so a failure here propagates without the
                // import message. ModPara is converted to an Integer modulus parameter.
                SysGroupField longGroup = new SysGroupField(key);
                longGroup.setModPara(TypeConvertor.toInteger(modPara));
                group.addGroupField(longGroup);
            } else if (DetailTableExtras.equals(tagName)) {
                List<Element> extraTables = DomHelper.getChildList(childElement);
                for (Element table : extraTables) {
                    try {
                        String key = table.getAttribute("key");
                        // The key holds three comma-separated parts passed in order to
                        // HeadDetailTable. With fewer parts the array index fails, and that error
                        // is wrapped in the import exception.
                        String[] detailTableExtra = key.split(",");
                        group.addDetailTableExtra(new HeadDetailTable(detailTableExtra[0], detailTableExtra[1], detailTableExtra[2]));
                    } catch (Exception e) {
                        throw new RuntimeException("DetailTableExtra 导入异常", e);
                    }
                }
            }
        }
        return group;
    }

    @Override
    public Iterator<Group> iterator() {
        return this.groups.iterator();
    }

    public Group getDefaultGroup() {
        // The first group added, and it throws when no group has been added.
        return this.groups.get(0);
    }

    public Group getGroup(String key) {
        for (Group group : this.groups) {
            // Exact key match, and null when no group has that key.
            if (group.getKey().equals(key)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Whichever key is met first in list order sorts first. Example: with [G1, G2, G3],
     * compare("G3", "G1") reaches G1 first and returns 1. If only one key exists, that key alone
     * decides; if neither exists, it throws.
     */
    public int compare(String groupKey0, String groupKey1) {
        if (groupKey0.equals(groupKey1)) {
            return 0;
        }
        for (Group group : this.groups) {
            if (group.key.equals(groupKey0)) {
                return -1;
            }
            if (group.key.equals(groupKey1)) {
                return 1;
            }
        }
        throw new RuntimeException("传入的GroupKey不存在;" + groupKey0 + "," + groupKey1);
    }
}
