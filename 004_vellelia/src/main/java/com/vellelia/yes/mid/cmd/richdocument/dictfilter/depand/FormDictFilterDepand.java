/*
 * Works out which grid detail fields of a form have dictionary filters that depend on other grid
 * fields, and builds a DepandInfo for each field key. init must be called first: it walks every
 * grid's detail row and finds each cell's item filter. It then collects the field keys that filter
 * reads through condition formulas, declared depended fields and reference values. A field whose
 * filter reads no grid cell is marked SINGLE; otherwise it is marked DETAIL and lists those grid
 * keys.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.depand;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.scope.FormulaScope;
import com.vellelia.yes.erp.scope.KeyWithDebugInfo;
import com.vellelia.yes.erp.scope.ScopeParser;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormDictFilterDepand {
	/**
	 * Maps field key to dependency; created on the first put, so getEntrys and getDepandInfo
	 * return null until a cell qualifies.
	 */
	private StringHashMap<DepandInfo> depandInfos = null;
	private IMetaFactory metaFactory = null;
	private MetaForm metaForm = null;
	
	public FormDictFilterDepand(MetaForm metaForm,IMetaFactory metaFactory) {
		this.metaForm = metaForm;
		this.metaFactory = metaFactory;
	}
	
	public void init() throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(this.metaForm);
		List<MetaGrid> metaGrids = idLookup.getMetaGrids();
		if (metaGrids == null)
			return;

		for (MetaGrid metaGrid : metaGrids) {
			this.collectGridDepands(metaGrid, idLookup);
		}
	}
	
	public Set<Map.Entry<String, DepandInfo>> getEntrys(){
		if(this.depandInfos==null) return null;
		return this.depandInfos.entrySet();
	}

	public DepandInfo getDepandInfo(String fieldKey) {
		if(this.depandInfos==null) return null;
		return this.depandInfos.get(fieldKey);
	}

	private void putDepandInfo(String fieldKey, DepandInfo info) {
		if(this.depandInfos==null){
			this.depandInfos = new StringHashMap<DepandInfo>();
		}
		depandInfos.put(fieldKey, info);
	}

	private void collectGridDepands(MetaGrid metaGrid, IDLookup idLookup) throws Throwable {
		// Only the cells of the detail row are considered; a grid without one adds nothing.
		MetaGridRow metaGridRow = metaGrid.getDetailMetaRow();
		if (metaGridRow == null)
			return;

		for (Iterator<MetaGridCell> cellIterator = metaGridRow.iterator(); cellIterator.hasNext();) {
			MetaGridCell cell = cellIterator.next();
			DepandInfo info = this.buildCellDepand(cell, idLookup);
			if(info != null){
				this.putDepandInfo(cell.getKey(), info);
			}
		}
	}

	private DepandInfo buildCellDepand(MetaGridCell cell, IDLookup idLookup) throws Throwable {
		MetaItemFilterCollection metaFilters = idLookup.getMetaItemFiltersByFieldKey(cell.getKey());
		if (metaFilters == null)// 没有过滤器不考虑了
			return null;

		String fieldKey = cell.getKey();
		String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);
		if (itemKey == null || itemKey.length() == 0)
			return null;

		boolean isDynamic = idLookup.isDynamicDict(fieldKey);
		// A static dictionary whose data object passes isCachedDataObject gets no entry; dynamic
		// dictionaries skip this test.
		if (!isDynamic && isCachedDataObject(itemKey)) {
			return null;
		}

		MetaItemFilter itemFilter = metaFilters.get(itemKey);
		// When no filter is stored under this item key, the entry stored under an empty key is
		// used instead.
		if (itemFilter == null) {
			itemFilter = metaFilters.get("");
		}
		return this.buildFilterDepand(fieldKey, itemKey, itemFilter, idLookup);
	}

	/**
	 * True only for the secondary and source type combinations tested below; such fields are left
	 * out of the dependency map.
	 */
	private boolean isCachedDataObject(String itemKey) throws Throwable {
		MetaDataObject loadDataObject = this.metaFactory.getDataObject(itemKey);
		if (loadDataObject.getSecondaryType().intValue() == 3 || loadDataObject.getSecondaryType().intValue() == 5) {
			MetaTable metaTable = loadDataObject.getMainTable();
			if (metaTable != null && metaTable.getSourceType().intValue() == 3) {
				return true;
			}
		} else if (loadDataObject.getSecondaryType().intValue() == 4) {
			return true;
		}
		return false;
	}

	private DepandInfo buildFilterDepand(String fieldKey, String itemKey, MetaItemFilter metaFilter, IDLookup idLookup) throws Throwable {
		// result starts as the SINGLE info and is swapped for detailDepand the first time a
		// referenced key is a grid cell.
		DepandInfo depandInfo = new DepandInfo(EDepandType.SINGLE);
		DepandInfo detailDepand = new DepandInfo(EDepandType.DETAIL);
		DepandInfo result = depandInfo;

		boolean dynamicDict = idLookup.isDynamicDict(fieldKey);
		// For a dynamic dictionary, the field holding the dictionary key is itself a dependency.
		if (dynamicDict) {
			result = this.addDepandField(itemKey, idLookup, result,detailDepand);
		}
		if (metaFilter == null || metaFilter.size() == 0)
			return result;

		Iterator<MetaFilter> filterIterator = metaFilter.iterator();

		while (filterIterator.hasNext()) {
			MetaFilter singleFilter = filterIterator.next();
			String conditionFormula = singleFilter.getCondition();
			List<String> filterFieldkeys = this.getConditionFieldKeys(conditionFormula);
			for (String depandFieldKey : filterFieldkeys) {
				result = this.addDepandField(depandFieldKey, idLookup, result,detailDepand);
			}

			List<String> fieldKeys = singleFilter.getDependedFields();
			for (String depandFieldKey : fieldKeys) {
				result = this.addDepandField(depandFieldKey, idLookup, result,detailDepand);
			}

			List<MetaFilterValue> filterValues = singleFilter.getList();
			for (MetaFilterValue filterValue : filterValues) {
				// Only values of type 0 name a referenced field; other types add nothing.
				switch (filterValue.getType()) {
					case 0:
						String refValueKey = filterValue.getRefValueKey();
						result = this.addDepandField(refValueKey, idLookup, result,detailDepand);
						break;
				}
			}
		}

		return result;
	}

	/**
	 * Keys with no grid cell are dropped. For example, a condition reading non-grid field A and
	 * grid field B gives DETAIL with only B, while one reading only A stays SINGLE. On the switch,
	 * keys already on the SINGLE info are copied over, and the DETAIL info is returned so callers
	 * keep adding to it.
	 */
	private DepandInfo addDepandField(String depandFieldKey, IDLookup idLookup, DepandInfo depandInfo,DepandInfo detailInfo) {
		MetaGridCell metaCell = idLookup.getGridCellByKey(depandFieldKey);
		if (metaCell != null) {
			if(depandInfo!=detailInfo){
				detailInfo.addDepandFieldKeys(depandInfo.getDepandFieldKeys());
				depandInfo = detailInfo;
			}
			depandInfo.addDepandFieldKey(depandFieldKey);
		}
		return depandInfo;
	}

	private List<String> getConditionFieldKeys(String conditionFormula) throws Throwable {
		List<String> fieldKeys = new ArrayList<String>();
		if (StringUtil.isBlankOrNull(conditionFormula)) {
			return fieldKeys;
		}

		// The formula is parsed against the form to find the fields it reads. Duplicate keys are
		// removed, first-seen order is kept, and a null scope gives an empty list.
		FormulaScope scope = this.getScopeParser().eval(0, conditionFormula, new FormulaScope(this.metaForm));
		if (scope != null && scope.depend.getFieldKeys() != null) {
			List<KeyWithDebugInfo> keys = scope.depend.getFieldKeys();
			for (KeyWithDebugInfo key : keys) {
				String filedKey = key.getKey();
				if(!fieldKeys.contains(filedKey)){
					fieldKeys.add(filedKey);
				}
			}
		}
		return fieldKeys;
	}
	
	private ScopeParser<DefaultContext> scopeParser = null;
	/**
	 * Created lazily once per instance and reused for every condition formula.
	 */
	private ScopeParser<DefaultContext> getScopeParser(){
		if(this.scopeParser==null){
			this.scopeParser = new ScopeParser<DefaultContext>(this.metaFactory,this.metaForm, MidFunctionImplMap.getMidInstance(),null);
		}
		return this.scopeParser;
	}
}
