/*
 * Scheduled job that copies changed dictionary codes and names into the tables that refer to them.
 * isNeedUpdate takes a document and, when a display column of its first main-table row changed,
 * records the form key and row OID in the shared result map. doJob later snapshots that map, reads
 * the current code and name of each recorded OID, rewrites the matching code and name columns in
 * every referencing table, and then removes the handled OIDs. On failure, all pending entries stay
 * for the next run.
 */
package com.vellelia.erp.quartz;

import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.config.InitDictReferenceRelation;
import com.vellelia.yes.erp.config.InitDictReferenceRelation.Relation;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.DSNItemCollection;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateDictCodeAndName extends DefaultScheduleJob{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(UpdateDictCodeAndName.class);

	//key：表单Key   value：Oid
	public static final ConcurrentHashMap<String,Set<Long>> result = new ConcurrentHashMap<>();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void isNeedUpdate(RichDocument doc) throws Throwable {
		MetaForm metaForm = doc.getMetaForm();
		MetaDataSource metaDataSource = metaForm.getDataSource();
		if (metaDataSource == null) {
			return;
		}
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		if (metaDataObject == null) {
			return;
		}
		MetaTable metaTable = metaDataObject.getMainTable();
		if (metaTable == null) {
			return;
		}
		DataTable dataTable = doc.getDataTable(metaTable.getKey());
		if (dataTable == null || dataTable.size() == 0) {
			return;
		}
		//只检查第0笔数据
		dataTable.first();
		Row row = dataTable.getRowByIndex(0);
		if (!row.isModified()) {
			return;
		}
		Object[] originalDatas = row.getOriginalDataList();
		Object[] currentDatas = row.getDataList();

		String displayColumnsStr = metaDataObject.getDisplayColumnsStr();
		DataTableMetaData metaData = dataTable.getMetaData();
		for (MetaColumn displayColumn : (List<MetaColumn>) (List) metaDataObject.getDisplayColumns()) {
			int columnIndex = metaData.findColumnIndexByKey(displayColumn.getKey());
			if (!Objects.equals(originalDatas[columnIndex], currentDatas[columnIndex])) {
				String formKey = metaForm.getKey();
				// A concurrent set, so the job can copy it while a save adds to it.
				Set<Long> oids = result.getOrDefault(formKey,ConcurrentHashMap.newKeySet());
				oids.add(dataTable.getLong(0,"OID"));
				result.put(formKey,oids);
				break;
			}
		}
	}

	/**
	 * Each form's updates are committed before the next form starts. On a throwable only the
	 * current form is rolled back, and because the whole snapshot is kept, forms already committed
	 * are processed again next run, which rewrites the same values.
	 */
	@Override
	public void doJob(DefaultContext context, Map<String, Object> params) throws Throwable {
		// Works on a copy of the live map, so OIDs added during the run stay pending for the next
		// one.
		ConcurrentHashMap<String, Set<Long>> handledOids = new ConcurrentHashMap<>();
		for (Entry<String, Set<Long>> entry : result.entrySet()) {
			handledOids.put(entry.getKey(), new HashSet<>(entry.getValue()));
		}
		if (handledOids.size() == 0) {
			return;
		}

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		IDBManager manager = context.getDBManager();
		try {
			Map<String, List<Relation>> map = InitDictReferenceRelation.RelationMap;
			for (Entry<String, Set<Long>> entry : handledOids.entrySet()) {
				String formKey = entry.getKey();
				Set<Long> oids = entry.getValue();
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				MetaDataSource source = metaForm.getDataSource();

				// The reference relations are looked up by the data source's referenced object
				// key, falling back to the form key when the form has no data source.
				String key = formKey;
				if (source != null) {
					key = source.getRefObjectKey();
				}

				List<Relation> relations = map.get(key);
				if (relations == null || relations.size() == 0) {
					// Nothing refers to this dictionary, so there is nothing to update for it.
					continue;
				}
				Map<String, Set<String>> relationMap = groupColumnsByTable(relations);

				MetaDataObject metaDataObject = source.getDataObject();
				String displayColumnsStr = metaDataObject.getDisplayColumnsStr();
				String mainTableKey = metaDataObject.getMainTable().getKey();
				//									 Code					Name				Oid
				StringBuilder sqlBuilder = new StringBuilder();
				// When the display columns mention UseCode, the code is read from usecode and
				// aliased to code, so the loop below reads both cases the same way.
				if (displayColumnsStr.contains("UseCode")) {
					sqlBuilder.append("select name,usecode as code,oid from ").append(mainTableKey);
				}else {
					sqlBuilder.append("select name,code,oid from ").append(mainTableKey);
				}
				sqlBuilder.append(" where oid in ( ");
				// Each OID is followed by a comma and the last comma is then dropped, e.g. OIDs
				// 101 and 102 give "where oid in ( 101,102 )".
				for (Long oid : oids) {
					sqlBuilder.append(oid).append(",");
				}
				sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
				sqlBuilder.append(" )");
				DataTable displayDataTable = manager.execPrepareQuery(sqlBuilder.toString(), new Object[0]);
				int length = displayDataTable.size();
				for (int i = 0; i < length; i++) {
					String dictValueCode = displayDataTable.getString(i, "code");
					String dictValueName = displayDataTable.getString(i, "name");
					Long oid = displayDataTable.getLong(i, "OID");
					for (Entry<String, Set<String>> entryA : relationMap.entrySet()) {
						String table = entryA.getKey();
						Set<String> columns = entryA.getValue();
						MetaTable metaTable = MetaTableCache.getFullMetaTable(table);
						for (String columnKey : columns) {
							MetaColumn metaColumn = metaTable.get(columnKey);
							String colCode = metaColumn.getCodeColumnKey();
							String colName = metaColumn.getNameColumnKey();
							// A referencing column without both a code column and a name column
							// has nothing to copy and is skipped.
							if (!ERPStringUtil.isNotBlankOrNull(colCode) || !ERPStringUtil.isNotBlankOrNull(colName)) {
								continue;
							}
							StringBuilder msgSqlBuilder = new StringBuilder(128);
							msgSqlBuilder.append("update ").append(table).append(" set ");
							msgSqlBuilder.append(colCode).append(" = ? , ").append(colName).append(" = ? ");
							// Code and name go in as bound parameters; the table and column names
							// come from metadata, and the OID is a Long. Every row whose reference
							// column holds that OID is rewritten.
							msgSqlBuilder.append(" where ").append(metaColumn.getBindingDBColumnName()).append(" = ").append(oid);
							LOGGER.debug("正在执行SQL：{}", msgSqlBuilder);
							manager.execPrepareUpdate(msgSqlBuilder.toString(), new Object[]{dictValueCode,dictValueName});
						}
					}
				}
				manager.commit();
			}
		} catch (Throwable throwable) {
			manager.rollback();
			handledOids = null;//出现错误时保留需要更新的字典缓存
			throw new ERPException("更新字典code失败",throwable);
		}finally {
			// The connection is closed on both paths, but clearing takes effect only after
			// success, because the catch sets the snapshot to null.
			manager.close();
			//一个字典更新完成，即可清除缓存
			clearUpdatedOids(handledOids);
		}

	}

	/**
	 * Groups reference columns by table, with the set dropping duplicates, e.g. relations (T1,A),
	 * (T1,B), (T1,A), (T2,A) give T1 to {A,B} and T2 to {A}, so each table's metadata is fetched
	 * once per OID and table.
	 */
	private Map<String,Set<String>> groupColumnsByTable(List<Relation> relations) {
		Map<String,Set<String>> result = new HashMap<>();
		for (Relation relation : relations) {
			String columnKey = relation.getColumnName();
			String tableName = relation.getTable();
			Set<String> columns = result.getOrDefault(tableName,new HashSet<>());
			columns.add(columnKey);
			result.put(tableName,columns);
		}
		return result;
	}

	/**
	 * Opens a manager on the default data source from the core settings, failing with ERPException
	 * when no data source collection is configured.
	 */
	@Deprecated
	private IDBManager createDBManager() throws Throwable {
		DSNItemCollection dsnCollection = CoreSetting.getInstance().getDSNCollection();
		if (dsnCollection == null) {
			throw new ERPException("获取数据库连接失败，请检查数据库配置。");
		}
		DSNItem defaultDSN = dsnCollection.getDefaultDSN();
		return (IDBManager) DSNFactory.getInstance().createDSN(defaultDSN, null);
	}

	/**
	 * The parameter shadows the static field, hence the qualified UpdateDictCodeAndName.result.
	 * Equal sizes are taken to mean nothing was added since the snapshot, so the key is dropped;
	 * otherwise only the handled OIDs are removed, e.g. snapshot {1,2} against live {1,2,3} leaves
	 * {3}.
	 */
	private void clearUpdatedOids(ConcurrentHashMap<String, Set<Long>> result) {
		if (result == null) {
			return;
		}
		for (Entry<String, Set<Long>> entry : result.entrySet()) {
			String key = entry.getKey();
			Set<Long> value = entry.getValue();
			Set<Long> longs = UpdateDictCodeAndName.result.get(key);
			if (value.size() == longs.size()) {//要更新数量和目前需要更新的数量相等，直接移除
				UpdateDictCodeAndName.result.remove(key);
			}else {
				longs.removeAll(value);
				UpdateDictCodeAndName.result.put(key,longs);
			}
		}
	}

}
