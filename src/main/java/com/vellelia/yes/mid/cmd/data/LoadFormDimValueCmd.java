/*
 * Returns dimension values for a form. doCmd puts any document given through setDocument, the form
 * key and the OID on the context. It then creates, by reflection, the provider class named in the
 * form settings and asks it to load the DimValue. With no setting, an empty class name or no
 * provider, the result is null.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.util.CmdUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.setting.MetaFormSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dim.DimValue;
import com.vellelia.yigo.mid.dim.IDimValueProvider;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

/**
 * 加载单据解析结果的Service
 */
public class LoadFormDimValueCmd extends DefaultServiceCmd {
	private String formKey = "";
	private long OID = -1;
	/**
	 * Set through setDocument; while it is null, doCmd leaves the context's current document in
	 * place.
	 */
	private Document document = null;

	public LoadFormDimValueCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		formKey = TypeConvertor.toString(args.get("formKey"));
		// Unlike LoadFormDataCmd, only the uppercase "OID" key is read here.
		OID = TypeConvertor.toLong(args.get("OID"));
		Object dataJson = args.get("document");
		CmdUtil.resolveDocument(context, TypeConvertor.toString(dataJson));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Only a non-null document replaces the one already on the context.
		if(document != null){
			context.setDocument(document);
		}
		context.setFormKey(formKey);
		context.setOID(OID);

		VE ve = context.getVE();
		DimValue dv = null;
		IDimValueProvider dvp = null;
		MetaSetting metaSetting = ve.getMetaFactory().getSetting();
		if (metaSetting != null) {
			MetaFormSetting formSetting = metaSetting.getFormSetting();
			if (formSetting != null) {
				String dimValueProvider = formSetting.getDimValueProvider();
				if (dimValueProvider != null && !dimValueProvider.isEmpty()) {
					// A new provider instance is created through ReflectHelper with this VE on
					// each call.
					dvp = (IDimValueProvider) ReflectHelper.newInstance(ve, dimValueProvider);
				}
			}
		}
		if (dvp != null) {
			dv = dvp.loadDimValue(context);
		}
		// Null when no provider is configured.
		return dv;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadFormDimValueCmd();
	}

	@Override
	public String getCmd() {
		return "LoadFormDimValue";
	}

	public void setOID(long OID) {
		this.OID = OID;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
