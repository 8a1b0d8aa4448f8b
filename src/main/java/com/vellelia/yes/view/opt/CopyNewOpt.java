/*
 * Turns the document already held by a form into a copy that will be treated as a new record.
 * Persisted tables keep their rows, but named columns are nulled or zeroed, and each column key
 * seen is collected per table. Non-persisted tables are emptied. The collected keys go through
 * MetaUtil.getIgnoreKeys, and the result is stored on the form as "IgnoreKeys". The document is
 * then marked new, loses its shadow state and gets a newly applied OID, which is also written to
 * the main table's first row. Finally both operation states are set to 1 and the form is
 * redisplayed.
 */
package com.vellelia.yes.view.opt;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <font color="FF0000">单据窗体重新复制计算操作</font>
 */
public class CopyNewOpt implements IOpt {

	private IForm form = null;

	/**
	 * 构造函数
	 * 
	 * @param form
	 */
	public CopyNewOpt(IForm form) {
		this.form = form;
	}

	/**
	 * 执行操作
	 */
	public void doOpt() throws Throwable {
		/* 元数据对象相关 */
		// 获取Meta窗体对象
		MetaForm metaForm = this.form.getMetaForm();
		// 获取数据源对象
		MetaDataSource metaDataSource = metaForm.getDataSource();
		// 获取元数据对象
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		// 获取元数据表集合
		MetaTableCollection metaTables = metaDataObject.getTableCollection();

		/* 数据总线 + 忽略的字段集合 */
		// 获取数据总线
		Document document = this.form.getDocument();
		// 忽略字段Map
		Map<String, List<String>> keyMap = StringHashMap.newInstance();

		/* 重新填充数据库相关数据 */
		// 表名
		String tableKey;
		// 当前数据表
		DataTable datatable;
		// 表结构
		DataTableMetaData datatableMetaData;
		// 字段集
		List<String> columns;
		// 表Meta对象
		MetaTable metatable;
		// 寻找每张数据表
		for (Iterator<Map.Entry<String, MetaTable>> it = metaTables.entryIterator(); it.hasNext();) {
			metatable = it.next().getValue();
			datatable = document.get(metatable.getKey());
			// Only persisted tables are rewritten. A persisted table absent from the document is
			// skipped and gets no entry in keyMap.
			if (metatable.isPersist()) {
				if (datatable != null) {
					columns = new ArrayList<String>();
					keyMap.put(metatable.getKey(), columns);
					datatable.beforeFirst();
					datatableMetaData = datatable.getMetaData();
					// Every row is visited, and each column key is appended once per row. For
					// example, a table with 3 columns and 2 rows contributes 6 entries to its
					// list.
					while (datatable.next()) {
						int count = datatableMetaData.getColumnCount();
						for (int i = 0; i < count; i++) {
							tableKey = datatableMetaData.getColumnInfo(i).getColumnKey();
							// Matching ignores case. OID, SOID, POID, VERID, DVERID and NO are set
							// to null, Status and MapCount to 0, and InstanceID to 0L. Every other
							// column keeps its copied value.
							if ("OID".equalsIgnoreCase(tableKey)) {
								datatable.setLong(tableKey, null);
							} else if ("SOID".equalsIgnoreCase(tableKey)) {
								datatable.setLong(tableKey, null);
							} else if ("POID".equalsIgnoreCase(tableKey)) {
								datatable.setLong(tableKey, null);
							} else if ("VERID".equalsIgnoreCase(tableKey)) {
								datatable.setInt(tableKey, null);
							} else if ("DVERID".equalsIgnoreCase(tableKey)) {
								datatable.setInt(tableKey, null);
							} else if ("NO".equalsIgnoreCase(tableKey)) {
								datatable.setString(tableKey, null);
							} else if ("Status".equalsIgnoreCase(tableKey)) {
								datatable.setInt(tableKey, 0);
							} else if ("MapCount".equalsIgnoreCase(tableKey)) {
								datatable.setInt(tableKey, 0);
							} else if ("InstanceID".equalsIgnoreCase(tableKey)) {
								datatable.setLong(tableKey, 0L);
							}
							columns.add(tableKey);
						}
					}
					// setNew runs once per table, after all of its rows have been rewritten.
					datatable.setNew();
				}
			} else {
				if (datatable != null) {
					// Non-persisted tables are cleared rather than copied, so the new record
					// starts with them empty.
					datatable.clear();
				}
			}
		}

		/* 忽略字段集合 + OID & Document新状态 + 申请OID + ParentTable新状态 */
		// 忽略更新与填充的字段列表
		List<String> totalKeys = MetaUtil.getIgnoreKeys(metaForm, keyMap);
		// 放入忽略的字段列表
		this.form.setSysExpandValue("IgnoreKeys", totalKeys);
		// Document设置为新状态
		document.setNew();
		// Document设置为非影子状态
		document.clearAllShadow();
		// 申请新的OID
		Long OID = ServiceProxyFactory.getInstance().newProxy(this.form.getVE()).applyNewOID();
		// The new OID goes on the document here and on the main table's first row below. If the
		// main table is missing or has no row, only the document carries it.
		document.setOID(OID);
		// 设置父表状态为新状态
		DataTable parenttable;
		if ((parenttable = document.get(metaDataObject.getMainTableKey())) != null) {
			if (parenttable.first()) {
				parenttable.setLong("OID", OID);
			}
		}
		// 设置执行前和当前的操作状态为新状态
		this.form.setInitOperationState(1);
		this.form.setOperationState(1);
		// 刷新所有控件
		this.form.showDocument();
	}

}
