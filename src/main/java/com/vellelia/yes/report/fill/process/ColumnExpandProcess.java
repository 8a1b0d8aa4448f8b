/*
 * Expands columns at fill time in each section of type 2: per template column it collects the
 * cells marked as column expands, chains them into a nested group tree over a column range, and
 * repeats each group's children once per expand value. Values come either from distinct entries of
 * a column in the section's detail table or from an evaluated expression of value,text pairs, and
 * each copied cell gets the value, a caption and a running expand index. After every tree is
 * expanded, child-group header cells are merged across their leaf columns, and the section's
 * columns and row cells are rewritten from the tree leaves.
 */
package com.vellelia.yes.report.fill.process;

import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.fill.FillContext;
import com.vellelia.yes.report.fill.parser.ReportParser;
import com.vellelia.yes.report.struct.ITableData;
import com.vellelia.yes.excel.template.ColumnExpandItem;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportColumn;
import com.vellelia.yes.report.template.ReportColumnExpand;
import com.vellelia.yes.report.template.ReportGrid;
import com.vellelia.yes.report.template.ReportRow;
import com.vellelia.yes.report.template.ReportSection;
import com.vellelia.yes.report.template.ReportTemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * 处理ReportSection高度上的列展开 
 *
 */
public class ColumnExpandProcess {
	
	/**
	 * Supplies the template, data source and parser.
	 */
	private FillContext context = null;
	
	public ColumnExpandProcess(FillContext context){
		this.context = context;
	}
	
	/**
	 * Sections of any other type are left as they are, and a null grid means nothing is done.
	 */
	public void dealColumnExpand() throws Throwable {
		ReportTemplate template = context.getTemplate();
		
		ReportGrid grid = template.getGrid();
		if(grid != null){
			ReportSection section = null;
			Iterator<ReportSection> it = grid.iterator();
			while(it.hasNext()){
				section = it.next();
				if(section.getType() == 2){
					dealSection(section);
				}
			}
		}
	}
	
	/**
	 * Order matters: extract builds one root per template column holding expand cells, then each
	 * root is counted and expanded, then the section is rewritten. Counting before expansion keeps
	 * count at the template width, which is the span removed before the expanded leaves go in;
	 * e.g. a root over columns 3..5 (count 3) expanded for two values replaces 3 columns with 6.
	 */
	private void dealSection(ReportSection section) throws Throwable {
		ColumnExpandArray columnExpandArray = new ColumnExpandArray();
		extract(section, columnExpandArray);
		
		int groupCount = columnExpandArray.getGroupCount();
		ColumnExpandCellGroup rootGroup = null;
		for(int i = 0 ; i < groupCount ; i++){
			rootGroup = columnExpandArray.getGroup(i);
			//先计数
			rootGroup.calcCount();
			expandGroup(section, rootGroup);
		}
		
		ColumnExpandCellGroup group = null;
		//由于是按照列的升序进来的，所以倒序处理才能保证不出错
		for(int i = groupCount - 1 ; i >= 0 ; i--){
			// Replacing a range only shifts columns to its right, so working right to left keeps
			// each earlier group's left index valid.
			group = columnExpandArray.getGroup(i);
			
			mergeTitle(group);
			
			int rowCount = section.getRowCount();
			
			LinkedList<ReportColumn> columns = new LinkedList<ReportColumn>();
			group.getLeafColumns(columns);
			// Removes count columns starting at left and inserts the expanded leaf columns in
			// their place.
			section.replaceColumn(group.getLeft(), group.getCount(), columns);
			
			LinkedList<ReportCell> cells = new LinkedList<ReportCell>();
			for(int j = 0 ; j < rowCount ; j++){
				// The list is reused for every row, so it is emptied before that row's leaves are
				// gathered.
				cells.clear();
				//获得这一条线上的单元格
				group.getLeafCells(cells, j);
				
				ReportRow row = section.getRow(j);
				//最关键的地方，用新的cell对原有cell进行替换操作
				row.replace(group.getLeft(),group.getCount(),cells);
			}
		}
	}
	
	private void mergeTitle(ColumnExpandCellGroup group) {
		mergeGroupTitle(group);
	}
	
