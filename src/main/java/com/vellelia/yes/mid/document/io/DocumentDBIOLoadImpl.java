/*
 * Loads a Document for one data object, driven by a shared FilterMap and the service context. The
 * OID filter is resolved first, by SQL query or formula. That OID is then given to a new or
 * supplied document, which is placed on the context before the per-table filters are applied.
 * Pre-load scripts run, data-source ones before data-object ones, followed by the "LoadData"/"Pre"
 * flow handler. DocProxy then fills the document, post-load scripts run in the reverse order, and
 * the "LoadData"/"Post" flow handler and batchUpdate close the load.
 */
package com.vellelia.yes.mid.document.io;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yes.mid.io.doc.util.TableFilterUtil;
import com.vellelia.yes.mid.service.MidProcessFlowHandler;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaOIDFilter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaPostLoadProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreLoadProcess;
import com.vellelia.yigo.meta.dataobject.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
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
	 * Shared across the whole load: dealOIDFilter writes the OID into it, dealTableFilter reads
	 * per-table entries from it, and DocProxy receives it.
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
	 * Each script is evaluated in collection order and its result is discarded; a null collection
	 * runs nothing.
	 */
	private void doPreProcess(DefaultContext _context, MetaPreLoadProcess preProcess) throws Throwable {
		Document _newDocument = _context.getDocument();
		IEval parser = _context.getMidParser();
		if (preProcess != null) {
			for (Iterator<MetaProcess> iterator = preProcess.iterator(); iterator.hasNext();) {
				MetaProcess process = (MetaProcess) iterator.next();
				if (_newDocument != null) {
					// The cursor is reset before every script, so each one starts on the first row
					// wherever the previous script left it.
					_newDocument.moveFirst();
				}
				parser.eval(process.getType(), process.getContent(), null, null);
			}
		}
	}

	/**
	 * Mirrors doPreProcess: the cursor is reset to the first row before each post-load script.
	 */
	private void doPostProcess(DefaultContext _context, MetaPostLoadProcess postProcess) throws Throwable {
		Document _newDocument = _context.getDocument();
		IEval parser = _context.getMidParser();
		if (postProcess != null) {
			for (Iterator<MetaProcess> iterator = postProcess.iterator(); iterator.hasNext();) {
				MetaProcess process = (MetaProcess) iterator.next();
				if (_newDocument != null) {
					_newDocument.moveFirst();
				}
				parser.eval(process.getType(), process.getContent(), null, null);
			}
		}
	}

	/**
	 * Without an OID filter, or with a type other than 0 or 1, the map's OID is left as it was.
	 */
	private void dealOIDFilter(DefaultContext _context, MetaDataObject _metaDataObject) throws Throwable {
		MetaOIDFilter oidFilter = this.filterMap.getOIDFilter();
		if (oidFilter == null) {
			return;
		}
		switch (oidFilter.getType()) {
		case 0: {
			MetaStatement statement = null;
			String sql = null;

			statement = oidFilter.getStatement();
			if (statement != null) {
				sql = statement.getContent();
			} else {
				sql = null;
			}

			MetaParameterCollection parameters = null;
			ArrayList<Object> paraValues = null;

			parameters = oidFilter.getParameterCollection();
			if (parameters != null) {
				paraValues = TableFilterUtil.evalParas(_context, oidFilter.getParameterCollection());
			}

			DataTable dt = _context.getDBManager().execPrepareQuery(sql, paraValues);
			// Only the first column of the first row is used; an empty result sets the OID to -1.
			if (dt.size() > 0) {
				dt.first();
				this.filterMap.setOID(TypeConvertor.toLong(dt.getObject(0)));
			} else {
				this.filterMap.setOID(-1L);
			}
			break;
		}
		case 1: {
			String formula = null;
			formula = oidFilter.getFormula();
			// A null or empty formula leaves the OID untouched, while a formula that evaluates to
			// null sets it to -1.
			if (formula != null && !formula.isEmpty()) {
				Object oid = null;

				oid = _context.getMidParser().eval(0, formula);
				if (oid != null) {
					this.filterMap.setOID(TypeConvertor.toLong(oid));
				} else {
					this.filterMap.setOID(-1L);
				}
			}
			break;
		}
		}
	}

	/**
	 * Tables are visited in collection order; a table with no entry in the map is passed on with a
	 * null detail.
	 */
	private void dealTableFilter(DefaultContext _context, MetaDataObject _metaDataObject) throws Throwable {
		TableFilterDetail detail = null;
		for (Iterator<MetaTable> iterator = _metaDataObject.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable table = (MetaTable) iterator.next();
			detail = (TableFilterDetail) this.filterMap.get(table.getKey());
			TableFilterUtil.dealTableFilter(_context, this.filterMap, table, detail);
		}
	}

	public Document load(DefaultContext _context, Document _document) throws Throwable {
		LoadGuard loadGuard = new LoadGuard(this);
		loadGuard.validator = new LicenseDataBlobs(loadGuard.source);
		IServiceContext serviceContext = _context;
		// Unauthenticated environments that already passed are only re-verified every 10000 loads
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				loadGuard.verify(serviceContext);
			}
		} else {
			loadGuard.verify(serviceContext);
		}
		// The count is incremented after the check on every call, so the first call, with count 0,
		// always verifies. Once the count has gone from 9999 to 10000, the next unauthenticated,
		// already-passed call verifies again.
		Counter.count += 1L;
		ContextBuilder.internalCheck(_context, _document);

		_context.setDataObject(this.metaDataObject);

		this.dealOIDFilter(_context, this.metaDataObject);

		// The OID may be -1 here when the query or formula found nothing.
		if (_document == null) {
			_document = new Document(metaDataObject, this.filterMap.getOID());
		} else {
			_document.setOID(this.filterMap.getOID());
		}
		// The document must be on the context before the scripts run, because doPreProcess and
		// doPostProcess read it from there to reset the cursor.
		_context.setDocument(_document);
		dealTableFilter(_context, this.metaDataObject);

		// The data source's pre-load scripts wrap the data object's: they run before them here,
		// and the post-load order below is reversed.
		if (this.metaDataSource != null) {
			doPreProcess(_context, this.metaDataSource.getPreLoadProcess());
		}
		doPreProcess(_context, this.metaDataObject.getPreLoadProcess());

		new MidProcessFlowHandler("LoadData", "Pre").doProcess(_context);

		DocProxy docProxy = new DocProxy(_document, this.metaDataObject);
		// Loading uses the filter map as completed above, with its OID and table filters, together
		// with the condition parameters.
		docProxy.loadData(_context, this.filterMap, this.condParameters);

		doPostProcess(_context, this.metaDataObject.getPostLoadProcess());
		if (this.metaDataSource != null) {
			doPostProcess(_context, this.metaDataSource.getPostLoadProcess());
		}

		new MidProcessFlowHandler("LoadData", "Post").doProcess(_context);

		// Runs only after every post-load script and the Post flow handler have finished changing
		// the document.
		_document.batchUpdate();

		return _document;
	}

}
