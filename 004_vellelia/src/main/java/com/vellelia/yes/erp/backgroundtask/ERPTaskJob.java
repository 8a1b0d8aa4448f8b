/*
 * Runs one background task each time the Quartz scheduler fires it, inside a Yigo context.
 * preProcess fills the context's Env from the job parameters: client ID, locale, language,
 * operator user, that operator's roles, and a Yigo client ID taken from a backend login or a
 * random UUID. doJob marks an existing BK_ScheduledTask row as running and runs the Formula,
 * either through the mid parser or by reflection. It then commits or rolls back, wrapping the work
 * in the custom service filter hooks. In finally it records result text, elapsed nanoseconds and
 * status through ERPTaskScheduledExecutorService.updateTaskResult. Status writes use their own DB
 * managers, so they commit apart from the task's own transaction.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.ContextUtil;
import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.BackgroudSupport;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.server.weight.WeightServiceCenter;
import com.vellelia.yes.mid.service.filter.CustomServiceFilterFactory;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;
import com.vellelia.yigo.mid.service.ICustomServiceFilter;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.PersistJobDataAfterExecution;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quartz will not run two executions of the same job detail at once, and it stores the JobDataMap
 * again after each run.
 */
@DisallowConcurrentExecution
@PersistJobDataAfterExecution
public class ERPTaskJob extends DefaultScheduleJob {

    /**
     * Per-instance name of the thread running doJob; it is written to BK_ScheduledTask.TaskThread
     * when the row is marked as running.
     */
    private String threadName = "";

    /**
     * Static and shared by every job instance; it is appended to the local host address to form
     * TaskAddress and appears in log lines. It stays 8089 until setPortIP is called.
     */
    private static int portIP = 8089;

    private static final Logger logger = LoggerFactory.getLogger(ERPTaskJob.class);

    /**
     * Static list shared by all jobs and reloaded from the factory at the start of every doJob;
     * the run*Process helpers iterate it.
     */
    private static List<ICustomServiceFilter> customServiceFilters = null;

    @Override
    public void preProcess(DefaultContext context, Map<String, Object> param) throws Throwable {
        // The task-group log line is written only when isSingleTask is absent. A given TaskGroupID
        // is looked up through Query on a separate, committed DB manager to get the group Code;
        // without one a fixed label is used.
        Object taskGroupOID = param.get("TaskGroupID");
        if (param.get("isSingleTask") == null) {
            String myGroup;
            if (taskGroupOID == null) {
                String sql = "select IPServerPort from BK_TaskGroup where Code = ?";
                myGroup = "DEFAILT";
            } else {
                String sql = "select IPServerPort ,Code from BK_TaskGroup where OID = ?";
                DataTable dt = Query(context, sql, new Object[]{taskGroupOID});
                myGroup = dt.getString(0, "Code");
            }
            logger.debug(portIP + "服务器上开始执行" + myGroup + "任务组任务");
        }

        String ERPClientID = TypeConvertor.toString(param.get("ERPClientID"));
        Long taskOperatorID = TypeConvertor.toLong(param.get("TaskOperatorID"));
        String YigoClientID = TypeConvertor.toString(param.get("YigoClientID "));
        String Locale = TypeConvertor.toString(param.get("Locale"));
        String Language = TypeConvertor.toString(param.get("Language"));

        Env env = context.getEnv();
        // A blank parameter leaves the Env's existing value untouched.
        if (!StringUtil.isBlankOrNull(ERPClientID))
            env.put("ClientID", ERPClientID);
        if (!StringUtil.isBlankOrNull(Locale))
            env.setLocale(Locale);
        if (!StringUtil.isBlankOrNull(Language))
            env.setLanguage(Language);
        // The Env user is replaced only for an operator ID greater than zero.
        if (taskOperatorID > 0) {
            env.setUserID(taskOperatorID);
        }
        
        String loginName = "";
        Map<String, String> value = new HashMap<String, String>();
        List<Long> roleIdList = new ArrayList<Long>();

        // Returns one row per role of the operator. loginName keeps the first non-blank Code,
        // while OrgCode is overwritten by each non-blank ClientCode, so the last row wins.
        String sql = "SELECT SYS_OperatorRole.Role,SYS_Operator.Code,bk_client.Code ClientCode FROM SYS_OperatorRole LEFT JOIN SYS_Operator ON SYS_OperatorRole.SOID = SYS_Operator.SOID left join bk_client on SYS_Operator.ClientID = bk_client.OID WHERE SYS_Operator.SOID = ?";
        Object[] paras = {taskOperatorID};
        DataTable dt = context.getDBManager().execPrepareQuery(sql, paras);
        if (dt != null && dt.size() > 0) {
            for (int i = 0; i < dt.size(); i++) {
                roleIdList.add(dt.getLong(i, "Role"));
                if (StringUtil.isBlankOrNull(loginName)) {
                    loginName =  dt.getString(i,"Code");
                }
                String clientCode = dt.getString(i,"ClientCode");
                if (!StringUtil.isBlankOrNull(clientCode)) {
                    value.put("OrgCode", clientCode);
                }
            }
        }
		// With no Yigo client ID supplied, a backend session is opened under the operator's login
		// name with the OrgCode map. If the operator query gave no login name, a random UUID is
		// used instead.
		if (StringUtil.isBlankOrNull(YigoClientID)) {
			if (!StringUtil.isBlankOrNull(loginName))
				YigoClientID = SessionUtils.loginBackend(context, loginName, 1, value);
			else
				YigoClientID = UUID.randomUUID().toString();
		}

        // Set even when the operator has no roles, leaving an empty list.
        env.setRoleIDList(roleIdList);

        if (!StringUtil.isBlankOrNull(YigoClientID))
            env.setClientID(YigoClientID);

    }

