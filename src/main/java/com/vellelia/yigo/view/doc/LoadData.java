/*
 * Loads one document by OID through a service proxy, using the data object that getDataObject
 * finds; LoadFormData overrides getDataObject to find it another way. load throws if none is found
 * and moves each table's cursor to its first row before returning.
 */
package com.vellelia.yigo.view.doc;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.Iterator;

/**
 * 加载数据
 * 
 */
public class LoadData {
	private String objectKey = null;
	/**
	 * Passed to the proxy both as the OID argument and inside the FilterMap.
	 */
	private long OID = -1;

	public LoadData(String objectKey, long OID) {
		this.objectKey = objectKey;
		this.OID = OID;
	}

	/**
	 * 获取元数据，这样一来，单据基类能够获得元数据
	 * 
	 * @return 元数据
	 * @throws Throwable
	 */
	protected MetaDataObject getDataObject(VE ve) throws Throwable {
		// Looks the data object up by objectKey; a null result makes load throw
		// NO_DATAOBJECT_DEFINED.
		return ve.getMetaFactory().getDataObject(objectKey);
	}

	/**
	 * 加载数据
	 * 
	 * @return 单据
	 * @throws Throwable
	 */
	public Document load(VE ve) throws Throwable {
		// 获取元数据
		MetaDataObject dataObject = getDataObject(ve);
		if (dataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED,
					SimpleStringFormat.format(StringTable.getString(ve.getEnv(),"","NoDataObjectDefined"), objectKey));
		}

		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(ve);
		// 加载对应OID的数据
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(OID);
		Document doc = proxy.loadByDataObject(null, dataObject, OID, filterMap, null);

		// 将所有的表都指向第一条
		for (Iterator<DataTable> it = doc.iterator(); it.hasNext();) {
			DataTable dataTable = it.next();
			dataTable.first();
		}

		return doc;
	}
}
