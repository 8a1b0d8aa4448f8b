/*
 * Copies values between a rich document's header fields and the operator's user parameters, in
 * both directions. get fills empty, enabled and visible fields that are flagged to get a
 * parameter. It first collects the keys that qualify, orders them by the fields their dictionary
 * filters depend on, then converts each parameter text and writes it, recalculating delayed
 * formulas after each write. Dictionary fields are resolved from a code to an item ID. set and
 * setAll go the other way, storing a field's value, or a dictionary item's code, under its
 * parameter ID.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.parameterid;

import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.directgraph.Graph;
import com.vellelia.yes.common.directgraph.GraphNode;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

//更新参数值
public class ParameterIDHandler {
	private RichDocument richDocument;
	private String formKey;
	private RichDocumentContext context;

	public ParameterIDHandler(RichDocument richDocument) {
		this.richDocument = richDocument;
		this.context = richDocument.getContext();
		this.formKey = richDocument.getMetaForm().getKey();
	}

	/**
	 * 从用户参数给字段赋值的条件：
	 * <li>1.组件是获取参数的
	 * <li>2.字段的值为默认值
	 * <li>3.组件可编辑且可见
	 * <li>4.用户参数有值，且不为空
	 * 
	 * @throws Throwable
	 */
	public void get() throws Throwable {
		// Nothing happens when the meta factory does not know this form key.
		if (context.getMetaFactory().hasMetaForm(formKey)) {
			MetaForm metaForm = this.context.getMetaFactory().getMetaForm(this.context.getFormKey());
			if (metaForm.isAutoGen()) { // 自动生成的单据不从参数取值
				return;
			}

			// Keys that pass every check below. They are written only after sorting, so the second
			// loop reads the parameter text again.
			List<String> paramKeys = new ArrayList<String>();
			IDLookup ilkp = IDLookup.getIDLookup(metaForm);
			for (MetaComponent component : ilkp.getAllComponent()) {
				String key = component.getKey();
				if (!component.isGetParameter()) {
					continue;
				}
				Object value = richDocument.getHeadFieldValue(key);
				// A type of -1 means the key has no field data type, so the component's data type
				// is used instead.
				int type = ilkp.getDataTypeByFieldKey(key);
				if (type == -1) {
					type = ilkp.getDataTypeByComponentKey(key);
				}
				// Comparing the converted value with the type's conversion of null tells whether
				// the field still holds that type's empty default value.
				Object value2 = TypeConvertor.toDataType(type, value);
				Object value3 = TypeConvertor.toDataType(type, null);
				if (!RichDocument.isEquals(value2, value3, type)) { // 若字段已经有值，本着不覆盖的原则，不写参数值
					continue;
				}
				// 查看组件是否要可编辑、可见
				boolean isEnabled = richDocument.evalHeadFieldEnable(key, true);
				boolean isVisible = richDocument.evalHeadFieldVisible(key);
				if (!isEnabled || !isVisible) {
					continue;
				}
				// 查看用户参数是否有值
				String parameterID = ilkp.getParameterID(key);
				String obj = context.getOperatorPara(parameterID);
				// A missing or empty parameter never clears a field; the field is just skipped.
				if (obj == null || obj.equals("")) {
					continue;
				}

				paramKeys.add(key);
			}
			// 拓扑排序
			sortByDependencies(paramKeys);
			// 开始写参数
			for (String key : paramKeys) {
				String parameterID = ilkp.getParameterID(key);
				String obj = context.getOperatorPara(parameterID);
				Object value = null;
				// A non-null item key marks a dictionary field. Its parameter text is a code to be
				// looked up, not a value to be converted.
				String dictKey = ilkp.getItemKeyByFieldKey(key);
				if (dictKey != null) {
					// For a dynamic dictionary, the dictionary key comes from the current value of
					// another header field, so that field's value at this point decides which
					// dictionary is searched.
					if (ilkp.isDynamicDict(key)) {
						String dataElementKey = ilkp.getDataElementKeyByFieldKey(key);
						if (!StringUtil.isBlankOrNull(dataElementKey)) { // 有数据元素
							String value1 = TypeConvertor
									.toString(this.richDocument.getHeadFieldValue(dataElementKey));
							dictKey = MetaUtil.getItemKeyByDataElementKey(context.getMetaFactory(), value1);
						} else { // 无数据元素，以itemKey默认为备选字段
							String value1 = TypeConvertor.toString(this.richDocument.getHeadFieldValue(dictKey));
							dictKey = value1;
						}
						if (StringUtil.isBlankOrNull(dictKey)) { // 若数据字典为空，进行下一笔
							continue;
						}
					}

					// Looks the parameter text up in the Code or UseCode column of the dictionary,
					// passing this field's dictionary filter and operation state.
					MetaColumn mc = this.getQueryCodeOrUseCodeColumn(dictKey);
					BaseItemFilter filter = this.richDocument.getDictFilter(formKey, key, dictKey);
					Item item = null;
					try {
						item = this.context.getDictCache().locate(dictKey, mc.getKey(), obj, filter, null,
								7, formKey, key, this.richDocument.getForm_OperationState());
					} catch (RuntimeException e) {
						// A failure is tolerated only when the lookup column is UseCode; with any
						// other column it propagates.
						if (mc.getKey().equals("UseCode")) { // 查询出错，没有该列，故意忽略
						} else {
							throw e;
						}
					}
					// No matching item leaves the field untouched.
					if (item == null) {
						continue;
					}
					// Multi-selection fields take the ID as text; single-selection fields take the
					// ID itself.
					if (ilkp.isMultiSelectionDict(key)) {
						value = TypeConvertor.toString(item.getID());
					} else {
						value = item.getID();
					}
				} else { // 字段非数据字典
					int type = ilkp.getDataTypeByFieldKey(key);
					if (type == -1) {
						type = ilkp.getDataTypeByComponentKey(key);
					}
					// Non-dictionary parameters are converted from text to the field's data type,
					// with the same -1 fallback to the component type.
					value = TypeConvertor.toDataType(type, obj);
				}
				// 赋值
				assignParameterValue(parameterID, key, value);
			}
		}
	}

	/**
	 * 利用拓扑排序，按赋值顺序排序
	 * 
	 * @param paramKeys
	 */
	private void sortByDependencies(List<String> paramKeys) {
		// An empty list needs no graph.
		if (paramKeys.isEmpty())
			return;
		Graph graph = new Graph();
		IDLookup ilkp = IDLookup.getIDLookup(richDocument.getMetaForm());
		for (String key : paramKeys) {
			// Input keys are the depended fields of every filter in every item filter on this key.
			// They give the graph the edges it sorts by.
			List<String> inputKeyList = new ArrayList<String>();
			MetaItemFilterCollection list = ilkp.getMetaItemFiltersByFieldKey(key);
			if (list != null) {
				for (Iterator<MetaItemFilter> it = list.iterator(); it.hasNext();) {
					MetaItemFilter filter = it.next();
					for (Iterator<MetaFilter> it2 = filter.iterator(); it2.hasNext();) {
						MetaFilter fl = it2.next();
						inputKeyList.addAll(fl.getDependedFields());
					}
				}
			}
			SimpleGraphNodeContent content = new SimpleGraphNodeContent(key, inputKeyList);
			graph.add(content);
		}
		graph.create();
		LinkedList<GraphNode> sortedNodes = new LinkedList<GraphNode>();
		LinkedList<GraphNode> loopNodes = new LinkedList<GraphNode>();
		// The boolean result decides whether sortedNodes replaces the list contents.
		boolean isNoLoop = graph.sort(sortedNodes, loopNodes, null);
		// 存在循环依赖时保持原顺序
		if (isNoLoop) {
			// Clearing and refilling keeps the caller's list object, which get iterates
			// afterwards.
			paramKeys.clear();
			for (GraphNode node : sortedNodes) {
				SimpleGraphNodeContent content = (SimpleGraphNodeContent) node.getContent();
				paramKeys.add(content.getKey());
			}
		}
	}

	/**
	 * Each write is followed by delayed formula calculation, so later keys in the sorted order see
	 * recalculated values. Any failure is rethrown as ERPException naming the parameter ID and
	 * field key, with the original message.
	 */
	private void assignParameterValue(String parameterID, String key, Object value) {
		try {
			this.richDocument.setHeadFieldValue(key, value);
			this.richDocument.calcDelayFormula();
		} catch (Throwable e) {
			throw new ERPException(this.context.getEnv(),
					"参数ID {1} 赋值给字段 {2} 出错，请检查您设置的用户参数值。错误信息：{3}", parameterID, key, e.getMessage());
		}
	}

	/**
	 * Pushes one field's value to its parameter. An unknown key, or a component not marked to set
	 * a parameter, does nothing.
	 */
	public void set(String key) throws Throwable {
		IDLookup ilkp = IDLookup.getIDLookup(this.richDocument.getMetaForm());
		MetaComponent component = ilkp.getComponentByKey(key);
		this.pushComponentToParameter(component, ilkp);
	}

	private void pushComponentToParameter(MetaComponent component, IDLookup ilkp) throws Throwable {
		if (component == null) {
			return;
		}
		if (!component.isSetParameter()) {
			return;
		}
		String key = component.getKey();
		Object value = this.richDocument.getHeadFieldValue(key);
		// Dictionary fields are stored as the item's code text rather than its ID, which is the
		// same form get looks up by code.
		String dictKey = ilkp.getItemKeyByFieldKey(key);
		if (dictKey != null) { // 数据字典处理
			// 如果是动态字典，要使用数据元素字段的值的字典
			String dynamicDictKey = dictKey;
			if (ilkp.isDynamicDict(key)) {
				String dictDetaKey = ilkp.getDataElementKeyByFieldKey(key);
				if (!StringUtil.isBlankOrNull(dictDetaKey)) { // 有数据元素
					String value1 = TypeConvertor.toString(this.richDocument.getHeadFieldValue(dictDetaKey));
					dynamicDictKey = MetaUtil.getItemKeyByDataElementKey(context.getMetaFactory(), value1);
				} else { // 无数据元素，以itemKey默认为备选字段
					String value1 = TypeConvertor.toString(this.richDocument.getHeadFieldValue(dynamicDictKey));
					dynamicDictKey = value1;
				}
				if (StringUtil.isBlankOrNull(dynamicDictKey)) { // 若数据字典为空，不写参数
					return;
				}
			}

			Long id = null;
			if (ilkp.isMultiSelectionDict(key)) { // 多选字典
				// Only the first of the comma-separated IDs is written; an empty value counts as
				// no ID and clears the parameter.
				String[] s = TypeConvertor.toString(value).split(",");
				if (s.length > 0 && !s[0].isEmpty()) {
					id = TypeConvertor.toLong(s[0]);
				} else {
					id = 0l;
				}
			} else { // 单选字典
				id = TypeConvertor.toLong(value);
			}
			// A positive ID is turned into the item's Code or UseCode value. When neither column
			// exists, value keeps the raw field value. A zero or negative ID stores an empty
			// string.
			if (id > 0) {
				MetaColumn mc = this.getQueryCodeOrUseCodeColumn(dynamicDictKey);
				if (mc != null) {
					value = DictCacheUtil.getDictValue(this.context.getVE(), dynamicDictKey, id, mc.getKey());
				}
			} else {
				value = "";
			}
		}
		// Non-dictionary values are stored in their string form.
		this.context.setOperatorPara(ilkp.getParameterID(key), TypeConvertor.toString(value));
	}

	/**
	 * Does the same per-component work as set, over every component of the form.
	 */
	public void setAll() throws Throwable {
		IDLookup ilkp = IDLookup.getIDLookup(this.richDocument.getMetaForm());
		for (MetaComponent component : ilkp.getAllComponent()) {
			if (component.isSetParameter()) {
				this.pushComponentToParameter(component, ilkp);
			}
		}
	}

	/**
	 * Picks the lookup column among the data object's query columns. UseCode wins wherever it
	 * appears, otherwise the first Code column, otherwise null. For columns Code, Name, UseCode it
	 * returns UseCode; for Code, Name it returns Code.
	 */
	public MetaColumn getQueryCodeOrUseCodeColumn(String dataObjKey) throws Throwable {
		List<MetaColumn> queryColumns = this.context.getMetaFactory().getDataObject(dataObjKey).getQueryColumns();
		MetaColumn retColumn = null;
		for (MetaColumn column : queryColumns) {
			if (column.getKey().equals("Code")) {
				if (retColumn == null) {
					retColumn = column;
				}
			}
			if (column.getKey().equals("UseCode")) {
				retColumn = column;
			}
		}
		return retColumn;
	}
}
