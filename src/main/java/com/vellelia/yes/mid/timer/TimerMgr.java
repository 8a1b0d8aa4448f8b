/*
 * Process-wide poller for registered AbstractTimerTasks. The first registration starts a
 * java.util.Timer that calls run after 3 seconds and then every 300000 ms (5 minutes). Each run
 * executes the tasks whose time has passed, each in its own context that is committed or rolled
 * back and then closed, and removes those tasks from the list.
 */
package com.vellelia.yes.mid.timer;

import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TimerMgr extends TimerTask {
	private static TimerMgr Instance = null;

	/**
	 * Created on the first call.
	 */
	public static TimerMgr getInstance() { // 单件实现
		if (Instance == null) {
			Instance = new TimerMgr();
		}
		return Instance;
	}

	private boolean started = false;
	private ArrayList<AbstractTimerTask> timerTaskList = new ArrayList<AbstractTimerTask>();
	private Timer timer = new Timer();

	private TimerMgr() {
	}

	public synchronized void addTimerTask(AbstractTimerTask timerTask) { // 实现注册计时计时器的实现
		// The timer is scheduled only once. started stays true, so an emptied list never
		// reschedules, and scheduling the same TimerTask twice would throw IllegalStateException.
		if (!timerTaskList.isEmpty() || started)
			timerTaskList.add(timerTask);
		else {
			started = true;
			timerTaskList.add(timerTask);
			timer.scheduleAtFixedRate(this, 3000, 300000);
		}
	}

	@Override
	public void run() {
		Long now = System.currentTimeMillis();
		ArrayList<AbstractTimerTask> timerTaskToBeRemovedList = new ArrayList<AbstractTimerTask>();
		ArrayList<AbstractTimerTask> snapshot;
		synchronized (this) {
			// Tasks run on a copy of the list taken under the lock, so addTimerTask can add tasks
			// while they execute.
			snapshot = new ArrayList<AbstractTimerTask>(timerTaskList);
		}
		for (AbstractTimerTask task : snapshot) {
			// A task runs only once its time is strictly earlier than now; a task due exactly now
			// waits for the next round.
			if (task.getDate() >= now)
				continue; // 跳过未到执行时间的
			IServiceContext context = task.createContext(); // 创建执行的上下文
			try {
				task.doAction(context); // 执行计时器任务
				if (null != context)
					context.commit();
			} catch (Throwable e) {
				if (context != null) {
					try {
						context.rollback();
					} catch (Throwable e1) {
						e1.printStackTrace();
					} // 事务回滚
				}
				e.printStackTrace();
				// A true result breaks out before this task is marked, so it and every task after
				// it stay listed for the next round. A failed task whose handler returns false is
				// still removed.
				boolean ret = task.dealException(context, e);
				if (ret == true)
					break; // 异常处理函数返回 true 表示中止本轮执行
			} finally {
				if (context != null) {
					try {
						context.close();
					} catch (Throwable e) {
						e.printStackTrace();
					} // 关闭
				}
			}
			// 标记为需要移除的task
			timerTaskToBeRemovedList.add(task);
		}
		// 移除执行过的timerTask
		synchronized (this) {
			// Only the tasks this round ran are removed; tasks added during the round stay.
			timerTaskList.removeAll(timerTaskToBeRemovedList);
		}
	}
}
