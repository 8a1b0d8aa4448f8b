/*
 * Saves a document for a data object. The object is given either as a key, looked up at save time,
 * or as a metadata object attached to the document at construction, with an optional system topic
 * for the context. save runs the license check through LicenseChecker3, resolves the metadata
 * object and stores it and the document on the context. It then saves through the batch-persist
 * path or the regular DocumentIO. Finally, postSave re-sorts the sequenced tables of the saved
 * document.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.document.io.DocumentDBIOBatchSaveImpl;
import com.vellelia.yigo.meta.dataobject.MetaBatchPersist;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.io.DocumentIO;
import com.vellelia.yigo.mid.document.io.IOFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

import java.util.Iterator;

public class SaveData {

	protected MetaDataObject metaDataObject = null;
	protected String objectKey = null;
	protected Document document = null;
	protected SaveFilterMap saveFilterMap = null;
	/** The system topic the save runs under; null keeps the context's own. */
	protected String sysTopic = null;

	public SaveData(String key, SaveFilterMap newMap, Document sourcedocument) {

		objectKey = key;
		document = sourcedocument;
		saveFilterMap = newMap;
	}

	public SaveData(MetaDataObject metaobject, SaveFilterMap map, Document sourceDocument) {
		metaDataObject = metaobject;
		document = sourceDocument;
		document.setMetaDataObject(metaobject);
		saveFilterMap = map;

	}

	public SaveData(String key, SaveFilterMap newMap, Document sourcedocument, String sysTopic) {
		this(key, newMap, sourcedocument);
		this.sysTopic = sysTopic;
	}

	public SaveData(MetaDataObject metaobject, SaveFilterMap map, Document sourceDocument, String sysTopic) {
		this(metaobject, map, sourceDocument);
		this.sysTopic = sysTopic;
	}

	/**
	 * Adds a track entry of type 6 with empty text to the document before running the normal save.
	 */
	public Document midLaunchSave(DefaultContext context) throws Throwable {
		document.getDocumentTrack().addTrack(6, "");
		return save(context);
	}

	public Document save(DefaultContext context) throws Throwable {
		// license check; once passed, it is repeated only every 10000 calls
		LicenseChecker3 licenseChecker3 = new LicenseChecker3(this);
		licenseChecker3.constants = new LicenseConstants();
		IServiceContext _ctx = context;
		LicenseChecker3 _checker = licenseChecker3;
		// Same gating as the delete and load paths, but the check runs through check2.
		if (((MidVE)_ctx.getVE()).isAuthenticate() || Counter.count == 0 || !Counter.passed) {
			_checker.check2(_ctx);
			Counter.count++;
		} else if (Counter.count % 10000 == 0) {
			_checker.check2(_ctx);
			Counter.count++;
		}

		Document savedDocument = null;
		// The key is resolved only once. The result is kept in metaDataObject and attached to the
		// document, so later saves reuse it.
		if (metaDataObject == null) {
			metaDataObject = (MetaDataObject) context.getVE().getMetaFactory().getDataObject(objectKey);
			document.setMetaDataObject(metaDataObject);
		}
		context.setDataObject(metaDataObject);
		context.setDocument(document);
		if (sysTopic != null) {
			context.setSysTopic(sysTopic);
		}
		DocumentIO tan = IOFactory.getDocumentIO(context);
		MetaBatchPersist persist = metaDataObject.getBatchPersist();
		// 批量持久化时,走独立的提交接口
		if (metaDataObject.getSecondaryType() == 8 && persist != null) {
			DocumentDBIOBatchSaveImpl io = new DocumentDBIOBatchSaveImpl(metaDataObject, document);
			savedDocument = io.save(context);
		} else {
			savedDocument = tan.save(context, saveFilterMap, document);
		}
		// postSave works on the returned document, not on the document field.
		postSave(savedDocument);
		return savedDocument;
	}

	// tables of mode 1 that have a sequence column are re-sorted by "Sequence"
	private void postSave(Document document) throws Throwable {
		MetaTable mtb;
		for (Iterator iterator = metaDataObject.getTableCollection().iterator(); iterator.hasNext();) {
			mtb = (MetaTable) iterator.next();
			if (mtb.getTableMode() == 1 && mtb.getSequenceColumn() != null) {
				// Tables missing from the saved document are skipped.
				DataTable dataTable = document.get(mtb.getKey());
				if (dataTable != null) {
					dataTable.setSort("Sequence", true);
					dataTable.sort();
					dataTable.clearCriteria();
				}
			}
		}
	}
}
