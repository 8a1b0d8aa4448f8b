/*
 * Returns a data object's version number. The data object comes from dataObjectKey when that is
 * non-empty, and otherwise from the data source of the form named by formKey. An unknown
 * dataObjectKey throws a MetaException. A missing key pair, or a form without a data source,
 * yields 0.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetDataObjectVersionCmd extends DefaultServiceCmd {
	
	private String formKey = null;// 表单Key
	private String dataObjectKey = null;// 数据对象Key

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.dataObjectKey = TypeConvertor.toString(args.get("dataObjectKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		MetaDataObject dataObject = null;
		MetaDataSource dataSource = null;

		// dataObjectKey takes precedence, so when both keys are given the form key is ignored.
		if (this.dataObjectKey != null && !this.dataObjectKey.isEmpty()) {
			dataObject = context.getVE().getMetaFactory().getDataObject(this.dataObjectKey);
			if (dataObject == null) {
				// 25: error code for an undefined data object
				throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable
						.getString(null, "", "NoDataObjectDefined"), this.dataObjectKey));
			}
		} else if (this.formKey != null && !this.formKey.isEmpty()) {
			MetaForm form = context.getVE().getMetaFactory().getMetaForm(this.formKey);
			// A form with no data source leaves dataObject null, so the result is 0.
			dataSource = form.getDataSource();
			if (dataSource != null) {
				dataObject = dataSource.getDataObject();
			}
		}

		// 0 is returned when no data object was resolved, for example when both keys are null or
		// empty.
		int version = 0;
		if (dataObject != null) {
			version = dataObject.getVersion();
		}

		return version;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDataObjectVersionCmd();
	}

	@Override
	public String getCmd() {
		return "GetDataObjectVersion";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
