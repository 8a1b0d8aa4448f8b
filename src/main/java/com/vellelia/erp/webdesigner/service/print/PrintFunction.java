/*
 * Builds option strings for designer drop-downs and lookups, either by reading form and
 * data-object metadata from the global MetaFactory or by parsing report XML passed in the request
 * context. Each public method creates a ComboStringBuilder, adds one item per table or column it
 * walks, and returns the builder's string. Several listings skip keys ending in "_NODB". The
 * all-item methods encode each column as "tableKey|columnKey". The class declares no fields; only
 * the XML methods read the context given to the constructor back through getMidContext.
 */
package com.vellelia.erp.webdesigner.service.print;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.ComboStringBuilder;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.DataGroupGranularity;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.StringReader;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class PrintFunction extends EntityContextAction {

	/**
	 * Hands the rich-document context to the base class, where getRowGroupKey and
	 * getColumnExpandKey later fetch their "XML" parameter.
	 */
	public PrintFunction(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 根据表单key获取明细的表单key
	 *
	 *
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public String getTableKeyList(String formKey, String rowType) throws Throwable {
		// 初始化下拉框
		ComboStringBuilder csb = ComboStringBuilder.newInstance("", "");
		
		// Only the row type "Detail", in any letter case, yields items; any other value returns
		// the builder with nothing added. A null rowType throws, because equalsIgnoreCase is
		// called on it.
		if(!rowType.equalsIgnoreCase("Detail")) {
			return csb.toString();
		}
		
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		// A form without a data source, or a data source without a data object, has no tables to
		// list, so the still-empty builder is returned.
		if (metaForm.getDataSource() == null) {
			return csb.toString();
		}
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource.getDataObject() == null) {
			return csb.toString();
		}
		MetaTableCollection ttc = dataSource.getDataObject().getTableCollection();
		for (MetaTable mt : ttc) {
			String key = mt.getKey();
			// 移除虚拟表
			if (key.endsWith("_NODB")) {
				continue;
			}
			// 移除基于当头的表
			if (mt.isHead()) {
				continue;
			}
			// The first argument is the bare key; the second joins key and caption with two
			// spaces, e.g. key "T1" captioned "Items" gives "T1  Items".
			csb.addItem(key, key + "  " + mt.getCaption());
		}
		return csb.toString();
	}

	/**
	 * Same walk as getTableKeyList but with no row-type check, and head tables are kept, so every
	 * table not ending in "_NODB" is listed.
	 */
	@SuppressWarnings("deprecation")
	public String getTableKey(String formKey) throws Throwable {
		// 初始化下拉框
		ComboStringBuilder csb = ComboStringBuilder.newInstance("", "");
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		if (metaForm.getDataSource() == null) {
			return csb.toString();
		}
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource.getDataObject() == null) {
			return csb.toString();
		}
		MetaTableCollection ttc = dataSource.getDataObject().getTableCollection();
		for (MetaTable mt : ttc) {
			String key = mt.getKey();
			// 移除虚拟表
			if (key.endsWith("_NODB")) {
				continue;
			}
			csb.addItem(key, key + "  " + mt.getCaption());
		}
		return csb.toString();
	}

	/**
	 * 根据dataobjectkey 返回该表关系树
	 *
	 * @param objectKey
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public String getAllTarCaption(String objectKey) throws Throwable {
		// Emits a flat sequence: one item for the data object, then for each table one item for
		// the table followed by one per column. A column's first part is its getRoupType label
		// joined by "_" to the DataType name, e.g. group type 1 gives "期间分组_" plus the type name.
		// Caption or label comes first and key second here, the reverse of the table listings
		// above. An unknown objectKey adds nothing.
		ComboStringBuilder csb = ComboStringBuilder.newInstance();
		IMetaFactory globalInstance = MetaFactory.getGlobalInstance();
		MetaDataObject target = globalInstance.getDataObject(objectKey);
		if (target != null) {
			csb.addItem(target.getCaption(), target.getKey());
			MetaTableCollection tableCollection = target.getTableCollection();
			for (MetaTable metaTable : tableCollection) {
				csb.addItem(metaTable.getCaption(), metaTable.getKey());
				for (MetaColumn metaColumn : metaTable) {
					// 获取groutype
					String roupType = getRoupType(metaColumn);
					csb.addItem(roupType + "_" + DataType.toString(metaColumn.getDataType()), metaColumn.getKey());
				}
			}
		}
		return csb.toString();
	}

	/**
	 * 获取dataObjectKey的字段集合
	 *
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public String getAllSrcCaption(String formKey) throws Throwable {
		// The argument is looked up as a data-object key. The traversal is the same as in
		// getAllTarCaption, but each column item starts with the column caption instead of its
		// group-type label.
		ComboStringBuilder csb = ComboStringBuilder.newInstance();
		IMetaFactory globalInstance = MetaFactory.getGlobalInstance();
		MetaDataObject metaDataObject = globalInstance.getDataObject(formKey);
		if (metaDataObject != null) {
			csb.addItem(metaDataObject.getCaption(), metaDataObject.getKey());
			MetaTableCollection tableCollection = metaDataObject.getTableCollection();
			for (MetaTable metaTable : tableCollection) {
				csb.addItem(metaTable.getCaption(), metaTable.getKey());
				for (MetaColumn metaColumn : metaTable) {
					csb.addItem(metaColumn.getCaption() + "_" + DataType.toString(metaColumn.getDataType()), metaColumn.getKey());
				}
			}

		}
		return csb.toString();
	}

	/**
	 * 获取数据类型
	 *
	 * @param fieldKey
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public String getDataType(String dataObjectKey, String tableKey, String fieldKey) throws Throwable {
		// dataObjectKey and tableKey must resolve; only a missing column is handled, and it
		// returns a bare empty string rather than an empty builder.
		ComboStringBuilder csb = ComboStringBuilder.newInstance();
		IMetaFactory globalInstance = MetaFactory.getGlobalInstance();
		MetaDataObject dataObject = globalInstance.getDataObject(dataObjectKey);
		MetaTable table = dataObject.getTable(tableKey);
		MetaColumn metaColumn = table.get(fieldKey);
		if (metaColumn == null) {
			return "";
		}
		// A single item with an empty first part carries the data type name.
		csb.addItem("", DataType.toString(metaColumn.getDataType()));
		return csb.toString();
	}

	/**
	 * 获取分组类型
	 *
	 * @param fieldKey
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public String getGroupTypeByLin(String dataObjectKey, String tableKey, String fieldKey) throws Throwable {

		// Unlike its neighbours, this returns the DataGroupGranularity name directly, not a
		// builder string, and "" for a missing column.
		IMetaFactory globalInstance = MetaFactory.getGlobalInstance();
		MetaDataObject dataObject = globalInstance.getDataObject(dataObjectKey);
		MetaTable table = dataObject.getTable(tableKey);
		MetaColumn metaColumn = table.get(fieldKey);
		if (metaColumn == null) {
			return "";
		}
		String groupStr = DataGroupGranularity.toString(metaColumn.getGroupType());
		return groupStr;
	}

	/**
	 * 获取属性
	 *
	 * @param fieldKey
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public String getCaption(String dataObjectKey, String tableKey, String fieldKey) throws Throwable {
		// Same lookup chain as getDataType; the single item carries the column caption instead of
		// its type.
		ComboStringBuilder csb = ComboStringBuilder.newInstance();

		IMetaFactory globalInstance = MetaFactory.getGlobalInstance();
		MetaDataObject dataObject = globalInstance.getDataObject(dataObjectKey);
		MetaTable table = dataObject.getTable(tableKey);
		MetaColumn metaColumn = table.get(fieldKey);
		if (metaColumn == null) {
			return "";
		}

		csb.addItem("", metaColumn.getCaption());

		return csb.toString();
	}

	/**
	 * 获取表的标题
	 *
	 * @param tableKey
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public String getTableCaption(String dataObjectKey, String tableKey) throws Throwable {
		// Here a missing table, not a missing column, yields the empty string.
		ComboStringBuilder csb = ComboStringBuilder.newInstance();

		IMetaFactory globalInstance = MetaFactory.getGlobalInstance();
		MetaDataObject dataObject = globalInstance.getDataObject(dataObjectKey);
		MetaTable table = dataObject.getTable(tableKey);
		if (table == null) {
			return "";
		}

		csb.addItem("", table.getCaption());

		return csb.toString();
	}

	/**
	 * 查询语句的grouptype
	 *
	 * @param metaColumn
	 * @return
	 */
	private String getRoupType(MetaColumn metaColumn) {
		String roupType;
		// Group type 0 and 1 get their own labels; every other value, negatives included, falls to
		// "无分组".
		if (metaColumn.getGroupType() == 0) {
			roupType = "直接量";
		} else if (metaColumn.getGroupType() == 1) {
			roupType = "期间分组";
		} else {
			roupType = "无分组";
		}
		return roupType;
	}

	/**
	 * 统一获取表或表对应的字段集合
	 *
	 * @param tableKey
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public String getAllItem(String isFirst, String tableKey) throws Throwable {
		// Boolean.valueOf yields true only for "true" in any case. Null or any other text takes
		// the second branch.
		ComboStringBuilder csb = ComboStringBuilder.newInstance();
		IMetaFactory globalInstance = MetaFactory.getGlobalInstance();
		boolean frist = Boolean.valueOf(isFirst);
		if (frist) {
			// In this branch tableKey is a data-object key. Every column of every table is listed
			// under a 1-based table ordinal, e.g. column "ID" of the second table shows "表(2)ID "
			// plus its caption.
			MetaDataObject target = globalInstance.getDataObject(tableKey);
			if (target != null) {
				MetaTableCollection tableCollection = target.getTableCollection();
				int i = 1;
				for (MetaTable metaTable : tableCollection) {
					for (MetaColumn metaColumn : metaTable) {
						csb.addItem(metaTable.getKey() + "|" + metaColumn.getKey(), "表(" + i + ")" + metaColumn.getKey() + " " + metaColumn.getCaption());
					}
					// The ordinal advances once per table, after all of its columns.
					i++;
				}
			}
			return csb.toString();
		} else {
			// Here tableKey must be "dataObjectKey|tableKey", e.g. "D1|T2" splits to ["D1","T2"].
			// Input without '|' leaves split[1] out of range.
			String[] split = tableKey.split("\\|");
			MetaDataObject target = globalInstance.getDataObject(split[0]);
			MetaTable table = target.getTable(split[1]);
			for (MetaColumn metaColumn : table) {
				// Values keep the "table|column" shape of the first branch, but labels carry no
				// table ordinal.
				csb.addItem(table.getKey() + "|" + metaColumn.getKey(), metaColumn.getKey() + " " + metaColumn.getCaption());
			}

			return csb.toString();
		}

	}

	@SuppressWarnings("deprecation")
	public String getStatusFideldKey(String dataObjectKey) throws Throwable {

		// Lists every column of the data object's main table. Nothing is added when the main table
		// key is null or empty.
		ComboStringBuilder csb = ComboStringBuilder.newInstance("", "");

		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
		String mainTableKey = dataObject.getMainTableKey();
		if (StringUtils.isNotEmpty(mainTableKey)) {
			MetaTable table = dataObject.getTable(mainTableKey);
			// requireNonNull turns a main table key that does not resolve into a
			// NullPointerException before iteration.
			for (MetaColumn metaColumn : Objects.requireNonNull(table)) {
				if (null != metaColumn) {
					String key = metaColumn.getKey();
					String caption = metaColumn.getCaption();
					csb.addItem(key, key + " " + caption);
				}
			}
		}

		return csb.toString();
	}

	/**
	 * 统一获取表或表对应的字段集合---支持文本过滤
	 *
	 * @param tableKey
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public String GetAllItemByCondition(String isFirst, String tableKey, String condition) throws Throwable {
		// Same two branches as getAllItem. A column is kept only if its key or caption contains
		// condition, ignoring case, e.g. "na" matches key "NAME". An empty condition keeps every
		// column, and a null condition throws.
		ComboStringBuilder csb = ComboStringBuilder.newInstance();
		IMetaFactory globalInstance = MetaFactory.getGlobalInstance();
		boolean frist = Boolean.valueOf(isFirst);
		if (frist) {
			MetaDataObject target = globalInstance.getDataObject(tableKey);
			if (target != null) {
				MetaTableCollection tableCollection = target.getTableCollection();
				int i = 1;
				for (MetaTable metaTable : tableCollection) {
					for (MetaColumn metaColumn : metaTable) {
						// 支持文本过滤
						if (metaColumn.getKey().toLowerCase().contains(condition.toLowerCase()) || metaColumn.getCaption().toLowerCase().contains(condition.toLowerCase())) {
							csb.addItem(metaTable.getKey() + "|" + metaColumn.getKey(), "表(" + i + ")" + metaColumn.getKey() + " " + metaColumn.getCaption());
						}
					}
					// The ordinal still advances for tables with no matching column, so labels
					// keep getAllItem's numbering.
					i++;
				}
			}
		} else {
			String[] split = tableKey.split("\\|");
			MetaDataObject target = globalInstance.getDataObject(split[0]);
			MetaTable table = target.getTable(split[1]);
			for (MetaColumn metaColumn : table) {
				// 支持文本过滤
				if (metaColumn.getKey().toLowerCase().contains(condition.toLowerCase()) || metaColumn.getCaption().toLowerCase().contains(condition.toLowerCase())) {
					csb.addItem(table.getKey() + "|" + metaColumn.getKey(), metaColumn.getKey() + " " + metaColumn.getCaption());
				}
			}
		}
		return csb.toString();
	}
	/**
	 * 获取指定表的字段集合
	 *
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public String getColKey(String formKey, String tableKey) throws Throwable {
		// 初始化下拉框
		ComboStringBuilder csb = ComboStringBuilder.newInstance("", "");
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		if (metaForm.getDataSource() == null) {
			return csb.toString();
		}
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource.getDataObject() == null) {
			return csb.toString();
		}
		MetaTable mt = null;
		// 移除虚拟表
		if (tableKey.endsWith("_NODB")) {
			return csb.toString();
		}
		// A "_NODB" table key is rejected before this lookup. An unknown key on the form's data
		// object gives the empty builder.
		mt = dataSource.getDataObject().getTable(tableKey);
		if (mt == null) {
			return csb.toString();
		}
		// 遍历当前表的字段
		for (MetaColumn mc : mt) {
			String key = mc.getKey();
			// 移除虚拟字段
			if (key.endsWith("_NODB")) {
				continue;
			}
			csb.addItem(key, key + "  " + mc.getCaption());
		}
		return csb.toString();
	}

	@SuppressWarnings("deprecation")
	public String getDictCol(String formKey) throws Throwable {

		// Collects main-table columns for formKey from two sources into one builder, in this
		// order: first every form of type 2, 6 or 7 whose effective key equals formKey, then a
		// data object registered under formKey itself.
		ComboStringBuilder csb = ComboStringBuilder.newInstance("", "");
		IMetaFactory globalInstance = MetaFactory.getGlobalInstance();
		// 引用枚举的字段获取
		MetaFormList metaFormList = globalInstance.getMetaFormList();
		for (MetaFormProfile meta : metaFormList) {
			if (meta.getFormType() != 2 && meta.getFormType() != 6 && meta.getFormType() != 7) {
				continue;
			}
			MetaDataSource metadatasource = meta.getForm().getDataSource();
			// The effective key is the data source's reference object key when that is non-empty,
			// otherwise the form's own key. For example, form "F1" referring to "D1" matches
			// formKey "D1", not "F1".
			String key = meta.getKey();
			if (metadatasource != null) {
				String refobjectkey = metadatasource.getRefObjectKey();
				if (StringUtils.isNotEmpty(refobjectkey)) {
					key = refobjectkey;
				}

			}
			if (key.equals(formKey) && metadatasource != null) {
				// Only a form with a data source reaches this point, so metadatasource is
				// dereferenced here.
				String mainTableKey = metadatasource.getDataObject().getMainTableKey();
				MetaTable table = metadatasource.getDataObject().getTable(mainTableKey);

				for (MetaColumn metaColumn : table) {
					String columnKey = metaColumn.getKey();
					if (columnKey.endsWith("_NODB")) {
						continue;
					}
					csb.addItem(columnKey, columnKey + " " + metaColumn.getCaption());
				}
			}
		}

		// 普通自定义枚举值
		MetaDataObjectProfile metaDataObjectProfile = globalInstance.getDataObjectList().get(formKey);
		// The data object is fetched only when a profile is registered under formKey; otherwise
		// this source adds nothing.
		if (metaDataObjectProfile != null) {
			MetaDataObject dataObject = globalInstance.getDataObject(formKey);
			String mainTableKey = dataObject.getMainTableKey();
			MetaTable table = dataObject.getTable(mainTableKey);

			for (MetaColumn metaColumn : table) {
				String columnKey = metaColumn.getKey();
				if (columnKey.endsWith("_NODB")) {
					continue;
				}
				csb.addItem(columnKey, columnKey + " " + metaColumn.getCaption());
			}
		}
		return csb.toString();
	}

	/**
	 * 获取行分组下拉列表返回
	 * @return
	 * @throws Throwable
	 */
	public String getRowGroupKey() throws Throwable {
		// Reads the report XML from the context parameter "XML". It lists the Key of each Cell
		// whose GroupType is "RowGroup" or "RowTreeGroup", in document order.
		ComboStringBuilder csb = ComboStringBuilder.newInstance();
		RichDocumentContext context = this.getMidContext();
		String xml = (String) context.getPara("XML");
		// 禁止DOCTYPE，防止外部实体注入
		SAXReader reader = new SAXReader();
		// With this feature set, reader.read throws on any input that contains a DOCTYPE
		// declaration instead of parsing it.
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document document = reader.read(new StringReader(xml));
		Element root = document.getRootElement();

		// "//Cell" selects Cell elements at any depth, not only children of the root.
		List<Node> cells = root.selectNodes("//Cell");
		for (Node cell : cells) {
			String groupType = ((Element) cell).attributeValue("GroupType");
			// Putting the constant first means a Cell with no GroupType attribute gives null here
			// and is skipped rather than throwing.
			if (!("RowGroup").equals(groupType) && !("RowTreeGroup").equals(groupType)) {
				continue;
			}
			String key = ((Element) cell).attributeValue("Key");
			csb.addItem(key, key);
		}

		return csb.toString();
	}

	/**
	 * 获取列展开分组下拉列表返回
	 * @return
	 * @throws Throwable
	 */
	public String getColumnExpandKey() throws Throwable {
		// Same parsing as getRowGroupKey, but it selects cells whose ColumnExpand attribute is
		// exactly "true", compared case-sensitively.
		ComboStringBuilder csb = ComboStringBuilder.newInstance();
		RichDocumentContext context = this.getMidContext();
		String xml = (String) context.getPara("XML");
		// 禁止DOCTYPE，防止外部实体注入
		SAXReader reader = new SAXReader();
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document document = reader.read(new StringReader(xml));
		Element root = document.getRootElement();

		List<Node> cells = root.selectNodes("//Cell");
		for (Node cell : cells) {
			String groupType = ((Element) cell).attributeValue("ColumnExpand");
			if (!("true").equals(groupType)) {
				continue;
			}
			String key = ((Element) cell).attributeValue("Key");
			// A selected cell without a Key still yields an item, with empty strings in place of
			// null.
			if (StringUtils.isEmpty(key)) {
				key = "";
			}
			csb.addItem(key, key);
		}

		return csb.toString();
	}
}
