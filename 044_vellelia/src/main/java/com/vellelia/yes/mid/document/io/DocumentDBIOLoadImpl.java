/*
 * Loads a document from the database into the context, driven by the data object and data source
 * metadata. load first resolves the document OID through dealOIDFilter, then creates the document
 * or re-keys the one passed in. It attaches the document to the context and applies per-table
 * filters, then runs the data-source and data-object pre-load scripts. Next it computes each
 * table's parameter values, has DocProxy read the rows, and finishes with the post-load scripts
 * and the "LoadData"/"Post" flow. The filterMap field is shared state: dealOIDFilter writes its
 * OID and processParameter writes per-table parameter values, and loadData then reads both, so
 * that call order is required.
 */
package com.vellelia.yes.mid.document.io;

import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yes.mid.io.doc.util.TableFilterUtil;
import com.vellelia.yes.mid.service.MidProcessFlowHandler;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaOIDFilter;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaPostLoadProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreLoadProcess;
import com.vellelia.yigo.meta.dataobject.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;

import java.util.ArrayList;
import java.util.Iterator;

public class DocumentDBIOLoadImpl {
	private MetaDataSource metaDataSource = null;
	private MetaDataObject metaDataObject = null;
	/**
	 * Mutated during load (OID and per-table details), so a reused instance carries values over
	 * from the previous load into the next one.
	 */
	private FilterMap filterMap = null;
	private ConditionParas condParameters = null;

	public DocumentDBIOLoadImpl(MetaDataSource metaDataSource, MetaDataObject metaDataObject, FilterMap filterMap, ConditionParas condParameters) {
		this.metaDataSource = metaDataSource;
		this.metaDataObject = metaDataObject;
		this.filterMap = filterMap;
		this.condParameters = condParameters;
	}

	/**
	 * Evaluates each pre-load entry in iteration order; a null process does nothing. The document
	 * comes from the context, so it must already be set there, as load does before calling this.
	 * Rewinding to the first row before each script means every script starts on row one, wherever
	 * the previous one left the cursor.
	 */
	private void doPreProcess(DefaultContext context, MetaPreLoadProcess process) throws Throwable {
		Document document = context.getDocument();
		IEval midParser = context.getMidParser();
		if (process != null) {
			Iterator iterator = process.iterator();

			while (iterator.hasNext()) {
				MetaProcess metaProcess = (MetaProcess) iterator.next();
				if (document != null) {
					document.moveFirst();
				}

				midParser.eval(metaProcess.getType(), metaProcess.getContent(), null, null);
			}
		}

	}

	/**
	 * Same loop as doPreProcess, for post-load entries: each script runs after the document is
	 * rewound to its first row.
	 */
	private void doPostProcess(DefaultContext context, MetaPostLoadProcess process) throws Throwable {
		Document document = context.getDocument();
		IEval midParser = context.getMidParser();
		if (process != null) {
			Iterator iterator = process.iterator();

			while (iterator.hasNext()) {
				MetaProcess metaProcess = (MetaProcess) iterator.next();
				if (document != null) {
					document.moveFirst();
				}

				midParser.eval(metaProcess.getType(), metaProcess.getContent(), null, null);
			}
		}

	}

	/**
	 * Type 0 runs the filter's statement with its evaluated parameters and takes the first column
	 * of the first row as the OID. Type 1 evaluates a formula instead. When either finds nothing,
	 * the OID becomes -1. A null or empty formula, any other type, or no OID filter at all leaves
	 * the OID already in filterMap untouched.
	 */
	private void dealOIDFilter(DefaultContext context, MetaDataObject object) throws Throwable {
		MetaOIDFilter oidFilter = this.filterMap.getOIDFilter();
		if (oidFilter != null) {
			switch (oidFilter.getType()) {
				case 0 : {
					// OID taken from the first column of the query result
					String sql = null;
					MetaStatement statement = oidFilter.getStatement();
					if (statement != null) {
						sql = statement.getContent();
					}

					MetaParameterCollection parameterCollection = oidFilter.getParameterCollection();
					ArrayList paraValues = null;
					if (parameterCollection != null) {
						paraValues = TableFilterUtil.evalParas(context, oidFilter.getParameterCollection());
					}

					DataTable result = context.getDBManager().execPrepareQuery(sql, paraValues);
					if (result.size() > 0) {
						result.first();
						Object value = result.getObject(0);
						this.filterMap.setOID(TypeConvertor.toLong(value));
					} else {
						this.filterMap.setOID(-1L);
					}
					break;
				}
				case 1 : {
					// OID evaluated from a formula
					String formula = oidFilter.getFormula();
					if (formula != null && !formula.isEmpty()) {
						Object value = context.getMidParser().eval(0, formula);
						if (value != null) {
							this.filterMap.setOID(TypeConvertor.toLong(value));
						} else {
							this.filterMap.setOID(-1L);
						}
					}
				}
			}
		}

	}

