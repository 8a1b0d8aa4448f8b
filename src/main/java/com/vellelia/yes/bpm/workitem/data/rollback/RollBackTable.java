/*
 * Keeps snapshots of a source table's rows, keyed by the source key plus a transaction ID.
 * createRBData stamps new source rows and clones each changed row into this table, chaining
 * snapshots through assistTransactionID. rollback then works in four passes. The first two set
 * lastRow and effectiveTransactionID, and the third reads them. The third deletes snapshots newer
 * than the target or writes older ones back into the source, and the last deletes newer source
 * rows.
 */
package com.vellelia.yes.bpm.workitem.data.rollback;

import com.vellelia.yes.mid.cache.CacheDBTable;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class RollBackTable<R extends RollBackRow<R>, T extends CacheDBTable<R>> extends CacheDBTable<R> {
	
	// 执行rollback
	public void rollback(T sourceDBTable, Integer targetTransactionID) {
	
		// 遍历本cache,如果transactionID和assistTransactionID不相同，则代表这条数据影响了另一条数据 并找到影响了的行,并将最新transactionID写入到effectiveTransactionID
		for (Iterator<R> iter = this.iterator(); iter.hasNext();) {
			R row = iter.next();
			// A differing assist ID points at the earlier snapshot of the same source row. For
			// example, snapshot key [5, 7, 9] with assist 4 looks up [5, 7, 4] and, if found,
			// marks it as superseded by 9.
			if (!row.getAssistTransactionID().equals(row.getTransactionID())) {
				RowKey rbTableKey = new RowKey();
				rbTableKey.getKeyList().addAll(row.getKey().getKeyList());
				// Replaces the trailing transactionID with assistTransactionID to reach the
				// snapshot this row superseded; ret is null when that snapshot is absent.
				rbTableKey.getKeyList().set(rbTableKey.getKeyList().size() - 1, row.getAssistTransactionID());
				R ret = this.getRow(rbTableKey);
				if (ret != null) {
					ret.setEffectiveTransactionID(row.getTransactionID()); // 本行的ID已经被用了
					row.setLastRow(ret);
				}
			}
		}
		
		// 遍历本cache，如果某条记录尚未有效，而且在sourceCache中也无此行，则设为有效
		for (Iterator<R> iter = this.iterator(); iter.hasNext();) {
			R row = iter.next();
			// Snapshots not superseded in the first pass whose source row no longer exists count
			// as effective under their own transaction.
			if (row.getEffectiveTransactionID().intValue() < 0) {
				RowKey rbTableKey = new RowKey();
				rbTableKey.getKeyList().addAll(row.getKey().getKeyList());
				rbTableKey.getKeyList().remove(rbTableKey.getKeyList().size() - 1);
				R sourceRow = sourceDBTable.getRow(rbTableKey);
				if (sourceRow == null) {
					// 在sourceCache中无此行，则设为有效
					row.setEffectiveTransactionID(row.getTransactionID());
				}
			}
		}
		
		// 遍历本cache，如果某条记录的transactionID大于指定的transactionID，则删除此行
		//   否则，根据key从sourceCache中查找，如果没有找到则插入一行，否则更新此行
		for (Iterator<R> iter = this.iterator(); iter.hasNext();) {
			R row = iter.next();
			// Newer snapshots are deleted here, and the second branch below keeps them from being
			// written back.
			if (row.getTransactionID() > targetTransactionID) {
				row.setDeleted();
			}
			if (row.getTransactionID().equals(targetTransactionID) && row.getEffectiveTransactionID().equals(targetTransactionID)) {
				// 这行有效 还使用最新行就可以了
			}
			else if (row.getTransactionID() > targetTransactionID || (row.getEffectiveTransactionID() <= targetTransactionID && row.getEffectiveTransactionID() != -1)) {
				// 这行不需要写回sourceCache
			}
			else {
				RowKey rbTableKey = new RowKey();
				rbTableKey.getKeyList().addAll(row.getKey().getKeyList());
				rbTableKey.getKeyList().remove(rbTableKey.getKeyList().size() - 1);
				R sourceRow = sourceDBTable.getRow(rbTableKey);
				if (sourceRow == null) {
					// A normal, non-snapshot row is used so that the key it gets in the source
					// table has no transaction suffix.
					R newRow = this.createNormalEmptyRow();
					row.copyDataTo(newRow);
					R tempRow = row;
					// Walks lastRow to the oldest linked snapshot. For a chain 9 to 5 to 3, the
					// restored row gets transactionID 3 and assist 9.
					while (tempRow.getLastRow() != null) {
						tempRow = tempRow.getLastRow();
					}
					newRow.setTransactionID(tempRow.getTransactionID());
					newRow.setAssistTransactionID(row.getTransactionID());
					sourceDBTable.addRow(newRow);
				}
				else {
					// A snapshot never linked to an earlier one and never made effective has
					// nothing to restore.
					if (row.getTransactionID().equals(row.getAssistTransactionID()) && row.getEffectiveTransactionID() == -1) {
						// 这一行对前面的影响都无效，不用再使用了，不用处理
					}
					else {
						row.copyDataTo(sourceRow);
						sourceRow.setAssistTransactionID(row.getTransactionID());
					}
				}
			}
		}
		
		// 遍历sourceCache的所有行，如果transactionID大于指定的transactionID，则删除此行
		for (Iterator<R> iter = sourceDBTable.iterator(); iter.hasNext();) {
			R row = iter.next();
			if (row.getTransactionID() > targetTransactionID) {
				row.setDeleted();
			}
		}
		
	}
	
	// 执行创建rollback数据
	public void createRBData(T sourceDBTable, Integer thisTransactionID) {
		// 遍历sourceCache的所有行，
		//   如果此行为被删除并且transactionID小于0(代表没有被更新并且被删除，即是创建并删除的行)，什么都不用做
		//   否则，先处理状态为新建  transactionID = thisTransactionID; assistTransactionID = thisTransactionID;
		//   然后处理状态有变化的行 clone一行 新行的 transactionID = thisTransactionID; assistTransactionID = 旧行的assistTransactionID; 旧行的assistTransactionID = thisTransactionID; 
		//   最后添加到rollbackCahce中
		for (Iterator<R> iter = sourceDBTable.iterator(); iter.hasNext();) {
			R sourceRow = iter.next();
			// A negative transactionID means the row was never stamped, so a deleted,
			// never-stamped row needs no snapshot.
			if (sourceRow.isDeleted() && sourceRow.getTransactionID() < 0) {
				continue;
			}
			if (sourceRow.isNew()) {
				sourceRow.setTransactionID(thisTransactionID);
				sourceRow.setAssistTransactionID(thisTransactionID);
			}
			if (sourceRow.getState() == 0) {
				continue;
			}
			// The snapshot inherits the row's previous assist, and the row then points to this
			// transaction. For example, assist 4 and transaction 7 give snapshot (7, 4) and row
			// assist 7. The IDs are set before addRow so the key ends with 7.
			R newRow = sourceRow.getClone4RB();
			newRow.setTransactionID(thisTransactionID);
			newRow.setAssistTransactionID(sourceRow.getAssistTransactionID());
			sourceRow.setAssistTransactionID(thisTransactionID);
			this.addRow(newRow);
		}
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final R loadRow(ResultSet rs) throws Throwable {
		R row = this.createEmptyRow();
		row.loadData(rs);
		row.setNormalAfterLoad();
		return row;
	}
	
	@SuppressWarnings("unchecked")
	public final R createEmptyRow() {
		R newRow = this.createNormalEmptyRow();
		newRow.isRBData = true;
		return newRow;
	}
	
	public abstract R createNormalEmptyRow();
	
	public final String getUpdateSql() {
		return null;
	}
	
	@Override
	public final PSArgs getUpdatePSArgs(IDBManager dbManager, R row) throws Throwable {
		return null;
	}
	
	@Override
	public boolean internalAddRow(R row) {
		// The key is built here, after the IDs are set, so the parent stores the row under source
		// key plus transactionID.
		row.createKey();
		return super.internalAddRow(row);
	}
	
}
