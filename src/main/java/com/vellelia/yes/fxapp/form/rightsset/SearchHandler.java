/*
 * Filters the form list by the search box. The list is cleared and refilled from the form
 * definitions given at construction, reading each entry's key and caption from a JSON object.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchHandler implements EventHandler<ActionEvent> {
    private JSONArray items;
    private FormRightsSetPane pane;

    SearchHandler(FormRightsSetPane pane, JSONArray formDef) {
        this.pane = pane;
        this.items = formDef;
    }

    @Override
    public final void handle(ActionEvent event) {
        String q = this.pane.searchText.getText();
        this.pane.formList.datas.clear();
        for (int i = 0; i < this.items.length(); i++) {
            JSONObject item = this.items.getJSONObject(i);
            // optString gives an empty string when the key or caption field is absent.
            String key = item.optString("key");
            String caption = item.optString("caption");
            // An empty query adds every entry. Otherwise an entry is kept when its key or caption
            // contains the query, ignoring case. Example: query "ord" keeps an entry with key
            // "SaleOrder" but drops key "Cust" with caption "Customer".
            if (!q.equals("")) {
                if (key.toLowerCase().indexOf(q.toLowerCase()) != -1 || caption.toLowerCase().indexOf(q.toLowerCase()) != -1) {
                    this.pane.formList.addData(new KeyCaptionPair(key, caption));
                }
            } else {
                this.pane.formList.addData(new KeyCaptionPair(key, caption));
            }
        }
        this.pane.formList.refresh();
    }
}