	//合并展开后的表头展开
	private void mergeGroupTitle(ColumnExpandCellGroup group) {
		// Leaf groups have no child groups to span. For an expand cell, each child group's cells
		// in this group's header row become one merge headed by the first cell; e.g. a child with
		// 3 leaf columns gives a head with column span 3 and two followers marked merged but not
		// heads.
		if (group.isLeaf()) {
			return;
		}
		ReportCell expandCell = group.getCell();
		String expandKey = expandCell.getKey();
		ColumnExpandCellGroup childGroup = null;
		if (expandCell.isColumnExpand()) {
			int rowIndex = group.getRowIndex();
			Iterator<IColumnCellObject> it = group.iterator();
			IColumnCellObject obj = null;
			while (it.hasNext()) {
				obj = it.next();
				if(obj.getObjectType() == IColumnCellObject.Group){
					childGroup = (ColumnExpandCellGroup)obj;
					LinkedList<ReportCell> cells = new LinkedList<ReportCell>();
					childGroup.getLeafCells(cells, rowIndex);
					
					int headColumnIndex = 0;
					int mergeCount = cells.size();
					ReportCell cell;
					for (int i = 0; i < mergeCount; i++) {
						cell = cells.get(headColumnIndex + i);
						if (i == 0) {
							cell.setMerged(true);
							cell.setMergedHead(true);
							// Keeps an existing row span and falls back to 1 when none is set.
							cell.setMergedRowSpan(cell.getMergedRowSpan() <= 0 ? 1 : cell.getMergedRowSpan());
							cell.setMergedColumnSpan(mergeCount);
						} else {
							cell.setMerged(true);
							cell.setMergedHead(false);
						}
					}
				}
			}
		}
		
		// Recurses into every child group, whether or not this cell expanded.
		Iterator<IColumnCellObject> it = group.iterator();
		IColumnCellObject obj = null;
		while (it.hasNext()) {
			obj = it.next();
			if(obj.getObjectType() == IColumnCellObject.Group){
				mergeGroupTitle((ColumnExpandCellGroup)obj);
			}
		}
	}
	
	/**
	 * Returns the table key of the first row of type 7, or an empty string when the section has
	 * none.
	 */
	private String findDetailTable(ReportSection section){
		String tableKey = "";
		int rowCount = section.getRowCount();
		ReportRow row = null;
		for(int i = 0 ; i < rowCount ; i++){
			row = section.getRow(i);
			if(row.getType() == 7){
				tableKey = row.getTableKey();
				break;
			}
		}
		return tableKey;
	}
	
	/**
	 * Counter shared by every expansion this instance runs, so each created copy gets a distinct
	 * expand index across groups and sections.
	 */
	private int columnExpandIndexSeed = 0;
	/**
	 * Replaces the group's children with one copy of the whole child list per expand value,
	 * value-major: values [A, B] over children [x, y] give A-x, A-y, B-x, B-y.
	 */
	private void impl_expandGroup(ReportSection section, ColumnExpandCellGroup group) throws Throwable {
		IReportDataSource dataSource = this.context.getDataSource();
		
		LinkedList<IColumnCellObject> tmpList = new LinkedList<IColumnCellObject>();
		ReportCell cell = group.getCell();
		ReportColumnExpand columnExpand = cell.getColumnExpand();
		ArrayList<Object> values = new ArrayList<Object>();
		ArrayList<String> texts = new ArrayList<String>();
		Object value;
		String s;
		ReportParser parser;
		int length;
		switch(columnExpand.getSourceType()) {
		// Distinct non-null values of the configured column over all detail-table rows, in
		// first-seen order; captions stay null here and are resolved below.
		case 0:
			String tableKey = findDetailTable(section);
			String columnKey = columnExpand.getColumnKey();
			ITableData table = dataSource.getTableData(tableKey);
			LinkedHashSet<Object> set = new LinkedHashSet<Object>();
			int count = table.getCount();
			for(int i = 0; i < count; i++) {
				value = table.getFieldValue(i, columnKey);
				if(value != null && !set.contains(value)) {
					values.add(value);
					texts.add(null);
					set.add(value);
				}
			}
			break;
		// The result must be a String of semicolon-separated entries, each a number, a comma and
		// caption text, e.g. "1,Open;2,Closed" gives values 1L and 2L with captions Open and
		// Closed. Any other result yields no values, and an entry with no comma or a non-numeric
		// first part throws.
		case 1:
			parser = this.context.getParser();
			value = parser.eval(columnExpand.getType(), columnExpand.getContent(), null, null);
			if(value != null && value instanceof String){
				s = (String)value;
				String[] v = s.split(";");
				length = v.length;
				for(int j = 0; j < length; j++) {
					String tmp = v[j];
					int commaPos = tmp.indexOf(',');
					String first = tmp.substring(0, commaPos);
					String second = tmp.substring(commaPos + 1);
					values.add(Long.parseLong(first));
					texts.add(second);
				}
			}
			break;
		}
		
		// With no values, nothing is added and the group ends up with no children.
		int count = values.size();
		for(int i = 0; i < count; i++) {
			Object v = values.get(i);
			String t = texts.get(i);
			Iterator<IColumnCellObject> it = group.iterator();
			IColumnCellObject obj = null;
			while(it.hasNext()) {
				obj = it.next();
				// Each child is cloned once per value, and the item built below is attached to
				// every cell of that clone.
				IColumnCellObject newObj = obj.clone();
				ColumnExpandItem columnExpandItem = new ColumnExpandItem();
				columnExpandItem.setKey(group.getKey());
				columnExpandItem.setValue(v);
				// With no caption, the value goes through the cell's transformer when there is
				// one; otherwise the caption is empty.
				if(t==null){
					Object tmpValue = null;
					IDataTransformer transformer = dataSource.getTransformer(cell);
					if (transformer != null) {
						tmpValue = transformer.transform(cell, v);
					}
					t = tmpValue == null ? "" : tmpValue.toString();		
				}
				columnExpandItem.setText(t);
				// Post-increment gives this copy its own index from the shared seed.
				columnExpandItem.setExpandIndex(columnExpandIndexSeed++);
				newObj.traversalCell(columnExpandItem, new IReportCellProcess() {
					public void process(Object context, ReportCell cell) {
						// Every cell in the copy records the item, the expand index and the target
						// flag, while only the cell matching this group's key gets the caption.
						ColumnExpandItem item = (ColumnExpandItem)context;
						cell.addColumnExpandItem(item);
						//这里只需要处理本展开的cell
						if(cell.isColumnExpand() && item.getKey().equals(cell.getKey())) {
							cell.setCaption(item.getText());
						}
						cell.setColumnExpandIndex(item.getExpandIndex());
						cell.setColumnExpandTarget(true);
					}
				});
				tmpList.add(newObj);
			}
		}
		
		// The copies are swapped in only after all are built, because the loop above iterates the
		// original children.
		group.clear();
		group.addAll(tmpList);
	}
	
