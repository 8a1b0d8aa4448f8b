/*
 * Builds, from a form's parameter definitions, an ordered list of FormPara copies and a reverse
 * index from each field key to the parameters that depend on that field, and serializes both to
 * JSON. Construct the tree, then call build() before reading getParas, getAffectParas or toJSON;
 * before build both structures are empty. A second build call would append another copy of every
 * parameter to both structures.
 */
package com.vellelia.yes.view.uistruct.para;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormPara;
import com.vellelia.yigo.meta.form.MetaFormParaCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParaTree {
	private MetaForm metaForm;
	private List<FormPara> paras;
	/**
	 * Keyed by the field a parameter depends on, not by the parameter's own key, so a parameter
	 * that depends on fields A and B appears in both lists.
	 */
	private StringHashMap<List<FormPara>> paraMap;
	
	public ParaTree(MetaForm metaForm) {
		this.metaForm = metaForm;
		this.paras = new ArrayList<FormPara>();
		this.paraMap = StringHashMap.newInstance();
	}
	
	/**
	 * Returns null, not an empty list, when no parameter depends on the key.
	 */
	public List<FormPara> getAffectParas(String key) {
		return this.paraMap.get(key);
	}
	
	public List<FormPara> getParas() {
		return this.paras;
	}
	
	public ParaTree build() {
		MetaFormParaCollection paras;
		paras = this.metaForm.getFormParaCollection();
		// A form without a parameter collection leaves the tree empty rather than failing.
		if (paras != null) {
			StringHashMap<FormPara> paraMap = StringHashMap.newInstance(); 
			for (Iterator<MetaFormPara> iter = paras.iterator(); iter.hasNext();) {
				MetaFormPara metaPara = iter.next();
				FormPara para = new FormPara();
				para.setKey(metaPara.getKey());
				para.setType(metaPara.getType());
				para.setFormula(metaPara.getFormula());
				para.setDataType(metaPara.getDataType());
				para.setShareToMid(metaPara.isShareToMid());
				para.setValue(metaPara.getValue());
				this.paras.add(para);
				paraMap.put(metaPara.getKey(), para);
				// The dependent-field list is iterated directly, so a null list would throw
				// NullPointerException here.
				List<String> depends = metaPara.getDependentFields();
				List<FormPara> paraList;
				for (String depend : depends) {
					paraList = this.paraMap.get(depend);
					// Lists are created only when a first dependant appears, so every stored list
					// is non-empty and keeps parameters in collection order.
					if (paraList == null) {
						paraList = new ArrayList<FormPara>();
						this.paraMap.put(depend, paraList);
					}
					paraList.add(para);
				}
			}
		}
		return this;
	}
	
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		JSONObject affectItemsJSON = new JSONObject();
		for (Map.Entry<String, List<FormPara>> entry : this.paraMap.entrySet()) {
			affectItemsJSON.put("key", entry.getKey());
			JSONArray items = new JSONArray();
			for (FormPara param : entry.getValue()) {
				items.put(param.toJSON());
			}
			affectItemsJSON.put(entry.getKey(), items);
		}
		json.put("affectItems", affectItemsJSON);
		// "items" holds every parameter in definition order, independent of the dependency index
		// above.
		JSONArray itemsJSON = new JSONArray();
		for (FormPara param : this.paras) {
			itemsJSON.put(param.toJSON());
		}
		json.put("items", itemsJSON);
		return json;
	}
}
