/*
 * Wraps a delegate metadata factory and forwards most calls to it, adding ERP post-processing to
 * data objects and forms. getDataObject falls back to BillDictBuilder when the parent finds
 * nothing, and makes sure tree data objects carry cached TLeft and TRight columns. getMetaForm and
 * getDesignMetaForm process a form's operations, request info and no-DB fields once per key,
 * tracked in processedFormKeys. The reload methods remove the key from that set and from the
 * helpers' sets, so the next get processes the form again. A static map of data objects from forms
 * of types other than 1, 2 and 6 is built on first use and updated per form on reload.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExConfiguration;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaBPMMonitorSetting;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaPermConfiguration;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.offlinedef.MetaOfflineDef;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.meta.task.MetaTaskProcess;
import com.vellelia.yigo.meta.taskflow.MetaTaskFlow;
import com.vellelia.yigo.meta.util.MetaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.json.JSONObject;

public class ERPMetaFactory extends AbstractMetaFactory {

	public static final String STR_Macro_MidSave = "Macro_MidSave";
	public static final String STR_Macro_MidDelete = "Macro_MidDelete";
	private static final String DEFAUT_QUERYFIELDS = "Code;Name";
	// 模拟判断条件，拼接到操作的可用性公式前
	private static final String Enable_IsNotSimulate = "!GetPara('IsSimulate')";
	/**
	 * Used as a substring marker: an enable formula that already contains it is left unchanged.
	 * Enable_IsNotSimulate also contains it, so formulas rewritten here are recognised on a later
	 * pass.
	 */
	private static final String Enable_IsSimulate = "GetPara('IsSimulate')";
	private static final String Enable_AND = "&&";

	/**
	 * The operation with this key never gets the not-simulate prefix in applySimulateEnable.
	 */
	private static final String Operation_UIClose = "UIClose";
	private static final String FormKey_FI_Voucher = "FI_Voucher";

	public ERPMetaFactory(IMetaFactory delegate) {
		super(delegate);
	}

	public IMetaFactory getInnerMetaFactory() throws Throwable {
		return super.delegate;
	}

	@Override
	public MetaDataObject getDataObject(String key) throws Throwable {
		// Null or blank keys return null before the parent lookup or any build attempt.
		if (StringUtils.isBlank(key)) {
			return null;
		}
		MetaDataObject obj = super.getDataObject(key);
		// 如取不到，尝试build一个
		if (obj == null) {
			// Runs only when the parent returns null; the build can itself return null, which is
			// returned as is.
			obj = BillDictBuilder.instance.build(this, key);
		}

		// 树形数据对象需要树层次左右值列
		if (obj != null && obj.getSecondaryType() == 3) {
			obj.getQueryColumnsStr();
			obj.getDisplayColumnsStr();
			MetaTable mt = obj.getMainTable();
			if (mt != null) {
				// 添加树层次左值列
				String TLeftStr = "TLeft";
				// If the column already exists it is only marked as cached, so repeated calls on
				// the same object never add a second TLeft or TRight.
				if (obj.hasColumn(mt.getKey(), TLeftStr)) {
					MetaColumn MetaColumn = mt.get(TLeftStr);
					MetaColumn.setCache(true);
				} else {
					MetaColumn c = new MetaColumn();
					c.setKey(TLeftStr);
					c.setDataType(1001);
					c.setCache(true);
					mt.add(c);
				}
				// 添加树层次右值列
				String TRightStr = "TRight";
				if (obj.hasColumn(mt.getKey(), TRightStr)) {
					MetaColumn MetaColumn = mt.get(TRightStr);
					MetaColumn.setCache(true);
				} else {
					MetaColumn c = new MetaColumn();
					c.setKey(TRightStr);
					c.setDataType(1001);
					c.setCache(true);
					mt.add(c);
				}
			}
		}
		return obj;
	}
	/**
	 * Keys of forms whose post-processing has finished; getMetaForm and getDesignMetaForm share
	 * it, and the two reload methods remove keys from it.
	 */
	private Set<String> processedFormKeys = new CopyOnWriteArraySet<>();

	@Override
	public MetaForm getMetaForm(String key) throws Throwable {
		MetaForm metaForm = super.getMetaForm(key);
		// Forms of type 9 are returned without processing and are never recorded in
		// processedFormKeys.
		if (metaForm.getFormType() == 9) {
			return metaForm;
		}

		// The key is added only after every step returns, so if a step throws, the next call runs
		// all the steps again.
		if (!processedFormKeys.contains(key)) {
			processOperations(metaForm, metaForm.getOperationCollection());
			MetaFormTRRequestProcess.instance.genTRRequestInf(metaForm, this);
			this.processNoDBFields(metaForm);
			if (MetaFormAllFormulScopeCache.isCalcScopeImmediately()) {
				MetaFormAllFormulScopeCache.instance.processAllFormula(this, metaForm);
			}
			processedFormKeys.add(key);
		}

		return metaForm;
	}

	@Override
	public void reloadMetaForm(String formKey) throws Throwable {
		// All of these per-key caches are cleared before the reload, so the next getMetaForm
		// redoes every processing step on the fresh form.
		processedFormKeys.remove(formKey);
		MetaFormTRRequestProcess.instance.processedFormKeys.remove(formKey);
		MetaFormNODBProcess.instance.processedFormKeys.remove(formKey);
		MetaFormAllFormulScopeCache.instance.clear(formKey);
		try {
			super.reloadMetaForm(formKey);
		} catch (Throwable e) {
			// 不存在的单据，有可能是动态扩展单据，尝试刷新下动态扩展单据列表
			MetaFormProfile profile = MetaFactory.getGlobalInstance().getExtFormList().get(formKey);
			// When the key is a dynamic extension form, the exception is swallowed and the
			// profile's form is cleared so it is read again; any other failure is rethrown.
			if (profile != null) {
				profile.setForm(null);
			} else {
				throw e;
			}
		}

		// Runs after either path, so the no-entity data object map picks up the reloaded form.
		refreshNoEntityDataObject(formKey);
	}

	/**
	 * Walks the operation tree recursively: type 0 is a single operation and type 1 is a
	 * collection whose children are visited in turn; objects of any other type are ignored.
	 */
	private void processOperations(MetaForm metaForm, KeyPairCompositeObject object) throws Throwable {
		if (object == null) {
			return;
		}
		int objectType = object.getObjectType();
		String formKey = metaForm.getKey();

		// 0：单个操作，1：操作集合
		if (objectType == 0) {
			MetaOperation operation = (MetaOperation) object;
			String enable = operation.getEnable();
			String refKey = operation.getRefKey();
			// An operation with no reference key has nothing to resolve; only FI_Voucher
			// operations get the simulate rewrite, and the rest are left untouched.
			if (refKey == null || refKey.isEmpty()) {
				if (FormKey_FI_Voucher.equalsIgnoreCase(formKey)) {
					applySimulateEnable(operation, enable);
				}
				return;
			}

			// These values are captured before the reference is resolved, so any non-blank local
			// value can be written back afterwards and takes precedence over the value left on the
			// operation after resolution.
			String enable_dep = operation.getEnableDependency();
			String visible = operation.getVisible();
			String visible_dep = operation.getVisibleDependency();

			// 找到实际操作
			MetaUtil.processOperationRefKey(MetaFactory.getGlobalInstance(), metaForm, operation);

			if (FormKey_FI_Voucher.equalsIgnoreCase(formKey)) {
				// The captured local enable is passed in; if it is blank, applySimulateEnable
				// falls back to the enable the operation has after resolution.
				applySimulateEnable(operation, enable);
			} else {
				if (!ERPStringUtil.isBlankOrNull(enable)) {
					operation.setEnable(enable);
				}
			}

			if (!ERPStringUtil.isBlankOrNull(enable_dep)) {
				operation.setEnableDependency(enable_dep);
			}
			if (!ERPStringUtil.isBlankOrNull(visible)) {
				operation.setVisible(visible);
			}
			if (!ERPStringUtil.isBlankOrNull(visible_dep)) {
				operation.setVisibleDependency(visible_dep);
			}

		} else if (objectType == 1) {
			MetaOperationCollection operationCollection = (MetaOperationCollection) object;
			for (Iterator<?> iterator = operationCollection.iterator(); iterator.hasNext();) {
				KeyPairCompositeObject operation = (KeyPairCompositeObject) iterator.next();
				processOperations(metaForm, operation);

			}
		}
	}

	/**
	 * Prefixes an operation's enable formula with the not-simulate check. For example, "IsNew();"
	 * becomes "!GetPara('IsSimulate')&&(IsNew())". A blank enable with current enable "A" gives
	 * "!GetPara('IsSimulate')&&(A)", and when both are blank the result is just
	 * "!GetPara('IsSimulate')".
	 */
	private void applySimulateEnable(MetaOperation operation, String enable) {
		boolean hasSimulate = !ERPStringUtil.isBlankOrNull(enable);
		// 已包含模拟判断的公式不再处理
		if (hasSimulate && enable.contains(Enable_IsSimulate)) {
			operation.setEnable(enable);
			return;
		}
		// The trailing semicolon is dropped so that the formula can be wrapped in parentheses
		// after "&&".
		if (hasSimulate && enable.endsWith(";")) {
			enable = enable.substring(0, enable.length() - 1);
		}
		// For UIClose the given enable is set, without its trailing semicolon, even when it is
		// blank.
		if (!Operation_UIClose.equalsIgnoreCase(operation.getKey())) {
			String currentEnable = operation.getEnable();
			boolean hasCurrentEnable = !ERPStringUtil.isBlankOrNull(currentEnable);
			if (hasCurrentEnable && currentEnable.endsWith(";")) {
				currentEnable = currentEnable.substring(0, currentEnable.length() - 1);
			}
			if (hasSimulate) {
				enable = Enable_IsNotSimulate + Enable_AND + "(" + enable + ")";
			} else if (hasCurrentEnable && currentEnable.contains(Enable_IsSimulate)) {
				enable = currentEnable;
			} else if (hasCurrentEnable && !currentEnable.contains(Enable_IsSimulate)) {
				enable = Enable_IsNotSimulate + Enable_AND + "(" + currentEnable + ")";
			} else {
				enable = Enable_IsNotSimulate;
			}
		}
		operation.setEnable(enable);
	}

	/**
	 * Static, so all instances share it; it stays null until loadNoEntityDataObjects first runs.
	 */
	private static Map<String, MetaDataObject> metaDataObjectNoEntity;

	private void processNoDBFields(MetaForm metaForm) throws Throwable {
		MetaFormNODBProcess.instance.processNoDBField(metaForm);
	}

	@Override
	public MetaForm getMetaForm(String key, String newMetaProfileKey) throws Throwable {
		MetaForm metaForm = super.getMetaForm(key, newMetaProfileKey);
		MetaFormTRRequestProcess.instance.genTRRequestInf(metaForm, this);
		this.processNoDBFields(metaForm);
		return metaForm;
	}

	@Override
	public MetaBPMMonitorSetting getBPMMonitorSetting() {
		// ***流程MONITOR相关接口***
		// 只是BPM流程监控的一些setting
		return delegate.getBPMMonitorSetting();
	}

	@Override
	public <S> S getMetaCustomObject(Class<S> clazz, String key) {
		// **任务新增元数据接口**
		return delegate.getMetaCustomObject(clazz, key);
	}

	@Override
	public <S> List<S> getMetaCustomObjects(Class<S> clazz) {
		return delegate.getMetaCustomObjects(clazz);
	}


	@Override
	public void deployProcess(String itemKey, String strProcessDeleteable) throws Throwable {
		delegate.deployProcess(itemKey, strProcessDeleteable);
	}

	@Override
	public MetaMobileDef getMobileDef(String mobileMetaKey) throws Throwable {
		return delegate.getMobileDef(mobileMetaKey);
	}
	
	/**
	 * Reads the delegate's private "customList" field by reflection. An entry whose exact class
	 * equals clazz and whose key matches is replaced in place; otherwise the object is appended.
	 * Nothing happens if the field is null.
	 */
	public <S> void addMetaCustomObject(Class<S> clazz, KeyPairMetaObject object) throws Throwable {
		List<KeyPairMetaObject> customList = (List<KeyPairMetaObject>) FieldUtils.readField(delegate, "customList", true);
		String key = object.getKey();
		if (customList != null) {
			for (int i = 0; i < customList.size(); i++) {
				KeyPairMetaObject obj = customList.get(i);
				// The check is on exact class equality, so an entry of a subclass of clazz with
				// the same key is not replaced.
				if (obj.getClass() == clazz && obj.getKey().equals(key)) {
					customList.set(i, object);
					return;
				}
			}
			customList.add(object);
		}
	}

	@Override
	public void reloadDataObject(String dataObjectKey) throws Throwable {
		MetaDataObjectProfile profile = this.getDataObjectList().get(dataObjectKey);
		if (profile != null) {
			profile.setDataObject(null);
		}
	}

	/**
	 * Scans the custom list in order and returns the first MetaDataStruct with an equal key, or
	 * null if there is none.
	 */
	public MetaDataStruct getDataStruct(String key) {
		List<KeyPairMetaObject> customList = this.getCustomList();
		for (KeyPairMetaObject customMetaObject : customList) {
			if (customMetaObject instanceof MetaDataStruct) {
				if (customMetaObject.getKey().equals(key)) {
					return (MetaDataStruct) customMetaObject;
				}
			}
		}
		return null;
	}

	public Map<String, MetaDataStruct> getDataStructs() {
		Map<String, MetaDataStruct> map = new HashMap<String, MetaDataStruct>();
		List<KeyPairMetaObject> customList = this.getCustomList();
		for (KeyPairMetaObject customMetaObject : customList) {
			if (customMetaObject instanceof MetaDataStruct) {
				// When two structs share a key, the later one in the custom list overwrites the
				// earlier one.
				map.put(customMetaObject.getKey(), (MetaDataStruct) customMetaObject);
			}
		}
		return map;
	}

	public MetaDataStructSource getDataStructSource(String key) {
		List<KeyPairMetaObject> customList = this.getCustomList();
		for (KeyPairMetaObject customMetaObject : customList) {
			if (customMetaObject instanceof MetaDataStructSource) {
				if (customMetaObject.getKey().equals(key)) {
					return (MetaDataStructSource) customMetaObject;
				}
			}
		}
		return null;
	}

	/**
	 * Collects every MetaDataStructSource whose data struct key equals the argument, in custom
	 * list order; the result is an empty array when none match.
	 */
	public MetaDataStructSource[] getDataStructSources(String dataStructKey) {
		List<MetaDataStructSource> mdss = new ArrayList<MetaDataStructSource>();
		List<KeyPairMetaObject> customList = this.getCustomList();
		for (KeyPairMetaObject customMetaObject : customList) {
			if (customMetaObject instanceof MetaDataStructSource) {
				if (((MetaDataStructSource) customMetaObject).getDataStructKey().equals(dataStructKey)) {
					mdss.add((MetaDataStructSource) customMetaObject);
				}
			}
		}

		MetaDataStructSource[] dss = new MetaDataStructSource[mdss.size()];
		dss = mdss.toArray(dss);
		return dss;
	}
	
	@Override
	public JSONObject readProfile(String profileKey) throws Throwable {
		return delegate.readProfile(profileKey);
	}	
	
	//BPM相关接口
	@Override
	public MetaProcess getBPMProcess(String key) throws Throwable {
		return delegate.getBPMProcess(key);
	}

	@Override
	public MetaTaskProcess getTaskProcessDefinitionByDeployKey(String deployKey) throws Throwable {
		return delegate.getTaskProcessDefinitionByDeployKey(deployKey);
	}

	@Override
	public MetaTaskProcess getTaskProcessDefinitionBy(String key, int type) throws Throwable {
		return delegate.getTaskProcessDefinitionBy(key, type);
	}

	@Override
	public MetaExConfiguration getExConfiguration() {
		return delegate.getExConfiguration();
	}
	@Override
	public MetaPermConfiguration getPermConfiguration(){
		return delegate.getPermConfiguration();
	}	
	//参数相关接口
	@Override
	public void initParaTable() throws Throwable {
		delegate.initParaTable();
	}

	//流程图相关接口
	@Override
	public MetaFCPaper getMetaFCPaper(String key) throws Throwable {
		return delegate.getMetaFCPaper(key);
	}
	
	/**
	 * 单据的分语言文件
	 */
	@Override
	public MetaStringTable getFormStrings(String key) throws Throwable {
		return delegate.getFormStrings(key);
	}
	
	/**
	 * 项目的分语言文件
	 */
	@Override
	public MetaStringTable getProjectStrings(String key) throws Throwable {
		return delegate.getProjectStrings(key);
	}
	
	/**
	 * 流程的分语言文件
	 */
	@Override
	public MetaStringTable getProcessStrings(String key) throws Throwable {
		return delegate.getProcessStrings(key);
	}
	
	/**
	 * 数据对象的分语言文件
	 */
	@Override
	public MetaStringTable getDataObjectStrings(String key) throws Throwable {
		return delegate.getDataObjectStrings(key);
	}
	
	

	@Override
	public MetaTaskFlow getTaskFlow(String key) throws Throwable {
		return delegate.getTaskFlow(key);
	}
	
	/**
	 * 元数据项目的分语言文件
	 */
	@Override
	public MetaStringTable getStrings() throws Throwable {
		return delegate.getStrings();
	}
	
	/**
	 * 插件自有的分语言文件
	 * @param key 插件的key
	 */
	@Override
	public MetaStringTable getStrings(String key) throws Throwable {
		return delegate.getStrings(key);
	}
	
	/**
	 * 设置分语言文件
	 */
	@Override
	public void setStrings(MetaStringTable metaStr) throws Throwable {
		delegate.setStrings(metaStr);
	}
	
	@Override
	public MetaStringTable getDataMapStrings() throws Throwable {
		return delegate.getDataMapStrings();
	}


	@Override
	public MetaStringTable getDataMigrationStrings() throws Throwable {
		return delegate.getDataMigrationStrings();
	}

	/**
	 * 导出模板
	 */
	@Override
	public byte[] getExcelFileTemplate(String formKey, String excelFileKey) throws Throwable {
		return delegate.getExcelFileTemplate(formKey, excelFileKey);
	}
	@Override
	public MetaParaGroup getParaGroup(String paraGroup, String langKey) throws Throwable {
		return delegate.getParaGroup(paraGroup, langKey);
	}
	
	/**
	 * 获取MetaStatusCollection
	 */
	@Override
	public MetaStatusCollection getStatusCollection(String metaKey) throws Throwable {
		return delegate.getStatusCollection(metaKey);
	}
	
	@Override
	public void updateMetaFile(String projectKey, String tag, String propertyName, String propertyValue) throws Throwable {
		delegate.updateMetaFile(projectKey, tag, propertyName, propertyValue);
	}
	
	@Override
	public MetaOfflineDef getOfflineDef() {
		return delegate.getOfflineDef();
	}


	/**
	 * Tries getDataObject first, including its build fallback, and only then looks in the
	 * form-derived no-entity map, loading that map if needed.
	 */
	public MetaDataObject getDataObjectFromAllObject(String key) throws Throwable {
		MetaDataObject obj = this.getDataObject(key);
		if (obj != null) {
			return obj;
		}

		loadNoEntityDataObjects();
		if (metaDataObjectNoEntity.containsKey(key)) {
			return metaDataObjectNoEntity.get(key);

		}

		return null;

	}

	public Map<String, MetaDataObject> getDataObjectNoEntity() throws Throwable {
		loadNoEntityDataObjects();

		return metaDataObjectNoEntity;
	}

	/**
	 * The map is filled in a local variable and published only at the end, so if a form fails to
	 * load, the static field stays null and the next call tries again. Once the map is set, it is
	 * never rebuilt here.
	 */
	private void loadNoEntityDataObjects() throws Throwable {
		if (metaDataObjectNoEntity == null) {
			Map<String, MetaDataObject> objMap = new HashMap<>();
			MetaFormList formList = this.getMetaFormList();
			for (int i = 0; i < formList.size(); i++) {
				MetaFormProfile profile = formList.get(i);
				if (!isCollectableForm(profile)) {
					continue;
				}
				MetaForm form = profile.getForm();
				// Forms without a data source or data object are skipped; when two forms share a
				// data object key, the later form in the list wins.
				if (form.getDataSource() != null && form.getDataSource().getDataObject() != null) {
					MetaDataObject obj = form.getDataSource().getDataObject();
					objMap.put(obj.getKey(), obj);
				}
			}
			metaDataObjectNoEntity = objMap;
		}
	}
	
	private void refreshNoEntityDataObject(String formkey) throws Throwable {
		// While the map has not been loaded there is nothing to update, because the later full
		// load reads the current form.
		if (metaDataObjectNoEntity == null) {
			return;
		}
		MetaFormList formList = this.getMetaFormList();
		MetaFormProfile profile = formList.get(formkey);
		// A form key missing from the list gives a null profile, which is skipped here.
		if (profile == null || !isCollectableForm(profile)) {
			return;
		}
		MetaForm form = profile.getForm();
		if (form.getDataSource() != null && form.getDataSource().getDataObject() != null) {
			MetaDataObject obj = form.getDataSource().getDataObject();
			metaDataObjectNoEntity.put(obj.getKey(), obj);
		}

	}

	// 排除表单类型为1、2、6的表单
	private boolean isCollectableForm(MetaFormProfile profile) {
		return profile.getFormType() != 1
				&& profile.getFormType() != 2
				&& profile.getFormType() != 6;
	}

	@Override
	public void reloadDesignMetaForm(String formKey) throws Throwable {
		processedFormKeys.remove(formKey);
		MetaFormTRRequestProcess.instance.processedFormKeys.remove(formKey);
		MetaFormNODBProcess.instance.processedFormKeys.remove(formKey);
		super.reloadMetaForm(formKey);
		refreshNoEntityDataObject(formKey);
	}

	@Override
	public MetaForm getDesignMetaForm(String key) throws Throwable {
		// ***表单PC设计器相关接口***
		MetaForm metaForm = super.getMetaForm(key);

		if (!processedFormKeys.contains(key)) {
			processOperations(metaForm, metaForm.getOperationCollection());
			MetaFormTRRequestProcess.instance.genTRRequestInf(metaForm, this);
			this.processNoDBFields(metaForm);
			processedFormKeys.add(key);
		}

		return metaForm;
	}

}
