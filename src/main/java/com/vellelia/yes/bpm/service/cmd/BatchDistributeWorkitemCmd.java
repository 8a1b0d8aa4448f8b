/*
 * Distributes each listed workitem to a single operator by changing participant visibility.
 * dealArguments reads the operator ID and a JSON array of workitem IDs into a sorted set, and the
 * setters fill the same fields directly. doCmd skips any ID for which no workitem loads. For the
 * rest, it sets visible to 1 on the chosen operator's WF_Participator row and to 0 on every other
 * participant row of that workitem. It returns a JSON object with result true.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 文件包含后台接口定义
 */

/*
[service]

// 批量分发工作项
// @param WIDListStr 待办ID的JSON数组字符串，如"[3001,3002,3003]"
// @param operatorID 接受分发待办的操作员ID
// @return {"result":(true或false)} 返回true或false，表示执行成功或失败，若出错请捕获Throwable的错误提示信息
public boolean BatchDistributeWorkitem(String WIDListStr, long operatorID) throws Throwable;

*/
public class BatchDistributeWorkitemCmd extends BPMServiceCmd {
    // 这里必须和service标签里的注释完全对应
    // @cmd BatchDistributeWorkitem
    public static final String TAG = "BatchDistributeWorkitem";
    
    private TreeSet<Long> WIDTreeSet = new TreeSet<Long>();
    /**
     * Stays -1 until dealArguments or setOperatorID assigns it.
     */
    private Long operatorID = -1L;
    
    public void setWIDList(ArrayList<Long> wIDList) {
        this.WIDTreeSet.addAll(wIDList);
    }
    
    public void setOperatorID(Long operatorID) {
        this.operatorID = operatorID;
    }

    @Override
    public IServiceCmd<BPMContext> newInstance() {
        return new BatchDistributeWorkitemCmd();
    }


    @Override
    public void dealArguments(BPMContext bpmContext, StringHashMap<Object> argsMap) throws Throwable {
        Long operatorID = TypeConvertor.toLong(argsMap.get("operatorID"));
        this.setOperatorID(operatorID);
        String WIDListStr = TypeConvertor.toString(argsMap.get("WIDListStr"));
        JSONArray jsonArray = new JSONArray(WIDListStr);
        for (int i = 0; i < jsonArray.length(); ++i) {
            // Repeated IDs collapse in the set, so each workitem is updated once, in ascending ID
            // order.
            WIDTreeSet.add(jsonArray.getLong(i));
        }
    }

    @Override
    public Object doCmd(BPMContext bpmContext) throws Throwable {
        for (Object obj : WIDTreeSet) {
            Long WID = (Long)obj;
            Workitem workitem = WorkitemUtil.loadWorkitem(bpmContext, WID);
            if (workitem == null) {
                continue;
            }
            
            // 指定操作员可见该待办，其他参与者不可见
            String sql = "update WF_Participator set visible = 1 where workitemID=? and operatorID=?";
            PreparedStatement stmt = null;
            try {
                // Each update prepares its own statement and closes it in its own finally block.
                stmt = bpmContext.getDBManager().preparedQueryStatement(sql);
                PSArgs ps = new PSArgs();
                ps.addLongArg(WID);
                ps.addLongArg(operatorID);
                bpmContext.getDBManager().executeUpdate(stmt, sql, ps);
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
            }
            // Cleared so that if preparing the second statement throws, the second finally does
            // not close the first statement again.
            stmt = null;

            // The <> condition covers every other participant. If the chosen operator has no row,
            // the first update changes nothing and this one hides the workitem from all
            // participants.
            sql = "update WF_Participator set visible = 0 where workitemID=? and operatorID<>?";
            try {
                stmt = bpmContext.getDBManager().preparedQueryStatement(sql);
                PSArgs ps = new PSArgs();
                ps.addLongArg(WID);
                ps.addLongArg(operatorID);
                bpmContext.getDBManager().executeUpdate(stmt, sql, ps);
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
            }
        }
        
        // True is returned whenever no exception was thrown, including when every ID was skipped.
        JSONObject json = new JSONObject();
        json.put("result", true);
        return json;
    }

    @Override
    public String getCmd() {
        return TAG;
    }

}
