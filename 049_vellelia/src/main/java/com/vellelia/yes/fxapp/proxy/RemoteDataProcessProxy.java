/*
 * Sends a charging command for a form to the remote servlet and returns the server's boolean
 * result. The form's parameters are refreshed before they are serialized. The filter map and
 * conditions travel as JSON text, or as empty strings when absent.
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

/**
 * 封装执行各种操作的远程接口调用
 * */
public class RemoteDataProcessProxy implements IDataProcessProxy {
	private String urlString = ProxySetting.getURL()+"/servlet";
	private VE ve = null;
	private static final String KEY_PARAMETERS = "parameters";
	
	public RemoteDataProcessProxy(VE ve){
		this.ve = ve;
	}

	/**
	 * 处理主视图参数
	 * */
	private void processPara(IForm form) throws Throwable{
		// Without a form nothing is refreshed, and parameters is then sent empty.
		if(form != null){
			form.refreshParameter();
		}
	}
	
	@Override
	public boolean doCharging(IForm form, MetaForm mainMetaForm, String chargingObjectKey,
			String groupKey,FilterMap filterMap, ConditionParas cond) throws Throwable{
		// This must run before getParas so that the serialized parameters are the refreshed ones.
		processPara(form);
		Paras paras = form != null ? form.getParas() : null;
		String parameters = paras == null ? "" : paras.toJSON().toString();
		// The reply is unboxed to boolean: a null reply throws NullPointerException and a reply of
		// another type throws ClassCastException.
		boolean isSuccess = (Boolean) new Request(urlString,ve.getEnv()).doRequest(new Object[][]{
			{"service","DataProcess"},
			{"cmd","Charging"},
			{KEY_PARAMETERS,parameters},
			{"formKey",mainMetaForm.getKey()},
			{"chargingObjectKey",chargingObjectKey},
			{"groupKey",groupKey},
			{"filterMap",filterMap == null ? "" : filterMap.toJSON().toString()},
			{"condition",cond == null ? "" : cond.toJSONString()}
		});
		return isSuccess;
	}
}
