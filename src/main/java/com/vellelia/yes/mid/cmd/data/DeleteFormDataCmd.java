/*
 * Deletes one stored form document identified by form key and OID. The values come from either the
 * two-argument constructor or dealArguments. doCmd then runs the throttled license check and
 * resolves the form's data object. It loads the document through DocProxy, skipping tables that
 * are not persisted or have a nonzero source type, applies an optional VERID and hands the loaded
 * document to DeleteFormData.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.DeleteFormData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.Iterator;

/**
 * 根据Key、OID删除单据
 *
 */
public class DeleteFormDataCmd extends DefaultServiceCmd {
	private String formKey = "";
	/**
	 * An OID of -1 means none was given, and a verid of -1 means the VERID read with the document
	 * is kept.
	 */
	private long OID = -1;
	private int verid = -1;

	public DeleteFormDataCmd(String formKey, long OID) {
		super();
		this.formKey = formKey;
		this.OID = OID;
	}

	public DeleteFormDataCmd() {

	}
	
	public void setVERID(int verid){
		this.verid = verid;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		formKey = TypeConvertor.toString(args.get("formKey"));
		OID = TypeConvertor.toLong(args.get("oid"));
		
		// The verid argument is optional; when it is absent the field keeps its earlier value,
		// which is -1 or whatever setVERID stored.
		Object verid = args.get("verid");
		if(verid!=null){
			this.verid =  TypeConvertor.toInteger(verid);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		LicenseChecker3 checker = new LicenseChecker3(this);
		checker.constants = new DeleteFormDataHandler(checker.command);
		IServiceContext serviceContext = context;
		// 未认证且已通过检查时，每10000次调用才重新检查一次
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				checker.checkLicense(serviceContext);
			}
		} else {
			checker.checkLicense(serviceContext);
		}
		Counter.count += 1L;
		// The form key is placed on the context before loading, so the later load and delete steps
		// see which form they act on.
		context.setFormKey(formKey);

		MetaForm formProfile = context.getVE().getMetaFactory().getMetaForm(formKey);
		MetaDataObject dataObject = formProfile.getDataSource().getDataObject();
		context.setDataObject(dataObject);

		FilterMap filterMap = new FilterMap();
		filterMap.setOID(OID);

		// 跳过非持久化表的加载
		for (Iterator<MetaTable> iterator = dataObject.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable metaTable = iterator.next();
			// Tables that are not persisted or have a source type other than 0 are marked
			// ignore-load, so the load reads only tables that hold stored rows for this OID.
			if (!metaTable.isPersist() || metaTable.getSourceType() != 0) {
				filterMap.setIgnoreLoad(metaTable.getKey(), true);
			}
		}
		DocProxy docProxy = new DocProxy(null, dataObject);
		Document document = null;
		try{
			document = docProxy.loadData(context, filterMap, null);
			// A caller-supplied VERID replaces the one read from the database before the delete
			// runs.
			if(verid != -1){
				document.setVERID(verid);
			}
		}
		catch(Throwable e){
			// A load failure is printed and rethrown, so DeleteFormData is never reached.
			e.printStackTrace();
			throw e;
		}
		
		new DeleteFormData(formKey, document).delete(context);
		// Returns true only after delete completes; any failure surfaces as an exception instead.
		return true;
	}

	@Override
	public String getCmd() {
		return "";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeleteFormDataCmd();
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
