/*
 * Service command "GetStatusItems" that lists status definitions as key, value and caption
 * objects. getDataObject resolves a data object from "formKey" first, else from "dataObjectKey",
 * and may return null. getStatusCollection then picks the first non-empty status collection along
 * a fallback chain. doCmd converts that collection to JSON, or returns null when the chain yields
 * no collection.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStatusItemsCmd extends DefaultServiceCmd {

	/**
	 * Takes priority over dataObjectKey in getDataObject whenever it is non-empty.
	 */
	private String formKey = "";
	private String dataObjectKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.dataObjectKey = TypeConvertor.toString(args.get("dataObjectKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject metaDataObject = getDataObject(metaFactory);
		MetaStatusCollection metaStatusCollection = getStatusCollection(metaFactory, metaDataObject);
		// A null collection gives null, while an empty but non-null one gives an empty array.
		if (metaStatusCollection != null) {
			Iterator<MetaStatus> iterator = metaStatusCollection.iterator();
			JSONArray dataArray = new JSONArray();
			while (iterator.hasNext()) {
				MetaStatus metaStatus = iterator.next();
				JSONObject metaStatusObject = new JSONObject();
				metaStatusObject.put("key", metaStatus.getKey());
				metaStatusObject.put("value", metaStatus.getKey());
				// Joins key and caption with a space, e.g. status key 10 with caption Draft gives
				// "10 Draft".
				metaStatusObject.put("caption", metaStatus.getKey() + " " + metaStatus.getCaption());
				dataArray.put(metaStatusObject);
			}

			return dataArray;
		}

		return null;
	}

	/**
	 * Returns null when both keys are empty or when the form has no data source;
	 * getStatusCollection treats null as having no data object.
	 */
	private MetaDataObject getDataObject(IMetaFactory metaFactory) throws Throwable {

		MetaDataObject metaDataObject = null;
		if (!this.formKey.isEmpty()) {
			MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource != null) {
				String refDataOjectKey = dataSource.getRefObjectKey();
				// A non-empty referenced object key is loaded from the factory; a null or empty
				// one falls back to the data source's own object.
				if (refDataOjectKey != null && !refDataOjectKey.isEmpty()) {
					metaDataObject = metaFactory.getDataObject(refDataOjectKey);
				} else {
					metaDataObject = dataSource.getDataObject();
				}
			}
		} else if (!this.dataObjectKey.isEmpty()) {
			metaDataObject = metaFactory.getDataObject(this.dataObjectKey);
		}
		return metaDataObject;
	}

	/**
	 * Tries, in order, the data object's own statuses, those of its related data object, the
	 * common definition of the data object's project, and the common definition looked up with an
	 * empty key. Each later step runs only while the result so far is null or has size zero, so
	 * the first non-empty collection wins.
	 */
	private MetaStatusCollection getStatusCollection(IMetaFactory metaFactory, MetaDataObject metaDataObject)
			throws Throwable {

		// Without a data object the chain is skipped, and only the common definition looked up
		// with an empty key is consulted.
		if (metaDataObject == null) {
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef("");
			if (metaCommonDef != null) {
				return metaCommonDef.getStatusCollection();
			}
			return null;

		} else {
			MetaStatusCollection metaStatusCollection = metaDataObject.getStatusCollection();
			if (metaStatusCollection == null || metaStatusCollection.size() == 0) {
				String relateDataObjectKey = metaDataObject.getRelateObjectKey();
				if (relateDataObjectKey != null && !relateDataObjectKey.isEmpty()) {
					MetaDataObject relateDataObject = metaFactory.getDataObject(relateDataObjectKey);
					// A related key that resolves to no data object leaves the collection as it
					// was, and the next step decides.
					if (relateDataObject != null) {
						metaStatusCollection = relateDataObject.getStatusCollection();
					}

				}

				if (metaStatusCollection == null || metaStatusCollection.size() == 0) {
					MetaCommonDef metaCommonDef = metaFactory
							.getCommondDef(((MetaProject) metaDataObject.getProject()).getKey());
					if (metaCommonDef != null) {
						metaStatusCollection = metaCommonDef.getStatusCollection();
					}

					if (metaStatusCollection == null || metaStatusCollection.size() == 0) {
						metaCommonDef = metaFactory.getCommondDef("");
						if (metaCommonDef != null) {
							metaStatusCollection = metaCommonDef.getStatusCollection();
						}
					}
				}
			}

			// Can still be null or empty if every step found nothing.
			return metaStatusCollection;
		}

	}

	@Override
	public String getCmd() {
		return "GetStatusItems";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetStatusItemsCmd();
	}
}
