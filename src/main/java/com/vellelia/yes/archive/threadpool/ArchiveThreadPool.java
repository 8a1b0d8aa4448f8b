package com.vellelia.yes.archive.threadpool;

import com.vellelia.yes.archive.ArchiveObjectRolePair;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs four workers in parallel over one shared iterator of object and role pairs.
 */
public class ArchiveThreadPool {
	private int threadNum = 4;
	private Iterator<ArchiveObjectRolePair> it = null;
	private DefaultContext context = null;
	private IDBManager tarDBManager = null;
	private Date date = null;

	/**
	 * Shared pool for archive tasks (see getInstance); its threads are daemons so an idle pool does
	 * not keep the server from stopping.
	 */
	private ExecutorService taskExecutor = null;

	private static final class InstanceHolder {
		private static final ArchiveThreadPool INSTANCE = new ArchiveThreadPool(null, null, null, null);
	}

	/**
	 * The pool the archive groups, objects and tables run their tasks in.
	 */
	public static ArchiveThreadPool getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Runs the task on a pool thread; a task that waits on tasks it submits gets threads of its own.
	 */
	public synchronized void executeTask(Runnable task) {
		if (taskExecutor == null) {
			taskExecutor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "archive-task");
				t.setDaemon(true);
				return t;
			});
		}
		taskExecutor.execute(task);
	}

	/**
	 * Synchronized because all workers share one iterator, so each pair goes to exactly one
	 * worker.
	 */
	public synchronized ArchiveObjectRolePair getNext() {
		if (this.it.hasNext()) {
			return this.it.next();
		}
		return null;
	}

	public ArchiveThreadPool(Iterator<ArchiveObjectRolePair> it, DefaultContext context, IDBManager tarDBManager, Date date) {
		this.it = it;
		this.context = context;
		this.tarDBManager = tarDBManager;
		this.date = date;
	}

	public void work() throws Throwable {
		ExecutorService exec = Executors.newCachedThreadPool();
		ArrayList<Future<Object>> ret = new ArrayList<Future<Object>>();

		for (int i = 0; i < threadNum; i++) {
			// Each worker gets its own new source and target connection, since the workers use
			// them at the same time.
			IDBManager srcDBManager = context.getDBManager().getNewDBManager();
			IDBManager tarManager = tarDBManager.getNewDBManager();
			ret.add(exec.submit(new ArchiveCall(this, srcDBManager, tarManager)));
		}

		for (int i = 0; i < threadNum; i++) {
			// Waits for every worker in order; the first failure is thrown from here as an
			// ExecutionException, and shutdown below is then skipped.
			ret.get(i).get();
		}

		exec.shutdown();
	}

	public Date getDate() {
		return date;
	}
}
