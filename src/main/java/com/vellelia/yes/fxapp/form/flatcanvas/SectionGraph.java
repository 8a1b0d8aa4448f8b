/*
 * Mirrors the section metadata as a tree and draws table-bound sections from a DataTable. Children
 * are attached through addSection, which marks the first child of a table or tree section, and
 * everything later added beneath it, as template. loadData runs only on graphs flagged by
 * setAsTableSection and picks a path by the data bind's standfor value. Row mode moves the table
 * cursor to the row whose sign column matches each section's evaluated sign value before drawing
 * its texts; table mode repeats the template once per visible row in a wrapping grid.
 */
package com.vellelia.yes.fxapp.form.flatcanvas;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDataGetter;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDrawBoard;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IFlatCanvasEval;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCText;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 模板图形的图结构
 */
public class SectionGraph {

	private MetaFCSection meta = null;

	private boolean isTemplate = false;

	/**
	 * The first child added while this graph is a table or tree section; loadTableData draws it
	 * once per row.
	 */
	private SectionGraph templateGraph = null;

	/**
	 * 设置当前Section是是模板的Section
	 */
	private void setAsTemplate() {
		isTemplate = true;
	}

	/**
	 * 获得当前Section是否是模板Section
	 * 
	 * @return
	 */
	public boolean isTemplate() {
		return this.isTemplate;
	}

	private boolean isTableSection = false;

	private List<SectionGraph> childSections = new ArrayList<SectionGraph>();

	public MetaFCSection getMeta() {
		return meta;
	}

	public SectionGraph(MetaFCSection metaSection) {
		this.meta = metaSection;
	}

	/**
	 * 向GraphSection图中添加节点
	 * 
	 * @param node
	 */
	public void addSection(SectionGraph node) {

		// 如果自身是表格容器，并且没有子项 （表格的数据的模板）
		if (childSections.size() == 0 && ("table".equalsIgnoreCase(getStanderFor()) || "tree".equalsIgnoreCase(getStanderFor()))) {
			// Only the first child of a table or tree section becomes the template; later siblings
			// stay ordinary children.
			node.setAsTemplate();
			this.templateGraph = node;
		}

		// 如果自身是模板，向自身的结构中添加的节点，设置为模板节点
		if (this.isTemplate) {
			// Template status reaches a descendant only if its parent was flagged before the
			// descendant was added.
			node.setAsTemplate();
		}

		childSections.add(node);
	}

	public String getTableKey() {
		if (meta == null) {
			return null;
		}
		return meta.getCurTableKey();
	}

	public String getStanderFor() {
		if (meta == null || meta.getDataBind() == null) {
			return null;
		}

		return meta.getDataBind().getStandfor();
	}

	public String getSignKey() {
		if (meta == null || meta.getDataBind() == null) {
			return null;
		}

		return meta.getDataBind().getSignKey();
	}

	public void loadData(DataTable dt, IFlatCanvasEval evalHandler, IDrawBoard board, IDataGetter dataGetter) throws Throwable {

		if (!this.isTableSection) {
			return;
		}

		// Row mode needs both a table and a sign key column. Standfor values other than row and
		// table draw nothing.
		if ("row".equalsIgnoreCase(getStanderFor())) {
			if (dt == null || StringUtil.isBlankOrNull(this.getSignKey())) {
				return;
			}
			// Maps each sign column value to its row index; with duplicate values the last row
			// wins, since later puts overwrite earlier ones. The loop leaves the cursor on the
			// last row.
			HashMap<Object, Integer> map = new HashMap<Object, Integer>();
			for (int i = 0, rows = dt.size(); i < rows; i++) {
				dt.setPos(i);
				map.put(dt.getObject(this.getSignKey()), i);
			}

			loadRowData4SingleGraph(dt, map, board, evalHandler, dataGetter);

		} else if ("table".equalsIgnoreCase(getStanderFor())) {

			loadTableData(dt, board, evalHandler, dataGetter);
		}
	}

