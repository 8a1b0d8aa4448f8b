/*
 * Serializes an image list control: the scale type name, prompt image, corner radius and mask
 * image, then an "items" array with one value and image pair per list entry, then the optional
 * click script. The properties object is itself the indexed list of entries.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageListPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaImageListProperties> {

    @Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject obj, MetaForm metaForm, MetaImageListProperties properties, String key) throws Throwable {
        //图片拉伸模式
		int imageScaleType = properties.getImageScaleType();
		// The integer scale type is stored by name through ImageScaleType.toString, with an
		// empty-string default.
		JSONHelper.writeToJSON(obj, "imageScaleType", ImageScaleType.toString(imageScaleType), "");
		//提示图片
		String promptImage = properties.getPromptImage();
		JSONHelper.writeToJSON(obj, "promptImage", promptImage, "");
		//提示圆角角度
		int radius = properties.getRadius();
		// The radius defaults to -1.
		JSONHelper.writeToJSON(obj, "radius", radius, -1);
		String maskImage = properties.getMaskImage();
		JSONHelper.writeToJSON(obj, "maskImage", maskImage, "");
		JSONArray itemsArray = new JSONArray();
		// Entries are read by index from the properties object itself; each is cast to
		// MetaImageListItem, so any other element type would throw ClassCastException.
		for(int i=0;i<properties.size();++i) {
			MetaImageListItem item = (MetaImageListItem) (Object) properties.get(i);
			JSONObject object = new JSONObject();
			String value = item.getValue();
			JSONHelper.writeToJSON(object, "value", value, "");
			String image = item.getImage();
			JSONHelper.writeToJSON(object, "image", image, "");
			itemsArray.put(object);
		}
		// "items" is always written, and it is an empty array when the list has no entries.
		obj.put("items", itemsArray);
		
		//事件
		MetaBaseScript onClick = properties.getOnClick();
		// The click script is written only when one is defined.
		if(onClick!=null) {
			JSONHelper.writeToJSON(obj, "onClick", onClick.getContent(), "");
		}
    }

}
