/*
 * Finds the status collection that belongs to a form's data object and returns it serialized as a
 * JSON array, or null when there is none. The lookup goes form, then data source, then data
 * object, then MetaUtil.getStatusCollection. The result is then passed with the form and VE to
 * UIJSONHandlerUtil.buildKeyCollection.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;

public class GetStatusCollectionCmd extends DefaultServiceCmd {
	private String formKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramMap) throws Throwable {
		// This is a direct cast rather than TypeConvertor, so a non-String formKey value throws
		// ClassCastException.
		this.formKey = (String)paramMap.get("formKey");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MidVE ve = context.getVE();
		IMetaFactory metaFactory = ((VE)ve).getMetaFactory();
		MetaDataObject dataObject = null;
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
		// If the form or its data source is missing, dataObject stays null and is still handed to
		// MetaUtil.getStatusCollection.
		if (metaForm != null) {
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource != null) {
				dataObject = dataSource.getDataObject();
			}
		}
		MetaStatusCollection statusColl = MetaUtil.getStatusCollection(metaFactory, dataObject);
		JSONArray jsonArr = null;
		if (statusColl != null) {
			// metaForm may be null here when the form was not found but a status collection was
			// still returned.
			DefaultSerializeContext sertxt = new DefaultSerializeContext(metaForm, ve);
			jsonArr = UIJSONHandlerUtil.buildKeyCollection(sertxt, statusColl);
		}
		return jsonArr;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetStatusCollectionCmd();
	}

	@Override
	public String getCmd() {
		return "GetStatusCollection";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
