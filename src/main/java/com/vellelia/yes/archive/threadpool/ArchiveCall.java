/*
 * Worker task that ArchiveThreadPool submits, several at once, each with its own source and target
 * managers. Each worker repeatedly takes the next object-role pair from the shared pool until none
 * remain. Dictionary-like objects are deleted from the target and then resynced from the source.
 * Other objects are routed by role type to delete, archive, sync or real-time archive actions,
 * using the pool's date. A failure rolls back both connections, and the worker always closes them
 * before it ends.
 */
package com.vellelia.yes.archive.threadpool;

import com.vellelia.yes.archive.ArchiveObjectRolePair;
import com.vellelia.yes.archive.action.ArchiveAction;
import com.vellelia.yes.archive.action.DeleteAction;
import com.vellelia.yes.archive.action.DictDeleteAction;
import com.vellelia.yes.archive.action.DictSynAction;
import com.vellelia.yes.archive.action.RealTimeArchiveAction;
import com.vellelia.yes.archive.action.SynAction;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.concurrent.Callable;

class ArchiveCall implements Callable<Object> {

	/**
	 * Each worker owns these two managers and closes them when it ends; ArchiveThreadPool.work
	 * creates a fresh pair for every call.
	 */
	private ArchiveThreadPool pool = null;
	private IDBManager srcDBManager = null;
	private IDBManager tarDBManager = null;

	public ArchiveCall(ArchiveThreadPool pool, IDBManager srcDBManager, IDBManager tarDBManager) {
		this.pool = pool;
		this.srcDBManager = srcDBManager;
		this.tarDBManager = tarDBManager;
	}

	@Override
	public Object call() throws Exception {
		try {
			while (true) {
				// getNext is synchronized, so workers share one iterator without taking the same
				// pair twice. A null result ends this worker.
				ArchiveObjectRolePair pair = pool.getNext();
				if (pair == null)
					break;
				MetaDataObject object = pair.getObject();
				MetaArchiveRole role = pair.getRole();

				// secondary types 3, 4 and 5 are handled as dictionaries
				if (object.getSecondaryType() == 3 || object.getSecondaryType() == 5
						|| object.getSecondaryType() == 4) {
					// For dictionary objects the role type is ignored: the target copy is deleted
					// first, then synced again from the source.
					DictDeleteAction del = new DictDeleteAction(role, object, this.tarDBManager);
					del.work();

					DictSynAction syn = new DictSynAction(role, object, this.srcDBManager, this.tarDBManager);
					syn.work();
					continue;
				}
				// Role type 1 clears the target, archives for the pool date, then syncs. Type 2
				// only archives, and type 3 archives in real time. Any other type does nothing for
				// the pair.
				switch (role.getRoleType()) {
				case 1: {
					DeleteAction del = new DeleteAction(role, object, this.tarDBManager);
					del.work();

					ArchiveAction arc = new ArchiveAction(object, this.srcDBManager, this.tarDBManager, role, this.pool.getDate());
					arc.work();

					SynAction syn = new SynAction(role, object, this.srcDBManager, this.tarDBManager);
					syn.work();
					break;
				}
				case 2: {
					ArchiveAction arc = new ArchiveAction(object, this.srcDBManager, this.tarDBManager, role, this.pool.getDate());
					arc.work();
					break;
				}

				case 3: {
					RealTimeArchiveAction arc = new RealTimeArchiveAction(object, this.srcDBManager, this.tarDBManager, role, this.pool.getDate());
					arc.work();
				}
				}
			}
		} catch (Throwable e) {
			// Both sides are rolled back so neither keeps a partly processed pair. The error is
			// rethrown wrapped in an Exception and surfaces through Future.get in
			// ArchiveThreadPool.work.
			srcDBManager.rollback();
			tarDBManager.rollback();
			e.printStackTrace();
			throw new Exception(e);
		} finally {
			// Runs on success and on failure, so the worker's connections are always released.
			this.srcDBManager.close();
			this.tarDBManager.close();
		}
		return null;
	}
}
