/*
 * Panel handler for the custom layout panel. On top of the base panel fields, it reads row and
 * column definitions back from the nested "layout" object.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.component.panel.customlayoutpanel.MetaCustomLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import org.json.JSONObject;

public class MetaCustomLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaCustomLayoutPanel>{
    
    @Override
    public void fromJSONImpl(MetaCustomLayoutPanel metaObj, JSONObject jsonObj) throws Throwable {
        super.fromJSONImpl(metaObj, jsonObj);
        // Both collections are read from the "layout" object that the base toJSONImpl writes. Each
        // is set only when its key holds an object; otherwise its setter is not called and the
        // panel keeps its current collection.
        JSONObject jso = jsonObj.optJSONObject("layout");
        JSONObject rowDefCollectionJso = jso.optJSONObject("rows");
        if(rowDefCollectionJso != null){
            MetaRowDefCollection metaRowDefCollection = JSONHandlerUtil.unbuild(MetaRowDefCollection.class, rowDefCollectionJso);
            metaObj.setRowDefCollection(metaRowDefCollection);
        }
        
        JSONObject columnDefCollectionJso = jso.optJSONObject("columns");
        if(columnDefCollectionJso != null){
            MetaColumnDefCollection metaColumnDefCollection = JSONHandlerUtil.unbuild(MetaColumnDefCollection.class, columnDefCollectionJso);
            metaObj.setColumnDefCollection(metaColumnDefCollection);
        }
    }
    
    
    @Override
    public MetaCustomLayoutPanel newInstance() {
        return new MetaCustomLayoutPanel();
    }
}
