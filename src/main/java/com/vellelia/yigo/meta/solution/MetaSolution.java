/*
 * Represents the root "Solution" tag and its child collections. The constructor creates
 * projectCollection and langConfig up front, so their tags reuse those instances. Most other
 * collections are created only when their tag is parsed. getStartForm(String) resolves a start
 * form per platform through startItemCollection and then falls back to the solution's own value.
 * toMerge folds another solution's projects into this one. The two string tables are transient and
 * are filled only through their setters.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.app.MetaApps;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IElementMerge;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendarCollection;
import com.vellelia.yigo.meta.common.MetaInplaceToolbarCollection;
import com.vellelia.yigo.meta.common.MetaMidProcessFlowCollection;
import com.vellelia.yigo.meta.intf.IMetaSolution;
import com.vellelia.yigo.meta.strings.MetaStringTable;

import java.util.LinkedList;

@SuppressWarnings({ "rawtypes" })
public class MetaSolution extends AbstractMetaObject implements IMetaSolution, IElementMerge<MetaSolution>{
	private String key = "";

	private String caption = "";

	private String dataPath = "";

	private String startForm = "";
	
	// Defaults to 10, and defaultLang defaults to "zh-CN"; the setters store any value without
	// checking it.
	private int securityLevel = 10;
	
	private boolean enableMultiLang = false;
	
	private String defaultLang = "zh-CN";
	
	private String testLang = "";

	private MetaProjectCollection projectCollection = null;

	private MetaInplaceToolbarCollection inplaceToolBarCollection = null;

	private MetaMidProcessFlowCollection midProcessFlowCollection = null;

	private MetaWorkingCalendarCollection workingCalendarCollection = null;
	
	private MetaStartItemCollection startItemCollection = null;
	
	private MetaPreLoadItemCollection preLoadItemCollection = null;
	
	private MetaScheduleJobCollection scheduleJobCollection = null;
	
	private MetaLangConfig langConfig = null;

	private MetaApps apps = null;
	
	private String designEditorFactory = null;
	
	private boolean enableDiff = false;

	// Marked transient, so Java serialization skips it along with dataMapStrings. After
	// deserialization both are null until set again.
	private transient MetaStringTable strings = null;

	private transient MetaStringTable dataMapStrings = null;
	
	public static final String TAG_NAME = "Solution";
	
	// projectCollection and langConfig are created here, so createChildMetaObject can preprocess
	// or return them without a null check, unless a setter later replaced langConfig.
	public MetaSolution(){
		this.projectCollection = new MetaProjectCollection();
		this.langConfig = new MetaLangConfig();
	}

	public AbstractMetaObject newInstance() {
		return null;
	}

	// Lists eight children in a fixed order: projects, inplace toolbars, mid-process flows,
	// working calendars, start items, preload items, apps and then langConfig. Fields never
	// created are passed along as null.
	public void getChildMetaObjects(LinkedList<Object> arrayList) {
		addAll(arrayList, new AbstractMetaObject[] { this.projectCollection, this.inplaceToolBarCollection, this.midProcessFlowCollection,
				this.workingCalendarCollection, this.startItemCollection, this.preLoadItemCollection, this.apps, this.langConfig });
	}

	public String getTagName() {
		return TAG_NAME;
	}

	// Each branch either reuses a pre-built child (ProjectCollection, LangConfig), creates and
	// stores a new one, or creates one without storing it (BPMSetting). Unknown tags return null.
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName, Object userData, int position) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("ProjectCollection".equals(tagName)) {
			// The existing collection is preprocessed in place rather than replaced, so a second
			// "ProjectCollection" tag feeds the same object.
			this.projectCollection.preProcessMetaObject(context, document, node, userData, position);
			resultMetaObject = this.projectCollection;
		} else if ("InplaceToolbarCollection".equals(tagName)) {
			this.inplaceToolBarCollection = new MetaInplaceToolbarCollection();
			resultMetaObject = this.inplaceToolBarCollection;
		} else if ("MidProcessFlowCollection".equals(tagName)) {
			this.midProcessFlowCollection = new MetaMidProcessFlowCollection();
			resultMetaObject = this.midProcessFlowCollection;
		} else if("WorkingCalendarCollection".equals(tagName)){
			this.workingCalendarCollection = new MetaWorkingCalendarCollection();
			resultMetaObject = this.workingCalendarCollection;
		}else if("BPMSetting".equals(tagName)) {
			// The new MetaBPMSetting is only returned; no field here keeps it.
			resultMetaObject = new MetaBPMSetting();
		}else if("StartItemCollection".equals(tagName)) {
			this.startItemCollection = new MetaStartItemCollection();
			// Unlike the other created collections, this one is preprocessed here before it is
			// returned.
			this.startItemCollection.preProcessMetaObject(context, document, node, userData, position);
			resultMetaObject = this.startItemCollection;
		}else if("PreLoadItemCollection".equalsIgnoreCase(tagName)) {
			this.preLoadItemCollection = new MetaPreLoadItemCollection();
			resultMetaObject = this.preLoadItemCollection;
		}else if("ScheduleJobCollection".equalsIgnoreCase(tagName)) {
			this.scheduleJobCollection = new MetaScheduleJobCollection();
			resultMetaObject = this.scheduleJobCollection;
		}else if("Apps".equals(tagName)) {
			this.apps = new MetaApps();
			resultMetaObject = this.apps;
		}else if("LangConfig".equals(tagName)) {
			// Returns the constructor's instance, or whatever setLangConfig last stored, without
			// creating a new one.
			resultMetaObject = this.langConfig;
		}
		return resultMetaObject;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setStartForm(String dispatcher) {
		this.startForm = dispatcher;
	}

	public String getStartForm() {
		return this.startForm;
	}
	
	public void setSecurityLevel(int securityLevel){
		this.securityLevel = securityLevel;
	}
	
	public int getSecurityLevel(){
		return this.securityLevel;
	}

	public String getDesignEditorFactory() {
		return designEditorFactory;
	}

	public void setDesignEditorFactory(String designEditorFactory) {
		this.designEditorFactory = designEditorFactory;
	}

	public MetaProjectCollection getProjectCollection() {
		return projectCollection;
	}

	// Returns null when no profile is registered under projectKey; otherwise it returns that
	// profile's project.
	public MetaProject getProject(String projectKey) {
		MetaProjectProfile metaProjectProfile = projectCollection.get( projectKey );
		if(null != metaProjectProfile) {
			return metaProjectProfile.getProject();
		} else {
			return null;
		}
	}

	public void setInplaceToolBarCollection(MetaInplaceToolbarCollection inplaceToolBarCollection) {
		this.inplaceToolBarCollection = inplaceToolBarCollection;
	}

	public MetaInplaceToolbarCollection getInplaceToolBarCollection() {
		return inplaceToolBarCollection;
	}

	public void setMidProcessFlowCollection(MetaMidProcessFlowCollection midProcessFlowCollection) {
		this.midProcessFlowCollection = midProcessFlowCollection;
	}

	public MetaMidProcessFlowCollection getMidProcessFlowCollection() {
		return midProcessFlowCollection;
	}

	public AbstractMetaObject clone() {
		return null;
	}

	public MetaWorkingCalendarCollection getWorkingCalendarCollection() {
		return workingCalendarCollection;
	}

	public void setWorkingCalendarCollection(MetaWorkingCalendarCollection workingCalendarCollection) {
		this.workingCalendarCollection = workingCalendarCollection;
	}

	public String getDataPath() {
		return dataPath;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	public void setEnableMultiLang(boolean b) {
		this.enableMultiLang = b;
	}
	
	public boolean isEnableMultiLang() {
		return this.enableMultiLang;
	}
	
	public void setDefaultLang(String l){
		this.defaultLang = l;
	}
	
	public String getDefaultLang(){
		return this.defaultLang;
	}

	public void setStartItemCollection(MetaStartItemCollection startItemCollection) {
		this.startItemCollection = startItemCollection;
	}

	public MetaStartItemCollection getStartItemCollection() {
		return this.startItemCollection;
	}

	public MetaPreLoadItemCollection getPreLoadItemCollection() {
		return preLoadItemCollection;
	}

	public void setPreLoadItemCollection(MetaPreLoadItemCollection preLoadItemCollection) {
		this.preLoadItemCollection = preLoadItemCollection;
	}

	public MetaScheduleJobCollection getScheduleJobCollection() {
		return scheduleJobCollection;
	}

	public void setScheduleJobCollection(MetaScheduleJobCollection scheduleJobCollection) {
		this.scheduleJobCollection = scheduleJobCollection;
	}

	/**
	 * Start form for the platform; falls back to the solution's start form, then to "Workspace".
	 */
	public String getStartForm(String platform) {
		// Tries three sources in turn. First is the platform's MetaStartItem, then the
		// solution-wide startForm, then the literal "Workspace". For example, a platform item with
		// start form "MobileHome" returns "MobileHome". If that item's start form is empty and the
		// solution's startForm is "", the result is "Workspace". Null and empty values are both
		// treated as missing.
		String startForm = "";
		
		if(null != startItemCollection) {
			MetaStartItem startItem = startItemCollection.get(platform);
			
			if(null != startItem) {
				startForm = startItem.getStartForm();
			}
		}
		
		if( null == startForm || startForm.isEmpty() ) {
			startForm = this.startForm;
		}
		
		if( null == startForm || startForm.isEmpty()) {
			startForm = "Workspace";
		}
		
		return startForm;
	}

	public void setTestLang(String testLang) {
		this.testLang = testLang;
	}

	public String getTestLang() {
		return this.testLang;
	}

	public void setApps(MetaApps apps) {
		this.apps = apps;
	}

	public MetaApps getApps() {
		return this.apps;
	}

	/**
	 * The solution's own string table (its i18n files), as the factory that loaded it hands it on;
	 * null when there are none.
	 */
	public MetaStringTable getStrings() {
		return this.strings;
	}

	public void setStrings(MetaStringTable strings) {
		this.strings = strings;
	}

	/**
	 * The solution's data map string table; null when there are none.
	 */
	public MetaStringTable getDataMapStrings() {
		return this.dataMapStrings;
	}

	public void setDataMapStrings(MetaStringTable dataMapStrings) {
		this.dataMapStrings = dataMapStrings;
	}

	public MetaLangConfig getLangConfig() {
		return langConfig;
	}

	public void setLangConfig(MetaLangConfig langConfig) {
		this.langConfig = langConfig;
	}
	
	public boolean isEnableDiff() {
		return this.enableDiff;
	}
	
	public void setEnableDiff(boolean b) {
		this.enableDiff = b;
	}

	// Only the project collections are merged; every other field of obj is ignored. A null obj
	// leaves this solution unchanged, and this is returned either way so calls can be chained.
	public MetaSolution toMerge(MetaSolution obj) {
		if(null != obj) {
			if(null != this.projectCollection) {
				projectCollection.toMerge( obj.projectCollection );
			}
		}
		return this;
	}
}
