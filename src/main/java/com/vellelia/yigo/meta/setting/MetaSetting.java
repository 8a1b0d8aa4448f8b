/*
 * Models the parsed "Setting" section as a set of typed sub-settings plus a map of free-form
 * simple settings. createChildMetaObject turns each child tag name into a new object. A known tag
 * is stored in its own field, and any other tag becomes a MetaSimpleSetting keyed by the tag name.
 * getChildMetaObjects then reports those same objects in a fixed order. The plain getters and
 * setters read and replace the same fields, so objects set through setters are the ones listed as
 * children.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaRightsProxyCollection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

@SuppressWarnings({"unchecked","rawtypes"})
public class MetaSetting extends AbstractMetaObject{

	private MetaAttachmentService attachmentService = null;

	private MetaDTS dts = null;
	
	private MetaIOService IOService = null;

	private MetaSession session = null;
	
	private MetaCluster cluster = null;
	
	private MetaEntrySetting entry = null;
	
	// Set only through setDbCluster; no child tag in createChildMetaObject touches it, so it stays
	// false unless a caller sets it.
	private boolean dbCluster = false;
	
	// Like dbCluster, this flag defaults to false and is changed only by its setter.
	private boolean messageEnabled = false;

	private MetaBPMSetting BPMSetting = null;

	private MetaLoginSetting login = null;

	private MetaFormSetting formSetting = null;

	private MetaMigrationSetting migrationSetting = null;
	
	// Holds every child tag that createChildMetaObject does not recognise, keyed by its exact tag
	// name. It is created in the constructor and has no setter, so it is never null.
	private HashMap<String, MetaSimpleSetting> simpleSettings = null;

	private MetaAuthServices authServices = null;

	private MetaRightsProxyCollection rightsProxyCollection = null;
	
	private MetaSystemTopics systemTopics = null;

	// Defaults to an empty string and is not filled from any child tag here; only
	// setPreferencePath changes it.
	private String preferencePath = "";

	public static final String TAG_NAME = "Setting";

	public MetaSetting(){
		simpleSettings = new HashMap<String, MetaSimpleSetting>();
	}

	public AbstractMetaObject newInstance() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> arrayList) {
		arrayList.add(this.attachmentService);
		arrayList.add(this.dts);
		arrayList.add(this.IOService);
		arrayList.add(this.session);
		arrayList.add(this.cluster);
		arrayList.add(this.entry);
		arrayList.add(this.BPMSetting);
		arrayList.add(this.login);
		arrayList.add(this.formSetting);
		arrayList.add(this.migrationSetting);
		arrayList.add(this.rightsProxyCollection);
		// HashMap iteration order is unspecified, so simple settings may not appear in the order
		// their tags were parsed.
		Iterator<Map.Entry<String, MetaSimpleSetting>> ite = this.simpleSettings.entrySet().iterator();
		Map.Entry<String, MetaSimpleSetting> entry = null;
		while(ite.hasNext()){
			entry = ite.next();
			MetaSimpleSetting simpleSetting = entry.getValue();
			arrayList.add(simpleSetting);
		}
		arrayList.add(this.authServices);
		arrayList.add(this.systemTopics);
	}

	public void setAttachmentService(MetaAttachmentService attachmentService) {
		this.attachmentService = attachmentService;
	}

	public MetaAttachmentService getAttachmentService() {
		return this.attachmentService;
	}

	public MetaDTS getDts() {
		return dts;
	}

	public void setDts(MetaDTS dts) {
		this.dts = dts;
	}

	public MetaIOService getIOService() {
		return IOService;
	}

	public void setIOService(MetaIOService iOService) {
		IOService = iOService;
	}

	public void setSession(MetaSession session) {
		this.session = session;
	}

	public MetaSession getSession() {
		return this.session;
	}
	
	public void setCluster(MetaCluster cluster){
		this.cluster = cluster;
	}
	
	public MetaCluster getCluster(){
		return this.cluster;
	}
	
	public void setEntry(MetaEntrySetting entry){
		this.entry = entry;
	}
	
	public MetaEntrySetting getEntry(){
		return this.entry;
	}

	public MetaFormSetting getFormSetting() {
		return this.formSetting;
	}

	public void setFormSetting(MetaFormSetting formSetting) {
		this.formSetting = formSetting;
	}
	
	public boolean isDbCluster() {
		return dbCluster;
	}

	public void setDbCluster(boolean dbCluster) {
		this.dbCluster = dbCluster;
	}
	
	public boolean isMessageEnabled() {
		return messageEnabled;
	}

	public void setMessageEnabled(boolean messageEnabled) {
		this.messageEnabled = messageEnabled;
	}

	public MetaBPMSetting getBPMSetting() {
		return BPMSetting;
	}

	public void setBPMSetting(MetaBPMSetting bPMSetting) {
		BPMSetting = bPMSetting;
	}

	public void setLogin(MetaLoginSetting login) {
		this.login = login;
	}

	public MetaLoginSetting getLogin() {
		return this.login;
	}

	public MetaMigrationSetting getMigrationSetting() {
		return migrationSetting;
	}

	public void setMigrationSetting(MetaMigrationSetting migrationSetting) {
		this.migrationSetting = migrationSetting;
	}

	public MetaRightsProxyCollection getRightsProxyCollection() {
		return rightsProxyCollection;
	}

	public void setRightsProxyCollection(MetaRightsProxyCollection rightsProxyCollection) {
		this.rightsProxyCollection = rightsProxyCollection;
	}

	public String getPreferencePath() {
		return preferencePath;
	}

	public void setPreferencePath(String preferencePath) {
		this.preferencePath = preferencePath;
	}
	
	// Returns null when no unrecognised tag of that name was parsed. A known tag such as "DTS"
	// never lands in this map, so looking it up here gives null.
	public MetaSimpleSetting getSimpleSetting(String key){
		return this.simpleSettings.get(key);
	}

	// Returns the live map, not a copy, so entries added or removed through it change what
	// getChildMetaObjects reports.
	public HashMap<String, MetaSimpleSetting> getSimpleSettings() {
		return simpleSettings;
	}

	public void setAuthServices(MetaAuthServices authservices) {
		this.authServices = authservices;
	}

	public MetaAuthServices getAuthServices() {
		return authServices;
	}

	public MetaSystemTopics getSystemTopics() {
		return systemTopics;
	}

	public void setSystemTopics(MetaSystemTopics systemTopics) {
		this.systemTopics = systemTopics;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	// Tag names are matched case-sensitively, and each match builds a fresh object that replaces
	// whatever the field held. If "Session" appears twice, only the second MetaSession remains.
	// The new object is returned without a preProcessMetaObject call here.
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName, Object userData, int position) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
	    		
		if ("AttachmentService".equals(tagName)) {
			this.attachmentService = new MetaAttachmentService();
			resultMetaObject = this.attachmentService;
		}else if("DTS".equals(tagName)){
			this.dts = new MetaDTS();
			resultMetaObject = this.dts;
	    }else if("IOService".equals(tagName)){
	    	this.IOService = new MetaIOService();
	    	resultMetaObject = this.IOService;
		}else if("Session".equals(tagName)){
			this.session = new MetaSession();
			resultMetaObject = this.session;
		}else if("Cluster".equals(tagName)){
			this.cluster = new MetaCluster();
			resultMetaObject = this.cluster;
		}else if("Entry".equals(tagName)){
			this.entry = new MetaEntrySetting();
			resultMetaObject = this.entry;
		}else if("BPMSetting".equals(tagName)) {
			this.BPMSetting = new MetaBPMSetting();
			resultMetaObject = this.BPMSetting;
		}else if("Login".equals(tagName)) {
			this.login = new MetaLoginSetting();
			resultMetaObject = this.login;
		}else if("Form".equals(tagName)) {
			this.formSetting = new MetaFormSetting();
			resultMetaObject = this.formSetting;
		}else if("MigrationSetting".equals(tagName)) {
			this.migrationSetting = new MetaMigrationSetting();
			resultMetaObject = this.migrationSetting;
		}else if("AuthServices".equals(tagName)) {
			this.authServices = new MetaAuthServices();
			resultMetaObject = this.authServices;
		}else if("SystemTopics".equals(tagName)) {
			this.systemTopics = new MetaSystemTopics();
			resultMetaObject = this.systemTopics;
		}else if("RightsProxyCollection".equals(tagName)) {
			this.rightsProxyCollection = new MetaRightsProxyCollection();
			resultMetaObject = this.rightsProxyCollection;
		}else{
			// Any other tag is kept as a simple setting under its own tag name
			MetaSimpleSetting simpleSetting = new MetaSimpleSetting(tagName);
			// A repeated unknown tag overwrites the earlier MetaSimpleSetting stored under the
			// same name.
			this.simpleSettings.put(tagName, simpleSetting);
			resultMetaObject = simpleSetting;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		return null;
	}
}
