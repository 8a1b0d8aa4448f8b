/*
 * Maps client IDs to their view state. putForm and initClient each create the client's
 * SessionViewInfo on first use. putForm then takes a new ID from that client's counter, writes it
 * onto both the form and its wrapper, and registers the wrapper.
 */
package com.vellelia.yes.mid.web.viewcache;

import com.vellelia.yes.mid.session.view.ISessionView;
import com.vellelia.yes.mid.session.view.ISessionViewInfoContainer;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;

import java.util.HashMap;

public class SessionViewInfoContainer implements ISessionViewInfoContainer {
	private HashMap<String,ISessionView> viewInfoMap = null;
	
	public SessionViewInfoContainer(){ 
		viewInfoMap = new HashMap<String,ISessionView>();
	}
	
	/**
	 * Replaces any view already stored for that client ID.
	 */
	public void put (String clientID,SessionViewInfo viewInfo){
		viewInfoMap.put(clientID, viewInfo);
	}
	
	/**
	 * 根据客户端标识获取视图
	 */
	@Override
	public ISessionView get(String clientID) {
		return this.viewInfoMap.get(clientID);
	}
	
	public void putForm(String clientID, IForm form) {
		// A view created here, unlike one from initClient, keeps the operator ID at its default of
		// -1.
		SessionViewInfo viewInfo = (SessionViewInfo) get(clientID);
		if(viewInfo == null){
			viewInfo = new SessionViewInfo();
			viewInfo.setClientID(clientID); 
			viewInfoMap.put(clientID, viewInfo);
		}
		SessionForm sessionForm = new SessionForm();
		sessionForm.setForm(form);
		
		// The form must be a Form; any other IForm throws ClassCastException.
		Form formImpl = (Form)form;
		int formID = viewInfo.allocFormID();
		formImpl.setFormID(formID);
		
		sessionForm.setFormID(formID);
		viewInfo.addForm(sessionForm);
	}
	
	/**
	 * 初始化客户端视图
	 */
 	public void initClient(String clientID,Env env){
 		// An existing view is kept as it is, so a repeat call does not update the operator ID from
 		// env.
 		SessionViewInfo viewInfo = (SessionViewInfo) viewInfoMap.get(clientID);
		if(viewInfo == null){
			viewInfo = new SessionViewInfo();
			viewInfo.setClientID(clientID); 
			viewInfo.setOperatorID(env.getUserID());
			viewInfoMap.put(clientID, viewInfo);
		}
	}
	
	/**
	 * 移除客户端视图
	 */
	public void remove(String clientID){
		this.viewInfoMap.remove(clientID);
	}
}
