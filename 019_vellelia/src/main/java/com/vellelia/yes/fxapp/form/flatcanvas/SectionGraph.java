/*
 * Mirrors the section metadata as a tree and lays out table-bound sections from a DataTable. The
 * first child added under a section whose data bind stands for "table" or "tree" becomes the
 * template, and everything added beneath a template is marked too. For "row" sections, loadData
 * draws each section and moves the table cursor to the row whose sign key matches an evaluated
 * sign value, so descendants drawn afterwards read that row. For "table" sections, it repeats the
 * template once per visible row. All drawing goes through the IDrawBoard passed in.
 */
package com.vellelia.yes.fxapp.form.flatcanvas;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDataGetter;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDrawBoard;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IFlatCanvasEval;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCGraph;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCText;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SectionGraph {
	private MetaFCSection meta = null;
	/**
	 * Set by CxFlatCanvas for sections with a non-blank current table key; loadData does nothing
	 * unless it is set.
	 */
	private boolean isTableSection = false;
	
	private List<SectionGraph> childSections = new ArrayList<SectionGraph>();
	
	private boolean isTemplate = false;
	private SectionGraph templateGraph = null;
	
	public SectionGraph(MetaFCSection metaSection){
		this.meta = metaSection;
	}
	
	private void setAsTemplate() {
		this.isTemplate = true;
	}
	
	public boolean isTemplate() {
		return this.isTemplate;
	}
	
	public MetaFCSection getMeta() {
		return this.meta;
	}
	
	public void addSection(SectionGraph sectionGraph) {
		// The check runs only while the child list is empty, so only the first child added can
		// become the template.
		if (this.childSections.size() == 0 && ("table".equalsIgnoreCase(this.getStanderFor()) || "tree".equalsIgnoreCase(this.getStanderFor()))) {
			sectionGraph.setAsTemplate();
			this.templateGraph = sectionGraph;
		}
		
		if (this.isTemplate) {
			sectionGraph.setAsTemplate();
		}		
		
		this.childSections.add(sectionGraph);
	}

	public String getTableKey() {
		if (this.meta == null) {
			return null;
		}
		
		return this.meta.getCurTableKey();
	}
	
	public String getStanderFor() {
		if (this.meta == null || this.meta.getDataBind() == null) {
			return null;
		}
		
		return this.meta.getDataBind().getStandfor();
	}
	
	public String getSignKey() {
		if (this.meta == null || this.meta.getDataBind() == null) {
			return null;
		}
		
		return this.meta.getDataBind().getSignKey();
	}
	
	public void loadData(DataTable table,IFlatCanvasEval evalHandler, IDrawBoard board,IDataGetter dataGetter) throws Throwable {
		if (!this.isTableSection) {
			return ;
		}
		
		if ("row".equalsIgnoreCase(this.getStanderFor())){
			if (table == null) {
				return;
			}
			
			if (StringUtil.isBlankOrNull(this.getSignKey())) {
				return;
			}
			
			// Maps each row's sign-key value to its index; for example, values A and B in rows 0
			// and 1 give {A=0, B=1}. A repeated value maps to its last row, and filling the map
			// leaves the cursor on the last row.
			HashMap<Object, Integer> posMap = new HashMap<Object, Integer>();
			
			for (int i=0;i<table.size();i++) {
				table.setPos(i);
				Object signValue = table.getObject(this.getSignKey());
				posMap.put(signValue, i);
			}	
			
			this.loadRowData4SingleGraph(table,posMap, board,evalHandler,dataGetter);
		} else if ("table".equalsIgnoreCase(this.getStanderFor())) {
			this.loadTableData(table,board,evalHandler,dataGetter);
		}
	}
	
	public void loadRowData4SingleGraph(DataTable table,HashMap<Object, Integer> posMap, IDrawBoard board,IFlatCanvasEval evalHandler,IDataGetter dataGetter) throws Throwable {
		// The section is drawn before the cursor moves, so its status fill and recorded row use
		// the position left by the caller, while its texts and children see the matched row. For
		// example, a sign value evaluating to B with {A=0, B=1} moves the table to row 1.
		board.drawSection(this.meta.getGraph().getX(),this.meta.getGraph().getY(),meta,dataGetter);
				
		String signValue = this.meta.getDataBind() == null ? null : this.meta.getDataBind().getSignValue();
		
		if (!StringUtil.isBlankOrNull(signValue) && posMap.size() > 0) {
			Object result = evalHandler.eval(signValue,dataGetter);
			Integer pos = posMap.get(result);
			
			// 未找到对应行时不移动当前行
			if (pos != null && pos > -1) {
				table.setPos(pos);
			}
		}
		
		this.loadTextData(board,dataGetter);
		
		for (SectionGraph child:this.childSections) {
			child.loadRowData4SingleGraph(table, posMap, board,evalHandler,dataGetter);
		}
	}
	
	public void loadTextData(IDrawBoard board,IDataGetter dataGetter) throws Throwable {
		MetaFCGraph metaGraph = this.meta.getGraph();
		
		Collection<MetaFCText> metaTexts = metaGraph.texts();
		if (metaTexts != null) {
			for (MetaFCText metaText:metaTexts) {
				board.drawText(metaText.getX(), metaText.getY(), metaText,dataGetter);
			}
		}
	}
	
	/**
	 * Tiles the template once per row whose visible expression is true, left to right, wrapping
	 * when the next copy would pass the section's width. The gaps repeat the offset between the
	 * section and template origins. Example: section x=0, width 300, template x=10, width 80 give
	 * a step of 90. Copies go at offsets 0, 90 and 180; then 270+80 > 300 wraps, so the fourth
	 * copy starts at 0, one template height plus vertical gap lower. Hidden rows take no slot.
	 */
	public void loadTableData(DataTable dataTable, IDrawBoard board,IFlatCanvasEval evalHandler,IDataGetter dataGetter) throws Throwable {
		if (this.templateGraph != null && this.childSections.size() != 0) {
			MetaFCSection metaTemplate = this.templateGraph.getMeta();
			
			int startX = this.meta.getGraph().getX();
			int startY = this.meta.getGraph().getY();
			
			int baseTemplateX = metaTemplate.getGraph().getX();
			int baseTemplateY = metaTemplate.getGraph().getY();
			int baseTemplateWidth = metaTemplate.getGraph().getWidth();
			int baseTemplateHeight = metaTemplate.getGraph().getHeight();
			int baseSpaceH = baseTemplateX - startX;
			int baseSpaceV = baseTemplateY - startY;
			
			int maxWidth = this.meta.getGraph().getWidth();
			
			int tmpRelativeX = 0;
			int tmpRelativeY = 0;
			
			// 按行复制模板，超出宽度时换行
			for (int i=0;i<dataTable.size();i++) {
				dataTable.setPos(i);	
				
				String sVisiable = metaTemplate.getVisible();
				if (!TypeConvertor.toBoolean(evalHandler.eval(sVisiable,dataGetter))) {
					continue;
				}

				this.resetTemplatePosition(metaTemplate,tmpRelativeX,tmpRelativeY,board,evalHandler,dataGetter);
				
				tmpRelativeX += (baseTemplateWidth + baseSpaceH);
				if (tmpRelativeX + baseTemplateWidth > maxWidth) {
					tmpRelativeX = 0;
					tmpRelativeY += (baseTemplateHeight + baseSpaceV);
				}
			}	
		}		
	}
	
	/**
	 * Offsets are added to the metadata positions, so each copy keeps the template's own layout.
	 * Nested meta sections get the same offset and their own visibility check, and a hidden
	 * section hides its whole subtree.
	 */
	private void resetTemplatePosition(MetaFCSection template,int offSetX, int offSetY, IDrawBoard board,IFlatCanvasEval evalHandler,IDataGetter dataGetter) throws Throwable {
		if (!TypeConvertor.toBoolean(evalHandler.eval(template.getVisible(),dataGetter))) {
			return;
		}
		
		int newX = template.getGraph().getX() + offSetX;
		int newY = template.getGraph().getY() + offSetY;
		board.drawSection(newX, newY, template,dataGetter);
		
		for (MetaFCText metaText:template.getGraph().texts()) {
			newX = metaText.getX() + offSetX;
			newY = metaText.getY() + offSetY;
			board.drawText(newX, newY, metaText,dataGetter);
		}
		
		for (MetaFCSection metaSection : template.sections()) {
			this.resetTemplatePosition(metaSection, offSetX, offSetY, board,evalHandler,dataGetter);
		}
	}

	public void setAsTableSection() {
		this.isTableSection = true;
	}
}
