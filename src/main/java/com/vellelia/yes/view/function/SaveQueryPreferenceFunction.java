/*
 * Expression function that gathers a query form's conditions and saves its inputs as a preference.
 * It rebuilds the ConditionParas of the current form, or of its parent when asked, from every
 * component carrying a condition. Each condition input is also recorded in a JSON object, which is
 * saved as a Preference under the form key through the service proxy. Afterwards the paging of
 * every table filter is rewound. Within the component loop, an early continue skips both the
 * condition and the history entry of that component.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.view.behavior.CheckListBoxBaseBehavior;
import com.vellelia.yes.view.behavior.DictBaseBehavior;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.condition.CompConditionItem;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.condition.TranformConditionItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.struct.preference.Preference;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.control.IComboBoxHandler;
import com.vellelia.yigo.view.model.component.control.IDict;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

final class SaveQueryPreferenceFunction extends BaseViewFunctionImpl {
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] paras, IExecutor executor) throws Throwable {
		// With a true first argument and a parent form present, the parameters are written to the
		// parent form, while components are still read from the current form and the condition
		// form key is the current form's own key.
		boolean isClearView = false;

		if (paras.length > 0) {
			isClearView = TypeConvertor.toBoolean(paras[0]);
		}

		IForm form = context.getForm();
		IForm conditionForm = form;
		if (isClearView && form.getParentForm() != null) {
			conditionForm = form.getParentForm();
		}
		MetaForm metaForm = form.getMetaForm();
		String condFormKey = metaForm.getKey();

		ConditionParas condParas = conditionForm.getCondParas();
		// Existing parameters are cleared rather than replaced, so every call starts from an empty
		// set on the same object.
		if (condParas == null) {
			condParas = new ConditionParas();
			conditionForm.setCondParas(condParas);
		} else {
			condParas.clear();
		}
		condParas.setConditionFormKey(condFormKey);

		int componentCount = form.getComponentCount();
		IComponent cp = null;
		Preference preference = new Preference();
		JSONObject objectHistory = new JSONObject();
		for (int i = 0; i < componentCount; i++) {
			cp = form.getComponent(i);
			MetaComponent metaCp = (MetaComponent) cp.getMetaObject();
			MetaCondition condition = metaCp.getCondition();
			int cpType = ControlType.parse(metaCp.getTagName());
			// 表格控件：逐行收集条件
			if (cpType == 217) {
				if (condition != null) {
					IGrid grid = (IGrid) cp;
					// Each grid row reads the columns LBrac, Field, Value, Sign, RBrac and
					// Logical; a row becomes a high-level item only when its field is set and its
					// value cell has a type definition with a condition and a non-null value.
					int rowCount = grid.getRowCount();
					for (int j = 0; j < rowCount; j++) {
						CompConditionItem item = new CompConditionItem();
						item.setLeftBrac(TypeConvertor.toInteger(grid.getValueAt(j, "LBrac")));
						String fieldKey = TypeConvertor.toString(grid.getValueAt(j, "Field"));
						if (!fieldKey.isEmpty()) {
							item.setKey(fieldKey);
							IGridCell cell = grid.getCellAt(j, "Value");
							// The type definition is looked up with the form key and the value
							// cell's type definition key, and its type, not the grid's, decides
							// how the value is treated.
							MetaCellTypeDef typedef = MetaUtil.getTypeDef(form.getVE().getMetaFactory(), form.getKey(), cell.getTypeDefKey());
							if (typedef != null) { // 通过typedef的type判断数据类型
								int type = typedef.getType();
								Object value = cell.getValue();
								if (value != null && typedef.getCondition() != null) {
									item.setTableKey(typedef.getCondition().getTableKey());
									item.setColumnKey(typedef.getCondition().getColumnKey());
									
									if (type == 205) {
										item.setOnlyDate(((MetaDatePickerProperties) typedef.getProperties()).isOnlyDate());
									} else if (type == 242 || type == 206 || type == 241) {
										DictBaseBehavior behavior = (DictBaseBehavior) cell.getUnitBehavior();
										// 如果是允许多选的弹出字典,则取出其filter
										if (behavior.isAllowMultiSelection()) {
											// A single selected item with OID 0 counts as no
											// selection; this continue skips only the current row.
											if (value instanceof List && ((List) value).size() == 1 && ((List) value).get(0) instanceof ItemData && ((ItemData) ((List) value).get(0)).getOID().longValue() == 0) {
												continue;
											}
											IItemFilter filter = behavior.getDictFilter();
											if (filter != null) {
												item.setFilter(filter.toJSON());
											}
										}

										MetaDictProperties properties = (MetaDictProperties) (typedef.getProperties());
										item.setItemKey(properties.getItemKey());
										item.setStateMask(properties.getStateMask());
									}
									
									item.setType(type);
									item.setValue(value);
									item.setSign(TypeConvertor.toInteger(grid.getValueAt(j, "Sign")));
									item.setRightBrac(TypeConvertor.toInteger(grid.getValueAt(j, "RBrac")));
									item.setLogical(TypeConvertor.toInteger(grid.getValueAt(j, "Logical")));
									condParas.addHighItem(item);
								}
							}
						}
					}
				}
			}
			// Every component, grids included, then reaches the single-value checks; a condition
			// component with a value gives a transform item carrying its key, control type and raw
			// value.
			if (condition != null && !cp.isNullValue()) {
				TranformConditionItem item = new TranformConditionItem();
				item.setKey(cp.getKey());
				item.setType(cpType);
				Object value = cp.getValue();
				if (cpType == 205) {
					// Date pickers pass their only-date flag; the dictionary types 242, 206 and
					// 241 pass item key and state mask, plus the filter when multi-select and a
					// filter exists.
					item.setOnlyDate(((MetaDatePicker) metaCp).isOnlyDate());
				} else if (cpType == 242 || cpType == 206 || cpType == 241) {
					MetaDict dict = (MetaDict) metaCp;
					if (dict.isAllowMultiSelection()) {
						// 如果是多选模式的字典,且默认值为0,则不传值
						if (value instanceof List && ((List) value).size() == 1 && ((List) value).get(0) instanceof ItemData && ((ItemData) ((List) value).get(0)).getOID().longValue() == 0) {
							// Unlike the grid case, this continue ends the whole component
							// iteration, so the component also gets no history entry.
							continue;
						}
						IItemFilter filter = ((IDict) cp).getFilter();
						// 如果是多选模式的字典,则取出其filter
						if (filter != null) {
							item.setFilter(filter.toJSON());
						}
					}
					item.setItemKey(((MetaDict) metaCp).getItemKey());
					item.setStateMask(((MetaDict) metaCp).getStateMask());
				}
				item.setValue(value);
				condParas.add(item);
			} else if (condition != null && condition.isLimitToSource()) {
				// 限定来源时,传入字典的过滤条件或下拉框的全部可选值
				TranformConditionItem item = new TranformConditionItem();
				item.setKey(cp.getKey());
				item.setType(cpType);
				if (cpType == 242 || cpType == 206 || cpType == 241) {
					IDict dict = (IDict) cp;
					IItemFilter filter = dict.getFilter();
					// A limited-source dictionary without a filter is skipped entirely, including
					// its history entry.
					if (filter == null) {
						continue;
					}
					item.setFilter(filter.toJSON());
					MetaDict metaDict = (MetaDict) metaCp;
					item.setItemKey(metaDict.getItemKey());
					item.setStateMask(metaDict.getStateMask());
					condParas.add(item);
				} else if (cpType == 202) {
					IComboBoxHandler handler = ((CheckListBoxBaseBehavior) cp.getUnitBehavior()).getHandler();
					// 先刷新一次items
					handler.refreshItems(null);
					// All item values are joined with commas: items with values 1, 2 and 3 give
					// "1,2,3". With no items, nothing is added.
					List<ComboBoxItem> items = handler.getItems();
					String values = "";
					for (int h = 0; h < items.size(); h++) {
						if (h > 0)
							values += ",";
						values += items.get(h).getValue();
					}
					if (!values.isEmpty()) {
						item.setValue(values);
						condParas.add(item);
					}
				}
			}
			// 保存查询条件到历史记录表
			if (condition != null) {
				// Every condition component that gets this far is recorded, with or without a
				// value, but only those whose condition asks to load history input reach the JSON
				// object.
				TranformConditionItem item = new TranformConditionItem();
				item.setKey(cp.getKey());
				item.setType(cpType);
				item.setValue(cp.getValue());

				if (item.getType() == 205) {
					String strKey = item.getKey();
					Object objValue = "";
					if (item.getValue() != null) {
						objValue = item.getValue();
					}
					String strValue = "";
					// A date is stored as its epoch milliseconds, so a Date 1500 ms after the
					// epoch gives "1500"; a null date gives an empty string. A non-null value must
					// be a Date for the cast.
					if (!objValue.equals("")) {
						Long longValue = ((Date) objValue).getTime();
						strValue = String.valueOf(longValue);
					}
					MetaCondition cond0 = ((MetaComponent)cp.getMetaObject()).getCondition();
					if (cond0 != null) {
						if (cond0.isLoadHistoryInput()) {
							objectHistory.put(strKey, strValue);
						}
					}
				} else if (item.getType() == 242 || item.getType() == 206 || item.getType() == 241) {
					String strKey = item.getKey();
					Object obejctValue = item.getValue();
					String strOIDS = "";
					if (obejctValue != null) {
						// A single ItemData gives its OID; a list gives OIDs joined by commas, so
						// items with OIDs 5 and 8 give "5,8"; null gives an empty string.
						if (obejctValue instanceof ItemData) {
							ItemData objValue = (ItemData) item.getValue();
							strOIDS = TypeConvertor.toString(objValue.getOID());
						} else {
							for (int h = 0; h < ((List) obejctValue).size(); h++) {
								ItemData objValue = (ItemData) ((List) obejctValue).get(h);
								String strOID = TypeConvertor.toString(objValue.getOID());
								if (h == 0) {
									strOIDS += strOID;
								} else {
									strOIDS += "," + strOID;
								}
							}
						}
					}

					MetaCondition cond0 = ((MetaComponent)cp.getMetaObject()).getCondition();
					if (cond0 != null) {
						if (cond0.isLoadHistoryInput()) {
							objectHistory.put(strKey, strOIDS);
						}
					}
				} else {
					String strKey = item.getKey();
					// Other types call toString on the value directly; a null value is stored as
					// an empty string.
					String strValue = item.getValue() == null ? "" : item.getValue().toString();
					MetaCondition cond0 = ((MetaComponent)cp.getMetaObject()).getCondition();
					if (cond0 != null) {
						if (cond0.isLoadHistoryInput()) {
							objectHistory.put(strKey, strValue);
						}
					}
				}
			}
		}
		// The JSON object is loaded into the Preference only after the loop, so it holds one entry
		// per recorded key, a later duplicate key replacing an earlier one.
		preference.fromJSON(objectHistory);
		// Saved under the current form's key, not the parent's, even when the conditions went to
		// the parent.
		ServiceProxyFactory.getInstance().newProxy(form.getVE()).savePreference(form.getKey(), preference);
		
		//重置所有表格的查询翻页信息
		Collection<TableFilterDetail> map = (Collection<TableFilterDetail>) (Collection<?>) form.getFilterMap().values();
		for (TableFilterDetail item : map) {
			// Each table's paging is reset so the next query starts from row 0; null details are
			// skipped.
			TableFilterDetail detail = item;
			if (detail != null) {
				detail.setStartRow(0);
			}
		}

		return true;
	}

	private ViewQueryFunction queryFunction;

	SaveQueryPreferenceFunction(ViewQueryFunction queryFunction) {
		super();
		this.queryFunction = queryFunction;
	}

}
