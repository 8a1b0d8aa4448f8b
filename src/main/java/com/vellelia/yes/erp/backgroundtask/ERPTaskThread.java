/*
 * Runs queued background tasks for one task group until that group's queue is empty, then ends.
 * The queue, the live task map and the per-group list of thread names are static maps held by
 * ERPTaskExecutorService and shared with other workers. For each task still present in the task
 * map, invokeTask builds a fresh context for the task's user with getNewContext and calls the
 * task's class and method by reflection. It then commits the context and reports the task to the
 * executor service as started and then finished, or as ended with an error message.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * ERP异步线程
 */
public class ERPTaskThread implements Runnable  {

	/**
	 * Environment whose client, ticket, role and session settings are copied into every task's new
	 * context by getNewContext.
	 */
	private final MidVE midVE;
	private final ERPTaskExecutorService executorService;
	private final Long taskGroupID;

	public ERPTaskThread(MidVE spaceVe, ERPTaskExecutorService executorService, Long taskGroupID) {
		this.midVE = spaceVe;
		this.executorService = executorService;
		this.taskGroupID = taskGroupID;
	}

	@Override
	public void run() {
		// Cleared the first time the queue is seen empty, so the worker exits instead of waiting
		// for new tasks.
		Boolean loop = true;
		
		//获取线程名
		String threadName = Thread.currentThread().getName();
		
		//获取打开线程的集合
		List<String> threadList = ERPTaskExecutorService.getThreadMap().get(taskGroupID);
		
		// If the group has no thread list, the worker still runs but its name is neither recorded
		// nor removed.
		if(threadList != null ) {
			threadList.add(threadName);
		}
		ConcurrentHashMap<String, ERPTask> taskMap = ERPTaskExecutorService.getTaskMap();
		LinkedBlockingQueue<ERPTask> queue = ERPTaskExecutorService.getQueueMap().get(taskGroupID);
		while (loop) {
			try {
				// take() would block on an empty queue, so the size is checked first and an empty
				// queue stops the worker.
				if (queue.size()>0) {
					ERPTask erpT = queue.take();
					
					// A task whose ID has been removed from the shared task map is taken off the
					// queue and dropped without running.
					if(erpT!=null && taskMap.containsKey(erpT.getTaskID())){
						invokeTask(erpT);
					}
				} else {
					loop=false;
				}
			} catch (InterruptedException e) {
				LogSvr.getInstance().error(e.getMessage(), e);
			}
		}
		
		if (threadList != null && threadList.size() > 0) {
			Iterator<String> it = threadList.iterator();
			while(it.hasNext()){
				String str = it.next();
				// Every entry equal to this thread's name, ignoring case, is removed.
				if(str.equalsIgnoreCase(threadName)){
					LogSvr.getInstance().debug("结束进程：" + str);
					it.remove();
				}
			}
		}
	}