    /**
     * Works on a RichDocumentContext, wrapping the given context when it is not one already, so
     * that filters, commit, rollback and close all act on one object.
     */
    @Override
    public void doJob(DefaultContext context, Map<String, Object> param) throws Throwable {

        customServiceFilters = CustomServiceFilterFactory.getInstance().getCustomServiceFilters();

        String formula = null;
        Object result = null;
        // Defaults for the final record: status 30 and blank result text unless changed later; -10
        // on any Throwable. The nanoTime start measures the elapsed duration passed to
        // updateTaskResult.
        int taskStatus = 30;
        String result_column = "  ";
        long allocTimeCard = System.nanoTime();
        String id = null;
        RichDocumentContext rdc = null;

        if (context instanceof RichDocumentContext) {
            rdc = (RichDocumentContext) context;
        } else {
            rdc = new RichDocumentContext(context);
        }

        threadName = Thread.currentThread().getName();

        // Started before any task work; the finally block closes rdc at the end.
        BackgroudSupport.startContext(rdc);

        Object cCurrentOID = param.get("cCurrentOID");

        IDBManager cDBManager = rdc.getDBManager();

        // The running mark is written only when cCurrentOID is given and that row exists. Its own
        // committed update makes the status visible while the task is still executing.
        if (Objects.nonNull(cCurrentOID) && cDBManager.execPrepareQuery(
                "select ScheduledTaskID from BK_ScheduledTask where OID = ?", new Object[]{cCurrentOID}).size() > 0) {

            // TaskAddress becomes the host address followed by ":" and portIP, for example ending
            // in ":8089" by default.
            String ip = InetAddress.getLocalHost().getHostAddress();
            ip += ":" + portIP;

            // 开始执行后台任务更新任务状态
            executeUpdate(context,
                    "update BK_ScheduledTask set CurrentRunTime=? ,ScheduledTaskStatus = ? ,TaskThread=? ,ThreadStatus= ? ,TaskAddress = ? where OID=?",
                    new Object[]{ERPDateUtil.getNowTime(), 10,
                            threadName, 20, ip, cCurrentOID});
        }

        try {
            // 取得公式
            formula = (String) param.get("Formula");
            // A blank formula returns at once, but finally still runs: it records the blank result
            // with status 30 and a null task ID, closes rdc and runs the final filters.
            if (StringUtil.isBlankOrNull(formula))
                return;

            rdc.applyNewBizLockFormInfo();
            logger.debug(">>>> 开始执行后台任务公式：{}", formula);

            logger.debug("真正执行的任务线程ID：" + Thread.currentThread().getId() + " NAME：" + Thread.currentThread().getName());
            // Both values are cast to int, so they must arrive as Integer. Only when both are
            // positive is a time card allocated with those limits; otherwise a card keyed
            // "ERPTaskJob" with the formula is allocated.
            int warningSpendTime = param.get("TaskWarnTime") != null ? (int) param.get("TaskWarnTime") : 0;
            int limitSpendTime = param.get("TaskLimitTime") != null ? (int) param.get("TaskLimitTime") : 0;
            if (warningSpendTime > 0 && limitSpendTime > 0) {
                WeightServiceCenter.getInstance().allocSqlTimeCard(id, limitSpendTime, warningSpendTime);
            } else {
                WeightServiceCenter.getInstance().allocSqlTimeCard("ERPTaskJob", formula, null);
            }

            id = (String) param.get("TaskID");

            // Builds a small JSON header holding the formula and task ID and stores it under
            // "headinfos" in ContextUtil.
            StringBuffer samInfo = new StringBuffer();
            samInfo.append("{");
            samInfo.append("\"Sys_Opt_FormCaption\":").append("\"").append(formula).append("\",");
            samInfo.append("\"Sys_Opt_ID\":").append("\"").append(id).append("\"");
            samInfo.append("}");

            Map<String, Object> headinfo = new HashMap<String, Object>();

            headinfo.put("headinfos", samInfo.toString());
            ContextUtil.set(headinfo);

            // 公式执行
            if (formula.endsWith("()")) {
                rdc.getMidParser().eval(0, formula);
            } else {
                int lastIndex = formula.lastIndexOf(".");
                String className = formula.substring(0, lastIndex);
                String methodName = formula.substring(lastIndex + 1, formula.length());

                Object jsonObj = param.get("ParameterFormula");
                JSONObject paramJo = null;
                // ParameterFormula is parsed into a JSONObject when present; otherwise null is
                // passed to the method.
                if (jsonObj != null) {
                    paramJo = new JSONObject(jsonObj.toString());
                }

                Class clazz = Class.forName(className);
                Method m = null;
                // First tries a (RichDocumentContext, Object, String) method invoked without a
                // receiver. NoSuchMethodException is swallowed so the code falls back to an
                // (Object, String) method on a new instance built from rdc; only that path's
                // return value becomes the result.
                try {
                    m = clazz.getMethod(methodName, RichDocumentContext.class, Object.class, String.class);
                } catch (NoSuchMethodException ex) {

                }

                if (m != null) {
                    m.invoke(null, rdc, paramJo, id);
                } else {
                    Constructor constructor = clazz.getConstructor(RichDocumentContext.class);
                    Method method = clazz.getMethod(methodName, Object.class, String.class);
                    result = method
                            .invoke(constructor.newInstance(rdc), paramJo, id);
                }
            }

            // After success the row gets ThreadStatus 30 and TaskThread is cleared to blanks, in a
            // separate transaction.
            if (Objects.nonNull(cCurrentOID)) {
                // 结束状态为 已执行完成
                executeUpdate(context,
                        "update BK_ScheduledTask set ThreadStatus= ? ,TaskThread = ? where OID=?",
                        new Object[]{30, "  ", cCurrentOID});
            }

            logger.debug(">>>> 完成执行后台任务公式：{}", formula);
            if (result != null) {
                result_column = String.valueOf(result);
            } else {
                result_column = "执行成功！";
            }

            // Filter preProcess runs before the commit and postProcess after it; a Throwable from
            // either, or from the commit, goes to the catch block.
            runPreProcess(rdc, null);
            rdc.commit();
            runPostProcess(rdc, null);

        } catch (Throwable e) {

            // The message falls back from the exception's own message, to its cause's message, to
            // toString(), so it is never null below.
            String errMessage = e.getMessage();

            if ((errMessage == null || errMessage.isEmpty()) && e.getCause() != null) {
                errMessage = e.getCause().getMessage();
            }

            if ((errMessage == null || errMessage.isEmpty())) {
                errMessage = e.toString();
            }

            taskStatus = -10;
            // When the message contains "java.lang.ThreadDeath", the row's ThreadStatus is left
            // unchanged; the log line likewise differs when "ThreadDeath" appears.
            if (!errMessage.contains("java.lang.ThreadDeath")) {
                if (Objects.nonNull(param.get("cCurrentOID"))) {
                    // 执行失败，更新任务状态
                    executeUpdate(context,
                            "update BK_ScheduledTask set ThreadStatus= ? ,TaskThread = ? where OID=?",
                            new Object[]{-10, "  ", param.get("cCurrentOID")});
                }
            }

            if (errMessage.contains("ThreadDeath")) {
                logger.error("已强行停止" + param.get("Formula") + "后台任务公式");
            } else {
                logger.error("异步出错！出错原因：{}", errMessage, e);
            }

            // The task's work is rolled back before the error filters run, and the error message
            // becomes the recorded result.
            rdc.rollback();
            runErrorProcess(rdc, null, e);
            result_column = errMessage;
        } finally {

            // Runs on success, failure and the early return. Results over 255 characters are cut
            // to 254, so a 300-character message is stored as 254. A failing updateTaskResult is
            // only logged and does not propagate.
            WeightServiceCenter.getInstance().releaseAllCard();
            try {
                if (result_column != null && result_column.length() > 255) {
                    result_column = result_column.substring(0, 255 - 1);
                }
                ERPTaskScheduledExecutorService.updateTaskResult(context, id, result_column, System.nanoTime() - allocTimeCard,
                        taskStatus);
            } catch (Throwable e1) {
                logger.error("更新任务出错: {}", e1.getMessage(), e1);
            }

            // rdc is closed before the final filters run.
            rdc.close();
            runFinalProcess(rdc, null);
        }
    }

