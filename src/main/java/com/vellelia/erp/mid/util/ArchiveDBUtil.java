/*
 * Answers whether archiving is configured and whether a data object, table or record has been
 * archived, and to which DSN. Archived object keys and table keys are loaded once during class
 * initialization into static concurrent maps under fixed keys, and isArchiveObject and
 * isArchiveTable read them from there. Per-record lookups query the archive record head and detail
 * tables through a new DefaultContext that is closed in finally. The ArchiveDSNItems singleton
 * decides whether archiving is on at all.
 */
package com.vellelia.erp.mid.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.ArchiveDSNItems;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArchiveDBUtil {

	/**
	 * Each map holds at most one entry, stored under its cache-key constant by the static block.
	 */
	public static Map<String, List<String>> archiveObjectList = new ConcurrentHashMap<>();
	public static Map<String, List<String>> archiveTableList = new ConcurrentHashMap<>();
	/**
	 * Stays null if cache creation throws, because the static block only prints the error.
	 */
	public static ICache<Object> ARCHIVEDATACACHE = null;
	private static final String ArchiveObjectListCacheKey = "ArchiveObjectListCacheKey";
	private static final String ArchiveTableListCacheKey = "ArchiveTableListCacheKey";

	static {
		try {
			// Load errors are swallowed and replaced by an empty immutable list, so the class
			// still initializes when the archive tables can't be read; nothing in this class
			// reloads the lists afterwards.
			archiveObjectList.computeIfAbsent(ArchiveObjectListCacheKey, item -> {
				try {
					return getAllArchiveObject();
				} catch (Throwable e1) {
					return Collections.emptyList();
				}
			});
			archiveTableList.computeIfAbsent(ArchiveTableListCacheKey, item -> {
				try {
					return getAllArchiveTable();
				} catch (Throwable e1) {
					return Collections.emptyList();
				}
			});
			
			ARCHIVEDATACACHE = CacheFactory.getInstance().createCache("ArchiveData");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the ArchiveDSNItems singleton exists and holds at least one DSN item.
	 */
	public static boolean isEnsureArchive() {
		ArchiveDSNItems dsnCollection = ArchiveDSNItems.instance;
		if (dsnCollection == null || dsnCollection.getDSNItemSize() <= 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Also requires the named DSN to be one of those items.
	 */
	public static boolean isEnsureArchive(String dsn) {
		ArchiveDSNItems dsnCollection = ArchiveDSNItems.instance;
		if (dsnCollection == null || dsnCollection.getDSNItemSize() <= 0) {
			return false;
		} else if (dsnCollection.getDSNItem(dsn) == null) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 判断当前数据是否在数据归档点中
	 */
	public static boolean isArchivedData(DefaultContext context, String dataObjectKey, Long oid) throws Throwable {
		if (!isEnsureArchive()) {
			return false;
		}

		// A blank key skips both suffix stripping and the object check, and falls through to a
		// lookup by record id alone.
		if (!StringUtil.isBlankOrNull(dataObjectKey)) {
			/**
			 * 去掉后缀__Dic
			 */
			if (dataObjectKey.endsWith("__Dic")) {
				// lastIndexOf locates the trailing suffix, so "Material__Dic" becomes "Material".
				dataObjectKey = dataObjectKey.substring(0, dataObjectKey.lastIndexOf("__Dic"));
			}
			/**
			 * 判断当前要查询的对象是否在归档对象中
			 */
			if (!isArchiveObject(context, dataObjectKey)) {
				return false;
			}
		}


		DefaultContext newContext = null;
		IDBManager dbManager = null;
		String sql = "";
		DataTable tmp = null;
		// The query runs on a fresh context built from the caller's VE, and that context is closed
		// in finally whether the query succeeds or throws.
		try {
			newContext = new DefaultContext(context.getVE());
			dbManager = newContext.getDBManager();
			if (!StringUtil.isBlankOrNull(dataObjectKey)) {
				sql = "select h.DSN from EDA_ArchiveRecordHead h inner join EDA_ArchiveRecordDetail l on h.OID = l.SOID Where h.DataObjectKey = ? and l.ArchiveDataSOID = ?";

				tmp = dbManager.execPrepareQuery(sql, dataObjectKey, oid);
			} else {
				// Without an object key, any detail row with this SOID counts as archived,
				// whatever object it belongs to.
				sql = "select * from EDA_ArchiveRecordDetail l Where l.ArchiveDataSOID = ?";

				tmp = dbManager.execPrepareQuery(sql, oid);
			}
			if (tmp != null && tmp.size() > 0) {
				return true;
			}
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return false;
	}

	// 判断是否是归档对象
	public static boolean isArchiveObject(DefaultContext context, String dataObjectKey) throws Throwable {
		// An empty map means the static load stored nothing; a stored list may itself still be
		// empty.
		if (archiveObjectList.size() == 0) {
			return false;
		}
		if (!StringUtil.isBlankOrNull(dataObjectKey)) {
			/**
			 * 去掉后缀__Dic
			 */
			if (dataObjectKey.endsWith("__Dic")) {
				dataObjectKey = dataObjectKey.substring(0, dataObjectKey.lastIndexOf("__Dic"));
			}
		}

		// List.contains uses equals, so this is an exact, case-sensitive match against keys read
		// from EDA_ArchiveObject.
		if (archiveObjectList.get(ArchiveObjectListCacheKey).contains(dataObjectKey)) {
			return true;
		}

		return false;
	}

	// 判断是否是归档表
	public static boolean isArchiveTable(DefaultContext context, String tableKey) throws Throwable {
		if (archiveTableList.size() == 0) {
			return false;
		}


		// The table key is matched as given, without removing any suffix.
		if (archiveTableList.get(ArchiveTableListCacheKey).contains(tableKey)) {
			return true;
		}

		return false;
	}

	// 查询所有归档的对象
	private static CopyOnWriteArrayList<String> getAllArchiveObject() throws Throwable {
		DefaultContext newContext = null;
		IDBManager dbManager;
		CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<String>();
		try {
			newContext = ContextBuilder.create();
			dbManager = newContext.getDBManager();

			String sql = "select DataObjectKey from EDA_ArchiveObject";
			// Collects the first column of every row; a null or empty result returns an empty
			// list.
			DataTable dt = dbManager.execPrepareQuery(sql);
			if (dt != null && dt.size() > 0) {
				dt.beforeFirst();
				while (dt.next()) {
					list.add(dt.getString(0));
				}
			} else {
				return list;
			}
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return list;
	}

	// 查询所有归档的表
	private static CopyOnWriteArrayList<String> getAllArchiveTable() throws Throwable {
		DefaultContext newContext = null;
		IDBManager dbManager;
		CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<String>();
		try {
			newContext = ContextBuilder.create();
			dbManager = newContext.getDBManager();

			String sql = "select TableKey from EDA_ArchiveObjectTableDtl";
			DataTable dt = dbManager.execPrepareQuery(sql);
			if (dt != null && dt.size() > 0) {
				dt.beforeFirst();
				while (dt.next()) {
					list.add(dt.getString(0));
				}
			} else {
				return list;
			}
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return list;
	}
	
	/**
	 * 获取对象的所有归档数据，按DSN分组
	 */
	public static Map<String,List<Long>> getAllArchivedData(DefaultContext context, String dataObjectKey
			) throws Throwable {
		// Groups record SOIDs by DSN: rows (A,1), (A,2), (B,3) give {A=[1,2], B=[3]}. It skips the
		// archive-enabled check and returns an empty map when nothing matches.
		Map<String,List<Long>> map=new HashMap<>();
		DefaultContext newContext = null;
		IDBManager dbManager ;
		try {
			newContext = new DefaultContext(context.getVE());
			dbManager = newContext.getDBManager();
			String sql = "select h.DSN, l.ArchiveDataSOID from EDA_ArchiveRecordHead h inner join EDA_ArchiveRecordDetail l on h.OID = l.SOID Where h.DataObjectKey = ?";
			DataTable tmp = dbManager.execPrepareQuery(sql, dataObjectKey);
			if (tmp != null && tmp.size() > 0) {
				tmp.beforeFirst();
				while(tmp.next())
				{
					String dsn = tmp.getString("DSN");
					Long archiveDataSOID = tmp.getLong("ArchiveDataSOID");
					map.computeIfAbsent(dsn, key -> new ArrayList<>()).add(archiveDataSOID);
				}
			}
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return map;
	}
	/**
	 * 获取数据所在的归档DSN
	 */
	public static String getArchivedDsnById(DefaultContext context, String dataObjectKey, Long oid) throws Throwable {
		if (!isEnsureArchive()) {
			return "";
		}

		if (!StringUtil.isBlankOrNull(dataObjectKey)) {
			/**
			 * 去掉后缀__Dic
			 */
			if (dataObjectKey.endsWith("__Dic")) {
				dataObjectKey = dataObjectKey.substring(0, dataObjectKey.lastIndexOf("__Dic"));
			}
			/**
			 * 判断当前要查询的对象是否在归档对象中
			 */
			if (!isArchiveObject(context, dataObjectKey)) {
				return "";
			}
		}


		DefaultContext newContext = null;
		IDBManager dbManager = null;
		String sql = "";
		DataTable tmp = null;
		try {
			newContext = new DefaultContext(context.getVE());
			dbManager = newContext.getDBManager();
			if (!StringUtil.isBlankOrNull(dataObjectKey)) {
				sql = "select h.DSN from EDA_ArchiveRecordHead h inner join EDA_ArchiveRecordDetail l on h.OID = l.SOID Where h.DataObjectKey = ? and l.ArchiveDataSOID = ?";
				tmp = dbManager.execPrepareQuery(sql, dataObjectKey, oid);
			} else {
				sql = "select h.DSN from EDA_ArchiveRecordHead h inner join EDA_ArchiveRecordDetail l on h.OID = l.SOID Where l.ArchiveDataSOID = ?";

				tmp = dbManager.execPrepareQuery(sql, oid);
			}

			// If several rows match, only the first row's DSN is returned; an empty string means
			// archiving is off, the object isn't archived, or no record matched.
			if (tmp == null || tmp.size()<= 0) {
				return "";
			} else {
				tmp.beforeFirst();
				if (tmp.next()) {
					return tmp.getString("DSN");
				}
			}
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return "";
	}

	/**
	 * Looks up the DSN by the archive record head's SOID directly, without checking the
	 * archived-object list.
	 */
	public static String getArchivedDsnByRecordId(DefaultContext context, Long archiveRecordSOID) throws Throwable {
		if (!isEnsureArchive()) {
			return "";
		}
		DefaultContext newContext = null;
		IDBManager dbManager = null;
		String sql = "";
		DataTable tmp = null;
		try {
			newContext = new DefaultContext(context.getVE());
			dbManager = newContext.getDBManager();

			sql = "select h.DSN from EDA_ArchiveRecordHead h Where h.SOID = ?";
				tmp = dbManager.execPrepareQuery(sql, archiveRecordSOID);


			if (tmp == null || tmp.size()<= 0) {
				return "";
			} else {
				tmp.beforeFirst();
				if (tmp.next()) {
					return tmp.getString("DSN");
				}
			}
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return "";
	}
	
}
