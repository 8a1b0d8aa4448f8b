/*
 * Analyses one form's metadata to find, for each cell of a grid's detail row that is bound to a
 * filtered dictionary, which other fields its filter reads. init walks every grid.
 * createCellDepand then picks the item filter, and createFilterDepand gathers keys from a dynamic
 * dictionary key, filter conditions, declared depended fields and type-0 filter values.
 * addGridCellKey keeps only the keys that are grid cells. Results are stored by cell key and read
 * through getEntrys and getDepandInfo, both of which return null when init stored nothing.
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
	 * Created when the first entry is stored, so it stays null for a form with no filtered grid
	 * cells.
	 */
	private StringHashMap<DepandInfo> depandInfos = null;
	private IMetaFactory metaFactory = null;
	private MetaForm metaForm = null;

	public FormDictFilterDepand(MetaForm metaForm, IMetaFactory metaFactory) {
		this.metaForm = metaForm;
		this.metaFactory = metaFactory;
	}

	public void init() throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(this.metaForm);

		List<MetaGrid> metaGridList = idLookup.getMetaGrids();

		if (metaGridList == null) {
			return;
		}

		for (MetaGrid metaGrid : metaGridList) {
			this.collectGridDepands(metaGrid, idLookup);
		}
	}

	public Set<Map.Entry<String, DepandInfo>> getEntrys() {
		if (this.depandInfos == null) {
			return null;
		}
		return this.depandInfos.entrySet();
	}

	public DepandInfo getDepandInfo(String fieldKey) {
		if (this.depandInfos == null) {
			return null;
		}
		return this.depandInfos.get(fieldKey);
	}

	private void putDepandInfo(String cellKey, DepandInfo depandInfo) {
		if (this.depandInfos == null) {
			this.depandInfos = new StringHashMap<DepandInfo>();
		}
		this.depandInfos.put(cellKey, depandInfo);
	}

	private void collectGridDepands(MetaGrid metaGrid, IDLookup idLookup) throws Throwable {
		// Only the detail row's cells are examined, and a grid without a detail row contributes
		// nothing.
		MetaGridRow metaRow = metaGrid.getDetailMetaRow();
		if (metaRow == null) {
			return;
		}

		for (Iterator<MetaGridCell> iter = metaRow.iterator(); iter.hasNext();) {
			MetaGridCell cell = iter.next();
			DepandInfo depandInfo = this.createCellDepand(cell, idLookup);
			if (depandInfo != null) {
				this.putDepandInfo(cell.getKey(), depandInfo);
			}
		}
	}

	private DepandInfo createCellDepand(MetaGridCell metaGridCell, IDLookup idLookup) throws Throwable {
		// A cell without item filters or without a dictionary key produces no entry and is
		// therefore never given a cache policy.
		MetaItemFilterCollection metaItemFilters = idLookup.getMetaItemFiltersByFieldKey(metaGridCell.getKey());
		if (metaItemFilters == null) {
			return null;
		}

		String fieldKey = metaGridCell.getKey();

		String dictKey = idLookup.getItemKeyByFieldKey(fieldKey);
		if (dictKey == null || dictKey.length() == 0) {
			return null;
		}
		
		// The data object lookup is skipped for dynamic dictionaries, because their key names a
		// field rather than a data object.
		if(!idLookup.isDynamicDict(fieldKey)) {
			// A cell whose dictionary isExternalDataObject accepts gets no entry, so the cached
			// checker uses the plain lookup for it.
			if(this.isExternalDataObject(dictKey)) {
				return null;
			}
		}

		MetaItemFilter metaItemFilter = metaItemFilters.get(dictKey);
		if (metaItemFilter == null) {
			metaItemFilter = metaItemFilters.get("");
		}

		return this.createFilterDepand(fieldKey, dictKey, metaItemFilter, idLookup);
	}

	private boolean isExternalDataObject(String dictKey) throws Throwable{
		MetaDataObject meta = this.metaFactory.getDataObject(dictKey);
		
		// The classification rests only on the data object's numeric secondary type and, for two
		// of those types, on the main table's source type.
		if(meta.getSecondaryType() == 4) {
			return true;
		}
		
		if(meta.getSecondaryType() == 3 || meta.getSecondaryType() == 5) {
			MetaTable mt = meta.getMainTable();
			if(mt != null && mt.getSourceType() == 3) {
				return true;
			}
		}
		return false;
	}

	private DepandInfo createFilterDepand(String fieldKey, String dictKey, MetaItemFilter metaItemFilter,
			IDLookup idLookup) throws Throwable {

		// A.明细级别的变动如一行中的某些field变动会引起字典过滤值的改变
		// B.单据级别的类变量或单据级别单元格的变动会引起字典过滤值的改变
		DepandInfo depandInfoSingle = new DepandInfo(EDepandType.SINGLE);
		DepandInfo depandInfoDetail = new DepandInfo(EDepandType.DETAIL);

		// 0.如果字典为动态字典 则字典依赖于字典内容影响的字段
		DepandInfo retDepandInfo = depandInfoSingle;
		if (idLookup.isDynamicDict(fieldKey)) {
			retDepandInfo = this.addGridCellKey(dictKey, idLookup, retDepandInfo, depandInfoDetail);
		}

		// With no filter, only the dependency from a dynamic dictionary key, if there is one, is
		// returned.
		if (metaItemFilter == null || metaItemFilter.size() == 0) {
			return retDepandInfo;
		}

		for (Iterator<MetaFilter> iter = metaItemFilter.iterator(); iter.hasNext();) {
			MetaFilter metaFilter = iter.next();
			// 1.获取字典过滤中依赖于字典内容影响的字段
			List<String> conditionDepand = this.getConditionFieldKeys(metaFilter.getCondition());
			for (String innerFieldKey : conditionDepand) {
				retDepandInfo = this.addGridCellKey(innerFieldKey, idLookup, retDepandInfo, depandInfoDetail);
			}

			// 2. depandFields中的字段
			for (String innerFieldKey : metaFilter.getDependedFields()) {
				retDepandInfo = this.addGridCellKey(innerFieldKey, idLookup, retDepandInfo, depandInfoDetail);
			}

			// 3. MetaFilterValueCollection中类型为Field的
			for (MetaFilterValue fv : metaFilter.getList()) {
				switch (fv.getType()) {
				case 0:
					retDepandInfo = this.addGridCellKey(fv.getRefValueKey(), idLookup, retDepandInfo, depandInfoDetail);
					break;
				}
			}
		}
		return retDepandInfo;
	}

	private DepandInfo addGridCellKey(String fieldKey, IDLookup idLookup, DepandInfo retDepandInfo, DepandInfo depandInfoDetail) {
		MetaGridCell metaGridCell = idLookup.getGridCellByKey(fieldKey);
		if (metaGridCell != null) { // 如果字段是在grid中的
			// Switching copies any keys gathered so far into the detail info. After that,
			// retDepandInfo is the same object as depandInfoDetail, and later calls only add keys.
			if (retDepandInfo != depandInfoDetail) { // 如果之前还不是明细级依赖

				depandInfoDetail.addDepandFieldKeys(retDepandInfo.getDepandFieldKeys());
				retDepandInfo = depandInfoDetail;
			}

			retDepandInfo.addDepandFieldKey(fieldKey);
		}
		return retDepandInfo;
	}

	private List<String> getConditionFieldKeys(String condition) throws Throwable {
		ArrayList<String> retList = new ArrayList<String>();

		if (StringUtil.isBlankOrNull(condition)) {
			return retList;
		}

		ScopeParser<DefaultContext> sp = getScopeParser();
		// The condition is evaluated by the scope parser only to collect the field keys it
		// references. Duplicates are dropped and the first-seen order is kept.
		FormulaScope fe = sp.eval(0, condition, new FormulaScope(this.metaForm));
		if (fe == null) {
			return retList;
		}
		if (fe.depend.getFieldKeys() == null) {
			return retList;
		}

		for (Iterator<KeyWithDebugInfo> iter = fe.depend.getFieldKeys().iterator(); iter.hasNext();) {
			KeyWithDebugInfo key = iter.next();
			String refColumnKey = key.getKey();
			if (!retList.contains(refColumnKey)) {
				retList.add(refColumnKey);
			}
		}
		return retList;
	}

	/**
	 * Built lazily on first use and then reused for every condition of this form.
	 */
	private ScopeParser<DefaultContext> scopeParser = null;

	private ScopeParser<DefaultContext> getScopeParser() {
		if (scopeParser == null) {
			scopeParser = new ScopeParser<DefaultContext>(this.metaFactory, this.metaForm,
					MidFunctionImplMap.getMidInstance(), null);
		}
		return scopeParser;
	}
}