	//对group按参考引用的数据展开，这样他下的所有ColumnGroup也都会相应的展开
	private void expandGroup(ReportSection section, ColumnExpandCellGroup group) throws Throwable {
		// After this group's expansion its children are copies, so the recursion below expands
		// each nested group once inside every copy its parent made. Only expand type 1 triggers
		// expansion; other groups are walked without change.
		ReportCell parentCell = group.getCell();
		ReportColumnExpand parentColumnExpand = parentCell.getColumnExpand();
		if(parentColumnExpand.getExpandType() == 1) {
			impl_expandGroup(section, group);
		}
		Iterator<IColumnCellObject> it = group.iterator();
		IColumnCellObject obj = null;
		while(it.hasNext()) {
			obj = it.next();
			if(obj.getObjectType() == IColumnCellObject.Group) {
				expandGroup(section, (ColumnExpandCellGroup)obj);
			}
		}
	}
	
	/**
	 * Scans column by column, top to bottom, picking each expand cell that is unmerged or heads a
	 * merge, so a spanning header counts once. One column's picks, in row order, become a chain of
	 * nested groups whose root is added, and the section is flagged as having column expansion.
	 */
	private void extract(ReportSection section, ColumnExpandArray columnExpandArray) throws Throwable {
		int rowCount = section.getRowCount();
		int columnCount = section.getColumnCount();
		
		for(int i = 0 ; i < columnCount ; i++){
			ArrayList<ColumnExpandCellGroup> expandGroupArray = null;
			
			for(int j = 0 ; j < rowCount ; j++){
				ReportCell cell = section.getCell(j, i);
				boolean needProcess = false;
				if(cell.isMerged()) {
					if(cell.isMergedHead() && cell.isColumnExpand()) {
						needProcess = true;
					}
				} else {
					if(cell.isColumnExpand()) {
						needProcess = true;
					}
				}
				
				if(needProcess){
					if(expandGroupArray == null){
						expandGroupArray = new ArrayList<ColumnExpandCellGroup>();
					}
					ColumnExpandCellGroup group = new ColumnExpandCellGroup();
					group.setCell(cell);
					group.setRowIndex(j);
					
					expandGroupArray.add(group);
				}
			}
			
			if(expandGroupArray != null){
				ColumnExpandCellGroup group = buildColumnExpandGroup(section, expandGroupArray);
				columnExpandArray.addGroup(group);
				
				section.setHasColumnExpand(true);
				
				expandGroupArray = null;
			}
		}
	}
	
