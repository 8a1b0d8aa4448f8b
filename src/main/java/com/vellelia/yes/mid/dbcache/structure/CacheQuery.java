/*
 * Keeps the cached results of one parsed SELECT, keyed by its argument values, together with the
 * column metadata produced for that statement. getDataTable wraps the arguments into Parameters
 * and returns a result set over a CacheDataTable built from the stored table on a hit, or null on
 * a miss. Each setDataTable overload takes the rows read from the database, stores the DataTable
 * under the same key, records its metadata and returns a result set over a fresh CacheDataTable.
 * clear drops stored results but leaves the metadata in place.
 */
package com.vellelia.yes.mid.dbcache.structure;

import com.vellelia.yes.common.LRUCacheNew;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbcache.datatable.CacheDataTable;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSelect;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.util.DocumentDBUtil;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.sql.ResultSet;

public class CacheQuery {
	final ParsedSelect parsedSelect;

	public
	CacheQuery(ParsedSelect parsedSelect) {
		this.parsedSelect = parsedSelect;
	}


	/**
	 * Keyed by Parameters, whose equals and hashCode compare argument values, so two calls with
	 * the same values share one entry.
	 */
	LRUCacheNew<Parameters, DataTable> resultCache = new LRUCacheNew<>(16);

	/** 从缓存返回DataTable给客户端。
	 * DataTable会被客户端改变，而内置的resultCache需要保持不变，所以命中时返回CacheDataTable；未命中时返回null。 */
	public DataTableResultSet getDataTable(QueryArguments q) throws Throwable {

		Parameters p = Parameters.wrap(q);
		DataTable dataTable = resultCache.get(p);

		if (dataTable != null) {
			CacheDataTable cacheDataTable = CacheDataTable.newInstance(dataTable);

			return new DataTableResultSet(cacheDataTable, null);
		}

		return null;
	}


	/**
	 * Read only when a CacheQuery is constructed, so changing it through the setter affects only
	 * instances created afterwards.
	 */
	private static int dataTableMetaDataCacheSize = 500;

	static public void setDataTableMetaDataCacheSize(int dataTableMetaDataCacheSize) {
		CacheQuery.dataTableMetaDataCacheSize = dataTableMetaDataCacheSize;
	}

	LRUCacheNew<ParsedSelect, DataTableMetaData> metaDataCache = new LRUCacheNew<>(dataTableMetaDataCacheSize);

	/** 缓存查询结果，并把resultSet封装成CacheDataTable */
	public ResultSet setDataTable(IDBManager dbManager, QueryArguments q, ResultSet resultSet) throws Throwable {
		DataTableMetaData metaData = metaDataCache.get(parsedSelect);

		// On the first call metaData is null and populate works without it; the table's own
		// metadata is then stored so later calls pass it in.
		DataTable dataTable = DocumentDBUtil.populate(dbManager, resultSet, metaData);
		dataTable.batchUpdate();
		if (metaData == null) {
			metaDataCache.put(parsedSelect, dataTable.getMetaData());
		}
		Parameters p = Parameters.wrap(q);
		resultCache.put(p, dataTable);

		dataTable.beforeFirst();
		CacheDataTable cacheDataTable = CacheDataTable.newInstance(dataTable);

		return new DataTableResultSet(cacheDataTable, null);
	}

	/** 缓存查询结果，并把resultSet封装成CacheDataTable */
	public ResultSet setDataTable(IDBManager dbManager, QueryArguments q, DataTableResultSet resultSet) throws Throwable {
		DataTable dataTable = resultSet.getDataTable();
		dataTable.batchUpdate();
		// Unlike the ResultSet overload, this one replaces the stored metadata on every call.
		metaDataCache.put(parsedSelect, dataTable.getMetaData());
		Parameters p = Parameters.wrap(q);
		resultCache.put(p, dataTable);

		dataTable.beforeFirst();
		CacheDataTable cacheDataTable = CacheDataTable.newInstance(dataTable);

		return new DataTableResultSet(cacheDataTable, resultSet.getMetaData());
	}

	public void clear() {
		resultCache.clear();
	}
}
