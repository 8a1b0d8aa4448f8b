/*
 * Mid process that resolves the meta table named by the tableKey context parameter on the current
 * form. It returns analysis data for that table using a fixed process key and an instance ID of
 * -1.
 */
package com.vellelia.yigo.bpm.analysis;

import com.vellelia.yigo.bpm.GetAnalysisData;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;

public class TestGetAnalysisTable implements IMidProcess<DefaultContext>{

	@Override
	public Object process(DefaultContext context) throws Throwable {
		GetAnalysisData getAnalysisDataProcess = new GetAnalysisData();
		
		String formKey = context.getFormKey();
		
		//从上下文参数中得到table key
		String tableKey = (String)context.getPara("tableKey");		
		
		//得到对应的MetaTable
		MetaTable metaTable = context.getVE().getMetaFactory().getMetaForm(formKey).getMetaTable(tableKey);
	
	
		AnalysisParas paras = new AnalysisParas();
		paras.setProcessKey("WorkFlow_013");
		// No workitem ID or analysis mode is set, so both stay null in these parameters.
		paras.setInstanceID(-1l);
		
		return getAnalysisDataProcess.getAnalysisData(metaTable,paras);
	}

}
