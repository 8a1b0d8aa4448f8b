/*
 * Supplies a key/caption grid with its two column headings and its rows, which come from a bind
 * provider. A flag chosen at construction decides whether the rows are the relations or the data
 * objects that can be bound. The one-argument constructor picks data objects.
 */
package com.vellelia.yes.dev.diagram.business;

import com.vellelia.yes.dev.diagram.business.impl.IBindProvider;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.List;

public class ObjectKeyAndCaptionInfo implements IKeyAndCaptionInfo {
    private IBindProvider bindProvider = null;
    private boolean isForRelation = false;

    public ObjectKeyAndCaptionInfo(IBindProvider bindProvider) {
        this(bindProvider, false);
    }

    public ObjectKeyAndCaptionInfo(IBindProvider bindProvider, boolean isForRelation) {
        this.bindProvider = bindProvider;
        this.isForRelation = isForRelation;
    }

    public String getCurKey() {
        //选中项，做定位的，也不做
        return null;
    }

    public IDataKeyAndCaption getKeyColumnInfo() {
        // A new column descriptor is built on each call.
        return new DataKeyAndCaption("Key", StringTable.getString("General", "Key"));
    }

    public IDataKeyAndCaption getCaptionColumnInfo() {
    	return new DataKeyAndCaption("Caption", StringTable.getString("General", "Caption"));
    }

    @Override
    public List<IDataKeyAndCaption> getDataList() {
        // The rows are taken from the provider on each call, with no caching here.
        if (isForRelation) {
            return bindProvider.getRelationCanBind();
        }
        return bindProvider.getDataObjectCanBind();
    }

    @Override
    public IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String key) {
        //目前不支持
        return null;
    }
    
	public boolean isForExp() {
		return false;
	}
}
