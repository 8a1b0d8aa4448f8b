/*
 * Writes the MapCount values collected in a SavePack to the database. doProcess first runs
 * DocLockCheck.checkAndLock on the document, then sends one batched UPDATE per table key in
 * getMapCounts against that table's bound database table.
 */
package com.vellelia.yes.erpdatamap.calculate;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.datamap.calculate.SavePack;
import com.vellelia.yes.mid.io.doc.DocLockCheck;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.util.Map;

/**
 * Map更新单据上的字段
 */
public class ERPMapCountProcess {

	private SavePack savePack = null;

	public ERPMapCountProcess(SavePack savePack) {
		this.savePack = savePack;
	}

	/**
	 * 执行Map
	 * @param context -- 上下文
	 * @throws Throwable 
	 */
	public void doProcess(DefaultContext context) throws Throwable {
		Document document = savePack.getDocument();

		//************** 对将改变的表进行锁定检查并锁定 START**********************/
		DocLockCheck.checkAndLock(context.getEnv(), document, document.getMetaDataObject(), context.getDBManager());
		//**************对将改变的表进行锁定检查并锁定 FINISH**********************/

		Map<String, Map<Long, Integer>> counts = this.savePack.getMapCounts();
		// Table keys with a null map are skipped.
		for (String key : counts.keySet()) {
			Map<Long, Integer> oidvsCount = counts.get(key);
			if (oidvsCount != null) {
				String table = this.savePack.getDocument().getMetaDataObject().getTable(key).getBindingDBTableName();
				// Each argument set follows the placeholder order, count first and then OID, so an
				// entry 1001 → 3 sets MapCount to 3 where OID is 1001.
				String preString = "UPDATE " + table + " SET MapCount = ? WHERE OID = ?";
				BatchPsPara batchPsPara = new BatchPsPara(preString);
				PSArgs args = null;
				for (Map.Entry<Long, Integer> entry : oidvsCount.entrySet()) {
					args = new PSArgs();
					args.addIntArg(entry.getValue());
					args.addLongArg(entry.getKey());
					batchPsPara.putArgs(args);
				}
				// The whole batch for one table runs in a single executeUpdate call.
				context.getDBManager().executeUpdate(batchPsPara);
			}
		}
		return;
	}
}
