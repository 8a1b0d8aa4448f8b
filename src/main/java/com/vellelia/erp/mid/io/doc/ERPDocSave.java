/*
 * Saves one document to the database. save first runs an optional relation-proxy check, then
 * lockAndCheck (Save security provider, document lock, primary-key uniqueness on the main table).
 * It then calls saveDiret, which writes the main table according to the data object and document
 * type, then every other non-hidden table. saveTable turns row states 3, 2 and 1 into batched
 * DELETE, UPDATE and INSERT statements, honoring a per-table save filter. When history is
 * supported, it copies the original values of updated and deleted rows into the history table.
 */
package com.vellelia.erp.mid.io.doc;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.io.doc.DocLockCheck;
import com.vellelia.yes.mid.relation.RelationProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaHistory;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProvider;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProviderCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.path.MetaRelationProxy;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.extend.ISecurityProvider;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;
import com.vellelia.yigo.struct.document.TableSaveFilterDetail;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class ERPDocSave {
	private Document document = null;
	private MetaDataObject dataObject = null;
	private SaveFilterMap saveFilterMap = null;
	private MetaTable mainTable = null;
	/**
	 * Document version captured at construction and written as the new version on every history
	 * row.
	 */
	private Integer verId = 0;

	public ERPDocSave(Document doc, SaveFilterMap filtermap, MetaDataObject metaObj) {
		super();
		this.document = doc;
		this.dataObject = metaObj;
		this.saveFilterMap = filtermap;
		this.mainTable = metaObj.getMainTable();
		this.verId = doc.getVERID();
	}

	/**
	 * 单据保存入口
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean save(DefaultContext context) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		VE ve = (VE) context.getVE();
		MetaSecurityFilter filter = ve.getMetaFactory().getSecurityFilter(null);
		// The relation proxy check runs only when a security filter exists. Its class is
		// instantiated by reflection on every save.
		if (filter != null) {
			MetaRelationProxy meta = filter.getRelationproxy();
			RelationProxy proxy = (RelationProxy) Class.forName(meta.getImpl()).newInstance();
			proxy.checkDoc(ve, dbManager, this.document, 2, meta.isCache());
		}
		// All checks and locking throw before any table is written.
		this.lockAndCheck(context);
		this.saveDiret(context, dbManager);
		return true;
	}

	/**
	 * 单据锁定验证
	 * 
	 * @throws Throwable
	 */
	private void lockAndCheck(DefaultContext context) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		this.checkSecurityProvider(context.getVE());
		DocLockCheck.checkAndLock(context.getEnv(), this.document, this.dataObject, dbManager);
		MetaTable meta = this.dataObject.getMainTable();
		if (meta != null) {
			// The uniqueness query runs only when the main table is flagged unique-primary. The
			// document entry for the main key is cast to DataTable.
			if (meta.isUniquePrimary()) {
				Object key = this.document.get(meta.getKey());
				this.checkPrimaryKeyUnique(dbManager, (DataTable) key, meta);
			}

		}
	}

	private void checkSecurityProvider(VE ve) throws Throwable {
		MetaSecurityProviderCollection coll = this.dataObject.getSecurityProviderCollection();
		if (coll != null) {
			MetaSecurityProvider provider = coll.get("Save");
			if (provider != null) {
				String clszz = provider.getProvider();
				if (clszz != null && !clszz.isEmpty()) {
					ISecurityProvider securityProvider = (ISecurityProvider) ReflectUtil.newInstance(clszz);
					if (securityProvider != null) {
						securityProvider.doCheck(ve, this.dataObject.getKey(), this.document);
					}
				}
			}

		}
	}

	/**
	 * 文档保存
	 * 
	 * @param context
	 * @param dbManager
	 * 
	 * @throws Throwable
	 */
	public void saveDiret(DefaultContext context, IDBManager dbManager) throws Throwable {
		if (this.mainTable != null) {
			Object obj = this.document.get(this.mainTable.getKey());
			// Secondary types 6 and 8 always write the main table through saveTable, regardless of
			// document type.
			if (this.dataObject.getSecondaryType() == 6 || this.dataObject.getSecondaryType() == 8) {
				this.saveTable(context, dbManager, (DataTable) obj, this.mainTable);
			} else if (this.document.getDocumentType() == 1) {
				// saveTable writes nothing for a row in state 0. In that case only VERID is
				// bumped, in the database and in memory.
				if (((DataTable) obj).getState(0) != 0) {
					this.saveTable(context, dbManager, (DataTable) obj, this.mainTable);
				} else {
					updateVersion((DataTable) obj, this.mainTable, dbManager, this.document.getOID(), true);
				}

				this.document.reSetIDValue();
			} else if (this.document.getDocumentType() == 2) {
				// Document type 2 never writes main-table rows. It only bumps DVERID. Other
				// document types leave the main table untouched.
				updateVersion((DataTable) obj, this.mainTable, dbManager, this.document.getOID(), false);
			}
		}
		Iterator tableIterator = this.dataObject.getTableCollection().iterator();

		while (tableIterator.hasNext()) {
			MetaTable meta = (MetaTable) tableIterator.next();
			// Reference comparison keeps the main table from being saved twice. Hidden tables are
			// skipped.
			if (meta != this.mainTable && !meta.isHidden()) {
				this.saveTable(context, dbManager, this.document.get(meta.getKey()), meta);
			}
		}
	}

	/**
	 * 数据表唯一性校验
	 * 
	 * @throws Throwable
	 */
	private void checkPrimaryKeyUnique(IDBManager dbManger, DataTable dataTable, MetaTable metaTable) throws Throwable {
		// Only the first row is checked, and only when its state is non-zero. A new row (state 1)
		// fails on any match. Any other row must match exactly one row carrying its own OID. For
		// example, editing OID 42 passes when only row 42 has those key values, and fails if row
		// 57 does too.
		if (dataTable != null && dataTable.size() != 0) {
			if (dataTable.getState(0) != 0) {
				String oidName = metaTable.getOIDColumn().getBindingDBColumnName();
				String tableName = metaTable.getBindingDBTableName();
				dbManger.setRowLock(tableName, oidName, -1L);
				ArrayList<MetaColumn> metaColumns = new ArrayList<MetaColumn>();
				ArrayList<String> colNames = new ArrayList<String>();
				String sql = null;
				PreparedStatement ps = null;
				MetaColumn metaColumn = null;
				ResultSet rs = null;
				Iterator entryIterator = metaTable.entryIterator();

				while (entryIterator.hasNext()) {
					Map.Entry<String, MetaColumn> entry = (Map.Entry) entryIterator.next();
					metaColumn = entry.getValue();
					if (metaColumn.getIsPrimary()) {
						metaColumns.add(metaColumn);
						colNames.add(metaColumn.getBindingDBColumnName());
					}
				}

				ArrayList selectedColumns = new ArrayList();
				selectedColumns.add(oidName);
				// Builds a SELECT of the OID column filtered by every primary column, bound below
				// in the same order from the first row.
				sql = DBUtil.getQuerySQL(dbManger, selectedColumns, tableName, colNames);

				label100: {
					try {
						ps = dbManger.preparedQueryStatement(sql);
						PSArgs psArgs = new PSArgs();
						Iterator columnIterator = metaColumns.iterator();

						while (columnIterator.hasNext()) {
							MetaColumn column = (MetaColumn) columnIterator.next();
							psArgs.addArg(column.getDataType(), dataTable.getObject(0, column.getKey()));
						}

						rs = dbManger.executeQuery(ps, sql, psArgs);
						if (rs.next()) {
							if (dataTable.getState(0) == 1) {
								throw new MidCoreException(MidCoreException.UNIQUE_PRIMARY,
										MidCoreException.formatMessage(null, MidCoreException.UNIQUE_PRIMARY, new Object[0]));
							}

							Long oid = (Long) dataTable.getObject(0, "OID");
							if (!Long.valueOf(rs.getLong(1)).equals(oid) || rs.next()) {
								throw new MidCoreException(MidCoreException.UNIQUE_PRIMARY,
										MidCoreException.formatMessage(null, MidCoreException.UNIQUE_PRIMARY, new Object[0]));
							}
							break label100;
						}
					} finally {
						if (rs != null) {
							rs.close();
						}

						if (ps != null) {
							ps.close();
						}

					}

					return;
				}

			}
		}
	}

	/**
	 * 数据表保存
	 * 
	 * @param context
	 * @param dbManger
	 *            DataBase SQL处理的核心对象
	 * @param dataTable
	 *            数据(数据库表)
	 * @param metaTable
	 *            数据定义(数据库表定义)
	 * @throws Throwable
	 */
	private final void saveTable(DefaultContext context, IDBManager dbManger, DataTable dataTable, MetaTable metaTable)
			throws Throwable {
		// Save type 2 skips the table entirely. Type 3 keeps only the listed field keys, and type
		// 4 drops the listed keys. System control fields are exempt from both filters.
		TableSaveFilterDetail detail = null;
		if (this.saveFilterMap != null) {
			detail = (TableSaveFilterDetail) this.saveFilterMap.get(metaTable.getKey());
		}

		if (detail == null || detail.getSaveType() != 2) {
			if (dataTable != null) {
				if (metaTable.isPersist()) {
					// Set before the row loop, which expects deleted rows in state 3.
					dataTable.setShowDeleted(true);
					int colSize = dataTable.getMetaData().getColumnCount();
					// An OID column is required because deletes and updates are matched on it.
					if (metaTable.getOIDColumn() == null) {
						throw new MidCoreException(MidCoreException.OID_MISS, MidCoreException.formatMessage(null, MidCoreException.OID_MISS,
								new Object[] { metaTable.getKey() }));
					}

					String oidName = metaTable.getOIDColumn().getBindingDBColumnName();
					ArrayList<String> beanUpdColumns = new ArrayList<String>(colSize);
					ArrayList<String> fullColumns = new ArrayList<String>(colSize);
					ArrayList<Integer> updIndexs = new ArrayList<Integer>(colSize);
					ArrayList<Integer> allIdxs = new ArrayList<Integer>(colSize);
					HashSet<String> updFieldsKeySet = null;
					HashSet<String> insFieldsKeySet = null;
					if (detail != null) {
						if (detail.getSaveType() == 3) {
							updFieldsKeySet = detail.getFieldKeySet();
						} else if (detail.getSaveType() == 4) {
							insFieldsKeySet = detail.getFieldKeySet();
						}
					}

					DataTableMetaData metaData = dataTable.getMetaData();
					int[] colTypes = new int[colSize];

					for (int i = 0; i < colSize; ++i) {
						ColumnInfo colInfo = metaData.getColumnInfo(i);
						colTypes[i] = colInfo.getDataType();
						String colKey = colInfo.getColumnKey();
						MetaColumn metaColumn = metaTable.get(colKey);
						// A column is saved only when it is persisted, not ignore-save, passes the
						// filter and has write rights. fullColumns feeds INSERT and history;
						// beanUpdColumns (without system control fields) feeds the UPDATE SET
						// list.
						if (metaColumn != null && metaColumn.isPersist() && !metaColumn.isIgnoreSave()
								&& (metaColumn.isSystemControlField() || updFieldsKeySet == null
										|| updFieldsKeySet.contains(colKey))
								&& (metaColumn.isSystemControlField() || insFieldsKeySet == null
										|| !insFieldsKeySet.contains(colKey))
								&& colInfo.isHasWriteRights()) {
							String colName = metaTable.get(colKey).getBindingDBColumnName();
							fullColumns.add(colName);
							allIdxs.add(i);
							if (!metaColumn.isSystemControlField()) {
								beanUpdColumns.add(colName);
								updIndexs.add(i);
							}
						}
					}

					ArrayList<Integer> deletedRows = new ArrayList<Integer>();
					String hisSql = null;
					PreparedStatement hisPstmt = null;
					PreparedStatement deletePstmt = null;
					int delCount = 0;
					PreparedStatement updatePstmt = null;
					int updCount = 0;
					PreparedStatement insertPstmt = null;
					int insCount = 0;

					try {
						dataTable.beforeFirst();

						while (dataTable.next()) {
							int rowState = dataTable.getState();
							if (rowState == 3) {
								deletedRows.add(dataTable.getBookmark());
								if (deletePstmt == null) {
									String sql = DBUtil.getDeleteSQL(dbManger, metaTable.getBindingDBTableName(),
											oidName);
									deletePstmt = dbManger.preparedUpdateStatement(sql);
								}

								dbManger.setParameter(deletePstmt, 1, (Long) dataTable.getObject("OID"), 1010);
								deletePstmt.addBatch();
								++delCount;
								// Batches flush every 100 rows and the remainder flushes after the
								// loop. For example, 250 deletes run as 100, 100, then 50.
								if (delCount == 100) {
									deletePstmt.executeBatch();
									delCount = 0;
								}
							} else {
								int i;
								if (rowState == 2) {
									// Updated rows are also recorded in deletedRows, so history
									// covers both updates and deletions.
									deletedRows.add(dataTable.getBookmark());
									if (updatePstmt == null) {
										String whereDBColName = metaTable.getVERIDColumn().getBindingDBColumnName();
										String sql = DBUtil.getUpdateSQL(dbManger, metaTable.getBindingDBTableName(),
												beanUpdColumns, whereDBColName, oidName);
										updatePstmt = dbManger.preparedUpdateStatement(sql);
									}

									// Parameters are the SET values in updIndexs order, then the
									// OID. The version column passed to getUpdateSQL gets no bound
									// parameter here.
									i = 1;
									Object[] record = dataTable.impl_getRow();
									Iterator updIndexIterator = updIndexs.iterator();

									while (updIndexIterator.hasNext()) {
										int index = (Integer) updIndexIterator.next();
										Object obj = record[index];
										dbManger.setParameter(updatePstmt, i++, obj, colTypes[index]);
									}

									dbManger.setParameter(updatePstmt, i++, (Long) dataTable.getObject("OID"), 1010);
									if (dbManger instanceof MultiDBManager) {
										((MultiDBManager) dbManger).setParameterSOID(updatePstmt,
												dataTable.getLong("SOID"));
									}

									// In-memory VERID is raised by one after the row is bound,
									// e.g. 5 becomes 6.
									dataTable.setInt("VERID", TypeConvertor
											.toInteger(dataTable.getObject("VERID")).intValue() + 1);
									updatePstmt.addBatch();
									++updCount;
									if (updCount == 100) {
										updatePstmt.executeBatch();
										updCount = 0;
									}
								} else if (rowState == 1) {
									i = 1;
									if (insertPstmt == null) {
										String sql = DBUtil.getInsertSQL(dbManger, metaTable.getBindingDBTableName(),
												fullColumns);
										insertPstmt = dbManger.preparedUpdateStatement(sql);
									}

									Object[] rec = dataTable.impl_getRow();
									Iterator allIndexIterator = allIdxs.iterator();

									while (allIndexIterator.hasNext()) {
										int index = (Integer) allIndexIterator.next();
										Object obj = rec[index];
										dbManger.setParameter(insertPstmt, i++, obj, colTypes[index]);
									}

									insertPstmt.addBatch();
									++insCount;
									if (insCount == 100) {
										insertPstmt.executeBatch();
										insCount = 0;
									}
								}
							}
						}

						if (deletePstmt != null && delCount > 0) {
							deletePstmt.executeBatch();
						}

						if (updatePstmt != null && updCount > 0) {
							updatePstmt.executeBatch();
						}

						if (insertPstmt != null && insCount > 0) {
							insertPstmt.executeBatch();
						}
						
						// History rows are written one at a time, after every main batch has run.
						MetaHistory metaHistory = dataObject.getHistory();
						if (metaHistory != null && metaHistory.isSupport()) {

							Iterator rowIterator = deletedRows.iterator();

							while (rowIterator.hasNext()) {
								int rowIndex = (Integer) rowIterator.next();
								dataTable.setBookmark(rowIndex);
								PSArgs args = new PSArgs();
								Iterator it = allIdxs.iterator();

								while (it.hasNext()) {
									int i = (Integer) it.next();
									// VERID is left out here because the old and new versions are
									// appended separately after the column values.
									if (!"VERID".equalsIgnoreCase(dataTable.getMetaData().getColumnInfo(i).getColumnKey())) {
										Object value = dataTable.getOriginalObject(i);
										args.addArg(dataTable.getMetaData().getColumnInfo(i).getDataType(), value);
									}
								}
								
								args.addArg(1001, dataTable.getOriginalObject("VERID"));//历史版本VERID，保存old值
								args.addArg(1001, this.verId);//新版本VERID
								if (hisPstmt == null) {
									hisSql = DBUtil.getHistoryInsertSQL(dbManger, metaTable.getHistoryTableName(), fullColumns);
									hisPstmt = dbManger.preparedUpdateStatement(hisSql);
								}

								dbManger.executeUpdate(hisPstmt, hisSql, args);
							}
						}
					} finally {
						// Each statement opened above is closed even when a batch throws.
						if (hisPstmt != null) {
							hisPstmt.close();
						}
						
						if (deletePstmt != null) {
							deletePstmt.close();
						}

						if (updatePstmt != null) {
							updatePstmt.close();
						}

						if (insertPstmt != null) {
							insertPstmt.close();
						}

					}

				}
			}
		}
	}

	/**
	 * 数据增加版本吗
	 * 
	 * @param dataTable
	 * @param metaTable
	 * @param dbManger
	 * @param oid
	 * @throws Throwable
	 */
	private static final void updateVersion(DataTable dataTable, MetaTable metaTable, IDBManager dbManger, long oid,
			boolean isVer) throws Throwable {
		// Non-persisted tables are ignored. isVer picks VERID, otherwise DVERID. The update is
		// built with no SET column list, and the OID is its only bound argument.
		if (metaTable.isPersist()) {
			String oidName = metaTable.getOIDColumn().getBindingDBColumnName();
			String verName = "VERID";
			if (!isVer) {
				verName = "DVERID";
			}

			String colName = metaTable.get(verName).getBindingDBColumnName();
			String sql = DBUtil.getUpdateSQL(dbManger, metaTable.getBindingDBTableName(), null, colName, oidName);
			PreparedStatement ps = null;

			try {
				ps = dbManger.preparedUpdateStatement(sql);
				PSArgs args = new PSArgs();
				args.addLongArg(oid);
				dbManger.executeUpdate(ps, sql, args);
			} finally {
				if (ps != null) {
					ps.close();
				}

			}

			if (dataTable != null) {
				// Mirrors the database bump on the first row, e.g. VERID 3 becomes 4. Without it
				// the in-memory version would lag the stored one.
				dataTable.setInt(0, verName, ((Integer) dataTable.getObject(0, verName)).intValue() + 1);
			}

		}
	}
}
