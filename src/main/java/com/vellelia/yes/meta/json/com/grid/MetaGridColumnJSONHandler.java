/*
 * Maps a grid column, with its nested child columns and an optional column-expand block, between
 * MetaGridColumn and JSON. Serialization builds each child through JSONHandlerUtil.build and tags
 * it with this column's key, and deserialization rebuilds the children through
 * JSONHandlerUtil.unbuild into a new collection. The caption that is written passes through the
 * serialize hook, keyed by the column's old key, so the hook's return value is what reaches the
 * JSON.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaGridColumnJSONHandler extends AbstractJSONHandler<MetaGridColumn>{

	@Override
	public void fromJSONImpl(MetaGridColumn obj, JSONObject jso) throws Throwable {
		obj.setKey(jso.optString("key"));
		obj.setCaption(jso.optString("caption"));
		obj.setFormulaCaption(jso.optString("formulaCaption"));
		
		// An empty or absent width is skipped, so the column keeps its existing width and
		// DefSize.parse is never handed an empty string.
		String strWidth = jso.optString("width");
		if (strWidth != null && !strWidth.isEmpty()) {
			obj.setWidth(DefSize.parse(strWidth));
		}
		
		obj.setSortable(jso.optBoolean("sortable"));
		obj.setVisible(jso.optString("visible"));
		obj.setVisibleDependency(jso.optString("visibleDependency"));

		// 自定义列类型
		obj.setColumnType(jso.optInt("type"));
		
        JSONObject jsoColumnExpand = jso.optJSONObject("columnExpand");
        if (jsoColumnExpand != null) {
            MetaColumnExpand columnExpand = JSONHandlerUtil.unbuild(MetaColumnExpand.class, jsoColumnExpand);
            obj.setMetaColumnExpand(columnExpand);
        }
		
		JSONArray jsoCols = jso.optJSONArray("columns");
		if (jsoCols != null) {
			MetaGridColumnCollection gridCols = new MetaGridColumnCollection();
			// Each array entry becomes a MetaGridColumn, and the list is put into a fresh
			// collection that is then set on this column.
			List<MetaGridColumn> columns = JSONHandlerUtil.unbuild(MetaGridColumn.class, jsoCols);
			gridCols.addAll(0, columns);
			obj.setColumnCollection(gridCols);
		}	
	}

	@Override
    public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaGridColumn obj, IJSONSerializeHook hook) throws Throwable {
        JSONHelper.writeToJSON(jso, "key", obj.getKey());
        // The hook receives the "GridColumn" category, an empty string, the old key and the
        // current caption, and whatever it returns is written as the caption.
        String caption = hook.getString("GridColumn", "", obj.getOldKey(), obj.getCaption());
		JSONHelper.writeToJSON(jso, "caption", caption);
		// 公式中需要获取列描述
		JSONHelper.writeToJSON(jso, "formulaCaption", obj.getFormulaCaption());

        DefSize width = obj.getWidth();
        if (width != null) {
            JSONHelper.writeToJSON(jso, "width", width.toString(), "");
        }
        
        JSONHelper.writeToJSON(jso, "sortable", obj.getSortable());
        JSONHelper.writeToJSON(jso, "visible", obj.getVisible());
        JSONHelper.writeToJSON(jso, "visibleDependency", obj.getVisibleDependency());
	
		// 自定义列类型
		JSONHelper.writeToJSON(jso, "type", obj.getColumnType());
		// 字符串表达式
		JSONHelper.writeToJSON(jso, "columnType", ColumnType.toString(obj.getColumnType()));
		
		MetaColumnExpand columnExpand = obj.getColumnExpand(); 
		if (columnExpand != null) {
		    JSONObject jsoColumnExpand = JSONHandlerUtil.build(ve, hook, form, columnExpand);
		    JSONHelper.writeToJSON(jso, "columnExpand", jsoColumnExpand);  
		}      

		// 对列下所有的子列进行处理
        JSONArray jsoCols = new JSONArray();
        MetaGridColumnCollection cc = obj.getColumnCollection();
        if (cc != null) {
            for (MetaGridColumn gc : cc) {
                JSONObject o = JSONHandlerUtil.build(ve, hook, form, gc);
                // Each child's object records its parent's key after it is built; fromJSONImpl
                // does not read this field.
                o.put("parentKey", obj.getKey());
                jsoCols.put(o);
            }
        
            JSONHelper.writeToJSON(jso, "columns", jsoCols);
        }
    }

	@Override
	public MetaGridColumn newInstance() {
		return new MetaGridColumn();
	}
	
}
