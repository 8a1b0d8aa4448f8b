/*
 * Builds the JSON reply for an extension command from the process-wide switch in
 * HeadInfoFieldUtil, ignoring both arguments. When the switch is on, it copies each form and field
 * key pair from that utility's fixed list into an array of small objects.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports whether head info fields are enabled and, if so, the form-to-field pairs.
 */
public class HeadInfoFieldService implements IExtService {

    public Object doCmd(DefaultContext pMidContext,
		ArrayList<Object> pArrayList) throws Throwable {
	JSONObject result = new JSONObject();
	
	boolean headInfoFieldEnable = HeadInfoFieldUtil.getHeadInfoFieldEnable();
	// "enable" is always present; "formKey2FieldKeys" appears only when enabled.
	result.put("enable", headInfoFieldEnable);
	if(headInfoFieldEnable){
	    List<FormFieldKey> headInfoField = HeadInfoFieldUtil.getHeadInfoField();
	    JSONArray headInfoFieldArray = new JSONArray();
	    // Entries keep the order of the fixed list, so the array holds the same three pairs in the
	    // same sequence on every enabled call.
	    for (int i = 0; i < headInfoField.size(); i++) {
		FormFieldKey tmp = headInfoField.get(i);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("formKey", tmp.formKey);
		jsonObject.put("fieldKey", tmp.fieldKey);
		headInfoFieldArray.put(jsonObject);
	    }
	    result.put("formKey2FieldKeys", headInfoFieldArray);
	}
	
	return result;
    }

}
