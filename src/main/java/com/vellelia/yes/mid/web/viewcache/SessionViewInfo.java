/*
 * Holds one client's view state: its operator and client IDs, the forms open for it and a form
 * site. Each form is kept both in a list, which keeps insertion order for iteration, and in a map
 * keyed by form ID for lookup, and adding, removing and resetting update both. allocFormID hands
 * out increasing IDs starting at 1, and batchUpdate sweeps the forms by their state.
 */
package com.vellelia.yes.mid.web.viewcache;

import com.vellelia.yes.mid.session.view.ISessionView;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yigo.view.model.FormSite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SessionViewInfo implements ISessionView {
	private long operatorID = -1; //操作员id
	
	private String clientID = ""; //客户端ID
	
	private ArrayList<SessionForm>  formArray = null; //表单数组 
	private HashMap<Integer,SessionForm> formIDMap = null; //表单id集合 用于快速查找
	
	private int formIDSeed = 0; //用于表单分配ID 
	
	private FormSite formSite = null;
	
	public SessionViewInfo() { 
		formArray = new ArrayList<SessionForm>();
		formIDMap = new HashMap<Integer,SessionForm>(); 
		formSite = new FormSite();
	}

	/**
	 * 设置操作员ID
	 */
	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}
	
	/**
	 * 获得操作员ID
	 */
	public long getOperatorID() {
		return operatorID;
	}
	
	/**
	 * 设置客户端ID
	 */
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
	
	/**
	 * 获得客户端ID
	 */
	public String getClientID() {
		return clientID;
	}
	
	/**
	 * 添加表单
	 */
	public void addForm(SessionForm form) {
		formArray.add(form);
		// A duplicate form ID overwrites the map entry but leaves both forms in the list.
		formIDMap.put(form.getFormID(), form);
	}

	/**
	 * 删除表单
	 */
	public void removeForm(int formID) {
		// Scans from the end and removes only the last list entry with that ID; an unknown ID
		// changes nothing.
		for(int i = formArray.size() -1; i>= 0 ; i--){
			if(formArray.get(i).getFormID() == formID){
				formArray.remove(i);
				formIDMap.remove(formID);
				break;
			}
		}
	}
	
	/**
	 * 查找表单
	 */
	public SessionForm findForm(int formID) {
		return formIDMap.get(formID);
	}
	
	/**
	 * 遍历表单
	 */
	public Iterator<SessionForm> iteratorForm() {
		return formArray.iterator();
	}
	
	/**
	 * 批处理 状态为1的表单移除 状态为0的表单置为状态2
	 */
	public void batchUpdate() {
		// Walks backwards so removing index i does not shift entries not yet visited. State 1
		// forms leave both collections and their metadata is marked not displayed, state 0 forms
		// move to state 2, and any other state is left alone.
		for(int i = formArray.size() -1; i>= 0 ; i--){
			SessionForm sessionForm = formArray.get(i);
			Form form = (Form) sessionForm.getForm();
			int formState = form.getFormState();
			if (formState == 1) { //析构 从formArray里面删除掉
				formArray.remove(i);
				// The map key comes from the form itself rather than from the SessionForm wrapper.
				formIDMap.remove(form.getFormID());
				form.getMetaForm().setFormDisplay(false);				
			} else if (formState == 0) {
				form.setFormState(2);
			}
		}
	}
	
	/**
	 * 重置
	 */
	public void reset() {
		// formIDSeed is not reset, so IDs allocated after a reset keep counting up from the
		// previous value.
		formArray.clear();
		formIDMap.clear(); 
	}

	/**
	 * 分配表单ID
	 */
	public int allocFormID() {
		// Incrementing before returning makes the first ID 1; three calls return 1, 2 and 3.
		formIDSeed++;
		return formIDSeed;
	}

	public FormSite getFormSite() {
		return formSite;
	}

}