	/**
	 * Treats the list as outer to inner by row, each group nesting inside the one above. Bounds
	 * are settled first so each range covers its child's; then each group gets cell lists for its
	 * columns left of the child, the child, and lists for columns right of it, while the last
	 * group is a leaf taking every column in its range. Returns the topmost group as root.
	 */
	private ColumnExpandCellGroup buildColumnExpandGroup(ReportSection section, ArrayList<ColumnExpandCellGroup> expandGroupArray) {
		int size = expandGroupArray.size();
		ColumnExpandCellGroup group;
		// Bottom-up, so a child's range is final before it widens its parent's.
		for(int i = size - 1 ; i >= 0 ; i--){
			group = expandGroupArray.get(i);
			ReportCell expandCell = group.getCell();
			String expandKey = expandCell.getKey();
			group.setKey(expandKey);
			group.setCell(expandCell);
			
			fillGroupInfo(section, group);
			
			if(i + 1 < size){
				ColumnExpandCellGroup childGroup = expandGroupArray.get(i + 1);
				int left = group.getLeft();
				// E.g. a parent keyed to columns 4..5 with a child over 2..6 ends with left 2 and
				// right 6.
				if(left == -1){
					group.setLeft(childGroup.getLeft());
				}else if(left > childGroup.getLeft()){
					group.setLeft(childGroup.getLeft());
				}
				
				int right = group.getRight();
				if(right < childGroup.getRight()){
					group.setRight(childGroup.getRight());
				}
			}
		}
		
		ColumnExpandCellGroup childGroup = null;
		
		int c;
		for(int i = 0 ; i < size ; i++){
			group = expandGroupArray.get(i);
			if(i == size - 1){
				group.setLeaf(true);
			}else{
				group.setLeaf(false);
			}
			
			childGroup = null;
			if(i < size - 1){
				childGroup = expandGroupArray.get(i + 1);
			}
			
			if(childGroup == null){
				int right = group.getRight();
				for(c = group.getLeft() ; c <= right ; c++){
					makeCellList(section, group, c);
				}
			}else{
				//构造左侧的
				int gl = childGroup.getLeft();
				int gr = childGroup.getRight();
				for(c = group.getLeft() ; c < gl ; c++){
					makeCellList(section, group, c);
				}
				
				// The child sits between the left and right lists, so child order matches column
				// order.
				group.add(childGroup);
				
				int tmpR = group.getRight();
				//构造右侧的
				for(c = gr + 1; c <= tmpR; c++){
					makeCellList(section, group, c);
				}
			}
		}
				
		return expandGroupArray.get(0);
	}
	
	/**
	 * Wraps one template column and all its cells, top row first, as a group child; columns of
	 * type 2 use ColumnExpandGroupCellList, all others ColumnExpandCellList.
	 */
	private void makeCellList(ReportSection section, ColumnExpandCellGroup group, int columnIndex){
		ReportColumn column = section.getColumn(columnIndex);
		
		if(column.getType() == 2){
			ColumnExpandGroupCellList list = new ColumnExpandGroupCellList();
			list.setColumn(column);
			
			int rowCount = section.getRowCount();
			for(int r = 0 ; r < rowCount ; r++){
				ReportCell cell = section.getCell(r, columnIndex);
				list.add(cell);
			}
			
			group.add(list);
		}else{
			ColumnExpandCellList list = new ColumnExpandCellList();
			list.setColumn(column);
			
			int rowCount = section.getRowCount();
			for(int r = 0 ; r < rowCount ; r++){
				ReportCell cell = section.getCell(r, columnIndex);
				list.add(cell);
			}
			
			group.add(list);
		}
		
		
	}
	
	/**
	 * Sets the range to every column whose expand key matches the group key, or that holds an
	 * unmerged or merge-head expand cell with that key, both compared ignoring case. Columns are
	 * visited in ascending order, so left is fixed at the first match and right grows to the last;
	 * with no match both stay -1.
	 */
	private void fillGroupInfo(ReportSection section, ColumnExpandCellGroup group) {
		String expandKey = null;
		int rowCount = section.getRowCount();
		int columnCount = section.getColumnCount();
		
		boolean validColumnExpand;
		
		for(int i = 0 ; i < columnCount ; i++){
			ReportColumn column = section.getColumn(i);
			
			expandKey = column.getExpandKey();
			if(expandKey.equalsIgnoreCase(group.getKey())) {
				int left = group.getLeft();
				if(left == -1){
					group.setLeft(i);
				}
				int right = group.getRight();
				if(right < i){
					group.setRight(i);
				}
			}
			
			for(int j = 0 ; j < rowCount ; j++){
				ReportCell cell = section.getCell(j, i);
				validColumnExpand = false;
				if(cell.isMerged()) {
					if(cell.isMergedHead() && cell.isColumnExpand()){
						validColumnExpand = true;
					}
				} else {
					if(cell.isColumnExpand()){
						validColumnExpand = true;
					}
				}
				
				if(validColumnExpand) {
					expandKey = cell.getKey();
					if(expandKey.equalsIgnoreCase(group.getKey())) {
						int left = group.getLeft();
						if(left == -1){
							group.setLeft(i);
						}
						int right = group.getRight();
						if(right < i){
							group.setRight(i);
						}
					}
				}
			}
		}
	}

}
