/*
 * Service "ComboBox" with two commands for combo box and check list box controls on mobile forms.
 * GetItems finds the live control in the session's form, or the grid that holds a cell key. When
 * the items are empty or the control is in a grid, it refreshes them through the control's
 * behavior. It returns needRebuild and, when rebuilt, the items. GetQueryItems works from form
 * metadata instead: it picks the control's query definition, runs its SQL with typed parameters
 * and returns value/caption pairs. Prototypes for both commands are built once in the static
 * block.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.ViewServiceCmd;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.view.behavior.CheckListBoxBaseBehavior;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dynamic.CellTypeDef;
import com.vellelia.yigo.struct.dynamic.CellTypeGroup;
import com.vellelia.yigo.struct.dynamic.CellTypeTable;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.context.UnitContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下拉选择控件的服务
 * 
 *
 */
public class ComboBoxService extends WebUIBaseService {

	/**
	 * Filled once at class load by initPrototype; getPrototype reads it by command name and
	 * returns null for an unknown name.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new ComboBoxService());
	}

	public ComboBoxService() {
	}

	@Override
	public String getServiceName() {
		return "ComboBox";
	}

	protected Object[][] getCmdImplTable() {
		Object[][] ret = { { "GetQueryItems", new GetQueryItemsImpl() }, { "GetItems", new GetItemsImpl() } };
		return ret;
	}

	private class GetItemsImpl extends ViewServiceCmd {
		private int formID = -1;
		private String key = "";

		public IServiceCmd<ViewContext> newInstance() {
			return new GetItemsImpl();
		}

		public void dealArguments(ViewContext context, StringHashMap<Object> argMap) throws Throwable {
			// key may name either a form control or a grid cell; doCmd tries both.
			this.formID = TypeConvertor.toInteger(argMap.get("formID"));
			this.key = TypeConvertor.toString(argMap.get("key"));
		}

		public Object doCmd(ViewContext context) throws Throwable {
			Env env = context.getVE().getEnv();
			String sessionID = env.getClientID();
			SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getMobileInstance().get(sessionID);
			Form form = (Form) viewInfo.findForm(this.formID).getForm();
			IComponent component = form.getComponent(this.key);
			if (component == null) {
				// A key that is not a control is tried as a cell, and the grid holding that cell
				// becomes the component; a key matching neither throws.
				CellLocation cellLocation = form.findCellLocation(this.key);
				if (cellLocation == null) {
					throw new Throwable("未取到下拉框相关控件：" + key);
				}
				String gridKey = cellLocation.getKey();
				component = form.findComponent(gridKey);
			}
			int type = component.getComponentType();
			IUnitContext unitContext = null;
			IUnitBehavior behavior = null;
			boolean isGrid = false;
			// 217: grid
			if (type == 217) {
				// For a grid the focused cell decides: its cell type replaces the grid's type, its
				// behavior is used, and the UnitContext records grid key, row and column. For
				// example, focus at row 3, column 2 gives UnitContext(gridKey, 3, 2).
				IGrid grid = (IGrid) component;
				int curRowIndex = grid.getFocusRowIndex();
				int curColIndex = grid.getFocusColIndex();
				IGridCell gridCell = grid.getCellAt(curRowIndex, curColIndex);
				unitContext = new UnitContext(grid.getKey(), curRowIndex, curColIndex);
				type = gridCell.getCellType();
				behavior = gridCell.getUnitBehavior();
				isGrid = true;
			} else {
				// Outside a grid unitContext stays null and is passed to refreshItems that way.
				behavior = component.getUnitBehavior();
			}
			// Any type other than 204 or 202, including a grid cell of another type, returns this
			// empty object.
			JSONObject retJson = new JSONObject();
			// 204: combobox, 202: checklistbox
			if (type == 204) {
				retJson = getItems(unitContext, (ComboBoxBaseBehavior) behavior, isGrid);
			} else if (type == 202) {
				retJson = getItems(unitContext, (CheckListBoxBaseBehavior) behavior, isGrid);
			}
			return retJson;
		}

		private JSONObject getItems(IUnitContext unitContext, CheckListBoxBaseBehavior behavior, boolean isGrid) throws Throwable {
			// needRebuild is true when the behavior holds no items or the call came through a
			// grid. For example, a plain combo box holding 5 items returns only needRebuild false,
			// while the same box holding none is refreshed and returns needRebuild true plus its
			// items, which may still be empty.
			boolean needRebuild = behavior.getItems().size() == 0 || isGrid;
			if (needRebuild) {
				behavior.refreshItems(unitContext);
			}
			JSONObject retJson = new JSONObject();
			retJson.put("needRebuild", needRebuild); // 是否重新刷新
			if (needRebuild) {
				// The items are read again after refreshItems so the JSON shows the refreshed
				// list.
				List<ComboBoxItem> items = behavior.getItems();
				JSONArray itemsArry = new JSONArray();
				ComboBoxItem item = null;
				for (int i = 0; i < items.size(); i++) {
					item = items.get(i);
					itemsArry.put(item.toJSON());
				}
				retJson.put("items", itemsArry);
			}
			return retJson;
		}
		
		/**
		 * Same steps as the CheckListBoxBaseBehavior overload; the cast in doCmd decides which
		 * overload runs.
		 */
		private JSONObject getItems(IUnitContext unitContext, ComboBoxBaseBehavior behavior, boolean isGrid) throws Throwable {
			boolean needRebuild = behavior.getItems().size() == 0 || isGrid;
			if (needRebuild) {
				behavior.refreshItems(unitContext);
			}
			JSONObject retJson = new JSONObject();
			retJson.put("needRebuild", needRebuild); // 是否重新刷新
			if (needRebuild) {
				List<ComboBoxItem> items = behavior.getItems();
				JSONArray itemsArry = new JSONArray();
				ComboBoxItem item = null;
				for (int i = 0; i < items.size(); i++) {
					item = items.get(i);
					itemsArry.put(item.toJSON());
				}
				retJson.put("items", itemsArry);
			}
			return retJson;
		}

