/*
 * Keeps undo rows for a cache table. createRBData records each changed source row as a copy tagged
 * with the current transaction ID and the ID of that entity's previous undo record, and rollback
 * uses those copies to restore the source table to the state at a given transaction. The last
 * element of an undo row's key holds a transaction ID: the code replaces it to find an older
 * version and drops it to get the source key. rollback runs four passes in a fixed order: it links
 * versions, settles effective IDs, copies values back or re-adds rows, then deletes newer source
 * rows.
 */
package com.vellelia.yes.bpm.workitem.data.rollback;

import com.vellelia.yes.mid.cache.CacheDBTable;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * 带有回滚功能的Table
 */
public abstract class RollBackTable<R extends RollBackRow<R>, T extends CacheDBTable<R>> extends
		CacheDBTable<R> {
	/**
	 * 回滚
	 * 
	 * @param src
	 *            原始表
	 * @param highestTxID
	 *            设置为比较基准事务ID 可将这个值以上的事务回滚掉
	 */
	@SuppressWarnings("WeakerAccess")
	public void rollback(T src, Integer highestTxID) {

		// 将每般模拟暂存到RBData中的RollBackRow都链上其上一个版本的老数据（这个老数据已经回滚完毕）
		for (Iterator<R> iterator = this.iterator(); iterator.hasNext(); ) {
			RollBackRow rollBackRow = iterator.next();

			// 该索引，是参与此次模拟持久化，并放到重做表中的数据库的，因此是正确的数据
			Integer indexTx = rollBackRow.getTransactionID();
			Integer indexAssistTx = rollBackRow.getAssistTransactionID();
			// A row whose assist ID equals its own transaction ID is the first record for that
			// entity, so it has no older undo row to link.
			if (Objects.equals(indexAssistTx, indexTx)) {
				continue;
			}
			// 根据辅助索引，取得其上个oid数据
			RowKey rowKey = new RowKey();
			ArrayList<Object> list = rowKey.getKeyList();
			list.addAll(rollBackRow.getKey().getKeyList());
			// Putting the assist ID in the last key position gives the key of the undo row written
			// by the earlier transaction, e.g. key [1001, 7] with assist ID 5 looks up [1001, 5].
			list.set(list.size() - 1, rollBackRow.getAssistTransactionID());
			//noinspection unchecked
			R lastRow = (R) getRow(rowKey);
			// The older version records the transaction that overwrote it, and the second pass
			// relies on this. A version that no later row links to keeps a negative effective ID.
			lastRow.setEffectiveTransactionID(rollBackRow.getTransactionID());
			// 索引链上本次操作之前的数据
			rollBackRow.setLastRow(lastRow);
		}
		// Second pass: it needs the links from the first pass to be complete before it reads
		// effective IDs.
		for (Iterator<R> iterator = this.iterator(); iterator.hasNext(); ) {
			RollBackRow rollBackRow = iterator.next();

			// 有效索引为-1，所有没有回滚到正确数据的事务，要检查虚拟表中未找到的数据，说明是此次参与此次模拟，并回滚到虚拟Document中的新增数据
			if (rollBackRow.getEffectiveTransactionID() < 0) {

				RowKey rowKey = new RowKey();
				ArrayList<Object> list = rowKey.getKeyList();
				list.addAll(rollBackRow.getKey().getKeyList());
				// Dropping the trailing transaction element leaves the key the row has in the
				// source table.
				list.remove(list.size() - 1);
				RollBackRow realRow = (RollBackRow) src.getRow(rowKey);
				// 如果真正的表中找不到，说明是此次参与此次模拟，且为回滚到虚拟Document中的数据
				if (realRow == null) {
					// 将有效索引调整为其此次操作的事务基准
					rollBackRow.setEffectiveTransactionID(rollBackRow.getTransactionID());
				}
			}
		}

		// 将每般模拟暂存到RBData中的RollBackRow都回滚到正确的数值
		for (Iterator<R> iterator = this.iterator(); iterator.hasNext(); ) {
			RollBackRow rollBackRow = iterator.next();
			// 事务ID在基准之后的行删除掉
			Integer txID = rollBackRow.getTransactionID();
			// Undo rows written after the baseline are discarded, e.g. with highestTxID 5, rows of
			// transactions 6 and 7 are deleted, and the check below then skips them.
			if (txID > highestTxID) {
				rollBackRow.setDeleted();
			}
			// 事务ID与有效事务ID都等于基准的，不用处理
			if (Objects.equals(rollBackRow.getTransactionID(), highestTxID)
				&& Objects.equals(rollBackRow.getEffectiveTransactionID(), highestTxID)) {
				continue;
			}
			// 事务ID在基准之后，或有效事务ID已在基准之内的，不用回滚
			if (txID > highestTxID || rollBackRow.getEffectiveTransactionID() <= highestTxID
				&& rollBackRow.getEffectiveTransactionID() != -1) {
				continue;
			}

			RowKey rowKey = new RowKey();
			ArrayList<Object> list = rowKey.getKeyList();
			list.addAll(rollBackRow.getKey().getKeyList());
			// 根据本行的keyList，截掉pk，即为其key
			list.remove(list.size() - 1);
			RollBackRow realRow = src.getRow(rowKey);
			// 如果真正的表中找不到，说明是此次参与此次模拟，且为回滚到虚拟Document中的数据
			if (realRow == null) {

				// The source has no such row, so a new unflagged row is built from the undo data
				// and added. Its transaction ID comes from the oldest version in the lastRow
				// chain, and its assist ID is this undo row's transaction.
				R tmpRow = createNormalEmptyRow();
				rollBackRow.copyDataTo(tmpRow);

				// 循环至获取第一个DirectTransition
				RollBackRow transition = rollBackRow;
				while (transition.getLastRow() != null) {
					transition = transition.getLastRow();
				}

				tmpRow.setTransactionID(transition.getTransactionID());
				tmpRow.setAssistTransactionID(rollBackRow.getTransactionID());
				src.addRow(tmpRow);
				continue;
			}
			// 事务ID与辅助事务ID相等且有效事务ID为-1的，既不需要记录数据，也不需要记录事务ID
			if (Objects.equals(rollBackRow.getTransactionID(), rollBackRow.getAssistTransactionID())
				&& rollBackRow.getEffectiveTransactionID() == -1) {
				continue;
			}
			// Otherwise the undo values overwrite the live source row. Its assist ID now points at
			// the undo record that is in force.
			rollBackRow.copyDataTo(realRow);
			realRow.setAssistTransactionID(rollBackRow.getTransactionID());
		}

		// 将原始对象中新增的行也删除掉
		for (Iterator<R> iterator = src.iterator(); iterator.hasNext(); ) {
			RollBackRow row = iterator.next();

			// 该行事务ID比基准还大，说明是之后的新事务
			if (row.getTransactionID() > highestTxID) {
				row.setDeleted();
			}
		}
	}

	/**
	 * 生成回滚取消信息数据行
	 * 
	 * @param src
	 *            原始表
	 * @param txID
	 *            本次事务ID
	 */
	@SuppressWarnings({"WeakerAccess", "unchecked"})
	public void createRBData(T src, Integer txID) {

		// Reads each row's state, so it must see new, modified and deleted rows before they are
		// persisted. Rows in state 0 produce no undo record.
		for (Iterator<R> iterator = src.iterator(); iterator.hasNext(); ) {
			RollBackRow rollBackRow = iterator.next();

			// 如果是之前模拟中，新增行，并且本次模拟中改为了删除态的，那么此行数据将不计入重做表
			// 事务ID为负数的，说明其真实存在于原始表中
			if (rollBackRow.isDeleted() && rollBackRow.getTransactionID() < 0) {
				continue;
			}
			// 如果该行是本次模拟新增的，将其设置为本次事务的ID
			if (rollBackRow.isNew()) {
				rollBackRow.setTransactionID(txID);
				rollBackRow.setAssistTransactionID(txID);
			}
			// 如果该行数据是新增、修改、删除，那么往表中添加一行逆操作事务数据的行
			// 被记录到重做表中的行事务ID将为本次事务值，
			// 辅助事务ID将为此实体行之前所被记录在重做表中的事务ID，或其自身事务（在重做表中暂无记录的情况）
			if (rollBackRow.getState() != 0) {
				// The clone carries the current txID and the entity's previous assist ID, which is
				// the link that rollback follows. The live row then points to this new record. For
				// example, a row last recorded by transaction 3 and changed in transaction 8 gives
				// a clone (8, 3) and live assist ID 8.
				RollBackRow clone4RB = rollBackRow.getClone4RB();
				clone4RB.setTransactionID(txID);
				clone4RB.setAssistTransactionID(rollBackRow.getAssistTransactionID());
				// 将本事务行的唯一索引设置为此事务ID
				rollBackRow.setAssistTransactionID(txID);
				addRow((R) clone4RB);
			}
		}
	}

	public final String getUpdateSql() {
		// 不必更新
		return null;
	}

	@Override
	public final PSArgs getUpdatePSArgs(IDBManager dbManager, R row) throws Throwable {
		// 不必更新
		return null;
	}

	@Override
	public final R loadRow(ResultSet resultSet) throws Throwable {

		// Loaded rows go through createEmptyRow so they are flagged as undo data. They are then
		// set normal, so loading itself does not count as a change.
		RollBackRow empRow = createEmptyRow();
		empRow.loadData(resultSet);
		empRow.setNormalAfterLoad();
		@SuppressWarnings("unchecked")
		R emptyRow = (R) empRow;
		return emptyRow;
	}

	@SuppressWarnings("unchecked")
	public final R createEmptyRow() {
		RollBackRow emptyRow = createNormalEmptyRow();
		emptyRow.isRBData = true;
		return (R) emptyRow;
	}

	public abstract R createNormalEmptyRow();

	@Override
	public boolean internalAddRow(R row) {
		// 重做表的KEY为一个List，load时已经创建了，
		// 而创建一个新的重做行，也要为提交后自己的KEY初始化，
		// 这个初始化的时机需要在设置到TABLE中前进行
		row.createKey();
		return super.internalAddRow(row);
	}

	/**
	 * Sends all given rows as one batch insert. On success they become normal rows. On failure
	 * they are put back to the new state and the error is rethrown.
	 */
	public void insertOperation(ArrayList<R> rollBackRowList, IDBManager dbManager,
								PsPara psPara) throws Throwable {

		psPara = createInsertPreparedStatement(dbManager);

		BatchPsPara batchPsPara = new BatchPsPara(psPara.getSql());

		for (RollBackRow temp : rollBackRowList) {

			PSArgs psArgs = (PSArgs) getInsertPSArgs((R) temp);
			batchPsPara.putArgs(psArgs);
		}
		try {
			dbManager.executeUpdate(batchPsPara);

			commitRowState(rollBackRowList);
		} catch (Throwable throwable) {
			rollbackRowListState(rollBackRowList);
			throw throwable;
		}

	}

	private void rollbackRowListState(ArrayList<R> rollBackRowList) {

		for (RollBackRow row : rollBackRowList) {
			row.setNew();
		}
	}

	private void commitRowState(ArrayList<R> rollBackRowList) {

		for (RollBackRow row : rollBackRowList) {
			row.setNormalAfterLoad();
		}
	}

	@Override
	public QueryArguments getInsertPSArgs(R row) throws Throwable {
		return null;
	}

}