	/**
	 * 以TableSign含有关系，处理SignValue最终数据
	 * 
	 * @param dt
	 * @param map
	 * @param board
	 * @param evalHandler
	 * @param dataGetter
	 */
	public void loadRowData4SingleGraph(DataTable dt, HashMap<Object, Integer> map, IDrawBoard board, IFlatCanvasEval evalHandler, IDataGetter dataGetter) throws Throwable {

		// 当前Row的Graph
		board.drawSection(meta.getGraph().getX(), meta.getGraph().getY(), meta, dataGetter);

		// 同行，多个列的Graph，当SignValue 与 TableSignKey相同时
		String signValue = this.meta.getDataBind() == null ? null : this.meta.getDataBind().getSignValue();
		// With no sign value or an empty table, the cursor stays where it was, and texts read that
		// row.
		if (!StringUtil.isBlankOrNull(signValue) && map.size() > 0) {

			int curIndex = -1;
			// The sign value expression is evaluated and looked up as a map key; no match leaves
			// the cursor unmoved.
			Integer foundIndex = map.get(evalHandler.eval(signValue, dataGetter));
			if (foundIndex != null) {
				curIndex = foundIndex;
			}
			if (curIndex >= 0) {
				dt.setPos(curIndex);
			}
		}

		// Texts are drawn after the cursor move, so they read the matched row, while the section
		// shape above was drawn before it.
		loadTextData(board, dataGetter);

		// Children reuse the same map and may move the cursor again for their own texts.
		for (SectionGraph g : childSections) {
			g.loadRowData4SingleGraph(dt, map, board, evalHandler, dataGetter);
		}
	}

	public void loadTextData(IDrawBoard board, IDataGetter dataGetter) throws Throwable {
		// 文本
		Collection<MetaFCText> texts = meta.getGraph().texts();
		if (texts != null) {
			for (MetaFCText t : texts) {
				board.drawText(t.getX(), t.getY(), t, dataGetter);
			}
		}
	}

	/**
	 * 绑定到Table的模板SectionGraph的操作
	 * 
	 * @param dt
	 * @param board
	 * @param evalHandler
	 * @param dataGetter
	 * @throws Throwable
	 */
	public void loadTableData(DataTable dt, IDrawBoard board, IFlatCanvasEval evalHandler, IDataGetter dataGetter) throws Throwable {

		// Without a template child there is nothing to repeat.
		if (this.templateGraph == null || this.childSections.size() == 0) {
			return;
		}

		// 处理过程以templateGraph来处理 和 根结点的大小
		MetaFCSection templateSection = this.templateGraph.getMeta();

		int rgRootX = this.meta.getGraph().getX();
		int rgRootY = this.meta.getGraph().getY();

		int rgX = templateSection.getGraph().getX();
		int rgY = templateSection.getGraph().getY();
		int rgW = templateSection.getGraph().getWidth();
		int rgH = templateSection.getGraph().getHeight();

		// The template's offset from this container's origin also serves as the gap between cells.
		// Example: a container at (100,50) with width 300 and a template at (110,60) of size 80x40
		// give spans of 10; rows draw at offsets (0,0), (90,0), (180,0), then curX is 270, and
		// 270+80 exceeds 300, so the next row wraps to (0,50).
		int spanX =rgX - rgRootX;
		int spanY =rgY - rgRootY;

		int curX = 0;
		int curY = 0;

		int maxX =this.meta.getGraph().getWidth();

		for (int i = 0, rows = dt.size(); i < rows; i++) {

			dt.setPos(i);
			// A row whose template visibility expression is false is skipped and takes no cell.
			if (TypeConvertor.toBoolean(evalHandler.eval(templateSection.getVisible(), dataGetter))) {
				// 如果当前行的模板SectionGraph 的 Visible为true
				resetTemplatePosition(templateSection, curX, curY, board, evalHandler, dataGetter);

				curX  +=( rgW + spanX);

				// 如果绘制位置已超过范围区域
				if (curX + rgW > maxX) {
					curX = 0;
					curY =  curY + rgH + spanY;
				}
			}

		}

	}

	/**
	 * 重新一个模板整体的位置
	 * 
	 * @param section
	 * @param offsetX
	 * @param offsetY
	 * @param board
	 * @param evalHandler
	 * @param dataGetter
	 * @throws Throwable
	 */
	private void resetTemplatePosition(MetaFCSection section, int offsetX, int offsetY, IDrawBoard board, IFlatCanvasEval evalHandler, IDataGetter dataGetter) throws Throwable {

		// An invisible section hides its whole subtree.
		if (!TypeConvertor.toBoolean(evalHandler.eval(section.getVisible(), dataGetter))) {
			return;
		}

		// Offsets are added to the metadata positions, so the first visible row draws the template
		// exactly where it was designed.
		board.drawSection(section.getGraph().getX() + offsetX, section.getGraph().getY() + offsetY, section, dataGetter);

		for (MetaFCText text : section.getGraph().texts()) {
			board.drawText(text.getX() + offsetX, text.getY() + offsetY, text, dataGetter);
		}

		// Children get the same offset as the template, so the whole subtree shifts together.
		for (MetaFCSection s : section.sections()) {
			resetTemplatePosition(s, offsetX, offsetY, board, evalHandler, dataGetter);
		}
	}

	public void setAsTableSection() {
		this.isTableSection = true;
	}
}
