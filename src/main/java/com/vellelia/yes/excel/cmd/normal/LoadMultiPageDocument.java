/*
 * Reloads a form's data with no row limit, using a filter map and condition parameters given by
 * the caller. Both reloadDocument variants first run processParameter, which fills parameter
 * values into the filter entry of each table that declares parameters and creates the entry if
 * needed. They then turn on cursor use, set max rows on every entry and load through LoadFormData.
 * The filter map is changed in place, so the caller's map keeps these changes after the call.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class LoadMultiPageDocument {
	private DefaultContext context = null;
	private FilterMap filterMap = null;
	private ConditionParas condParameters = null;

	public LoadMultiPageDocument(DefaultContext context, FilterMap filterMap, ConditionParas condParameters) {
					this.context = context;
					this.condParameters = condParameters;
					this.filterMap = filterMap;
	}

	/**
	 * 按表参数和过滤条件重新载入表单数据,不限制行数
	 * 
	 * @param form
	 * @return
	 * @throws Throwable
	 */
	public Document reloadDocument(MetaForm form) throws Throwable {
					// Must run before the max-rows loop so entries that processParameter creates
					// for unfiltered tables are also unlimited.
					this.processParameter(this.context, form);

					this.filterMap.setUseCursor(true);
					// Null values in the map are skipped rather than replaced.
					for (TableFilterDetail fd : (Collection<TableFilterDetail>) (Collection) this.filterMap.values()) {
									if (fd != null) {
													fd.setMaxRows(0);
									}

					}
					LoadFormData op = new LoadFormData(form.getKey(), this.filterMap, this.condParameters);
					Document document = op.load(context, null);
					return document;
	}

	/**
	 * 按表参数和过滤条件将表单数据重新载入到指定的文档中,不限制行数
	 * 
	 * @param form
	 * @param document
	 * @return
	 * @throws Throwable
	 */
	public Document reloadDocument(MetaForm form, Document document) throws Throwable {
					this.processParameter(this.context, form);

					this.filterMap.setUseCursor(true);
					for (TableFilterDetail fd : (Collection<TableFilterDetail>) (Collection) this.filterMap.values()) {
									if (fd != null) {
													fd.setMaxRows(0);
									}

					}

					LoadFormData op = new LoadFormData(form.getKey(), this.filterMap, this.condParameters);
					// The caller gets whatever load returns, which need not be the same object
					// that was passed in.
					document = op.load(context, document);
					return document;
	}

	// Builds one value per parameter in declaration order, so positions line up with the parameter
	// list. Constants are converted to the parameter's data type. Formulas are evaluated by the
	// mid parser. Other source types add null. Any existing parameter values on the entry are
	// replaced, while tables with no parameter collection keep their filters untouched.
	private void processParameter(DefaultContext context, MetaForm form) throws Throwable {
					MetaDataObject dataObject = form.getDataSource().getDataObject();
					Iterator it = dataObject.getTableCollection().iterator();
					while (it.hasNext()) {
									MetaTable table = (MetaTable) it.next();
									MetaParameterCollection ps = table.getParameterCollection();
									if (ps != null) {
													TableFilterDetail fd = (TableFilterDetail) this.filterMap.get(table.getKey());
													if (fd == null) {
																	fd = new TableFilterDetail(table.getKey());
																	this.filterMap.put(table.getKey(), fd);
													}
													ArrayList<Object> pv = new ArrayList<Object>();
													for (Iterator pit = ps.iterator(); pit.hasNext();) {
																	MetaParameter mp = (MetaParameter) pit.next();
																	if (mp.getSourceType() == 0) { // 常量
																					pv.add(ConstUtil.getValue(mp.getValue(), mp.getDataType()));
																	} else if (mp.getSourceType() == 1) { // 公式
																					Object rv = context.getMidParser().eval(0, mp.getFormula());
																					// A data type of -1 keeps the evaluated value as is;
																					// any other type converts it first.
																					if (mp.getDataType() != -1) {
																									rv = TypeConvertor.toDataType(mp.getDataType(), rv);
																					}
																					pv.add(rv);
																	} else {
																					pv.add(null);
																	}
													}
													fd.setParaValues(pv);
									}
					}
	}
}
