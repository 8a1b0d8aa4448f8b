/*
 * Runs server-side charging for a form. It sends the form's refreshed parameters, filter map and
 * condition to the DataProcess service and returns the Boolean the server replies with.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.view.biz.IDataProcessProxy;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

public class RemoteDataProcessProxy implements IDataProcessProxy {

	private String urlString = ProxySetting.getURL() + "/servlet";
	
	private VE ve = null;
	public RemoteDataProcessProxy(VE Ve) {
		this.ve = Ve;
	}

	/**
	 * 刷新表单参数
	 * 
	 * @param form
	 * @throws Throwable
	 */
	private void processPara(IForm form) throws Throwable {
		// 标识当前需要重构参数
		if (form != null) {
			form.refreshParameter();
		}
	}
	
	@Override
	public boolean doCharging(IForm form, MetaForm metaForm, String chargingObjectKey, String groupKey, FilterMap filterMap, ConditionParas condParameters) throws Throwable {
		// Runs before getParas, so the parameters sent are read after the form's refresh.
		processPara(form);
		
		Paras paras = form!=null?form.getParas():null;

		String parameters = paras == null ? "" : paras.toJSON().toString();
		
		Request request = new Request(urlString,ve.getEnv());
		Object result = request.doRequest(new Object[][]{
			{"service",        "DataProcess"},
			{"cmd" ,           "Charging" }, 
			{"parameters",     parameters},
			{"formKey",        metaForm.getKey()},
			{"chargingObjectKey" , chargingObjectKey},
			{"groupKey" ,      groupKey},
			{"filterMap",	   filterMap == null? "":filterMap.toJSON().toString()},
			{"condition",	   condParameters == null? "":condParameters.toJSONString()},
		});
		
		Boolean success = (Boolean)result;

		return success;
	}

}
