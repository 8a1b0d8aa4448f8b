/*
 * Loads a list of server entries, each a key and a URL, from ServerList.xml the first time
 * getInstance is called, and finds entries by key. The single instance is created lazily and never
 * reloaded, so changes to the file after that first call are not seen.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServerListSetting {
    private List<ServerListItem> list = null;
    
    private static ServerListSetting INSTANCE = null;
    
    private ServerListSetting() {
        init();
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void init() {
        FileInputStream inputStream = null;
        try {
            
            inputStream = PropertyUtil.readProperties("ServerList.xml");
            // An empty or unreadable file returns early with the list still null; getServerList
            // then returns null while getServerItem returns null for every key.
            if (inputStream == null || inputStream.getChannel().size() == 0) {
                return;
            }
            
            list = new ArrayList<ServerListItem>();
            Document document = DomHelper.createDocument(inputStream);
            Element portalListSetting = document.getDocumentElement();
            
            // Takes each child element of the root as one entry. A missing Key or URL attribute
            // becomes "".
            for (Element element : (List<Element>) (List) DomHelper.getChildList(portalListSetting)) {
                String key = DomHelper.readAttr(element, "Key", "");
                String url = DomHelper.readAttr(element, "URL", "");
                
                ServerListItem item = new ServerListItem();
                item.setKey(key);
                item.setUrl(url);
                
                list.add(item);
            }
        }
        catch (Throwable e) {
            // Prints and swallows any failure, so a parse error after the list is created leaves
            // it empty or holding the entries read before the failure.
            e.printStackTrace();
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public List<ServerListItem> getServerList() {
        return this.list;
    }
    
    public ServerListItem getServerItem(String key) {
        // Returns the first entry whose key equals the argument. The stored key is the receiver of
        // equals, so a null argument finds no entry.
        if (list == null || list.isEmpty()) {
            return null;
        }
        
        for (ServerListItem item : this.list) {
            if (item.getKey().equals(key)) {
                return item;
            }
        }
        return null;
    }
    
    public static ServerListSetting getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServerListSetting();
        }
        
        return INSTANCE;
    }
}
