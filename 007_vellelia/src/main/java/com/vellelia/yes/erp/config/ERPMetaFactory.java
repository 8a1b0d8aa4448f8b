/*
 * Wraps a delegate metadata factory and adjusts what it returns: blank data object keys give null,
 * unknown dictionary keys are built on demand, objects with secondary type 3 get default columns,
 * and forms get one-time processing of operations, non-database fields and formulas. Each form key
 * is processed once, tracked in a concurrent set that reloadMetaForm clears along with the
 * per-form state of the helper processors, so a reloaded form is processed again on its next
 * request. Several calls go straight to the delegate, and custom objects are read from or written
 * into the delegate's custom list.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaBPMMonitorSetting;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.util.MetaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;

public class ERPMetaFactory extends AbstractMetaFactory {

	private static final String DEFAUT_QUERYFIELDS = "Code;Name";
	public static final String STR_Macro_MidSave = "Macro_MidSave";
	/**
	 * Prefix that applySimulateEnable puts on FI_Voucher enable expressions; it contains
	 * Enable_IsSimulate as a substring, so an already prefixed expression is recognised and kept
	 * unchanged.
	 */
	private static final String Enable_IsNotSimulate = "!GetPara('IsSimulate')";
	private static final String Enable_IsSimulate = "GetPara('IsSimulate')";
	private static final String Enable_AND = "&&";
	private static final String Operation_UIClose = "UIClose";
	private static final String FormKey_FI_Voucher = "FI_Voucher";

	private boolean enabled;

	public ERPMetaFactory(IMetaFactory delegate) {
		super(delegate);
		this.enabled = true;
	}

	public ERPMetaFactory(IMetaFactory delegate, boolean enabled) {
		super(delegate);
		this.enabled = enabled;
	}

	public IMetaFactory getInnerMetaFactory() throws Throwable {
		return delegate;
	}

	@Override
	public MetaDataObject getDataObject(String key) throws Throwable {
		if (StringUtils.isBlank(key))
			return null;
		MetaDataObject dataObject = super.getDataObject(key);
		if (dataObject == null) {
			dataObject = BillDictBuilder.instance.build(this, key);
		}
		if (dataObject != null && dataObject.getSecondaryType() == 3) {
			String queryColumns = dataObject.getQueryColumnsStr();
			String displayColumns = dataObject.getDisplayColumnsStr();
			// Example: query "Code;Name" with display "Code;Name;Remark" becomes query
			// "Code;Name;Remark"; if display is also "Code;Name", nothing changes.
			if (DEFAUT_QUERYFIELDS.equals(queryColumns) && !DEFAUT_QUERYFIELDS.equals(displayColumns)) {
				dataObject.setQueryColumns(displayColumns);
			}

			MetaTable mainTable = dataObject.getMainTable();

			// Ensures cached TLeft and TRight columns on the main table: existing ones are only
			// flagged as cached, missing ones are added with data type 1001.
			if (mainTable != null) {
				String fieldKey = "TLeft";
				if (dataObject.hasColumn(mainTable.getKey(), fieldKey)) {
					MetaColumn mc = (MetaColumn) mainTable.get(fieldKey);
					mc.setCache(true);
				} else {
					MetaColumn mc = new MetaColumn();
					mc.setKey(fieldKey);
					mc.setDataType(1001);
					mc.setCache(true);
					mainTable.add(mc);
				}
				fieldKey = "TRight";
				if (dataObject.hasColumn(mainTable.getKey(), fieldKey)) {
					MetaColumn mc = (MetaColumn) mainTable.get(fieldKey);
					mc.setCache(true);
				} else {
					MetaColumn mc = new MetaColumn();
					mc.setKey(fieldKey);
					mc.setDataType(1001);
					mc.setCache(true);
					mainTable.add(mc);
				}
			}

		}
		return dataObject;
	}

	private Set<String> processedForms = ConcurrentHashMap.newKeySet();

	@Override
	public MetaForm getMetaForm(String key) throws Throwable {
		MetaForm form = super.getMetaForm(key);
		if (!processedForms.contains(key)) {
			synchronized (form) {
				if (!processedForms.contains(key)) {
					MetaFormTRRequestProcess.instance.genTRRequestInf(form, this);
					processOperations(form, form.getOperationCollection());
					processNoDBFields(form);
					if (MetaFormAllFormulScopeCache.isCalcScopeImmediately()) {
						MetaFormAllFormulScopeCache.instance.processAllFormula(this, form);
					}
					processedForms.add(key);
				}
			}
		}
		return form;
	}

	@Override
	public void reloadMetaForm(String formKey) throws Throwable {
		processedForms.remove(formKey);
		MetaFormTRRequestProcess.instance.processedForms.remove(formKey);
		MetaFormNODBProcess.instance.processedFormKeys.remove(formKey);
		MetaFormAllFormulScopeCache.instance.clear(formKey);
		super.reloadMetaForm(formKey);
	}

	/**
	 * Object type 0 is handled as a single MetaOperation and type 1 as a collection whose children
	 * are visited recursively; other types are skipped.
	 */
	private void processOperations(MetaForm form, KeyPairCompositeObject parentOperation) throws Throwable {
		if (parentOperation == null) {
			return;
		} else {
			int objectType = parentOperation.getObjectType();
			String formKey = form.getKey();
			if (objectType == 0) {
				MetaOperation operation = (MetaOperation) parentOperation;
				String enable = operation.getEnable();
				String refKey = operation.getRefKey();
				// The form's own enable, visible and dependency expressions are read before
				// MetaUtil resolves the reference and written back afterwards when non-blank, so
				// the form's values win over any the resolution sets. For FI_Voucher the enable
				// goes through applySimulateEnable instead.
				if (refKey != null && !refKey.isEmpty()) {
					String enableDependency = operation.getEnableDependency();
					String visible = operation.getVisible();
					String visibleDependency = operation.getVisibleDependency();
					MetaUtil.processOperationRefKey(MetaFactory.getGlobalInstance(), form, operation);
					if (FormKey_FI_Voucher.equalsIgnoreCase(formKey)) {
						applySimulateEnable(operation, enable);
					} else if (!ERPStringUtil.isBlankOrNull(enable)) {
						operation.setEnable(enable);
					}
					if (!ERPStringUtil.isBlankOrNull(enableDependency)) {
						operation.setEnableDependency(enableDependency);
					}
					if (!ERPStringUtil.isBlankOrNull(visible)) {
						operation.setVisible(visible);
					}
					if (!ERPStringUtil.isBlankOrNull(visibleDependency)) {
						operation.setVisibleDependency(visibleDependency);
					}
				} else {
					if (FormKey_FI_Voucher.equalsIgnoreCase(formKey)) {
						applySimulateEnable(operation, enable);
					}
				}
			} else if (objectType == 1) {
				for (Iterator iterator = ((MetaOperationCollection) parentOperation)
						.iterator(); iterator.hasNext();) {
					KeyPairCompositeObject operation = (KeyPairCompositeObject) iterator.next();
					processOperations(form, operation);
				}
			}
		}
	}

	/**
	 * An enable that already mentions GetPara('IsSimulate') is stored as is. Otherwise, for any
	 * key but UIClose, a trailing ";" is dropped and the expression wrapped: "A;" becomes
	 * "!GetPara('IsSimulate')&&(A)". A blank enable falls back to the operation's current enable,
	 * kept if it mentions simulation and wrapped if not; if both are blank the result is just
	 * "!GetPara('IsSimulate')". UIClose only loses the trailing ";".
	 */
	private void applySimulateEnable(MetaOperation operation, String enable) {
		boolean flag = !ERPStringUtil.isBlankOrNull(enable);
		if (flag && enable.contains(Enable_IsSimulate)) {
			operation.setEnable(enable);
			return;
		}
		if (flag && enable.endsWith(";")) {
			enable = enable.substring(0, enable.length() - 1);
		}

		if (!Operation_UIClose.equalsIgnoreCase(operation.getKey())) {
			String oldEnable = operation.getEnable();
			boolean oldFlag = !ERPStringUtil.isBlankOrNull(oldEnable);
			if (oldFlag && oldEnable.endsWith(";")) {
				oldEnable = oldEnable.substring(0, oldEnable.length() - 1);
			}
			if (flag) {
				enable = Enable_IsNotSimulate + Enable_AND + "(" + enable + ")";
			} else if (oldFlag && oldEnable.contains(Enable_IsSimulate)) {
				enable = oldEnable;
			} else if (oldFlag && !oldEnable.contains(Enable_IsSimulate)) {
				enable = Enable_IsNotSimulate + Enable_AND + "(" + oldEnable + ")";
			} else {
				enable = Enable_IsNotSimulate;
			}
		}
		operation.setEnable(enable);
	}

	private void processNoDBFields(MetaForm form) throws Throwable {
		MetaFormNODBProcess.instance.processNoDBField(form);
	}

	@Override
	public MetaForm getMetaForm(String formKey, String extend) throws Throwable {
		MetaForm form = super.getMetaForm(formKey, extend);
		MetaFormTRRequestProcess.instance.genTRRequestInf(form, this);
		processNoDBFields(form);
		return form;
	}

	@Override
	public MetaBPMMonitorSetting getBPMMonitorSetting() {
		return delegate.getBPMMonitorSetting();
	}

	@Override
	public <S> S getMetaCustomObject(Class<S> type, String key) {
		return delegate.getMetaCustomObject(type, key);
	}

	@Override
	public <S> List<S> getMetaCustomObjects(Class<S> type) {
		return delegate.getMetaCustomObjects(type);
	}

	@Override
	public void deployProcess(String key, String processClass) throws Throwable {
		delegate.deployProcess(key, processClass);
	}

	@Override
	public MetaMobileDef getMobileDef(String mobileDefKey) throws Throwable {
		return delegate.getMobileDef(mobileDefKey);
	}

	public <S> void addMetaCustomObject(Class<S> type, KeyPairMetaObject obj) throws Throwable {
		// Reads the delegate's private "customList" field by reflection. An entry whose class is
		// exactly type and whose key matches is replaced in place; otherwise obj is appended. A
		// null list stores nothing.
		List list = (List) FieldUtils.readField(delegate, "customList", true);
		String key = obj.getKey();
		if (null != list) {
			for (int i = 0; i < list.size(); i++) {
				KeyPairMetaObject obj2 = (KeyPairMetaObject) list.get(i);
				if (obj2.getClass() == type && obj2.getKey().equals(key)) {
					list.set(i, obj);
					return;
				}
			}
			list.add(obj);
		}
	}

	@Override
	public void reloadDataObject(String key) throws Throwable {
		MetaDataObjectProfile profile = (MetaDataObjectProfile) getDataObjectList().get(key);
		if (profile != null) {
			profile.setDataObject(null);
		}
	}

	public MetaDataStruct getDataStruct(String key) {
		// Linear scan of the custom list; the first matching MetaDataStruct is returned, or null.
		List<KeyPairMetaObject> items = getCustomList();
		for (KeyPairMetaObject item : items) {
			if (item instanceof MetaDataStruct && item.getKey().equals(key)) {
				return (MetaDataStruct) item;
			}
		}
		return null;
	}

	public Map<String, MetaDataStruct> getDataStructs() {
		// When two structs share a key, the later one in the list replaces the earlier in the map.
		List<KeyPairMetaObject> items = getCustomList();
		Map<String, MetaDataStruct> map = new HashMap<String, MetaDataStruct>();
		for (KeyPairMetaObject item : items) {
			if (item instanceof MetaDataStruct) {
				map.put(item.getKey(), (MetaDataStruct) item);
			}
		}
		return map;
	}

	public MetaDataStructSource getDataStructSource(String key) {
		List<KeyPairMetaObject> items = getCustomList();
		for (KeyPairMetaObject item : items) {
			if (item instanceof MetaDataStructSource && item.getKey().equals(key)) {
				return (MetaDataStructSource) item;
			}
		}
		return null;
	}

	public MetaDataStructSource[] getDataStructSources(String dataStructKey) {
		// Keeps list order; an empty array when nothing matches.
		List<KeyPairMetaObject> items = getCustomList();
		List<MetaDataStructSource> dataStructSources = new ArrayList<MetaDataStructSource>();
		for (KeyPairMetaObject item : items) {
			if (item instanceof MetaDataStructSource
					&& ((MetaDataStructSource) item).getDataStructKey().equals(dataStructKey)) {
				dataStructSources.add((MetaDataStructSource) item);
			}
		}
		return dataStructSources.toArray(new MetaDataStructSource[dataStructSources.size()]);
	}

}
