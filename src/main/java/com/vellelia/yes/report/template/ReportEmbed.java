/*
 * Ordered list of embedded objects, kept in insertion order. get and iterator read straight from
 * the backing list, so get throws for any index outside zero to size minus one.
 */
package com.vellelia.yes.report.template;

import java.util.ArrayList;
import java.util.Iterator;

public class ReportEmbed {
	//嵌入对象：图片、文本和图表
	private ArrayList<ReportEmbedObject> objArray = null;
	
	public ReportEmbed() {
		this.objArray = new ArrayList<ReportEmbedObject>();
	}
	
	public void add(ReportEmbedObject obj) {
		this.objArray.add(obj);
	}
	
	public int size() {
		return this.objArray.size();
	}
	
	public ReportEmbedObject get(int index) {
		return this.objArray.get(index);
	}
	
	public Iterator<ReportEmbedObject> iterator(){
		return this.objArray.iterator();
	}
}
