/*
 * Rebinds a business document to a workflow. It can first save a supplied document, then reloads
 * the form data by OID, deletes any existing process instance for that OID and starts a new
 * instance of the given process on the reloaded document. Arguments arrive through the constructor
 * or through dealArguments and are kept in fields that doCmd reads. After the start, savePerms
 * records form rights from the process mapping's permission metadata when the BPM setting asks for
 * it, and the instance data is saved again.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.schema.BPMSchemaProxyFactory;
import com.vellelia.yes.bpm.schema.IBPMSchemaProxy;
import com.vellelia.yes.bpm.schema.PermInfo;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.gop.bpm.perm.ExternalPermUtil;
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

public class RebindInstanceCmd extends BPMServiceCmd {

	public static final String TAG_NAME = "RebindInstance";

	private String formKey = "";
	/**
	 * Together with formKey this identifies the document to reload; -1 is the value when nothing
	 * was supplied.
	 */
	private long OID = -1;

	private String processKey = null;
	/**
	 * Optional document saved before the rebind; null skips that save.
	 */
	private Document doc = null;

	public RebindInstanceCmd() {
	}

	public RebindInstanceCmd(String formKey, long oid, String processKey, Document doc) {
		this.formKey = formKey;
		this.OID = oid;
		this.processKey = processKey;
		this.doc = doc;
	}

	public IServiceCmd<BPMContext> newInstance() {
		return new RebindInstanceCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {

		this.OID = TypeConvertor.toLong(args.get("oid"));
		this.processKey = (String) args.get("processKey");
		this.formKey = (String) args.get("formKey");

		// An absent or empty document argument leaves doc null so doCmd skips saving; oid,
		// processKey and formKey are still set above.
		if (args.get("document") == null || ((String) args.get("document")).length() == 0) {
			return;
		}
		String str_doc = (String) args.get("document");
		// An empty Document is created and then filled from the JSON text.
		this.doc = new Document(null, -1);
		this.doc.fromJSON(new JSONObject(str_doc));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {

		if (this.doc != null) {
			// The system topic falls back to an empty string when there is no setting or no BPM
			// setting.
			String sysTopic = "";
			MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
			MetaBPMSetting metaBPMSetting = metaSetting != null ? metaSetting.getBPMSetting() : null;
			if (metaBPMSetting != null) {
				sysTopic = metaBPMSetting.getSysTopic();
			}
			new SaveData(this.doc.getObjectKey(), null, this.doc, sysTopic).midLaunchSave(context);
		}

		// Loading happens after the optional save, so a document saved just above is the one that
		// gets loaded.
		LoadFormData rdd = new LoadFormData(this.formKey, this.OID);
		Document doc = rdd.load(context, null);

		MetaForm form = context.getVE().getMetaFactory().getMetaForm(this.formKey);
		// Form key, data object and document are placed on the context before the old instance is
		// looked up and the new one is started.
		context.setFormKey(this.formKey);
		context.setDataObject(form.getDataSource().getDataObject());
		context.setDocument(doc);

		// Deleting the old instance is saved right away, before the context is reset and the new
		// instance starts.
		BPMInstance ins = BPMInstanceFactory.getBPMInstanceByOID(context, this.OID, false);
		if (ins != null) {
			ins.deleteInstance(context);
			context.getInstanceDataContainer().save();
		}

		context.reset();
		// The new instance starts from the freshly loaded document rather than from the argument
		// copy.
		BPMInstanceFactory.startInstance(context, doc, this.processKey, true, this.formKey);

		// Permissions are recorded after the new instance exists, and the following save persists
		// the new instance's data.
		this.savePerms(context);
		context.getInstanceDataContainer().save();

		JSONObject returnJSON = new JSONObject();
		returnJSON.put("result", true);
		return returnJSON;
	}

	@Override
	public String getCmd() {
		return TAG_NAME;
	}

	/**
	 * Returns without writing anything when any link is missing: the BPM setting, the
	 * record-rights flag, the form, its data source, its data object, or the process mapping for
	 * the data object key and form key.
	 */
	private void savePerms(BPMContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaSetting metaSetting = metaFactory.getSetting();
		MetaBPMSetting metaBPMSetting = metaSetting != null ? metaSetting.getBPMSetting() : null;
		if ((metaBPMSetting == null) || (metaBPMSetting.getRecordFormRights() == false)) {
			return;
		}

		metaFactory.getMetaBPM();
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
		if (metaForm == null) {
			return;
		}
		MetaDataSource metaDataSource = metaForm.getDataSource();
		if (metaDataSource == null) {
			return;
		}
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		if (metaDataObject == null) {
			return;
		}
		MetaProcessMap mapInfo = BPMUtil.getMapInfoByMetaKey(context, metaDataObject.getKey(), this.formKey);
		if (mapInfo == null) {
			return;
		}
		MetaPerm metaPerm = mapInfo.getPerm();

		// External permission calculation runs on the metadata before getPerm reads the item keys
		// from it.
		ExternalPermUtil.calculate(context, metaPerm);

		IBPMSchemaProxy proxy = BPMSchemaProxyFactory.getInstance().newProxy();
		PermInfo permInfo = this.getPerm(metaPerm);
		// Nothing is written when the collected permission info is empty.
		if (permInfo == null || permInfo.isEmpty()) {
			return;
		}
		proxy.addPerm(context, this.formKey, permInfo);
	}

	/**
	 * Collects the keys of the operation, enable and visible permission items into the three lists
	 * of a new PermInfo; a missing section adds nothing. Example: two operation items and no
	 * visible section give an operation list with two keys and an empty visible list.
	 */
	private PermInfo getPerm(MetaPerm metaPerm) {
		PermInfo permInfo = new PermInfo();
		MetaOptPerm metaOptPerm = metaPerm.getOptPerm();
		if (metaOptPerm != null) {
			for (Iterator<MetaOptPermItem> iterator = metaOptPerm.iterator(); iterator.hasNext();) {
				MetaOptPermItem optPermItem = iterator.next();
				permInfo.getOptList().add(optPermItem.getKey());
			}
		}

		MetaEnablePerm metaEnablePerm = metaPerm.getEnablePerm();
		if (metaEnablePerm != null) {
			for (Iterator<MetaEnablePermItem> iterator = metaEnablePerm.iterator(); iterator.hasNext();) {
				MetaEnablePermItem enablePermItem = iterator.next();
				permInfo.getEnableList().add(enablePermItem.getKey());
			}
		}

		MetaVisiblePerm metaVisiblePerm = metaPerm.getVisiblePerm();
		if (metaVisiblePerm != null) {
			for (Iterator<MetaVisiblePermItem> iterator = metaVisiblePerm.iterator(); iterator.hasNext();) {
				MetaVisiblePermItem visiblePermItem = iterator.next();
				permInfo.getVisibleList().add(visiblePermItem.getKey());
			}
		}
		return permInfo;
	}
}