	/**
	 * Each table's filter detail is looked up by table key and may be null when none was
	 * configured; TableFilterUtil receives it as is.
	 */
	private void dealTableFilter(DefaultContext context, MetaDataObject object) throws Throwable {
		Iterator iterator = object.getTableCollection().iterator();

		while (iterator.hasNext()) {
			MetaTable table = (MetaTable) iterator.next();
			TableFilterDetail detail = (TableFilterDetail) this.filterMap.get(table.getKey());
			TableFilterUtil.dealTableFilter(context, this.filterMap, table, detail);
		}

	}

	/**
	 * The step order matters. The OID is resolved before the document exists, the document is
	 * placed in the context before filters and scripts read it from there, and the post-load
	 * scripts run in reverse order to the pre-load ones (object, then source).
	 */
	public Document load(DefaultContext context, Document document) throws Throwable {
		ContextBuilder.internalCheck(context, document);
		context.setDataObject(this.metaDataObject);
		this.dealOIDFilter(context, this.metaDataObject);
		// A new document is built with the resolved OID; an existing one has its OID overwritten,
		// so a -1 from the filter also reaches a caller-supplied document.
		if (document == null) {
			document = new Document(this.metaDataObject, this.filterMap.getOID());
		} else {
			document.setOID(this.filterMap.getOID());
		}

		context.setDocument(document);
		this.dealTableFilter(context, this.metaDataObject);
		if (this.metaDataSource != null) {
			this.doPreProcess(context, this.metaDataSource.getPreLoadProcess());
		}

		this.doPreProcess(context, this.metaDataObject.getPreLoadProcess());
		long startTime = System.currentTimeMillis();
		// Runs after the pre-load scripts, so parameter formulas are evaluated against whatever
		// those scripts left in the context.
		this.processParameter(context, this.metaDataObject);
		long paramTime = System.currentTimeMillis();
		DocProxy docProxy = new DocProxy(document, this.metaDataObject);
		// loadData reads the OID and the parameter values that the earlier steps stored in
		// filterMap.
		docProxy.loadData(context, this.filterMap, this.condParameters);
		long loadTime = System.currentTimeMillis();
		System.out.println("doPreProcess:" + (paramTime - startTime));
		System.out.println("loadData:" + (loadTime - paramTime));
		this.doPostProcess(context, this.metaDataObject.getPostLoadProcess());
		if (this.metaDataSource != null) {
			this.doPostProcess(context, this.metaDataSource.getPostLoadProcess());
		}

		MidProcessFlowHandler postHandler;
		(postHandler = new MidProcessFlowHandler("LoadData", "Post")).doProcess(context);
		return document;
	}

	/**
	 * For every table with a parameter collection, this makes sure a TableFilterDetail exists and
	 * replaces its parameter values. Source type 0 is a constant converted by data type, type 1 is
	 * a formula result converted unless the data type is -1, and any other type adds null. Each
	 * parameter therefore keeps its position: constant, formula and an unknown source give three
	 * values, the third null.
	 */
	private void processParameter(DefaultContext context, MetaDataObject object) throws Throwable {
		Iterator iterator = object.getTableCollection().iterator();

		while (iterator.hasNext()) {
			MetaTable table = (MetaTable) iterator.next();
			MetaParameterCollection parameterCollection = table.getParameterCollection();
			if (parameterCollection != null) {
				TableFilterDetail detail = (TableFilterDetail) this.filterMap.get(table.getKey());
				if (detail == null) {
					detail = new TableFilterDetail(table.getKey());
					this.filterMap.put(table.getKey(), detail);
				}

				ArrayList paraValues = new ArrayList();
				Iterator paraIterator = parameterCollection.iterator();

				while (paraIterator.hasNext()) {
					MetaParameter parameter = (MetaParameter) paraIterator.next();
					if (parameter.getSourceType() == 0) {
						paraValues.add(ConstUtil.getValue(parameter.getValue(), parameter.getDataType()));
					} else if (parameter.getSourceType() == 1) {
						Object value = context.getMidParser().eval(0, parameter.getFormula());
						if (parameter.getDataType() != -1) {
							value = TypeConvertor.toDataType(parameter.getDataType(), value);
						}

						paraValues.add(value);
					} else {
						paraValues.add(null);
					}
				}

				detail.setParaValues(paraValues);
			}
		}

	}
}
