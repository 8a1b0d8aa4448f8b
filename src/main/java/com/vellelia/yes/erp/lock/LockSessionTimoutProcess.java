/*
 * Hooks into login events so that, after a kickout, ERPLock's unLockTimeoutClientIDs runs on a
 * background pool thread instead of the caller's thread. Only the two kickout callbacks act; the
 * other hooks are empty, and nothing is queued in legacy server mode.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yigo.mid.auth.IAuthLogProcess;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.LoginInfo;
import com.vellelia.yigo.mid.session.ISessionInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LockSessionTimoutProcess implements IAuthLogProcess {
	
	/**
	 * Names the threads LockSessionTimout-1, -2 and so on, so pool threads can be told apart.
	 */
	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
		private final AtomicInteger threadCounter = new AtomicInteger(1);

		public Thread newThread(Runnable runnable) {
			Thread thread = defaultFactory.newThread(runnable);
			thread.setName("LockSessionTimout-" + threadCounter.getAndIncrement());
			return thread;
		}
	};

	/**
	 * One core thread grows toward 64 only once the 8196-slot queue is full; with both full,
	 * execute throws RejectedExecutionException back into the kickout callback.
	 */
	private static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
			1, 64, 60, TimeUnit.SECONDS,
			new ArrayBlockingQueue<Runnable>(8196), THREAD_FACTORY);

	@Override
	public void postDologin(DefaultContext context, LoginInfo loginInfo) {
		
	}

	@Override
	public void postDologout(DefaultContext context) {
		
	}

	@Override
	public void postKickout(DefaultContext context, LoginInfo loginInfo,
			ISessionInfo sessionInfo) {
		unLockInBackground();
	}

	@Override
	public void postKickoutOpt(DefaultContext context, ISessionInfo sessionInfo) {
		unLockInBackground();
	}

	@Override
	public void postChangePWD(DefaultContext context, long operatorID, String password) {
		
	}
	
	private void unLockInBackground() {
		if (ERPBizLockFactoryConfig.isLegacyServerMode())
			return;

		threadPoolExecutor.execute(new Runnable() {
			public void run() {
				ERPBizLockFactory.getInstance().getERPLock().unLockTimeoutClientIDs();
			}
		});
	}
}