	public void invokeTask(ERPTask task) {
		int aid = Performance.startFirstAction(new Object[] { "ERPTaskThread.invokeTask:",task.getJavaClass(),".",task.getJavaMethod() });
		
		RichDocumentContext context = null;
		try {
			MidVEUtil.newMidVE(); //创建新的完全独立的MidVE
			context = getNewContext(midVE, task.getUserID());
			// StartTask runs only after the context is built, so a failure in getNewContext
			// reaches the catch block with a null context.
			executorService.StartTask(task);
			Class<?> cls = Class.forName(task.getJavaClass());
			Method theMethod = null;
			try {
				// A missing three-argument method is ignored here so that the two-argument form
				// below can be tried.
				theMethod = cls.getMethod(task.getJavaMethod(),RichDocumentContext.class, Object.class,String.class);
			}catch(NoSuchMethodException nex) {
			}
			
			Object retObj = null;
			// The three-argument form is used only when it is static; otherwise the method taking
			// (Object, String) is looked up, and if that is also missing the NoSuchMethodException
			// goes to the catch block.
			if (theMethod!=null && Modifier.isStatic(theMethod.getModifiers())) {
				retObj = theMethod.invoke(null, new Object[] { context, task.getParameter(),task.getTaskID() });
			}else {
				theMethod = cls.getMethod(task.getJavaMethod(), Object.class,String.class);
				Object obj = null;
				if (!Modifier.isStatic(theMethod.getModifiers())) {
					// An instance method needs a public constructor taking a RichDocumentContext,
					// which receives this same context.
					obj = cls.getConstructor(new Class[] { RichDocumentContext.class }).newInstance(new Object[] { context });
				}
				retObj = theMethod.invoke(obj, new Object[] { task.getParameter(), task.getTaskID() });
			}
			
			context.commit();
			// The method's return value, converted to a string, is stored as the task's message
			// even on success.
			task.setErrorMassage(TypeConvertor.toString(retObj));
			
			executorService.FinishTask(task);
			Performance.endActive(aid);
			Performance.printLog();
		} catch (Throwable e) {
			// Rollback and close errors are swallowed so the original failure is still recorded.
			if (context != null) {
				try {
					context.rollback();
					context.close();
				} catch (Throwable e2) {
				}
			}

			// The message is the first non-empty one of the exception's message, its cause's
			// message, and toString(); for example, an InvocationTargetException thrown by invoke
			// usually has no message, so the called method's own exception message is used.
			String msg = e.getMessage();
			if (msg == null || msg.length() == 0) {
				if (e.getCause() != null) {
					msg = e.getCause().getMessage();
				}
			}
			if (msg == null || msg.length() == 0) {
				msg = e.toString();
			}
			
			// A message of, for example, 5000 characters keeps its first 4000.
			if(msg.length() > 4000){
				msg = msg.substring(0, 4000);
			}
			
			ERPTaskExecutorService.setErrorMassage(task.getTaskID(), msg);
			executorService.endTask(task);
			LogSvr.getInstance().debug("异步出错！出错原因：" + msg,e);

			Performance.endActive(Performance.startAction(new Object[] { "异步出错！出错原因：", msg }));
			Performance.endActive(aid);
			Performance.printLog();
		} finally {
			if (context != null) {
				try {
					context.close();
				} catch (Throwable e2) {
				}
			}
			// Clears thread-local data so the next task this thread takes does not see this task's
			// state.
			MidVEUtil.clearThreadLocalData();
		}
	}

	/**
	 * Builds a new DefaultContext, gives it a random client ID, copies the remaining settings from
	 * spaceVE's Env, and sets the user to operatorID. It then replaces the copied role list with
	 * that operator's roles from SYS_OperatorRole and wraps the context in a RichDocumentContext.
	 */
	public static RichDocumentContext getNewContext(MidVE spaceVE, Long operatorID) throws Throwable {
		DefaultContext defaultContext = ContextBuilder.create();
		Env env = defaultContext.getVE().getEnv();
		Env spaceEnv = spaceVE.getEnv();
		env.setClientID(UUID.randomUUID().toString());
		env.setClientIP(spaceEnv.getClientIP());
		env.setClusterid(spaceEnv.getClusterid());
		env.setGuestUserID(spaceEnv.getGuestUserID());
		env.setMode(spaceEnv.getMode());
		env.setTicketID(spaceEnv.getTicketID());
		// This copied role list is replaced below by the operator's own roles.
		env.setRoleIDList(spaceEnv.getRoleIDList());
		env.setMode(spaceEnv.getMode());
		env.setSessionParas(spaceEnv.getSessionParas());
		env.setUserID(operatorID);
		
		List<Long> roleIdList = new ArrayList<>();
		String sql = "select * from SYS_OperatorRole where SOID = ?";
		Object[] args = new Object[] {operatorID};
		DataTable soT = defaultContext.getDBManager().execPrepareQuery(sql, args);
		if(soT != null && soT.size()>0) {
			for(int i=0;i<soT.size();i++) {
				roleIdList.add(soT.getLong(i, "Role"));
			}
		}
		// An operator with no SYS_OperatorRole rows gets an empty role list.
		env.setRoleIDList(roleIdList);

		// createContext
		RichDocumentContext mc = new RichDocumentContext(defaultContext, false);
		mc.applyNewBizLockFormInfo();
		return mc;
	}

}
