/*
 * Starts a process instance for one form record. The form key, object ID, process key and an
 * optional JSON document come from the constructor or from dealArguments. doCmd runs a license
 * check, saves the supplied document if there is one, and reloads the record by form key and OID.
 * It then points the BPMContext at that form's data object and the loaded document, starts the
 * instance, and may record the form's permission lists. Last, it saves the context's instance data
 * container. The context has to be set before startInstance runs, and permissions are written
 * after the instance is started.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.schema.BPMSchemaProxyFactory;
import com.vellelia.yes.bpm.schema.IBPMSchemaProxy;
import com.vellelia.yes.bpm.schema.PermInfo;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePermItem;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Built either directly with all four values, or through newInstance followed by dealArguments,
 * which fills the same fields from request arguments.
 */
public class StartInstanceCmd extends BPMServiceCmd {

	public static final String TAG = "StartInstance";

	private String formKey = "";
	
	/**
	 * Stays -1 until a constructor or dealArguments sets it; it is the record ID passed to
	 * LoadFormData.
	 */
	private long OID = -1;
	
	private String processKey = null;

	private Document doc = null;

	public StartInstanceCmd(String formKey, long oid, String processKey, Document doc) {
		this.formKey = formKey;
		this.OID = oid;
		this.processKey = processKey;
		this.doc = doc;
	}

	public StartInstanceCmd() {

	}

	/**
	 * The document argument is parsed only when it is a non-empty string, so doc stays null on a
	 * fresh instance without one and saving is skipped. Every value is cast to String, so an
	 * argument of any other type throws ClassCastException.
	 */
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		OID = TypeConvertor.toLong(args.get("oid"));
		processKey = (String) args.get("processKey");
		formKey = (String) args.get("formKey");
		if (args.get("document") != null && ((String)args.get("document")).length() != 0) {
			String document = (String) args.get("document");
			// An empty Document is created with a null first argument and -1, then filled entirely
			// from the parsed JSON object.
			doc = new Document(null, -1);
			doc.fromJSON(new JSONObject(document));
		}
	}

	public Object doCmd(BPMContext context) throws Throwable {
		LicenseVerifier loginStatistic = new LicenseVerifier(this);
		loginStatistic.keys = new LicenseKeys();

		// 未认证时只按计数间隔执行统计
		boolean login = !((MidVE) context.getVE()).isAuthenticate() && Counter.count != 0 && Counter.passed;
		if (!login)
			loginStatistic.checkLicense(context);
		else if (Counter.count % 10000 == 0) {
			loginStatistic.checkLicense(context);
		}
		// The counter goes up after the check on every call, so the next call sees the next value
		// in the modulo test above.
		Counter.count++;
		// The supplied document is saved before loading, so the load below reads the stored record
		// for formKey and OID.
		if (doc != null)
			this.saveDocument(context);
		Document document = this.loadDocument(context);
		this.setContext(context, document);
		// Always passed as true here.
		boolean isPublish = true;
		BPMInstanceFactory.startInstance(context, document, processKey, isPublish, formKey);
		
		// 保存权限数据
		this.savePerms(context);
		
		// Runs after startInstance and savePerms; an exception from either propagates before this
		// save.
		context.getInstanceDataContainer().save();

		// The result is always {"result": true}; a failure shows up only as a thrown exception.
		JSONObject obj = new JSONObject();
		obj.put("result", true);
		return obj;
	}

	private Document loadDocument(BPMContext context) throws Throwable {
		return new LoadFormData(formKey, OID).load(context, null);
	}

	public String getCmd() {
		return TAG;
	}

	private void setContext(BPMContext context, Document document) throws Throwable {

		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		context.setFormKey(formKey);

		MetaDataSource metaDataSource = metaForm.getDataSource();
		context.setDataObject(metaDataSource.getDataObject());
		context.setDocument(document);
	}

	private void saveDocument(BPMContext context) throws Throwable {
		// Saved under the document's own object key, which is independent of formKey.
		SaveData saveData = new SaveData(doc.getObjectKey(), null, doc);
		saveData.midLaunchSave(context);
	}

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new StartInstanceCmd();
	}
	
	/**
	 * Stores permission lists only when the BPM setting enables form-rights recording. It returns
	 * quietly if the setting, form, data source, data object or process map is missing. A PermInfo
	 * with no entries is not stored.
	 */
	private void savePerms(BPMContext context) throws Throwable{
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaSetting metaSetting = metaFactory.getSetting();
		MetaBPMSetting bpmsetting = null;
		if (metaSetting != null) {
			bpmsetting = metaSetting.getBPMSetting();
		}
		if (bpmsetting == null || !bpmsetting.getRecordFormRights()) {
			return;
		}
		metaFactory.getMetaBPM();
		MetaForm form = metaFactory.getMetaForm(formKey);
		if (form == null) {
			return;
		}
		MetaDataSource ds = form.getDataSource();
		if (ds == null) {
			return;
		}
		MetaDataObject dataObject = ds.getDataObject();
		if (dataObject == null) {
			return;
		}
		// The process map is looked up by the data object's key together with the form key; null
		// means no process is mapped, so nothing is stored.
		MetaProcessMap processMap = BPMUtil.getMapInfoByMetaKey(context, dataObject.getKey(), formKey);
		if(processMap == null) {
			return;
		}
		MetaPerm perm = processMap.getPerm();
		IBPMSchemaProxy bpmSchemaProxy = BPMSchemaProxyFactory.getInstance().newProxy();
		PermInfo permInfo = this.getPerm(perm);
		if (permInfo != null && !permInfo.isEmpty()) {
			bpmSchemaProxy.addPerm(context, formKey, permInfo);
		}
	}
	
	/**
	 * Copies the item keys of the operation, enable and visible sections into the three matching
	 * lists, skipping any section that is null. It never returns null, but perm itself must be
	 * non-null.
	 */
	private PermInfo getPerm(MetaPerm perm){
		PermInfo permInfo = new PermInfo();
		MetaOptPerm optPerm = perm.getOptPerm();
		if (optPerm != null) {
			Iterator<MetaOptPermItem> itr = optPerm.iterator();
			while (itr.hasNext()) {
				MetaOptPermItem optPerms = itr.next();
				permInfo.getOptList().add(optPerms.getKey());
			}
		}

		MetaEnablePerm enablePerm = perm.getEnablePerm();
		if (enablePerm != null) {
			Iterator<MetaEnablePermItem> itr = enablePerm.iterator();
			while (itr.hasNext()) {
				MetaEnablePermItem enablePerms = itr.next();
				permInfo.getEnableList().add(enablePerms.getKey());
			}
		}

		MetaVisiblePerm visiblePerm = perm.getVisiblePerm();
		if (visiblePerm != null) {
			Iterator<MetaVisiblePermItem> itr = visiblePerm.iterator();
			while (itr.hasNext()) {
				MetaVisiblePermItem visiblePerms = itr.next();
				permInfo.getVisibleList().add(visiblePerms.getKey());
			}
		}
		return permInfo;
	}
}
