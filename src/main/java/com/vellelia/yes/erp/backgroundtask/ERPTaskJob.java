/*
 * Quartz job that runs one background-task formula per trigger, with concurrent runs of the same
 * job disallowed and job data kept between runs. preProcess first prepares the environment from
 * the job data map: client ID, operator, the operator's roles, and a client session ID. doJob then
 * runs the Formula entry, either through the mid parser or by reflection on a named class and
 * method, commits on success or rolls back on error, and in every case passes the task ID and a
 * result text to ERPTaskScheduledExecutorService.updateTaskResult.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.PersistJobDataAfterExecution;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DisallowConcurrentExecution
@PersistJobDataAfterExecution
public class ERPTaskJob extends DefaultScheduleJob{
	private static final Logger logger = LoggerFactory.getLogger(ERPTaskJob.class);

	@Override
	public void preProcess(DefaultContext context, Map<String, Object> map) throws Throwable {
		
		String clientID = TypeConvertor.toString(map.get("ERPClientID"));
		Long taskOperatorID = TypeConvertor.toLong(map.get("TaskOperatorID"));
		String yigoClientID = TypeConvertor.toString(map.get("YigoClientID "));
		Env env = context.getEnv();
    	if(!StringUtil.isBlankOrNull(clientID)) {
    		env.put("ClientID", clientID);
    	}
    	// The operator is set as the environment user only for positive IDs.
    	if(taskOperatorID > 0) {
    		env.setUserID(taskOperatorID);
    	}
    	
        // 设置重要参数
        String uCode = "";
        List<Long> roleIDList = new ArrayList<Long>();
        // 根据操作员长OID获取操作员编码;  操作员角色列表
        String selectOperatorSql = "SELECT SYS_OperatorRole.Role,SYS_Operator.Code FROM SYS_OperatorRole LEFT JOIN SYS_Operator ON SYS_OperatorRole.SOID = SYS_Operator.SOID WHERE SYS_Operator.SOID = ?";
        Object[] selectParam = { taskOperatorID };
        DataTable OperatorDT = context.getDBManager().execPrepareQuery(selectOperatorSql, selectParam);
        if (OperatorDT != null && OperatorDT.size() > 0) {
        	// Each row adds one role ID; the operator code is taken from the first row whose code
        	// is not blank.
        	for(int row=0; row<OperatorDT.size(); row++) {
        		roleIDList.add(OperatorDT.getLong(row, "Role"));
        		if (StringUtil.isBlankOrNull(uCode)) {
        			uCode = OperatorDT.getString(row, "Code");
        		}
        	}
        }
        
        // Without a client ID in the job data, a backend login under the operator code supplies
        // one; if no code was found, a random UUID is used instead.
        if(StringUtil.isBlankOrNull(yigoClientID)) {
        	if(!StringUtil.isBlankOrNull(uCode)) {
        		yigoClientID = SessionUtils.loginBackend(uCode);
        	} else {
        		yigoClientID = UUID.randomUUID().toString();
        	}
        }
    	
    	env.setRoleIDList(roleIDList);
        if(!StringUtil.isBlankOrNull(yigoClientID)) {
        	env.setClientID(yigoClientID);
        }
	}

	@Override
	public void doJob(DefaultContext _context, Map<String, Object> map) throws Throwable {
		String taskID = null;
		String taskResult = null;
		DefaultContext oldContext = _context;
		RichDocumentContext context;
		if (_context instanceof RichDocumentContext) {
			context = (RichDocumentContext) _context;
		} else {
			context = new RichDocumentContext(_context);
		}
        try { 	

        	//公式执行
    	    String formula = (String) map.get("Formula");
	        if (!StringUtil.isBlankOrNull(formula)) {
        		context.applyNewBizLockFormInfo();
        		logger.debug(">>>> 开始执行后台任务公式：{}", formula);
        		
	            taskID = (String) map.get("TaskID");
	            // Formulas ending in "()" are evaluated by the mid parser; any other formula is
	            // split at its last dot, so "com.a.Runner.execute" gives class "com.a.Runner" and
	            // method "execute".
	            if (formula.endsWith("()")) {
	            	context.getMidParser().eval(0, formula);
	            } else {
		            int lastIndex = formula.lastIndexOf(".");
		            String className = formula.substring(0, lastIndex);
		            String methodName = formula.substring(lastIndex + 1, formula.length());
		            Object parasObj = map.get("ParameterFormula");
		            Class<?> cls = Class.forName(className);
		            // The target class needs a public constructor taking a RichDocumentContext and
		            // a public method taking (Object, String), which receives the ParameterFormula
		            // value and the task ID.
		            Constructor<?> constructor = cls.getConstructor(RichDocumentContext.class);
		            Method mtd = cls.getMethod(methodName, Object.class, String.class);
		            mtd.invoke(constructor.newInstance(context), parasObj, taskID);
	            }
	        	context.commit(); // 提交以上所执行公式保存到数据库的修改操作
	        	
	        	logger.debug(">>>> 完成执行后台任务公式：{}", formula);
	        	taskResult = "执行成功！";
	        }
        } catch(Throwable e) {
        	// 错误处理
        	String errMsg = e.getMessage();
        	// The message falls back from the exception's own message to its cause's message, then
        	// to the exception's toString, so the stored result is not left empty.
        	if((errMsg == null || errMsg.isEmpty()) && e.getCause() != null) {
        		errMsg = e.getCause().getMessage();
        	}
        	if(errMsg == null || errMsg.isEmpty()) {
        		errMsg = e.toString();
        	}

        	logger.error("异步出错！出错原因：{}", errMsg, e);
        	
        	context.rollback();
        	
        	taskResult = errMsg;
        } finally {
        	// Runs after both success and failure; when Formula is blank, the task ID and result
        	// are both still null when passed on.
        	try {
    	        // 更新任务结果
    			ERPTaskScheduledExecutorService.updateTaskResult(oldContext, taskID, taskResult);
        	} catch(Throwable e) {
        		logger.error("更新任务出错: {}", e.getMessage(), e);
    		}
        }
	}

}