		public String getCmd() {
			return "getItems";
		}
	}

	private class GetQueryItemsImpl extends ViewServiceCmd {

		private String formKey = "";

		private String fieldKey = "";

		private int queryIndex = -1;

		/**
		 * Created with each instance and only appended to, so each command from newInstance starts
		 * with no parameters.
		 */
		private List<Object> paras = new ArrayList<Object>();

		private String typeDefKey = "";

		public IServiceCmd<ViewContext> newInstance() {
			return new GetQueryItemsImpl();
		}

		public void dealArguments(ViewContext context, StringHashMap<Object> argMap) throws Throwable {
			// These casts throw ClassCastException for a non-string argument; a missing argument
			// gives null.
			this.formKey = (String) argMap.get("formKey");
			this.fieldKey = (String) argMap.get("fieldKey");
			this.typeDefKey = (String) argMap.get("typeDefKey");
			this.queryIndex = TypeConvertor.toInteger(argMap.get("queryIndex"));
			String strJson = (String) argMap.get("paras");
			JSONUtil.toList(strJson);
			// paras takes the JSON array elements in order; an absent or empty string leaves it
			// empty.
			if (strJson != null && strJson.length() > 0) {
				JSONArray jsonArray = new JSONArray(strJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					this.paras.add(jsonArray.get(i));
				}
			}
		}

		public Object doCmd(ViewContext context) throws Throwable {

			MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(this.formKey);
			AbstractMetaObject metaObject = null;
			// The field is looked up first as a component, then as a grid cell; a key that is
			// neither leaves metaCell null and fails at the next line.
			MetaComponent meta = metaForm.componentByKey(this.fieldKey);
			if (meta != null) {
				metaObject = meta.getProperties();
			} else {
				MetaGridCell metaCell = metaForm.metaGridCellByKey(this.fieldKey);
				metaObject = metaCell.getProperties();
			}
			MetaQueryDef queryDef = null;
			// A non-empty typeDefKey takes precedence over the field's own properties: the cell
			// type is looked up by form key and type key, and a def type of 204 or 202 selects the
			// query definition; any other type leaves queryDef null.
			if (this.typeDefKey != null && !this.typeDefKey.isEmpty()) {
				CellTypeTable table = CellTypeTable.getInstance();
				CellTypeGroup group = table.get(this.formKey);
				CellTypeDef def = group.get(this.typeDefKey);
				// 204: combobox, 202: checklistbox
				if (def.getType() == 204) {
					queryDef = ((MetaComboBoxProperties) def.getProperties()).getQueryDef();
				} else if (def.getType() == 202) {
					queryDef = ((MetaCheckListBoxProperties) def.getProperties()).getQueryDef();
				}
			} else if (metaObject instanceof MetaComboBoxProperties) {
				queryDef = ((MetaComboBoxProperties) metaObject).getQueryDef();
			} else if (metaObject instanceof MetaCheckListBoxProperties) {
				queryDef = ((MetaCheckListBoxProperties) metaObject).getQueryDef();
			} else {
				throw new RuntimeException("GetQueryItems调用时发生错误，错误的字段类型fieldKey:" + this.fieldKey);
			}
			String sql = queryDef.getStatement().getContent();
			List<Object> values = new ArrayList<Object>();
			if (this.paras.size() > 0) {
				// Each parameter is converted with the declared data type at the same position, so
				// parameters must come in the query's order. Sending more parameters than declared
				// types throws IndexOutOfBoundsException.
				List<Integer> dataTypes = queryDef.getParameterCollection().getDataTypes();
				for (int i = 0; i < this.paras.size(); i++) {
					values.add(TypeConvertor.toDataType(dataTypes.get(i), this.paras.get(i)));
				}
			}
			// The statement runs as a prepared query with the converted values bound in order.
			DataTable dt = context.getDBManager().execPrepareQuery(sql, values);
			JSONArray jsonArray = new JSONArray();
			// An empty result skips the loop and returns an empty array; otherwise rows are read
			// from the first until past the last.
			if (dt.first()) {
				while (!dt.isAfterLast()) {
					JSONObject item = new JSONObject();
					// The value comes from the first column and the caption from the second; a
					// single-column query uses the first column for both.
					item.put("value", TypeConvertor.toString(dt.getObject(0)));
					// For example, a row ("01", "North") gives value "01" and caption "North",
					// while a one-column row ("01") gives "01" for both.
					item.put("caption", TypeConvertor.toString(dt.getObject(dt.getMetaData().getColumnCount() > 1 ? 1 : 0)));
					jsonArray.put(item);
					dt.next();
				}
			}
			return jsonArray;
		}

		public String getCmd() {
			return "getQueryItems";
		}

	}

	@Override
	protected IServiceCmd<ViewContext> getDefaultImpl() {
		// Unlike CloseFormService, this service supplies no default command.
		return null;
	}

	public IServiceCmd<ViewContext> getPrototype(ViewContext context, String cmdName) {
		// An unknown command name yields null from the shared map.
		return (IServiceCmd<ViewContext>) prototype.get(cmdName);
	}

	public IServiceProvider<ViewContext> newInstance() {
		return new ComboBoxService();
	}
}
