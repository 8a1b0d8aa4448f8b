/*
 * Turns an array of filter pieces into one SQL condition by joining them with " and ", and gathers
 * the values for their ? placeholders in paraList, which getFilterValue reads later. Strings are
 * used as they are, and SqlStrings give both SQL and parameters. A JSON object names a formula,
 * taken from the object itself or from the form's item filter. That formula is evaluated in a
 * document context rebuilt from the JSON when a document is given.
 */
package com.vellelia.yes.erp.condition;

import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.IExtFilter;
import com.vellelia.yigo.struct.usrpara.Para;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Filter implements IExtFilter {
	private List<Object> paraList = null;

	@Override
	public String getFilterSQL(DefaultContext context, Object[] params) throws Throwable {
		int len = params.length;
		String[] conditions = new String[len];
		// Reset on each call, and values are appended in parameter order so they line up with the
		// ? marks in the joined text; for ["A = 1", SqlString "B = ?" with [7]] the result is "A =
		// 1 and B = ?" with [7].
		paraList = new ArrayList<Object>();
		for (int i = 0; i < len; i++) {
			Object param = params[i];
			if (param instanceof String) {
				conditions[i] = param.toString();
			} else if (param instanceof SqlString) {
				SqlString sqlStr = (SqlString) param;
				conditions[i] = sqlStr.getSql();
				if (sqlStr.getParameterList() != null) {
					paraList.addAll(sqlStr.getParameterList());
				}
			} else if (param instanceof JSONObject) {
				JSONObject obj = (JSONObject) param;
				String metaFormKey = obj.getString("metaFormKey");
				String fieldKey = obj.getString("fieldKey");
				String formula = "";
				if (obj.has("formula")) {
					formula = obj.getString("formula");
				} else {
					MetaForm form = context.getVE().getMetaFactory().getMetaForm(metaFormKey);
					IDLookup lookup = IDLookup.getIDLookup(form);
					// Without a formula key, the para value at index i of the first filter list
					// for the field is used, so that list must have at least i + 1 values or the
					// lookup throws.
					formula = lookup.getMetaItemFiltersByFieldKey(fieldKey).get(0).get(0).get(i).getParaValue();
				}
				RichDocumentContext locContext = null;
				// With a document the formula runs against a fresh context holding that document;
				// without one, the caller's context must itself be a RichDocumentContext or the
				// cast below throws.
				if (obj.has("document")) {
					String document = obj.getString("document");
					locContext = new RichDocumentContext(context);
					DocumentRecordDirty curDocument = DocumentRecordDirty.getDocumentFromString(locContext, document, metaFormKey);

					// 设置书签
					if (obj.has("bkmks")) {
						// bkmks must hold a table object whose keys map either to a row number or
						// to an array whose first element is used;
						// {"table":{"Dtl":[3,4],"Head":0}} sets Dtl to 3 and Head to 0.
						String opeBkmks = TypeConvertor.toString(obj.get("bkmks"));
						String table = ((JSONObject) new JSONObject(opeBkmks).get("table")).toString();
						Map<String, Object> bkmks = JSONUtil.toMap(table);
						Set<String> keySet = bkmks.keySet();
						for (String key : keySet) {
							if (bkmks.get(key) instanceof JSONArray) {
								curDocument.setCurrentBookMark(key, TypeConvertor.toInteger(((JSONArray) bkmks.get(key)).get(0)));
							} else {
								curDocument.setCurrentBookMark(key, TypeConvertor.toInteger(bkmks.get(key)));
							}
						}
					}
					RichDocumentContext parentContext = null;
					if (obj.has("parentDocument")) {
						String parentDocument = obj.getString("parentDocument");
						parentContext = new RichDocumentContext(context);
						String parentFormKey = obj.getString("parentFormKey");
						DocumentRecordDirty parentdocument = DocumentRecordDirty.getDocumentFromString(parentContext, parentDocument, parentFormKey);

						// 设置书签
						if (obj.has("bkmks")) {
							// The same bkmks table is applied to the parent document as to the
							// current one.
							String opeBkmks = TypeConvertor.toString(obj.get("bkmks"));
							String table = ((JSONObject) new JSONObject(opeBkmks).get("table")).toString();
							Map<String, Object> bkmks = JSONUtil.toMap(table);
							Set<String> keySet = bkmks.keySet();
							for (String key : keySet) {
								if (bkmks.get(key) instanceof JSONArray) {
									parentdocument.setCurrentBookMark(key, TypeConvertor.toInteger(((JSONArray) bkmks.get(key)).get(0)));
								} else {
									parentdocument.setCurrentBookMark(key, TypeConvertor.toInteger(bkmks.get(key)));
								}
							}
						}
						parentContext.setDocument(parentdocument);
						parentContext.setFormKey(parentFormKey);
					}
					// Left null when the JSON has no parentDocument.
					locContext.setParentContext(parentContext);
					locContext.setDocument(curDocument);
					locContext.setFormKey(metaFormKey);

					// 设置参数
					applyParas(obj, context, locContext);
				} else {
					locContext = (RichDocumentContext) context;
				}
				try {
					// A null result leaves this condition unset; any Exception from evaluation is
					// wrapped in a RuntimeException, while an Error passes out unwrapped.
					Object value = locContext.getMidParser().eval(0, formula);
					if (value!=null) {
						if (value instanceof SqlString) {
							SqlString sqlStr = (SqlString) value;
							conditions[i] = sqlStr.getSql();
							if (sqlStr.getParameterList() != null) {
								paraList.addAll(sqlStr.getParameterList());
							}
						} else {
							conditions[i] = value.toString();
						}
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return StringUtils.join(conditions, " and ");
	}

	/**
	 * Starts from the caller's parameters and then sets each entry of the JSON "parameters" text
	 * on top, so a key present in both takes the JSON value.
	 */
	private static void applyParas(JSONObject obj, DefaultContext context, RichDocumentContext locContext) {
		locContext.setParas(context.getParas());
		String paraJson;
		// obj.get throws a JSONException when the object has no parameters key, so any JSON object
		// carrying a document must also carry parameters.
		if ((paraJson = obj.get("parameters").toString()) != null && !paraJson.isEmpty()) {
			JSONObject paraJsonObj = new JSONObject(paraJson);
			Paras paras = new Paras();
			paras.fromJSON(paraJsonObj);
			Object para = null;
			for (Iterator<Map.Entry<String, Para>> iter = paras.iterator(); iter.hasNext();) {
				Map.Entry<String, Para> entry = iter.next();
				Para p = entry.getValue();
				locContext.setPara(p.getKey(), p.getValue());
			}
		}
	}

	/**
	 * Returns the list built by the last getFilterSQL call, or null before the first call.
	 */
	@Override
	public List<Object> getFilterValue() {
		 return this.paraList;
	}

}
