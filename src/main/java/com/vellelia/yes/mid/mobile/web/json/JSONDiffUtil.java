/*
 * Computes what changed between two JSON snapshots of a form and turns the changes into client
 * commands. getFormDiff copies the new snapshot's top-level keys, marks keys that vanished as null
 * through createDiffJSONObj, and recurses into "body" with getJSONObjectDiff. getJSONObjectDiff in
 * turn calls getJSONArrayDiff for arrays whose elements are matched by their "key" field.
 * getChangedResult diffs each previously recorded form of the client's session against its current
 * JSON, then adds add, del or dialog commands according to each session form's state.
 */
package com.vellelia.yes.mid.mobile.web.json;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.Container;
import com.vellelia.yes.mid.mobile.web.form.component.control.dialog.MidDialog;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionForm;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.env.Env;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONDiffUtil {
	
	/**
	 * Reads two GBK-encoded text files, joins their lines without separators, parses each as an
	 * object and prints the diff of the second against the first.
	 */
	public static void main(String[] args) throws Throwable {
		File f1 = new File("d:\\json1.txt");
		File f2 = new File("d:\\json2.txt");
		InputStreamReader read = new InputStreamReader(new FileInputStream(f1), "GBK");// encoding
		InputStreamReader read2 = new InputStreamReader(new FileInputStream(f2), "GBK");// encoding
		BufferedReader bufferedReader = new BufferedReader(read);
		BufferedReader bufferedReader2 = new BufferedReader(read2);
		String lineTxt = "";
		String lineTxt2 = "";
		String lineString = null;
		while ((lineString = bufferedReader.readLine()) != null) {
			lineTxt += lineString;
		} 
		while ((lineString = bufferedReader2.readLine()) != null) {
			lineTxt2 += lineString;
		}
		read.close();
		read2.close();
		JSONObject old = new JSONObject(lineTxt);
		JSONObject cur = new JSONObject(lineTxt2);
		
		
		JSONObject jsonNew = getFormDiff(old, cur);
		
		System.out.println(jsonNew);
	}
	
	/**
	 * Seeds every diff result with JSONObject.NULL for each key present in A but absent from B, so
	 * the receiver can tell a field was removed; for example, A {x, y} and B {y} give {"x": null}.
	 */
	private static JSONObject createDiffJSONObj(JSONObject jsonA,JSONObject jsonB) {
		JSONObject json = new JSONObject();
		Set<?> setA = jsonA.keySet();
		Set<?> setB = jsonB.keySet();
		String key = null;
		for (Object obj : setA) {
			if (!setB.contains(obj)) {
				key = TypeConvertor.toString(obj);
				json.put(key, JSONObject.NULL);
			}
		}
		return json;
	}
	
	/**
	 * Non-body keys of B are copied whether or not they changed, but an unchanged body makes the
	 * whole result empty, so callers treat length zero as no update.
	 */
	public static JSONObject getFormDiff(JSONObject formA, JSONObject formB) throws Throwable {
		JSONObject jsonNew = createDiffJSONObj(formA,formB);
		Iterator<?>it = formB.keys();
		String key = "";
		while(it.hasNext()) {
			key = it.next().toString();
			if(key.equalsIgnoreCase("body")) {
				JSONObject bodyA = formA.optJSONObject("body");
				JSONObject bodyB = formB.optJSONObject("body");
				JSONObject bodyJson = getJSONObjectDiff(bodyA, bodyB,"");
				// Returning here discards the top-level keys already collected.
				if(bodyJson.length() == 0) {
					return new JSONObject();
				} else {
					jsonNew.put("body", bodyJson);
				}
			} else {
				jsonNew.put(key, formB.opt(key));
			}
		}
		return new JSONObject(jsonNew.toString());
	}
	
	/**
	 * Matches elements by their "key" field, case-insensitively. If elements were added or removed,
	 * B is returned whole; matched elements with no change are left out. An empty or null A returns B itself.
	 */
	private static JSONArray getJSONArrayDiff(JSONArray arrayA,JSONArray arrayB, String sType) throws Throwable {
		if(arrayA == null || arrayA.length() == 0 || arrayA.length() != arrayB.length()) {
			return arrayB;
		}
		
		JSONArray jsonNew = new JSONArray();
		
		for(int i = 0; i < arrayB.length(); i++) {
			JSONObject jsonB = arrayB.optJSONObject(i);
			// optString gives an empty string when "key" is missing, so an element without a key
			// matches the first element of A that also lacks one.
			String sKeyB = jsonB.optString("key");
			JSONObject newObj = null;
			for(int j = 0; j < arrayA.length(); j++) {
				JSONObject jsonA = arrayA.optJSONObject(j);
				String sKeyA = jsonA.optString("key");
				if(sKeyB.equalsIgnoreCase(sKeyA)) {
					newObj = getJSONObjectDiff(jsonA,jsonB,sType);
					break;
				}
			}
			// An element of B with no partner in A means the members differ even though the
			// lengths match, so all of B is sent.
			if(newObj == null) {
				return arrayB;
			}
			if(newObj.length() > 0) {
				jsonNew.put(newObj);
			}
			
		}
		return jsonNew;
	}

	/**
	 * Returns only the fields of B that differ from A, plus null markers for fields A has and B
	 * lacks; a changed tagName returns B whole. sType is the tag inherited from the nearest tagged
	 * ancestor and stands in when B has none. A null A returns B, and a null B with a non-null A
	 * throws.
	 */
	public static JSONObject getJSONObjectDiff(JSONObject jsonA, JSONObject jsonB,String sType) throws Throwable {
		String key = "";
		if(jsonA != null && jsonB != null) {
			String typeA = jsonA.optString("tagName");
			String typeB = jsonB.optString("tagName");
			
			// optString never returns null, so this reduces to B carrying a non-empty tag.
			if(typeA != null && typeB != null && typeB.length() >0) {
				if(!typeA.equalsIgnoreCase(typeB)) return jsonB;
			}
			boolean hasKey = jsonB.has("key");
			Iterator<?> it = jsonB.keys();
			JSONObject sameObj = new JSONObject();
			JSONObject diffObj = createDiffJSONObj(jsonA,jsonB);
			
			while(it.hasNext()) {
				key = it.next().toString();
				Object valueA = jsonA.opt(key);
				Object valueB = jsonB.opt(key);
				
				//diff one by one
				if(!TypeConvertor.toString(valueA).equals(TypeConvertor.toString(valueB))) {
					
					// The object's own tag wins; otherwise the inherited sType is used, so
					// untagged children of an array are treated with their parent's type.
					String compType = typeB;
					
					if(typeB != null && typeB.length() >0) {
						compType = typeB;
					} else {
						compType = sType;
					}
					int type = ControlType.parse(compType);
		
					if(valueB instanceof JSONObject && valueA instanceof JSONObject) {
						JSONObject newObj = getJSONObjectDiff((JSONObject)valueA,(JSONObject)valueB , compType);
						if(newObj.length() > 0) {
							if(type == 206 && key.equals("value")) {
								//BAROPT Special processing
								diffObj.put(key, valueB);
							} else {
								diffObj.put(key, newObj);
							}
							
						}
					} else if(valueB instanceof JSONArray && valueA instanceof JSONArray){
						
						JSONArray newArray = null;
						
						// Only types -1, 0 to 10 and 12 get an element-wise diff; any other type
						// sends the new array whole.
						switch (type) {
							case -1: {
								newArray = getJSONArrayDiff((JSONArray)valueA,(JSONArray)valueB , compType);
								break;
							}
							case 0:
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
							case 10:
							case 12:{
								newArray = getJSONArrayDiff((JSONArray)valueA,(JSONArray)valueB , compType);
								break;
							}
							default:{
								newArray = (JSONArray)valueB;
								break;
							}
						}
					
						// If the element-wise diff is empty although the array text changed, the
						// whole new array is sent, so a changed key is never sent as an empty
						// array.
						if(newArray != null && newArray.length() > 0) {
							diffObj.put(key, newArray);
						} else {
							diffObj.put(key, (JSONArray)valueB);
						}
						
					} else if(valueB != null) {
						diffObj.put(key, valueB);
					}
				} else {
					// Only scalar fields are kept, for the keyless case below.
					if(!(valueB instanceof JSONArray) && !(valueB instanceof JSONObject)) {
						sameObj.put(key, valueB);
					}
					
				}
			}
			if(diffObj.length() > 0 && hasKey) {
				String sKey = jsonB.optString("key");
				diffObj.put("key", sKey);
			} else if(diffObj.length() > 0 && !hasKey && sType.length() == 0){
				// no key to identify the object: include its unchanged scalar fields as well
				Iterator<?> its = sameObj.keys();
				String skey = "";
				while(its.hasNext()) {
					skey = its.next().toString();
					diffObj.put(skey, sameObj.get(skey));
				}
			}
			return diffObj;
		}if(jsonA != null && jsonB == null) {
			throw new RuntimeException("不应该存在jsonB为null jsonA不为null的情况");
		}
		return jsonB;
	}
	
	/**
	 * formMap holds each form's JSON from before, keyed by form ID. Forms in state 1 are skipped
	 * in the first loop and reported by the second loop instead. There, state 0 sends the full
	 * current JSON, state 1 sends only the form ID, and any other state adds a command only when a
	 * dialog is set.
	 */
	public static JSONArray getChangedResult(Env env,TreeMap<Integer,JSONObject> formMap) throws Throwable {
		JSONArray changedArray = new JSONArray();
		String clientID = env.getClientID();
		SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getMobileInstance().get(clientID);
		for (int formID : formMap.keySet()) {
			Form form = (Form) viewInfo.findForm(formID).getForm();
			if (form.getFormState() != 1) {
				JSONObject curForm = (new JsonPolicyFactory(form,form)).toJSON();
				JSONObject oldForm = formMap.get(formID);
				JSONObject diff = JSONDiffUtil.getFormDiff(oldForm, curForm);
				if(diff.length() > 0) {
					JSONObject updateFormObj = new JSONObject();
					updateFormObj.put("cmd", "diff");
					updateFormObj.put("pFormID", form.getFormID());
					updateFormObj.put("value", diff);
					changedArray.put(updateFormObj);
				}
			} 
		}
		
		Iterator<SessionForm> it = viewInfo.iteratorForm();
		SessionForm sessionForm = null;
		Form form = null;
		while (it.hasNext()) {
			sessionForm = it.next();
			form = (Form) sessionForm.getForm();
			switch (form.getFormState()) {
				case 0: {
					JSONObject addFormObj = new JSONObject();
					addFormObj.put("cmd", "add");
					// org.json's put with a null value removes the key, so a form without a parent
					// or container has no pFormID or comKey.
					addFormObj.put("pFormID", form.getParentForm() == null ? null : Integer.valueOf(((Form) form.getParentForm()).getFormID()));
					addFormObj.put("comKey", form.getContainer()  == null ? null : ((Container) form.getContainer()).getKey());
					addFormObj.put("value", (new JsonPolicyFactory(form,form)).toJSON());
					
					changedArray.put(addFormObj);
					break;
				}
				case 1: {
					JSONObject delFormObj = new JSONObject();
					delFormObj.put("cmd", "del");
					delFormObj.put("pFormID", form.getParentForm() == null ? null : Integer.valueOf(((Form) form.getParentForm()).getFormID()));
					delFormObj.put("comKey", form.getContainer() == null ? null : ((Container) form.getContainer()).getKey());
					delFormObj.put("value", form.getFormID());
					
					changedArray.put(delFormObj);
					break;
				}
				default: {
					MidDialog dialog = (MidDialog) form.getDialog();
					if (dialog != null) {
						JSONObject dialogObj = new JSONObject();
						dialogObj.put("cmd", "dialog");
						dialogObj.put("value", dialog.toJson());
						dialogObj.put("pFormID", form.getFormID());
						changedArray.put(dialogObj);
					}
					break;
				}
			}
		}
		return changedArray;
	}
}
