/*
 * Builds a SQL filter clause from a mixed argument array by turning each piece into a SQL fragment
 * and joining the fragments with " and ". Plain strings are used as they are, and SqlString pieces
 * add their bind values to a shared list. JSON pieces carry a formula, or point to a form's filter
 * definition, and are evaluated against a document context rebuilt from serialized data.
 * getFilterValue returns the bind values collected by the latest getFilterSQL call, so it must be
 * called after that call.
 */
package com.vellelia.yes.erp.condition;

import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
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

import net.dallatro.jsqlparser.expression.operators.SqlParametricCheck;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Filter implements IExtFilter {
	/**
	 * Bind values in the order their placeholders appear in the joined SQL. A new list is created
	 * on every getFilterSQL call.
	 */
	private List<Object> filterValues = null;

	@Override
	@SuppressWarnings({ "unchecked" })
	public String getFilterSQL(DefaultContext context, Object[] params) throws Throwable {
		int paramCount = params.length;
		// The array has one slot fewer than params, so the last param is expected to be the List,
		// which fills no slot. Example: ["a.x=1", SqlString "b.y=?" with [5], List] gives "a.x=1
		// and b.y=?" with filterValues [5].
		String[] sqlParts = new String[paramCount - 1];
		filterValues = new ArrayList<Object>();

		// expression ends up holding the last piece handled and is passed only to the error log.
		String withValuesForCheck = "", expression = "", checkExpression = "";
		for (int i = 0; i < paramCount; i++) {
			Object item = params[i];
			if (item instanceof String) {
				sqlParts[i] = item.toString();
				expression = item.toString();
			} else if (item instanceof java.util.List) {
				List l = (List) item;
				// The List holds two strings used only for error logging: the values to check and
				// the check expression.
				withValuesForCheck = (String) l.get(0);
				checkExpression = (String) l.get(1);
			} else if (item instanceof com.vellelia.yes.mid.parameterizedsql.SqlString) {
				SqlString sqlString = (SqlString) item;
				sqlParts[i] = sqlString.getSql();
				expression = sqlString.getSql();
				if (sqlString.getParameterList() != null) {
					filterValues.addAll(sqlString.getParameterList());
				}
			} else if (item instanceof org.json.JSONObject) {
				JSONObject jsonObject = (JSONObject) item;

				String metaFormKey = jsonObject.getString("metaFormKey");
				String fieldKey = jsonObject.getString("fieldKey");

				if (jsonObject.has("formula")) {
					expression = jsonObject.getString("formula");
				} else {
					// Without a formula, the expression is the value at index i in the first
					// filter of the first item filter declared for fieldKey on the form.
					IDLookup iDLookup = IDLookup.getIDLookup(context.getVE().getMetaFactory().getMetaForm(metaFormKey));

					List<MetaItemFilter> filters = iDLookup.getMetaItemFiltersByFieldKey(fieldKey);

					MetaItemFilter metaFilters = filters.get(0);

					MetaFilter metaFilter = metaFilters.get(0);
					MetaFilterValue metaFilterValue = metaFilter.get(i);
					expression = metaFilterValue.getParaValue();
				}

				RichDocumentContext rdc = null;
				if (jsonObject.has("document")) {
					String document = jsonObject.getString("document");
					rdc = new RichDocumentContext(context);
					DocumentRecordDirty dr = DocumentRecordDirty.getDocumentFromString(rdc, document, metaFormKey);
					// "bkmks" has the shape {"table": {tableKey: row}}. A row given as an array
					// uses its first element, so {"table": {"T": [3]}} selects row 3 of T.
					if (jsonObject.has("bkmks")) {
						String bkmkStr = TypeConvertor.toString(jsonObject.get("bkmks"));
						JSONObject bkmkObj = new JSONObject(bkmkStr);
						bkmkObj = (JSONObject) bkmkObj.get("table");
						Map<String, Object> map = JSONUtil.toMap(bkmkObj.toString());
						for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
							String key = it.next();
							if (map.get(key) instanceof JSONArray) {
								dr.setCurrentBookMark(key, TypeConvertor.toInteger(((JSONArray) map.get(key)).get(0)));
							} else {
								dr.setCurrentBookMark(key, TypeConvertor.toInteger(map.get(key)));
							}
						}
					}

					RichDocumentContext parentRichDocumentContext = null;
					if (jsonObject.has("parentDocument")) {
						String parentDocument = jsonObject.getString("parentDocument");

						parentRichDocumentContext = new RichDocumentContext(context);

						String parentFormKey = jsonObject.getString("parentFormKey");

						DocumentRecordDirty parentDr = DocumentRecordDirty.getDocumentFromString(
								parentRichDocumentContext, parentDocument, parentFormKey);

						// The parent document reads the same "bkmks" object as the child.
						if (jsonObject.has("bkmks")) {
							String bkmkStr = TypeConvertor.toString(jsonObject.get("bkmks"));
							JSONObject bkmkObj = new JSONObject(bkmkStr);
							bkmkObj = (JSONObject) bkmkObj.get("table");
							Map<String, Object> map = JSONUtil.toMap(bkmkObj.toString());
							for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
								String key = it.next();
								if (map.get(key) instanceof JSONArray) {
									parentDr.setCurrentBookMark(key,
											TypeConvertor.toInteger(((JSONArray) map.get(key)).get(0)));
								} else {
									parentDr.setCurrentBookMark(key, TypeConvertor.toInteger(map.get(key)));
								}
							}
						}

						parentRichDocumentContext.setDocument(parentDr);
						parentRichDocumentContext.setFormKey(parentFormKey);
						applyParentParameters(jsonObject, context, parentRichDocumentContext);
					}

					// The parent context stays null when no "parentDocument" is given.
					rdc.setParentContext(parentRichDocumentContext);
					rdc.setDocument(dr);
					rdc.setFormKey(metaFormKey);
					// A "parameters" key is required here, because JSONObject.get throws when the
					// key is missing.
					applyParameters(jsonObject, context, rdc);
				} else {
					// Without a serialized document, the caller's context must itself be a
					// RichDocumentContext, or this cast fails.
					rdc = (RichDocumentContext) context;
				}

				try {
					Object obj;
					// Advanced-query forms evaluate the expression in their parent document's
					// context rather than in their own.
					if (metaFormKey.endsWith("V_AdvancedQuery")) {
						obj = rdc.getParentDocument().getContext().getMidParser().eval(0, expression);
					} else {
						obj = rdc.getMidParser().eval(0, expression);
					}
					if (obj != null) {
						if (obj instanceof SqlString) {
							SqlString sqlString = (SqlString) obj;
							sqlParts[i] = sqlString.getSql();
							if (sqlString.getParameterList() != null) {
								filterValues.addAll(sqlString.getParameterList());
							}
						} else {
							// When evaluation returns null, the slot stays null, and
							// StringUtils.join renders it as empty.
							sqlParts[i] = obj.toString();
						}
					}
				} catch (Exception e) {
					// Only the message is kept, so the original cause and stack trace are not
					// carried along.
					throw new RuntimeException(e.getMessage());
				}

			}
		}
		String result = StringUtils.join(sqlParts, " and ");
		// A failed check is only logged, and the joined SQL is still returned.
		if (!SqlParametricCheck.checkFilter(result)) {
			SqlParametricCheck.errorLog(withValuesForCheck, checkExpression, expression, result);
		}

		return StringUtils.join(sqlParts, " and ");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void applyParameters(JSONObject jsonObject2, DefaultContext context, RichDocumentContext rdc) {
		rdc.setParas(context.getParas());
		String parametersValue = jsonObject2.get("parameters").toString();
		Object obj = null;
		if (parametersValue != null && !parametersValue.isEmpty()) {
			JSONObject myParametersJsonObject = new JSONObject(parametersValue);
			Paras paras = new Paras();
			paras.fromJSON(myParametersJsonObject);
			for (Iterator it = paras.iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				Para para = (Para) entry.getValue();
				rdc.setPara(para.getKey(), para.getValue(), false);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void applyParentParameters(JSONObject jsonObject2, DefaultContext context,
			RichDocumentContext rdc) {
		rdc.setParas(context.getParas());
		String parametersValue = jsonObject2.get("parentParameters").toString();
		Object obj = null;
		if (parametersValue != null && !parametersValue.isEmpty()) {
			JSONObject myParametersJsonObject = new JSONObject(parametersValue);
			Paras paras = new Paras();
			paras.fromJSON(myParametersJsonObject);
			for (Iterator it = paras.iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				Para para = (Para) entry.getValue();
				rdc.setPara(para.getKey(), para.getValue(), false);
			}
		}
	}

	@Override
	public List<Object> getFilterValue() {
		return filterValues;
	}
}
