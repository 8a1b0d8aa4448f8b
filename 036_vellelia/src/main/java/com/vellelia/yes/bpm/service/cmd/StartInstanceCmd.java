/*
 * Starts a process instance for a form record and can also record form permissions. An optional
 * submitted document is saved first, and then the form is loaded by key and OID. The form key,
 * data object and loaded document are placed on the context before the instance is started.
 * savePerms then writes operation, enable and visible permission keys when the BPM setting asks
 * for it. Finally the instance data is saved and a JSON object with "result" true is returned.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.schema.BPMSchemaProxyFactory;
import com.vellelia.yes.bpm.schema.IBPMSchemaProxy;
import com.vellelia.yes.bpm.schema.PermInfo;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.gop.bpm.perm.ExternalPermUtil;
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
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.util.Iterator;

import org.json.JSONObject;

public class StartInstanceCmd extends BPMServiceCmd {

	public static final String TAG = "StartInstance";

	private String formKey = "";
	private long OID = -1L;
	private String processKey = null;
	/**
	 * Optional; while null, doCmd skips the initial save.
	 */
	private Document doc = null;

	public StartInstanceCmd(String formKey, long OID, String processKey, Document doc) {
		this.formKey = formKey;
		this.OID = OID;
		this.processKey = processKey;
		this.doc = doc;
	}

	public StartInstanceCmd() {
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> parameters) throws Throwable {
		this.OID = TypeConvertor.toLong(parameters.get("oid"));
		this.processKey = (String) parameters.get("processKey");
		this.formKey = (String) parameters.get("formKey");

		// A missing or empty "document" parameter leaves doc null. Otherwise a new Document is
		// filled from the JSON text.
		if (parameters.get("document") == null) {
			return;
		}

		String docstr = (String) parameters.get("document");
		if (docstr.length() == 0) {
			return;
		}

		this.doc = new Document(null, -1L);
		JSONObject object = new JSONObject(docstr);
		this.doc.fromJSON(object);
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		StartInstanceGuard guard = new StartInstanceGuard(this);
		guard.checker = new StartInstanceChecker(guard.owner);
		IServiceContext serviceContext = context;
		guard.check(serviceContext);
		Counter.count += 1L;

		// The submitted document is saved under its object key, with the system topic as
		// partition, before the form is loaded by formKey and OID.
		if (this.doc != null) {
			String part = "";
			IMetaFactory factory = context.getVE().getMetaFactory();
			MetaSetting setting = factory.getSetting();
			MetaBPMSetting bpmSetting = (setting != null) ? setting.getBPMSetting() : null;
			if (bpmSetting != null) {
				part = bpmSetting.getSysTopic();
			}
			new SaveData(this.doc.getObjectKey(), null, this.doc, part).midLaunchSave(context);
		}

		LoadFormData formLoader = new LoadFormData(this.formKey, this.OID);
		Document newDoc = formLoader.load(context, null);
		// The context receives the form key, data object and loaded document before startInstance
		// is given that same context.
		MetaForm form = context.getVE().getMetaFactory().getMetaForm(this.formKey);
		context.setFormKey(this.formKey);
		context.setDataObject(form.getDataSource().getDataObject());
		context.setDocument(newDoc);

		BPMInstanceFactory.startInstance(context, newDoc, this.processKey, true, this.formKey);

		// Permissions are recorded after the instance starts and before the instance data
		// container is saved.
		savePerms(context);

		context.getInstanceDataContainer().save();

		JSONObject object = new JSONObject();
		object.put("result", Boolean.valueOf(true));
		return object;
	}

	@Override
	public String getCmd() {
		return "StartInstance";
	}

	public IServiceCmd<BPMContext> newInstance() {
		return new StartInstanceCmd();
	}

	/**
	 * Returns without writing anything at each missing step: no BPM setting, form rights recording
	 * turned off, or no form, data source, data object or process map for the form. The result of
	 * getMetaBPM is not used.
	 */
	private void savePerms(BPMContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaSetting setting = factory.getSetting();
		MetaBPMSetting bpmSetting = (setting != null) ? setting.getBPMSetting() : null;
		if (bpmSetting == null || !bpmSetting.getRecordFormRights()) {
			return;
		}
		factory.getMetaBPM();

		MetaForm form = factory.getMetaForm(this.formKey);
		if (form == null) {
			return;
		}
		MetaDataSource dataSource = form.getDataSource();
		if (dataSource == null) {
			return;
		}
		MetaDataObject dataObject = dataSource.getDataObject();

		if (dataObject == null) {
			return;
		}

		MetaProcessMap map = BPMUtil.getMapInfoByMetaKey(context, dataObject.getKey(), this.formKey);

		if (map == null) {
			return;
		}

		MetaPerm metaPerm = map.getPerm();
		// The map's permission metadata goes through ExternalPermUtil.calculate before getPerm
		// copies its keys.
		ExternalPermUtil.calculate(context, metaPerm);

		IBPMSchemaProxy proxy = BPMSchemaProxyFactory.getInstance().newProxy();

		PermInfo permInfo = getPerm(metaPerm);

		// Nothing is sent to the schema proxy when the permission info is null or empty.
		if (permInfo == null || permInfo.isEmpty()) {
			return;
		}

		proxy.addPerm(context, this.formKey, permInfo);
	}

	/**
	 * Copies the item keys of the operation, enable and visible sections into the matching lists
	 * of a new PermInfo, and adds nothing for a section that is null. For example, operation items
	 * A and B with no visible section add A and B to the operation list and nothing to the visible
	 * list.
	 */
	private PermInfo getPerm(MetaPerm metaPerm) {
		PermInfo permInfo = new PermInfo();

		MetaOptPerm optPerm = metaPerm.getOptPerm();
		if (optPerm != null) {
			for (Iterator<MetaOptPermItem> iter = optPerm.iterator(); iter.hasNext();) {
				MetaOptPermItem optPermItem = (MetaOptPermItem) iter.next();
				permInfo.getOptList().add(optPermItem.getKey());
			}

		}

		MetaEnablePerm enablePerm = metaPerm.getEnablePerm();
		if (enablePerm != null) {
			for (Iterator<MetaEnablePermItem> iter = enablePerm.iterator(); iter.hasNext();) {
				MetaEnablePermItem enablePermItem = (MetaEnablePermItem) iter.next();
				permInfo.getEnableList().add(enablePermItem.getKey());
			}

		}

		MetaVisiblePerm visiblePerm = metaPerm.getVisiblePerm();
		if (visiblePerm != null) {
			for (Iterator<MetaVisiblePermItem> iter = visiblePerm.iterator(); iter.hasNext();) {
				MetaVisiblePermItem visiblePermItem = (MetaVisiblePermItem) iter.next();
				permInfo.getVisibleList().add(visiblePermItem.getKey());
			}

		}

		return permInfo;
	}
}