    /**
     * 设置IP端口
     */
    public static void setPortIP(int portIP) {
        // Static, so the value applies to every later run of every job instance.
        ERPTaskJob.portIP = portIP;
    }

    public static int getPortIP() {
        return portIP;
    }

    /**
     * Uses a fresh DB manager, so the update commits independently of the task's transaction; on
     * failure it rolls back and rethrows, and it always closes.
     */
    private static void executeUpdate(DefaultContext context, String strSQL, Object[] paraObj) throws Throwable {
        IDBManager dbManager = null;
        try {
            dbManager = context.newDBManager();
            dbManager.execPrepareUpdate(strSQL, paraObj);
            dbManager.commit();
        } catch (Throwable e) {
            if (dbManager != null) {
                dbManager.rollback();
            }
            throw e;
        } finally {
            if (dbManager != null) {
                dbManager.close();
            }
        }
    }

    /**
     * Same pattern as executeUpdate, but it turns off the local cache DB for this request. A null
     * parameter array is replaced with an empty one.
     */
    public static DataTable Query(DefaultContext context, String strSQL, Object[] paraObj) throws Throwable {
        IDBManager dbManager = null;
        DataTable dataTable = null;
        try {
            dbManager = context.newDBManager();
            dbManager.getCacheDBRequest().stopLocalIsUseCacheDB();
            if (paraObj == null) {
                dataTable = dbManager.execPrepareQuery(strSQL, new Object[0]);
            } else {
                dataTable = dbManager.execPrepareQuery(strSQL, paraObj);
            }
            dbManager.commit();
        } catch (Throwable e) {
            if (dbManager != null) {
                dbManager.rollback();
            }
            throw e;
        } finally {
            if (dbManager != null) {
                dbManager.close();
            }
        }
        return dataTable;
    }

    /**
     * Each helper calls one hook on every filter in list order with null arguments; the first
     * filter that throws stops the rest, and the Throwable propagates.
     */
    private void runPreProcess(IServiceContext context, StringHashMap<Object> custServiceArgs) throws Throwable {
        for (ICustomServiceFilter filter : customServiceFilters) {
            filter.preProcess(context, custServiceArgs);
        }
    }

    private void runPostProcess(IServiceContext context, StringHashMap<Object> custServiceArgs) throws Throwable {
        for (ICustomServiceFilter filter : customServiceFilters) {
            filter.postProcess(context, custServiceArgs);
        }
    }

    private void runErrorProcess(IServiceContext context, StringHashMap<Object> custServiceArgs, Throwable e)
            throws Throwable {
        for (ICustomServiceFilter filter : customServiceFilters) {
            filter.errorProcess(context, custServiceArgs, e);
        }
    }

    private void runFinalProcess(IServiceContext context, StringHashMap<Object> custServiceArgs) throws Throwable {
        for (ICustomServiceFilter filter : customServiceFilters) {
            filter.finalProcess(context, custServiceArgs);
        }
    }
}
