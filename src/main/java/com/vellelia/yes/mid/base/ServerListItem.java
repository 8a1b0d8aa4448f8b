package com.vellelia.yes.mid.base;

/**
 * One server of ServerList.xml: its key (the application key it serves) and URL.
 */
public class ServerListItem {
    /**
     * Both start empty rather than null, so an item with no key or URL set yields "".
     */
    private String key = "";
    private String url = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
