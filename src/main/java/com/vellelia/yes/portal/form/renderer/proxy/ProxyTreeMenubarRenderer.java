/*
 * Renders a tree menu bar by turning its root entry into nested caption maps for the template,
 * alongside its attributes; no style is passed. getTreeMenuItems builds one of two shapes
 * depending on the tag name. Only two levels below the root are copied.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.bar.treemenubar.ITreeMenuBarItem;
import com.vellelia.yes.mid.web.form.component.bar.treemenubar.TreeMenuBar;
import com.vellelia.yes.mid.web.form.component.bar.treemenubar.TreeMenuEntry;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProxyTreeMenubarRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		TreeMenuBar menuModel = (TreeMenuBar) model;
		String treemenu = ProxyHtmlRendererUtils.rendererFiles.get(menuModel.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("items", getTreeMenuItems(menuModel));
		data.put("attributes", getAttributes(menuModel));
		Configuration cfg = new Configuration();
		String html = null;
		try
		{
			Template template = new Template(null, treemenu, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return html;
	}
	
	public ArrayList<Object> getTreeMenuItems(TreeMenuBar menuModel) {
		TreeMenuEntry rootEntryModel = menuModel.getRootEntryModel();
		ArrayList<Object> children = new ArrayList<Object>();
		
		ArrayList<Object> items = new ArrayList<Object>();
		
		// "TreeMenu" wraps everything in one item named after the root, and its grandchildren
		// carry a key. Any other tag lists the root's children directly, with caption-only
		// grandchildren.
		if (menuModel.getTagName().equals("TreeMenu")){
			
			for (int i = 0; i < rootEntryModel.getChildItems().size(); i++) {
				// Each direct child of the root must be a TreeMenuEntry, or the cast throws
				// ClassCastException.
				TreeMenuEntry childitem = (TreeMenuEntry)rootEntryModel.getChildItems().get(i);
				
				HashMap<String, Object> child = new HashMap<String, Object>();
				child.put("caption", childitem.getCaption());
				
				// The "children" key is set only when an entry has sub-items, so the template must
				// handle its absence.
				if(childitem.getChildItems().size() > 0){
					List<Object> childs = new ArrayList<Object>();
					HashMap<String, Object> ch_map ;
					for(int j = 0; j < childitem.getChildItems().size(); j++){
						ITreeMenuBarItem child2 = (ITreeMenuBarItem)childitem.getChildItems().get(j);
						ch_map = new HashMap<String, Object>();
						ch_map.put("key",child2.getKey() );
						ch_map.put("caption",child2.getCaption() );
						childs.add(ch_map);
					}
					child.put("children", childs);
				}
				children.add(child);
			}
			
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("caption", rootEntryModel.getCaption());
			item.put("children", children);
			items.add(item);
		}
		
		else{
			for (int i = 0; i < rootEntryModel.getChildItems().size(); i++) {
				TreeMenuEntry childitem = (TreeMenuEntry)rootEntryModel.getChildItems().get(i);
				HashMap<String, Object> child = new HashMap<String, Object>();
				
				child.put("caption", childitem.getCaption());
				if(childitem.getChildItems().size()>0){
					List<Object> childs = new ArrayList<Object>();
					HashMap<String, Object> ch_map ;
					for(int j = 0; j < childitem.getChildItems().size(); j++){
						ITreeMenuBarItem child2 = (ITreeMenuBarItem)childitem.getChildItems().get(j);
						ch_map = new HashMap<String, Object>();
						ch_map.put("caption",child2.getCaption() );
						childs.add(ch_map);
					}
					child.put("children", childs);
				}
				items.add(child);
			}
		}
		
		return items;
	}
}
