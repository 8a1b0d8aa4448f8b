/*
 * Carries out dictionary-view actions for a form: expanding a node loads its children through the
 * view's model, row events run the scripts configured in the view's metadata, and paging reloads
 * the root's children from the tree service's query. gotoPage computes a start row and delegates
 * to loadData, which rebuilds the root from scratch. Filters set through setFilters are matched by
 * item key and condition in getDictFilter.
 */
package com.vellelia.yes.mid.web.form.component.control.handler;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.mid.web.form.component.control.dictview.DictView;
import com.vellelia.yes.mid.web.form.component.control.dictview.DictViewItem;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;

public class DictViewHandler {
	private IForm form = null;
	private List<IDictFilter> filters = null;

	public DictViewHandler(IForm form){
		this.form = form;
	}
	
	public void expandRow(DictView dictView,DictViewItem parent) throws Throwable{
		// The loaded flag, set by loadChildNode, keeps a parent's children from being fetched
		// twice.
		if(parent.isLoaded()){
			return;
		}
		dictView.getDataModel().loadChildNode(parent, dictView.getDictFilter(),dictView.getStateMask());
		
	}
	public void rowChanged(DictView dictView,DictViewItem node){
		// Script errors are printed and swallowed, so a failing focus-change script never reaches
		// the caller; rowClick and rowDblClick follow the same pattern.
		try {
			MetaDictView metaDictView = (MetaDictView)dictView.getMetaObject();
			
			if(metaDictView.getFocusRowChanged() == null){
				return;
			}
			dictView.getKey();
			
			this.form.eval(metaDictView.getFocusRowChanged().getType(), metaDictView.getFocusRowChanged().getContent());
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void rowClick(DictView dictView,DictViewItem node){
		try {
			MetaDictView metaDictView = (MetaDictView)dictView.getMetaObject();
			
			if(metaDictView.getRowClick() == null){
				return;
			}
			dictView.getKey();
			this.form.eval(metaDictView.getRowClick().getType(), metaDictView.getRowClick().getContent());
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void rowDblClick(DictView dictView,DictViewItem node){
		try {
			MetaDictView metaDictView = (MetaDictView)dictView.getMetaObject();
			
			if(metaDictView.getRowDblClick() == null){
				return;
			}
			dictView.getKey();
			this.form.eval(metaDictView.getRowDblClick().getType(), metaDictView.getRowDblClick().getContent());
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	public void loadData(DictView dictView,int startRow, int maxRows,int indicatorCount, String fuzzyValue, IDictFilter dictFiler)
			throws Throwable {
		final String itemKey = dictView.getItemKey();
		
		DictViewItem root = dictView.getRoot();
		// Both the root and the model's pending change lists are cleared first, so nothing queued
		// before this page is reported later.
		root.clear();
		dictView.getDataModel().clear();
		final DictView dictViewModel = dictView;
		IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		
		// Each returned item becomes a direct child of the root, so a page is shown as a flat
		// list; its properties are every column the item carries.
		int totalRowCount = proxy.getQueryData(itemKey, startRow, maxRows,indicatorCount, fuzzyValue, dictFiler, null,dictView.getStateMask(), null, null, new Callback<List<BaseItem>,Boolean>(){
			
			@Override
			public Boolean call(List<BaseItem> itemDatas) throws Throwable {
				
				for (BaseItem baseItem : itemDatas) {
					ItemData itemData = baseItem.toItemData();
					DictViewItem node = new DictViewItem(itemData);
					for (String colKey : baseItem.getColKeys()) {
						
						node.putPropValue(colKey, baseItem.getValue(colKey));
					}
					
					Integer nEnable = baseItem.getEnable();
					node.setEnable(nEnable);
					
					boolean expandNode = false;
					// For view type 5 no node expands; otherwise a node expands whenever the item
					// reports any node type.
					if(dictViewModel.getType() == 5){
						expandNode = false;
					}else{
						Integer nNodeType = baseItem.getNodeType();
						expandNode = nNodeType == null ? false : true;
					}
					
					node.setExpandNode(expandNode);
					
					root.addChild(node);
				}
				
				return null;
			}
			
		});
		
		root.setLoaded(true);
		// The query's return is added to the start row, e.g. start 60 and 25 returned gives 85.
		dictView.setTotalRowCount(startRow + totalRowCount);
	}
	
	public void gotoPage(DictView dictView,int pageIndex) throws Throwable {
		
		long begin = System.currentTimeMillis();
		MetaDictView metaDictView = (MetaDictView) dictView.getMetaObject();
		int nPageRowCount = metaDictView.getPageRowCount();

        // Pages are zero-based: with 20 rows per page, page 3 starts at row 60, and any index at
        // or below zero starts at row 0.
        int startRow = pageIndex <= 0 ? 0 : nPageRowCount * pageIndex;
		String fuzzyValue = dictView.getFuzzyValue();
		IDictFilter filter = dictView.getDictFilter();
		
		this.loadData(dictView,startRow, nPageRowCount, DictView.PAGE_INDICATOR_COUNT,fuzzyValue, filter);
		long end = System.currentTimeMillis();
		System.out.println("gotopage cost :"+(end-begin)+"ms");
		
	}
	
	public IDictFilter getDictFilter(String itemKey) throws Throwable {
		String cond;
		if(this.filters !=null){
			for(IDictFilter filter : this.filters){
				// Item keys are matched without regard to case, and the first filter whose
				// condition is empty or evaluates true wins.
				if(!filter.getItemKey().equalsIgnoreCase(itemKey)){
					continue;
				}
				cond = filter.getCondition();
				if(cond!=null&&cond.length()>0){
					if(!TypeConvertor.toBoolean(this.form.eval(0, cond,null, null))){
						continue;
					}
				}
				// The chosen filter's values are refreshed against the form before it is returned.
				filter.refreshFilterValue(null, this.form);
				return filter;
			}
		}
		// Null when no filters were set or none matched.
		return null;
	}

	public void setFilters(List<IDictFilter> filters) {
		this.filters = filters;
	}

	public boolean refreshFilter(IDictFilter filter) throws Throwable {
		// A null filter reports false without touching the form.
		if (filter != null) {
			return filter.refreshFilterValue(null, this.form);
		}
		return false;
	}

}
