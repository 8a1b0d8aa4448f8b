/*
 * Builds the client-side JSON description of a whole form in a single pass of impl, covering
 * identity and layout, relations and dependencies, timers, data-source keys, parameters,
 * sub-detail placement, statuses, parameter groups, macros, options and data-map grids. Runtime
 * state comes from the Form model, and static definitions come from its MetaForm and from
 * MetaFactory.getGlobalInstance(). The dependency helpers turn each of the four trees into affect
 * and item arrays, and each tree has its own item writer that decides whether an item set is
 * nested or flattened. The data-map block comes last because it can return early, and it prints
 * its failures instead of throwing them.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.Container;
import com.vellelia.yes.mid.web.form.component.bar.ToolBar;
import com.vellelia.yes.mid.web.form.component.bar.ToolBarButton;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yes.view.uistruct.FormDependency;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.calc.CalcAffectItemSet;
import com.vellelia.yes.view.uistruct.calc.CalcItem;
import com.vellelia.yes.view.uistruct.calc.CalcItemSet;
import com.vellelia.yes.view.uistruct.calc.CalcTree;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleAffectItemSet;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleItem;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleItemSet;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleTree;
import com.vellelia.yes.view.uistruct.enable.EnableAffectItemSet;
import com.vellelia.yes.view.uistruct.enable.EnableItem;
import com.vellelia.yes.view.uistruct.enable.EnableItemSet;
import com.vellelia.yes.view.uistruct.enable.EnableTree;
import com.vellelia.yes.view.uistruct.visible.VisibleAffectItemSet;
import com.vellelia.yes.view.uistruct.visible.VisibleItem;
import com.vellelia.yes.view.uistruct.visible.VisibleItemSet;
import com.vellelia.yes.view.uistruct.visible.VisibleTree;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaParaTable;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormPara;
import com.vellelia.yigo.meta.form.MetaFormParaCollection;
import com.vellelia.yigo.meta.form.MetaTimerTask;
import com.vellelia.yigo.meta.form.MetaTimerTaskCollection;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.usrpara.Para;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class declares no fields; each impl call works only on its arguments and on JSON objects it
 * creates itself.
 */
@SuppressWarnings("unchecked")
public class FormJsonPolicy extends BaseJsonPolicy<Form> {

