/*
 * Collects index definitions from a Createindex.xml in each project of the global meta factory and
 * creates those indexes in the database when the server starts. Each TableIndex element
 * contributes its indexname and indexsql attributes to one shared TableIndexes list. That list is
 * built lazily on first use and then kept in a static field. For each entry, createIndex compares
 * it with the live schema info. A missing index is executed from its SQL. An existing one is
 * dropped and recreated only when its uniqueness or column list differs from what the SQL
 * declares.
 */
package com.vellelia.erp.index;

import com.vellelia.erp.mid.schema.ERPSchemaProcess;
import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.DBManagerUtil;

import java.io.InputStream;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ERPCreateIndex
		implements IStartListener {

	private static Logger logger = LoggerFactory.getLogger(ERPCreateIndex.class);

	/**
	 * 从Createindex.xml 解析出来的索引
	 */
	private static TableIndexes tableIndexes;

	/**
	 * Double-checked lazy load under the class lock. A read or parse failure in one project is
	 * logged and that project is skipped, so the list can hold entries from only some projects.
	 */
	public static TableIndexes getTableIndexes() {
		if (null == tableIndexes) {
			synchronized (ERPCreateIndex.class) {
				if (null == tableIndexes) {
					TableIndexes ti = new TableIndexes();
					IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
					List<String> projectKeys = metaFactory.getProjectKeys();
					for (String projectKey : projectKeys) {
						try {
							InputStream is = metaFactory.getProjectResolver(projectKey).read("Createindex.xml", 1);
							if (is == null) {
								//该工程下不存在这个xml文件则跳过
								continue;
							}
							loadIndexes(ti, is); // 读取文件内容，并解析索引

						} catch (Throwable e) {
							logger.error("Createindex.xml 文件获取失败");
						}
					}
					// Assigned only after every project has been processed, so later calls reuse
					// this list instead of rereading the files.
					tableIndexes = ti;
				}
			}
		}
		return tableIndexes;
	}

	/**
	 * Runs only on the master server. Other nodes return without touching the database.
	 */
	public void invoke(DefaultContext context) throws Throwable {

		if (!ServerSetting.getInstance().isMaster()) {
			return;
		}
		createIndexes(context);
		return;
	}

	/**
	 * 获取该文件解析内容，放入到队列中
	 * 
	 * @param tableIndexes
	 * @param is
	 */
	private static void loadIndexes(TableIndexes tableIndexes, InputStream is) throws Throwable {
		// Parse errors are logged and swallowed, so a broken file adds nothing and loading
		// continues with the next project. Duplicate names are not filtered. The same indexname in
		// two projects yields two entries, and createIndex runs for each.
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			if (null == document) {
				return;
			}
			Element root = document.getDocumentElement();
			// Matches TableIndex elements at any depth below the root, not only its direct
			// children.
			NodeList indexList = root.getElementsByTagName("TableIndex");
			if (indexList == null || indexList.getLength() <= 0)
				return;
			for (int i = 0; i < indexList.getLength(); i++) {
				Node idxNode = indexList.item(i);
				if (idxNode.getNodeType() != Node.ELEMENT_NODE)
					continue;
				NamedNodeMap nodeMap = idxNode.getAttributes();
				Node indexname = nodeMap.getNamedItem("indexname");
				Node indexsql = nodeMap.getNamedItem("indexsql");
				// Entries lacking either attribute are skipped silently rather than failing the
				// whole file.
				if (indexname == null || indexsql == null) {
					continue;
				}
				String name = indexname.getNodeValue();
				String sql = indexsql.getNodeValue();
				if (null == name || null == sql) {
					continue;
				}
				tableIndexes.add(new TableIndex(name, sql));
			}
		} catch (Exception e) {
			logger.error("xml文件读取异常");
		}
	}

	/**
	 * 创建上面获得的队列
	 * 
	 * @param context
	 * @throws Throwable
	 */
	private void createIndexes(DefaultContext context) throws Throwable {
		logger.debug("创建索引开始");
		// The first call here may trigger the XML load through getTableIndexes.
		IDBManager dbManager = context.getDBManager();
		ERPSchemaProcess schema = new ERPSchemaProcess(dbManager);

		/**
		 * 逐个创建索引
		 */
		for (TableIndex ti : getTableIndexes()) {
			createIndex(dbManager, schema, ti);
		}
		logger.debug("创建索引结束");
		return;
	}

	public static void createIndex(IDBManager dbManager, ERPSchemaProcess schema, String indexName, String indexSQL)
			throws Throwable {
		
		createIndex(dbManager, schema, new TableIndex(indexName, indexSQL));
	}

	/**
	 * Table name, columns and uniqueness come from parsing the SQL, so malformed SQL throws here
	 * before any schema change. The commit happens only for EsgynDB-like databases. Elsewhere the
	 * statement stays in the caller's transaction.
	 */
	public static void createIndex(IDBManager dbManager, ERPSchemaProcess schema, TableIndex ti) throws Throwable {
		String tableName = ti.getTableName();
		String indexName = ti.getName();
		String indexSQL = ti.getSql();

		// Existence is decided by name alone, ignoring case, within the table taken from the SQL.
		boolean isExist = checkIndexExist(schema, tableName, indexName);
		boolean needsRebuild = false;

		//Check whether existed
		if (isExist) {
			//索引定义有变化时先删除再重建
			needsRebuild = needsRebuild(schema, ti);
			if (!needsRebuild) {
				return;
			} else {
				// Drop happens before the create statement, so an index with the same name cannot
				// collide with it.
				schema.dropIndex(dbManager, tableName, indexName);
			}
		}
		dbManager.execPrepareUpdate(indexSQL);
		if (DBManagerUtil.isEsgynDBLikeDatabase(dbManager.getDBType())) {
			dbManager.commit();
		}
	}

	/**
	 * Returns true when the database has no column string for the index, when uniqueness differs,
	 * or when the column strings differ ignoring case. If the unique map has no entry,
	 * equals(null) is false, so the index is rebuilt.
	 */
	private static boolean needsRebuild(ERPSchemaProcess schema, TableIndex ti) throws Throwable {
		DataBaseInfo info = schema.getInfo();
		String tableName = ti.getTableName().toUpperCase();
		String indexName = ti.getName().toUpperCase();
		String columnsString = ti.getColumns().toUpperCase();
		Boolean isUnique = ti.isUnique();
		
		String columns = info.getIndexColumnSet(tableName).get(indexName);
		if (StringUtils.isBlank(columns)) {
			return true;
		}
		
		Boolean isUniqueInDB = info.getUniqueIndexSet(tableName).get(indexName);
		if (!isUnique.equals(isUniqueInDB)) {
			return true;
		}
		     
		// Textual comparison. For example, "A,B" in the SQL against "B,A" in the database counts
		// as a change and triggers a rebuild.
		if (!columns.equalsIgnoreCase(columnsString)) {
			return true;
		}
		return false;
	}

	/**
	 * Linear, case-insensitive scan of the table's known index names.
	 */
	public static boolean checkIndexExist(ERPSchemaProcess schema, String tableName, String indexName) {
		HashSet<String> indexSet = schema.getInfo().getIndexSet(tableName);
		for (String str : indexSet) {
			if (str.equalsIgnoreCase(indexName)) {
				return true;
			}
		}
		return false;
	}

}
