/*
 * Picks a default transaction code for the current form and an activity code. dealArguments stores
 * the activity, which is "03" when the argument is absent, and any parent parameters parsed from
 * JSON. doCmd maps the activity to an operate type through a map filled on first use, then finds
 * transaction codes linked to the form, or to the form it extends. A single match is returned as
 * is; with several, stored parameter conditions choose one. Null means nothing fitted or the check
 * was skipped.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.authority;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichServiceFilterImpl;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.HashMap;

import org.json.JSONObject;

public class GetDefaultTCodeCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "GetDefaultTCode";
	/**
	 * OID here is the form-list row's id; doCmd passes it to conditionQuerySql as the parent key
	 * of that row's conditions.
	 */
	private String tcodeQuerySql = "Select tcode.Code, tcode.OperateType, form.FormKey, form.OID from EGS_TCode tcode "
	+ "left join EGS_TCode_FormList form on tcode.oid = form.soid " 
	+ "where form.FormKey = ? and tcode.OperateType = ?";
	
	private String conditionQuerySql = "Select cond.LogicalOperator ,cond.ParaKey,cond.ParaValue from EGS_TCode_FormCondition cond where cond.poid = ?";
	private String operateTypeQuerySql = "SELECT m.Code, t.OperateType FROM EAU_Activity2OperateType t "
			+ "LEFT JOIN EAU_AuthorityActivity m  " + "ON t.AuthorityActivityID = m.OID WHERE 1= 1";
	
	/**
	 * Filled once and never cleared in this class. If a code appears in two rows, the type from
	 * the later row wins.
	 */
	private HashMap<String, Integer> codeOperateTypes = new HashMap<>();
	
	private int operateType = 0;
	
	private Paras parentParas = null;
	private String activity= "";
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentsMap) throws Throwable {
		super.dealArguments(context, argumentsMap);
		if(argumentsMap.containsKey("activity")) {
			activity = TypeConvertor.toString(argumentsMap.getOrDefault("activity", "03"));
		}
		else
			activity = "03";
		// A blank or missing value leaves parentParas as it was. A non-blank value must be JSON
		// object text, or the JSONObject constructor throws.
		String parentParaString = (String) argumentsMap.get("parentParameters");
		if (!StringUtil.isBlankOrNull(parentParaString)) {
			JSONObject jsonMap = new JSONObject(parentParaString);
			parentParas = new Paras();
			parentParas.fromJSON(jsonMap);
		}
	}

	/**
	 * 载入权限相关业务操作码
	 * 
	 * @param context
	 * @throws Throwable
	 */
	private void loadOperateTypes(DefaultContext context) throws Throwable {

		if (codeOperateTypes.isEmpty()) {

			DataTable result = context.getDBManager().execPrepareQuery(operateTypeQuerySql, new Object[0]);
			if (result == null) {
				return;
			}

			for (int i = 0; i < result.size(); i++) {
				codeOperateTypes.put(result.getString(i, "Code"), result.getInt(i, "OperateType"));
			}
		}
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		if (RichServiceFilterImpl.isCheckAdminRights()) {
			return null;
		}

		IMetaFactory mf = context.getVE().getMetaFactory();
		if (!mf.hasMetaForm("TCode") //关闭了事务码功能
				|| context.getFormKey().equalsIgnoreCase("DBUpgrade")
				|| context.getFormKey().equalsIgnoreCase("ERPIndex")
				|| context.getFormKey().equalsIgnoreCase("ChangePassWord")) {
			return null;
		}
		
		loadOperateTypes(context);
		// An activity missing from the map falls back to operate type 0, and the form query then
		// runs with 0.
		operateType = this.codeOperateTypes.getOrDefault(activity, 0);
		String FormKey = context.getFormKey();
		// A non-empty extend replaces the form key. For example, a form that extends B is matched
		// against B's transaction codes.
		String extend = mf.getMetaForm(context.getFormKey()).getExtend();
		if (extend != null && extend.length() > 0)
			FormKey = extend;
		
		Paras paras = context.getParas();
		String defaultTCode = null;
		DataTable dt = context.getDBManager().execPrepareQuery(tcodeQuerySql,new Object[] {FormKey,operateType});
		if (dt == null || dt.size() <= 0) {
		} else {
			if (dt.size() == 1)
			{
				defaultTCode = dt.getString(0, "Code");
			}
			else
			{
				// Candidates are tried in query order. One with no conditions sets the code, but
				// the loop goes on, so a later candidate can replace it. One whose conditions pass
				// sets the code and ends the loop.
				for (int i = 0; i < dt.size(); i++) {
					Long poid = dt.getLong(i, "OID");
					DataTable dt2 = context.getDBManager().execPrepareQuery(conditionQuerySql,new Object[] {poid});	
					if (dt2 == null || dt2.size() <= 0) {
						defaultTCode = dt.getString(i, "Code");
					} else {
						int count = dt2.size();
						boolean result = true;
						for(int j=0;j<count;j++)
						{
							int operate = dt2.getInt(j, "LogicalOperator");
							String paraKey = dt2.getString(j, "ParaKey");
							String paraValue = dt2.getString(j, "ParaValue");
							Object curValue = (paras==null) ? null : paras.get(paraKey);
							Object orgValue = (parentParas==null) ? null : parentParas.get(paraKey);
							boolean compareRet = false;
							// A condition holds if either the current or the parent value equals
							// the stored string. Because equals is used, a value that is not a
							// String never matches.
							if(curValue!=null && curValue.equals(paraValue))
							{
								compareRet = true;
							}
							else if(orgValue!=null && orgValue.equals(paraValue))
							{
								compareRet = true;
							}
							//0:与 1：或
							if(operate==0)
							{
								// Conditions combine left to right with no precedence, starting
								// from true, and operator values other than 0 and 1 are ignored.
								// For example, AND false followed by OR true gives (true && false)
								// || true = true.
								result = result && compareRet;
							} 
							else if(operate==1)
							{
								result = result || compareRet;
							}
						}
						if(result)
						{
							defaultTCode = dt.getString(i, "Code");
							break;
						}
					}
				}
			}
		}
		return defaultTCode;
	}
	
	/**
	 * doCmd recomputes operateType from the activity field, so the activity set here is the value
	 * that carries over to it.
	 */
	public void setOperatorType(DefaultContext context, String activity) throws Throwable
	{
		loadOperateTypes(context);
		this.activity = activity;
		operateType = this.codeOperateTypes.getOrDefault(this.activity, 0);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDefaultTCodeCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
}