	/**
	 * Status items and workitem info are read through form, while everything else is read through
	 * model or its MetaForm. parentObj and flag are not read.
	 */
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, Form model, Object flag) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "key", model.getKey(), "");
		JSONHelper.writeToJSON(jsonObj, "caption", model.getCaption(), "");
		JSONHelper.writeToJSON(jsonObj, "abbrCaption", model.getAbbrCaption(), "");
		JSONHelper.writeToJSON(jsonObj, "mergeOpt", model.getMergeOperationContainer(),"");
		jsonObj.put("operationState", model.getOperationState());
		MetaForm metaForm = model.getMetaForm();
		jsonObj.put("type", metaForm.getFormType());
		// Pop sizes are sent as their string form, but the four margins below are sent as bare
		// numbers via getSize, so a margin's size type does not reach the client.
		if (model.getPopWidth() != null) {
			JSONHelper.writeToJSON(jsonObj, "popWidth", model.getPopWidth().toString(), "");
		}
		if (model.getPopHeight() != null) {
			JSONHelper.writeToJSON(jsonObj, "popHeight", model.getPopHeight().toString(), "");
		}

		if (model.getTopMargin() != null) {
			JSONHelper.writeToJSON(jsonObj, "topMargin", model.getTopMargin().getSize(), 0);
		}
		if (model.getBottomMargin() != null) {
			JSONHelper.writeToJSON(jsonObj, "bottomMargin", model.getBottomMargin().getSize(), 0);
		}
		if (model.getLeftMargin() != null) {
			JSONHelper.writeToJSON(jsonObj, "leftMargin", model.getLeftMargin().getSize(), 0);
		}
		if (model.getRightMargin() != null) {
			JSONHelper.writeToJSON(jsonObj, "rightMargin", model.getRightMargin().getSize(), 0);
		}
		JSONHelper.writeToJSON(jsonObj, "target", model.getTarget(), -1);

		if (model.getParentForm() != null) {
			// parentID uses the same -1 fallback as the form's own id.
			JSONHelper.writeToJSON(jsonObj, "parentID", model.getParentForm().getFormID(), -1);
		}

		JSONHelper.writeToJSON(jsonObj, "id", model.getFormID(), -1);
		JSONHelper.writeToJSON(jsonObj, "OID", model.getOID(), -1L);
		JSONHelper.writeToJSON(jsonObj, "isError", model.isError(), false);
		JSONHelper.writeToJSON(jsonObj, "errorMsg", model.getErrorMsg(), "");
		JSONHelper.writeToJSON(jsonObj, "errorSource", model.getErrSource(), "");
		// This reads getImplParas() without the null check used further down, so a form without
		// impl parameters fails here before that check is reached.
		jsonObj.put("relations", model.getImplParas().getFormDependency().getRelationTree().toJSONArray());
		jsonObj.put("filterMap", model.getFilterMap().toJSON());
		jsonObj.put("initOperationState", model.getInitOperationState());

		// Timer tasks are keyed by their own key, so two tasks with the same key leave only the
		// later one in "timerTask".
		MetaTimerTaskCollection timertaskcol = model.getMetaForm().getTimerTaskCollection();// 处理定时任务
		if (timertaskcol != null) {
			JSONObject timerTask = new JSONObject();
			/*
			 * { "key1":{"key":"key1","delay":10,"period":5,"content":代码,"repeat":true,"startOnload":false}, "key2":....
			 * }
			 */
			for (int i = 0; i < timertaskcol.size(); i++) {
				// The task key is written both inside the child object and as the key under which
				// the child is stored.
				JSONObject timerTaskchild = new JSONObject();
				timerTaskchild.put("key", timertaskcol.get(i).getKey());
				timerTaskchild.put("delay", timertaskcol.get(i).getDelay());
				timerTaskchild.put("period", timertaskcol.get(i).getPeriod());
				timerTaskchild.put("content", timertaskcol.get(i).getContent());
				timerTaskchild.put("repeat", timertaskcol.get(i).isRepeat());
				timerTaskchild.put("startOnload", timertaskcol.get(i).startOnload());
				timerTask.put(timertaskcol.get(i).getKey(), timerTaskchild);
			}
			jsonObj.put("timerTask", timerTask);
		}

		// A data source with no data object still writes refObjectKey and refTableKey, but it
		// writes no dataObjectKey or mainTableKey.
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource != null) {
			jsonObj.put("refObjectKey", dataSource.getRefObjectKey());
			jsonObj.put("refTableKey", dataSource.getRefTableKey());
			if (dataSource.getDataObject() != null) {
				jsonObj.put("dataObjectKey", dataSource.getDataObject().getKey());
				jsonObj.put("mainTableKey", dataSource.getDataObject().getMainTableKey());

			}
		}
		if (model.getImplParas() != null) {
			jsonObj.put("dependency", dependency2JSON(model.getImplParas().getFormDependency()));
			jsonObj.put("standalone", model.getImplParas().isStandalone());
			// hostUIStatusProxy is written as false whenever impl parameters exist.
			jsonObj.put("hostUIStatusProxy", false);
		}

		Paras paras = model.getParas();
		if (paras != null) {
			jsonObj.put("parameters", paras.toJSON());
		}

		Paras callParas = model.getCallParas();
		if (callParas != null) {
			JSONObject obj = new JSONObject();
			// Call parameters become one flat object keyed by each Para's own key, not by the map
			// entry's key. If two parameters share a key, the one met later in iteration wins.
			for (Iterator<Map.Entry<String, Para>> it = callParas.iterator(); it.hasNext();) {
				Map.Entry<String, Para> entry = it.next();
				Para p = entry.getValue();
				obj.put(p.getKey(), p.getValue());
			}
			jsonObj.put("callParameters", obj);
		}

		// 默认容器Key
		Container container = (Container) model.getDefaultContainer();
		if (container != null) {
			// The default container is cast to Container, so a default container of another type
			// throws here.
			jsonObj.put("defCtKey", container.getKey());
		}

		// 校验规则
		if (metaForm.getUICheckRuleCollection() != null) {
			// Check rules keep the collection's order in the array, and each rule's error
			// information goes out under errorMsg.
			JSONArray checkRuleArray = new JSONArray();
			for (int i = 0; i < metaForm.getUICheckRuleCollection().size(); i++) {
				MetaUICheckRule checkRule = metaForm.getUICheckRuleCollection().get(i);
				JSONObject checkRuleObj = new JSONObject();
				checkRuleObj.put("content", checkRule.getContent());
				checkRuleObj.put("errorMsg", checkRule.getErrorInfo());
				checkRuleArray.put(checkRuleObj);
			}
			jsonObj.put("checkRules", checkRuleArray);
		}

		// 获取子表占位容器信息
		JSONObject subDetailObj = new JSONObject();
		// A grid enters "subDetailInfo" only when it has a detail row; grids without one are left
		// out entirely, even if they carry sub-detail components.
		for (int i = 0; i < model.getLookup().getGridCount(); i++) {// 遍历所有的表格，表格下面动态载入
			// getSubDetails may return null for a grid, in which case the loop condition stops at
			// once and compList stays empty.
			IGrid grid = model.getLookup().getGrid(i);
			JSONObject gridObj = new JSONObject();
			// 该Grid下载入的动态容器组件key集合
			ArrayList<IComponent> subComs = model.getLookup().getSubDetails(grid.getKey());
			JSONArray subComsOfGrid = new JSONArray();
			for (int j = 0; subComs != null && j < subComs.size(); j++) { // 只取grid下面的动态容器组件key列表
				subComsOfGrid.put(subComs.get(j).getKey());
			}
			gridObj.put("compList", subComsOfGrid);

			// 该Grid下每行展开动态容器的载入位置信息（cellKey, compKeys[0～n]）
			JSONObject subComsOfCell = new JSONObject();
			MetaGrid metaGrid = grid.getMetaObject();
			// detailRow is read once for the null test, while the loop below calls
			// getDetailMetaRow() again on each pass.
			MetaGridRow detailRow = metaGrid.getDetailMetaRow();
			if (detailRow != null) {
				for (int k = 0; k < metaGrid.getDetailMetaRow().size(); k++) {// 遍历明细行的每个单元格
					MetaGridCell metaCell = metaGrid.getDetailMetaRow().get(k);
					// Only cells that have sub-detail components get an entry under "cells"; a
					// null list means the cell key is absent rather than mapped to an empty array.
					List<IComponent> subDetails = model.getLookup().getSubDetails(grid.getKey(), metaCell.getKey());
					if (subDetails != null) {
						JSONArray subDtlCompKeys = new JSONArray();
						for (IComponent component : subDetails) {
							subDtlCompKeys.put(component.getKey());
						}
						subComsOfCell.put(metaCell.getKey(), subDtlCompKeys);
					}
				}
				gridObj.put("cells", subComsOfCell);
				JSONObject info = new JSONObject();
				// info carries the detail row's link type and its source and target field lists as
				// the row returns them.
				info.put("linkType", detailRow.getLinkType());
				info.put("sourceFields", detailRow.getSourceFields());
				info.put("targetFields", detailRow.getTargetFields());
				gridObj.put("info", info);
				// Example: for a grid G whose detail cell C holds components A and B,
				// subDetailInfo.G becomes {compList: [...], cells: {C: [A, B]}, info: {...}}.
				subDetailObj.put(grid.getKey(), gridObj);
			}
		}
		jsonObj.put("subDetailInfo", subDetailObj);

		JSONArray statusItems = new JSONArray();
		// 只取formKey，不取表单第一个状态属性
		MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(form.getVE().getMetaFactory(),
				form.getMetaForm().getKey());
		// Items keep the collection's iteration order, and a form without a status collection
		// still gets an empty statusItems array.
		if (statusCollection != null) {
			Iterator<MetaStatus> it = statusCollection.iterator();
			MetaStatus metaStatus = null;
			while (it.hasNext()) {
				metaStatus = it.next();
				JSONObject item = new JSONObject();
				item.put("key", metaStatus.getKey());
				item.put("value", metaStatus.getValue());
				item.put("caption", metaStatus.getCaption());
				statusItems.put(item);
			}
		}
		jsonObj.put("statusItems", statusItems);

		// These holders are shared by both parameter tables below, and each group is given a fresh
		// array before it is filled.
		JSONObject paraGroups = new JSONObject();
		JSONArray paraGroupArr = null;
		JSONObject paraItemObj = null;
		MetaParaGroup paraGroup = null;
		MetaParaItem paraItem = null;

		// 系统参数，从两个公共参数集合中取得参数列表
		MetaProject metaProject = metaForm.getProject();
		// The solution-level definition is looked up by the project key, so getProject must not
		// return null here.
		MetaCommonDef commonDef = MetaFactory.getGlobalInstance().getCommondDef(metaProject.getKey()); // 解决方案级别公共参数
		if (commonDef != null && commonDef.getParaTable() != null) {
			MetaParaTable paraTable = commonDef.getParaTable();
			for (int i = 0; i < paraTable.size(); i++) {
				// Example: a group K with two items writes paraGroups.K = [{key, value, caption},
				// {key, value, caption}].
				paraGroupArr = new JSONArray();
				paraGroup = paraTable.get(i);
				if (paraGroup != null) {
					for (int j = 0; j < paraGroup.size(); j++) {
						paraItemObj = new JSONObject();
						paraItem = paraGroup.get(j);
						paraItemObj.put("key", paraItem.getKey());
						paraItemObj.put("value", paraItem.getValue());
						paraItemObj.put("caption", paraItem.getCaption());
						paraGroupArr.put(paraItemObj);
					}
				}
				// This line runs even when paraGroup is null, so it relies on the table holding no
				// null groups.
				paraGroups.put(paraGroup.getKey(), paraGroupArr);
			}
		}

		// Global parameter groups are added only under keys the solution-level table did not
		// already fill, so a solution group replaces a global group of the same key rather than
		// merging with it.
		commonDef = MetaFactory.getGlobalInstance().getCommondDef(""); // 全局级别公共参数
		if (commonDef != null && commonDef.getParaTable() != null) {
			MetaParaTable paraTable = commonDef.getParaTable();
			for (int i = 0; i < paraTable.size(); i++) {
				paraGroupArr = new JSONArray();
				paraGroup = paraTable.get(i);
				// This reads paraGroup.getKey() before the null check on the next line, so a null
				// group here throws; the check below never sees null.
				if (paraGroups.isNull(paraGroup.getKey())) {
					if (paraGroup != null) {
						for (int j = 0; j < paraGroup.size(); j++) {
							paraItemObj = new JSONObject();
							paraItem = paraGroup.get(j);
							paraItemObj.put("key", paraItem.getKey());
							paraItemObj.put("value", paraItem.getValue());
							paraItemObj.put("caption", paraItem.getCaption());
							paraGroupArr.put(paraItemObj);
						}
					}
					paraGroups.put(paraGroup.getKey(), paraGroupArr);
				}
			}
		}

		jsonObj.put("paraGroups", paraGroups);

		// 系统扩展值中的工作项信息
		@SuppressWarnings("deprecation")
		WorkitemInfo workitemInfo = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
		if (workitemInfo != null) {
			JSONObject sysExpVals = new JSONObject();
			sysExpVals.put("WorkitemInfo", workitemInfo.toJSON());
			jsonObj.put("sysExpVals", sysExpVals);
		}

		// Macros come from the first source that has a collection: the form, then the solution
		// definition, then the global definition.
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		if (macroCollection == null) {
			// The solution definition is fetched again rather than reused, because commonDef now
			// holds the result of the second lookup above.
			commonDef = MetaFactory.getGlobalInstance().getCommondDef(metaProject.getKey());
			if (commonDef != null)
				macroCollection = commonDef.getMacroCollection();
			if (macroCollection == null) {
				commonDef = MetaFactory.getGlobalInstance().getCommondDef("");
				if (commonDef != null)
					macroCollection = commonDef.getMacroCollection();
			}
		}

		if (macroCollection != null) {
			JSONObject macroMap = new JSONObject();
			// Macros are stored by their own key, so a later macro with the same key replaces an
			// earlier one in macroMap.
			for (int i = 0, size = macroCollection.size(); i < size; i++) {
				MetaMacro metaMacro = macroCollection.get(i);
				JSONObject macroObj = new JSONObject();
				macroObj.put("key", metaMacro.getKey());
				macroObj.put("args", metaMacro.getArgsList());
				macroObj.put("content", metaMacro.getContent());
				macroMap.put(metaMacro.getKey(), macroObj);
			}
			jsonObj.put("macroMap", macroMap);
		}

		MetaFormParaCollection formParaCollection = metaForm.getFormParaCollection();
		JSONArray paraCollection = new JSONArray();
		JSONObject para = null;
		if (formParaCollection != null) {
			Iterator<MetaFormPara> it = formParaCollection.iterator();
			MetaFormPara formPara = null;
			Object value = null;
			while (it.hasNext()) {
				formPara = it.next();
				para = new JSONObject();
				para.put("key", formPara.getKey());
				para.put("type", formPara.getType());
				// Type 0 carries a converted constant under "value", type 1 a formula under
				// "formula"; any other type is written with only "key" and "type".
				switch (formPara.getType()) {
				case 0: // 常量
					// ConstUtil converts the stored value according to the parameter's data type
					// before it is written.
					value = ConstUtil.getValue(formPara.getValue(), formPara.getDataType());
					para.put("value", value);
					break;
				case 1: // 公式
					para.put("formula", formPara.getFormula());
					break;
				default:
					break;
				}
				paraCollection.put(para);
			}
		}
		jsonObj.put("paraCollection", paraCollection);
		// Options are written for every form, even when the extension list is empty.
		jsonObj.put("options", getOptions(model));

		// 获取默认ToolBar
		ToolBar tb = model.getDefaultToolBar();
		if (tb != null) {
			jsonObj.put("defTbr", tb.getKey());
		}
		// 获取页面加载完成时触发的代码
		MetaBaseScript onPostShow = metaForm.getOnPostShow();
		// The script is trimmed before writing, so surrounding whitespace never reaches the
		// client.
		if (onPostShow != null && !onPostShow.isEmpty()) {
			JSONHelper.writeToJSON(jsonObj, "postShow", onPostShow.getContent().trim(), "");
		}

		// 映射表格
		try {
			JSONObject mapGrids = new JSONObject();
			// The data-map list is fetched before the data-object test, so this lookup also runs
			// for forms that then return early.
			MetaDataMapList dataMapList = MetaFactory.getGlobalInstance().getDataMapList();
			// An early return here ends impl before "mapGrids" is written; any step added after
			// this block is skipped for forms without a data object.
			if (metaForm.getDataSource() == null || metaForm.getDataSource().getDataObject() == null)
				return;
			String dataObjectKey = metaForm.getDataSource().getDataObject().getKey();
			// The loop assumes the lookup by data-object key returns a list, never null.
			ArrayList<String> dataMaps = dataMapList.getDMListBySrcDataObjectKey(dataObjectKey);
			for (int i = 0; i < dataMaps.size(); i++) {
				String dataMapKey = dataMaps.get(i);
				// Each data map is loaded on its own, so one that fails to load or lacks
				// parameters is left out of "mapGrids" while the others are still written.
				try {
					MetaMap metaMap = MetaFactory.getGlobalInstance().getDataMap(dataMapKey);
					String tableKey = metaMap.getDataMapParas(MetaFactory.getGlobalInstance())
							.getPrimarySourceTableKey();
					// Example: a map M whose primary source table is T adds mapGrids.M = "T".
					mapGrids.put(metaMap.getKey(), tableKey);
				} catch (Exception e) {
					// 单个映射加载失败时跳过
				}
			}
			jsonObj.put("mapGrids", mapGrids);

		} catch (Throwable e) {
			// Any failure in this block is printed and swallowed, so impl returns normally with
			// everything written so far and with no mapGrids entry.
			e.printStackTrace();
		}
	}

	/**
	 * Packs the four dependency trees of the form under fixed keys for the client: calculation,
	 * enable, visible and check rule.
	 */
	private JSONObject dependency2JSON(FormDependency dependency) {
		// All four trees come from the one FormDependency, and each helper returns a fresh object.
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("calcTree", this.calc2JSON(dependency.getCalcTree()));
		jsonObj.put("enableTree", this.enable2JSON(dependency.getEnableTree()));
		jsonObj.put("visibleTree", this.visible2JSON(dependency.getVisibleTree()));
		jsonObj.put("checkRuleTree", this.checkRule2JSON(dependency.getCheckRuleTree()));
		return jsonObj;
	}

	/**
	 * Writes the affect map (one entry per source, holding its expression items), the plain item
	 * list and the global items. Affect entries follow HashMap order, so their order in the array
	 * is not stable.
	 */
	public JSONObject checkRule2JSON(CheckRuleTree tree) {
		JSONObject checkRuleTree = new JSONObject();
		JSONArray affectArray = new JSONArray();
		HashMap<String, CheckRuleAffectItemSet> map = tree.getAffectMap();
		// Example: a source S that affects two rules gives one affect entry {key: S, expItems:
		// [...]}, where a rule set inside expItems is written nested.
		for (CheckRuleAffectItemSet itemSet : map.values()) {
			JSONObject affect = new JSONObject();
			JSONArray affectItems = new JSONArray();
			affect.put("key", itemSet.getSource());
			for (int i = 0; i < itemSet.size(); i++) {
				IExprItemObject exprItemObj = itemSet.get(i);
				this.checkRule2ItemJSON(exprItemObj, affectItems);
			}
			affect.put("expItems", affectItems);
			affectArray.put(affect);
		}
		checkRuleTree.put("affectItems", affectArray);

		JSONArray items = new JSONArray();
		// getItemArray() is called on every pass and must not return null, while getGlobalItems()
		// may return null.
		for (int i = 0; i < tree.getItemArray().size(); i++) {
			IExprItemObject expItem = tree.getItemArray().get(i);
			checkRule2ItemJSON(expItem, items);
		}
		checkRuleTree.put("items", items);

		JSONArray globalItemsArray = new JSONArray();
		// A form without form-level check rules has no global items; the array stays empty.
		for (int i = 0; tree.getGlobalItems() != null && i < tree.getGlobalItems().size(); i++) {
			IExprItemObject globalItem = (IExprItemObject) tree.getGlobalItems().get(i);
			this.checkRule2ItemJSON(globalItem, globalItemsArray);
		}
		checkRuleTree.put("globalItems", globalItemsArray);
		return checkRuleTree;
	}

	/**
	 * A check-rule set becomes one nested object with type 1 and its rules under "items"; a single
	 * rule is written flat into the same array.
	 */
	private void checkRule2ItemJSON(IExprItemObject exprItemObj, JSONArray items) {
		if (exprItemObj instanceof CheckRuleItemSet) {
			CheckRuleItemSet checkRuleItemSet = (CheckRuleItemSet) exprItemObj;
			JSONObject itemSetObj = new JSONObject();
			itemSetObj.put("source", checkRuleItemSet.getSource());
			itemSetObj.put("type", 1);
			JSONArray subItems = new JSONArray();
			for (int j = 0; j < checkRuleItemSet.size(); j++) {
				JSONObject item = new JSONObject();
				CheckRuleItem checkRuleItem = (CheckRuleItem) checkRuleItemSet.get(j);
				item.put("source", checkRuleItem.getSource());
				// The rule's target goes out as left, the same key name used for visible, calc and
				// enable items.
				item.put("left", checkRuleItem.getTarget());
				item.put("content", checkRuleItem.getContent());
				item.put("errorMsg", checkRuleItem.getErrorMsg());
				item.put("type", checkRuleItem.getType());
				subItems.put(item);
			}
			itemSetObj.put("items", subItems);
			items.put(itemSetObj);
		} else {
			JSONObject item = new JSONObject();
			CheckRuleItem checkRuleItem = (CheckRuleItem) exprItemObj;
			item.put("source", checkRuleItem.getSource());
			item.put("left", checkRuleItem.getTarget());
			item.put("content", checkRuleItem.getContent());
			item.put("errorMsg", checkRuleItem.getErrorMsg());
			item.put("type", checkRuleItem.getType());
			items.put(item);

		}
	}

	public JSONObject visible2JSON(VisibleTree tree) {
		JSONObject visibleTree = new JSONObject();
		JSONArray affectArray = new JSONArray();
		HashMap<String, VisibleAffectItemSet> map = tree.getAffectMap();
		for (VisibleAffectItemSet itemSet : map.values()) {
			JSONObject affect = new JSONObject();
			JSONArray affectItems = new JSONArray();
			affect.put("key", itemSet.getSource());
			// The loop bound comes from getArray().size(), while members are read with
			// itemSet.get(i), so both must describe the same list.
			for (int i = 0; i < itemSet.getArray().size(); i++) {
				IExprItemObject exprItemObj = itemSet.get(i);
				this.visible2ItemJSON(exprItemObj, affectItems);
			}
			affect.put("expItems", affectItems);
			affectArray.put(affect);
		}
		visibleTree.put("affectItems", affectArray);

		JSONArray items = new JSONArray();
		for (int i = 0; i < tree.getItemArray().size(); i++) {
			IExprItemObject expItem = tree.getItemArray().get(i);
			this.visible2ItemJSON(expItem, items);
		}
		visibleTree.put("items", items);
		// Of the four trees, only the visible tree carries unVisibleKeys.
		visibleTree.put("unVisibleKeys", tree.getUnVisibleKeys());
		return visibleTree;
	}

	/**
	 * Unlike check rules and enable items, a visible set is flattened: each member is written
	 * straight into the target array with no wrapping object.
	 */
	private void visible2ItemJSON(IExprItemObject exprItemObj, JSONArray items) {
		// This object is used only by the single-item branch; the set branch creates a new object
		// for each member.
		JSONObject item = new JSONObject();
		VisibleItem visibleItem = null;
		if (exprItemObj instanceof VisibleItemSet) {
			VisibleItemSet visibleItemSet = (VisibleItemSet) exprItemObj;
			for (int j = 0; j < visibleItemSet.size(); j++) {
				item = new JSONObject();
				visibleItem = (VisibleItem) visibleItemSet.get(j);
				item.put("source", visibleItem.getSource());
				item.put("left", visibleItem.getTarget());
				// Visible content goes out as right, whereas check rules use content and calc
				// items use formulaValue.
				item.put("right", visibleItem.getContent());
				item.put("type", visibleItem.getType());
				items.put(item);
			}
		} else {
			visibleItem = (VisibleItem) exprItemObj;
			item.put("source", visibleItem.getSource());
			item.put("left", visibleItem.getTarget());
			item.put("right", visibleItem.getContent());
			item.put("type", visibleItem.getType());
			items.put(item);
		}

	}

	/**
	 * The calc tree uses the same affect and item layout as the other trees, but it has no global
	 * items.
	 */
	public JSONObject calc2JSON(CalcTree tree) {
		JSONObject calcTree = new JSONObject();
		JSONArray affectArray = new JSONArray();
		HashMap<String, CalcAffectItemSet> map = tree.getAffectMap();
		for (CalcAffectItemSet itemSet : map.values()) {
			JSONObject affect = new JSONObject();
			JSONArray affectItems = new JSONArray();
			affect.put("key", itemSet.getSource());
			for (int i = 0; i < itemSet.getArray().size(); i++) {
				IExprItemObject exprItemObj = itemSet.get(i);
				this.calc2ItemJSON(exprItemObj, affectItems);
			}
			affect.put("expItems", affectItems);
			affectArray.put(affect);
		}
		calcTree.put("affectItems", affectArray);

		JSONArray items = new JSONArray();
		for (int i = 0; i < tree.getItemArray().size(); i++) {
			IExprItemObject expItem = tree.getItemArray().get(i);
			this.calc2ItemJSON(expItem, items);
		}
		calcTree.put("items", items);
		return calcTree;
	}

	/**
	 * Calc sets are flattened the same way, and empty calc items are skipped in both branches, so
	 * a set of only empty items adds nothing.
	 */
	private void calc2ItemJSON(IExprItemObject exprItemObj, JSONArray items) {
		JSONObject item = new JSONObject();
		CalcItem calcItem = null;
		if (exprItemObj instanceof CalcItemSet) {
			CalcItemSet calcItemSet = (CalcItemSet) exprItemObj;
			for (int j = 0; j < calcItemSet.size(); j++) {
				calcItem = (CalcItem) calcItemSet.get(j);
				if (calcItem.isEmpty())
					continue;
				item = new JSONObject();
				item.put("source", calcItem.getSource());
				item.put("left", calcItem.getTarget());
				item.put("formulaValue", calcItem.getContent());
				item.put("defaultValue", calcItem.getDefaultValue());
				item.put("type", calcItem.getType());
				// Of the item kinds written here, only calc items carry defaultValue and order.
				item.put("order", calcItem.getOrder());
				items.put(item);
			}
		} else {
			calcItem = (CalcItem) exprItemObj;
			if (calcItem.isEmpty())
				return;
			item.put("source", calcItem.getSource());
			item.put("left", calcItem.getTarget());
			item.put("formulaValue", calcItem.getContent());
			item.put("defaultValue", calcItem.getDefaultValue());
			item.put("type", calcItem.getType());
			item.put("order", calcItem.getOrder());
			items.put(item);
		}
	}

	/**
	 * The enable tree uses the same affect and item layout as the visible and calc trees.
	 */
	public JSONObject enable2JSON(EnableTree tree) {
		JSONObject enableTree = new JSONObject();
		JSONArray affectArray = new JSONArray();
		HashMap<String, EnableAffectItemSet> map = tree.getAffectMap();
		for (EnableAffectItemSet itemSet : map.values()) {
			JSONObject affect = new JSONObject();
			JSONArray affectItems = new JSONArray();
			affect.put("key", itemSet.getSource());
			for (int i = 0; i < itemSet.getArray().size(); i++) {
				IExprItemObject exprItemObj = itemSet.get(i);
				this.enable2ItemJSON(exprItemObj, affectItems);
			}
			affect.put("expItems", affectItems);
			affectArray.put(affect);
		}
		enableTree.put("affectItems", affectArray);

		JSONArray items = new JSONArray();
		for (int i = 0; i < tree.getItemArray().size(); i++) {
			IExprItemObject expItem = tree.getItemArray().get(i);
			this.enable2ItemJSON(expItem, items);
		}
		enableTree.put("items", items);
		return enableTree;
	}

	/**
	 * Enable sets are nested like check-rule sets: one object with type 1 holding the member
	 * items, each carrying its dependency.
	 */
	private void enable2ItemJSON(IExprItemObject exprItemObj, JSONArray items) {
		if (exprItemObj instanceof EnableItemSet) {
			EnableItemSet enableItemSet = (EnableItemSet) exprItemObj;
			JSONObject itemSetObj = new JSONObject();
			itemSetObj.put("source", enableItemSet.getSource());
			itemSetObj.put("type", 1);
			JSONArray subItems = new JSONArray();
			for (int j = 0; j < enableItemSet.size(); j++) {
				JSONObject item = new JSONObject();
				EnableItem enableItem = (EnableItem) enableItemSet.get(j);
				item.put("source", enableItem.getSource());
				item.put("left", enableItem.getTarget());
				item.put("right", enableItem.getContent());
				item.put("type", enableItem.getType());
				// Of the item kinds written here, only enable items carry their dependency list.
				item.put("dependency", enableItem.getDepends());
				subItems.put(item);
			}
			itemSetObj.put("items", subItems);
			items.put(itemSetObj);
		} else {
			JSONObject item = new JSONObject();
			EnableItem enableItem = (EnableItem) exprItemObj;
			item.put("source", enableItem.getSource());
			item.put("left", enableItem.getTarget());
			item.put("right", enableItem.getContent());
			item.put("type", enableItem.getType());
			item.put("dependency", enableItem.getDepends());
			items.put(item);

		}
	}

	/**
	 * Each extension option button is serialised by its own toJson; the list is assumed non-null,
	 * and an empty list gives an empty array.
	 */
	private JSONArray getOptions(Form form) {
		// 获取扩展操作选项
		List<ToolBarButton> options = form.getExtOptions();
		JSONArray opts = new JSONArray();
		for (ToolBarButton button : options) {
			// Buttons keep the list's order in the array.
			opts.put(button.toJson());
		}
		return opts;
	}

}
