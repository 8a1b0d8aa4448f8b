/*
 * Grey-bordered canvas box of type 2 that stands for a data object in a relation path. setKey
 * looks the key up in the design cache. A match adds the object's caption to the label and records
 * the key; otherwise the label shows the bare key and the recorded key stays as it was.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.prop.base.PropertyList;

import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.paint.Color;

public class DesignPathTarget extends DesignRelationObject{
	
	/**
	 * Holds only a key that was found in the cache; null until setKey finds one.
	 */
	public String dataObjectKey = null;

	public DesignPathTarget(RelationPathDesignCanvas canvas) {
		super(canvas);
		label.setBorder(new Border(new BorderStroke(Color.LIGHTGREY, BorderStrokeStyle.SOLID, null, BorderWidths.DEFAULT, null)));
		label.setBackground(new Background(new BackgroundFill(Color.LIGHTGREY, null, null)));
	}
	
	public void setKey(String key){
		String caption = key;
		CacheDataObject dataObject = Cache.getInstance().getDataObjectList().getBy(key);
		if (dataObject != null){
			caption = key + " " + dataObject.getCaption();
			this.dataObjectKey = key;
		}
		label.setText(caption);
	}

	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = new PropertyList();
		}
		return propertyList;
	}
	
	public String getDataObjectKey(){
		return this.dataObjectKey;
	}

	@Override
	public int getType() {
		return 2;
	}
}
