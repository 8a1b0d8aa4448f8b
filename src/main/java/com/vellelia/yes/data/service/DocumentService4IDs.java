/*
 * Supplies the documents of one form one at a time from a list of OIDs. init stores the context
 * and form key and turns the OID list into an iterator, which hasNext and next then walk. next
 * loads each OID either as a multi-page document or as plain form data, as chosen by
 * needLoadMultiPage.
 */
package com.vellelia.yes.data.service;

import com.vellelia.yes.excel.cmd.normal.LoadMultiPageDocument;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.Iterator;
import java.util.List;

public class DocumentService4IDs implements IDocumentService {

	protected String formKey = null;
	protected DefaultContext context = null;
	protected Iterator<Long> iteratorID = null;
	protected boolean needLoadMultiPage = false;
	protected FilterMap filterMap = null;
	protected ConditionParas condParas = null;

	public DocumentService4IDs() {
	}

	/**
	 * 
	 * @param _context
	 *            上下文对象
	 * @param _formKey
	 *            表单标识Key
	 * @param _ids
	 *            文档OID列表
	 */
	@Override
	public void init(DefaultContext _context, String _formKey, Object _ids, boolean needLoadMultiPage) {
		this.init(_context, _formKey, _ids, needLoadMultiPage, null, null);
	}

	@Override
	public void init(DefaultContext context, String _formKey, Object _ids, boolean needLoadMultiPage, FilterMap filterMap, ConditionParas condParas) {
		this.context = context;
		this.formKey = _formKey;
		this.needLoadMultiPage = needLoadMultiPage;
		this.filterMap = filterMap;
		this.condParas = condParas;
		// _ids must be a List of Long. iteratorID stays null until this runs, so init must come
		// before hasNext and next.
		List<Long> oids = (List<Long>) _ids;
		this.iteratorID = oids.iterator();
	}

	@Override
	public String getDocumentTitle(Document document) {
		// The title is the OID in decimal, so OID 1001 gives "1001".
		return document.getOID() + "";
	}

	@Override
	public boolean hasNext() {
		return this.iteratorID.hasNext();
	}

	@Override
	public Document next() {
		// This is taken outside the try, so the NoSuchElementException from an exhausted iterator
		// reaches the caller.
		Long oid = this.iteratorID.next();
		try {
			DefaultContext tmpContext = new DefaultContext(this.context);
			if (needLoadMultiPage) {
				FilterMap filterMap = new FilterMap();
				filterMap.setOID(oid);
				return new LoadMultiPageDocument(tmpContext, filterMap, null).reloadDocument(context.getVE().getMetaFactory().getMetaForm(formKey));
			} else {
				return new LoadFormData(this.formKey, oid).load(tmpContext, null);
			}
		} catch (Throwable e) {
			// A failed load is printed and next returns null, so a caller can get null for one OID
			// while the remaining OIDs still iterate.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public IDocumentService newInstance() {
		return new DocumentService4IDs();
	}

	@Override
	public boolean check(DefaultContext context, String status, String formKey, String oid2, Object user) {
		return true;
	}

}
