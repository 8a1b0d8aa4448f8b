/*
 * Turns a form's components into calculation items, links them into a dependency graph by the
 * names their formulas reference, and orders them. build drives it: buildDepGraph adds one node
 * per keyed item through createNode, the graph sort calls buildAffect for each visited node
 * through CalcAffectCallback, and buildCalcTree numbers and groups the sorted items. The calcTree
 * field is set at the start of build and read by buildAffect, so buildAffect only works during
 * build. One Lexer is shared by every createNode call of a build and reset per item with
 * setContent.
 */
package com.vellelia.yes.view.uistruct.calc;

import com.vellelia.yes.common.directgraph.Graph;
import com.vellelia.yes.common.directgraph.GraphNode;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.parser.Lexer;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.UIExprManager;

import java.util.Iterator;
import java.util.LinkedList;

public class CalcTreeBuilder {

	private MetaForm metaForm;
	/**
	 * Created anew by each build call and filled in two passes: affect sets during the sort, then
	 * items and item sets.
	 */
	private CalcTree calcTree;
	/**
	 * Supplies per-key overrides for defaults and formulas, and extra comma-separated dependency
	 * lists.
	 */
	private UIExprManager manager;
	/**
	 * Used only to reach the meta factory when a grid cell's default falls back to its bound
	 * column.
	 */
	private VE ve = null;

	public CalcTreeBuilder(MetaForm meta, UIExprManager manager, VE ve) {
		this.metaForm = meta;
		this.manager = manager;
		this.ve = ve;
	}

	/**
	 * When the sort fails, throws MetaException with the form key and the comma-joined keys of the
	 * nodes the sort put into the second list, e.g. nodes a and b give "a,b".
	 */
	public CalcTree build() throws Throwable {
		this.calcTree = new CalcTree();
		Graph<CalcDepGraphNode> graph = this.buildDepGraph();
		LinkedList<GraphNode<CalcDepGraphNode>> linkedList = new LinkedList<GraphNode<CalcDepGraphNode>>();
		LinkedList<GraphNode<CalcDepGraphNode>> linkedList2 = new LinkedList<GraphNode<CalcDepGraphNode>>();
		if (graph.sort(linkedList, linkedList2, new CalcAffectCallback(this)) == false) {
			String str = "";
			for (GraphNode<CalcDepGraphNode> node : linkedList2) {
				CalcDepGraphNode val = node.getContent();
				str += val.getKey() + ",";
			}
			// Drops the trailing comma; the guard keeps substring from getting an end of -1 on an
			// empty list.
			if (str.isEmpty() == false) {
				str = str.substring(0, str.length() - 1);
			}
			throw new MetaException(MetaException.CIRCLE_CALC, SimpleStringFormat.format(
					StringTable.getString(null, "", "CircleCalc"),
					new Object[] { this.metaForm.getKey(), str }));
		}
		this.buildCalcTree(this.calcTree, graph,
				linkedList);
		return this.calcTree;
	}

	/**
	 * A node with no outgoing edges is left untouched, so its listener is never processed. For
	 * other nodes, the items of every out-node form an affect set stored under this item's target.
	 * That set is then pushed downstream: each out-node gets a listener, created on first use,
	 * collecting this set plus everything this node's own listener gathered, so affect sets
	 * accumulate transitively along every path.
	 */
	final void buildAffect(final GraphNode<CalcDepGraphNode> graphNode) {
		if (graphNode.hasOutNodes()) {
			CalcDepGraphNode val = graphNode.getContent();
			CalcItem calcItem = (CalcItem) val.getItem();
			CalcAffectItemSet calcAffectItemSet = new CalcAffectItemSet(
					calcItem.getTarget());
			LinkedList<GraphNode<CalcDepGraphNode>> outNodes = graphNode
					.getOutNodes();
			Iterator<GraphNode<CalcDepGraphNode>> iterator = outNodes.iterator();
			while (iterator.hasNext()) {
				GraphNode<CalcDepGraphNode> graphNode2 = iterator.next();
				CalcDepGraphNode val2 = graphNode2.getContent();
				calcAffectItemSet.add((CalcItem) val2.getItem());
			}
			com.vellelia.yes.view.uistruct.calc.CalcAffectItemSetListener calcAffectItemSetListener2;
			this.calcTree.addAffect(calcItem.getTarget(), calcAffectItemSet);
			// Only listeners attached while processing earlier-visited nodes are present here;
			// null means no such node pointed at this one.
			com.vellelia.yes.view.uistruct.calc.CalcAffectItemSetListener calcAffectItemSetListener = (com.vellelia.yes.view.uistruct.calc.CalcAffectItemSetListener) graphNode
					.getExtendData();
			if (calcAffectItemSetListener != null) {
				calcAffectItemSetListener.process(graphNode);
			}
			for (GraphNode<CalcDepGraphNode> graphNode3 : outNodes) {
				calcAffectItemSetListener2 = (com.vellelia.yes.view.uistruct.calc.CalcAffectItemSetListener) graphNode3
						.getExtendData();
				if (calcAffectItemSetListener2 == null) {
					calcAffectItemSetListener2 = new com.vellelia.yes.view.uistruct.calc.CalcAffectItemSetListener();
					graphNode3.setExtendData(calcAffectItemSetListener2);
				}
				calcAffectItemSetListener2.addItemSet(calcAffectItemSet);
				if (calcAffectItemSetListener != null) {
					calcAffectItemSetListener2.addItemSet(calcAffectItemSetListener.getItemSet());
				}
			}
		}
	}

	/**
	 * Numbers items 0, 1, 2... in sort order and copies each node's input keys into its item.
	 * Consecutive type 1 items with the same source share one CalcItemSet ordered as its first
	 * item; a type 0 item is added alone and ends the group. Example: sources G,G,G,H with types
	 * 1,1,0,1 give set G{0,1}, item 2, set H{3}; sources G,H,G all type 1 give three sets, since
	 * grouping only spans neighbours.
	 */
	private void buildCalcTree(CalcTree calcTree,
			final Graph<CalcDepGraphNode> graph,
			final LinkedList<GraphNode<CalcDepGraphNode>> linkedList) {
		int order = 0;
		String source = "";
		CalcItemSet calcItemSet = null;
		for (GraphNode<CalcDepGraphNode> graphNode : linkedList) {
			CalcDepGraphNode val = graphNode.getContent();
			CalcItem calcItem = (CalcItem) val.getItem();
			calcItem.setInputKeys(val.getInputKeys());
			calcItem.setOrder(order++);
			String source2 = calcItem.getSource();
			if (source.equals(source2)) {
				if (calcItem.getType() == 1) {
					// Null after a type 0 item of the same source, so a fresh set is opened.
					if (calcItemSet == null) {
						calcItemSet = new CalcItemSet();
						calcItemSet.setSource(calcItem.getSource());
						calcItemSet.setOrder(calcItem.getOrder());
						calcTree.add(calcItemSet);
					}
					calcItemSet.add(calcItem);
				} else {
					calcTree.add(calcItem);
					calcItemSet = null;
				}
			} else if (calcItem.getType() == 1) {
				calcItemSet = new CalcItemSet();
				calcItemSet.setOrder(calcItem.getOrder());
				calcItemSet.setSource(source2);
				calcItemSet.add(calcItem);
				calcTree.add(calcItemSet);
			} else {
				calcTree.add(calcItem);
				calcItemSet = null;
			}
			source = source2;
		}
		calcTree.sortAffect();
	}

	/**
	 * Dispatches on control type: the first group of types adds no items, list-view types go
	 * column by column, 217 and 264 go to the grid and table-view builders, and any other type
	 * becomes one head item. create runs only after every node is added.
	 */
	private Graph<CalcDepGraphNode> buildDepGraph() throws Throwable {
		final Iterator<MetaComponent> iterator = metaForm.getAllComponents().iterator();
		final Graph<CalcDepGraphNode> graph = new Graph<CalcDepGraphNode>();
		final Lexer lexer = new Lexer();
		while (iterator.hasNext()) {
			final MetaComponent metaControl = iterator.next();
			switch (metaControl.getControlType()) {
			case 1:
			case 2:
			case 3:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 200:
			case 203:
			case 207:
			case 223:
			case 226:
			case 228:
			case 239:
			case 244:
			case 245:
			case 247:
			case 251:
			case 253:
			case 20000: {
				continue;
			}
			case 216:
			case 256:
			case 257:
			case 258:
			case 259:
			case 263:
			case 300: {
				this.buildListViewItems((MetaListView) metaControl, graph, lexer);
				continue;
			}
			case 217: {
				this.buildGridItems((MetaGrid) metaControl, graph, lexer);
				continue;
			}
			case 264: {
				this.buildTableViewItems((MetaTableView) metaControl, graph, lexer);
				continue;
			}
			default: {
				this.buildHeadItem(metaControl, graph, lexer);
				continue;
			}
			}
		}
		graph.create();
		return graph;
	}

	/**
	 * Makes one type 0 item whose source and target are both the component key. An item with a
	 * null or empty key is built but never added, so it takes no part in ordering.
	 */
	private void buildHeadItem(final MetaComponent metaControl,
			final Graph<CalcDepGraphNode> graph, final Lexer lexer)
			throws Throwable {
		final String key = metaControl.getKey();
		final CalcItem calcItem = new CalcItem();
		calcItem.setSource(key);
		calcItem.setTarget(key);
		calcItem.setDefaultValue(manager.getDefaultValue(key, metaControl.getDefaultValue()));
		calcItem.setFormulaValue(manager.getDefaultFormula(key, metaControl.getDefaultFormulaValue()));
		calcItem.setType(0);
		if (key != null && !key.isEmpty()) {
			graph.add(createNode(calcItem, manager.getFormulaDep(key,metaControl.getValueDependency()), lexer));
		}
	}

	/**
	 * Only rows of type 2 and 0 give items, of type 1 and 0 respectively, with the grid key as
	 * source and the cell key as target.
	 */
	private void buildGridItems(final MetaGrid metaGrid,
			final Graph<CalcDepGraphNode> graph, final Lexer lexer) throws Throwable {
		final Iterator<MetaGridRow> iterator = metaGrid.getRowCollection().iterator();
		while (iterator.hasNext()) {
			final MetaGridRow metaGridRow = iterator.next();
			int type;
			if ((type = metaGridRow.getRowType()) != 2 && type != 0) {
				continue;
			}
			// Advances for every cell, keyed or not, so cells a, "", c get indexes 0 and 2.
			int index = 0;
			final Iterator<MetaGridCell> iterator2 = metaGridRow.iterator();
			while (iterator2.hasNext()) {
				final MetaGridCell metaGridCell = iterator2.next();
				final String key = metaGridCell.getKey();
				final CalcItem calcItem = new CalcItem();
				calcItem.setSource(metaGrid.getKey());
				calcItem.setTarget(key);
				calcItem.setDefaultValue(manager.getDefaultValue(key, getDefaultValue(metaGridCell)));
				calcItem.setFormulaValue(manager.getDefaultFormula(key, metaGridCell.getDefaultFormulaValue()));
				calcItem.setType((type == 2) ? 1 : 0);
				final ExprItemPos pos = new ExprItemPos();
				pos.setIndex(index);
				calcItem.setPos(pos);
				// Set only for type 2 rows: true when the grid has a tree and the content contains
				// "Sum(".
				if (type == 2) {
					calcItem.setTreeSum(metaGrid.hasTree()
							&& calcItem.getContent() != null
							&& calcItem.getContent().indexOf("Sum(") != -1);
				}

				if (key != null && !key.isEmpty()) {
					graph.add(createNode(calcItem, manager.getFormulaDep(key,metaGridCell.getValueDependency()), lexer));
				}
				index++;
			}
		}
	}

	/**
	 * Falls back, when the cell default is empty, to the default of the cell's column in the table
	 * bound to its table key; a null result becomes "".
	 */
	private String getDefaultValue(MetaGridCell metaGridCell) throws Throwable {
		String value = metaGridCell.getDefaultValue();
		if (value.isEmpty()) {
			MetaTable table = MetaUtil.getBindingMetaTable(this.ve.getMetaFactory(), this.metaForm, metaGridCell.getTableKey());
			if (table != null) {
				MetaColumn column = table.get(metaGridCell.getColumnKey());
				if (column != null) {
					value = column.getDefaultValue();
				}
			}
		}
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Each column becomes a type 1 item sourced from the list view key; the index advances even
	 * for keyless columns, and a null collection adds nothing.
	 */
	private void buildListViewItems(final MetaListView metaListView,
			final Graph<CalcDepGraphNode> graph, final Lexer lexer) {
		final MetaListViewColumnCollection columnCollection = metaListView.getColumnCollection();

		if (columnCollection != null) {
			int index = 0;
			final Iterator<MetaListViewColumn> iterator = columnCollection.iterator();
			while (iterator.hasNext()) {
				final MetaListViewColumn listViewColumn = iterator.next();
				final String key = listViewColumn.getKey();
				final CalcItem calcItem = new CalcItem();
				calcItem.setSource(metaListView.getKey());
				calcItem.setTarget(key);
				calcItem.setDefaultValue(manager.getDefaultValue(key, listViewColumn.getDefaultValue()));
				calcItem.setFormulaValue(manager.getDefaultFormula(key, listViewColumn.getDefaultFormulaValue()));
				calcItem.setType(1);
				final ExprItemPos pos = new ExprItemPos();
				pos.setIndex(index);
				calcItem.setPos(pos);
				if (key != null && !key.isEmpty()) {
					graph.add(createNode(calcItem, manager.getFormulaDep(key,listViewColumn.getValueDependency()), lexer));
				}
				index++;
			}
		}
	}

	/**
	 * Row type 0 always gives fixed items; type 1 only when the next row is not type 2, type 3
	 * only when the previous row is not type 2; type 2 gives detail items; other types add
	 * nothing. Example: rows typed 1,2,3 yield only the middle row's detail items. The first and
	 * last rows count as having no previous or next.
	 */
	private void buildTableViewItems(final MetaTableView metaTableView,
			final Graph<CalcDepGraphNode> graph, final Lexer lexer) throws Throwable {
		final MetaTableRowCollection tableRows = metaTableView.getRows();
		if (tableRows != null) {
			int index = 0;
			final Iterator<MetaTableRow> iterator = tableRows.iterator();
			while (iterator.hasNext()) {
				final MetaTableRow rowNode = iterator.next();
				if (rowNode.getRowType() == 0) {
					this.buildTableViewFixRowItems(rowNode.getRoot(), graph, lexer);
				} else if (rowNode.getRowType() == 1) {
					MetaTableRow next = null;
					if (index + 1 < tableRows.size()) {
						next = tableRows.get(index + 1);
					}
					if (next == null || next.getRowType() != 2) {
						this.buildTableViewFixRowItems(rowNode.getRoot(), graph,
								lexer);
					}
				} else if (rowNode.getRowType() == 3) {
					MetaTableRow prev = null;
					if (index - 1 >= 0) {
						prev = tableRows.get(index - 1);
					}
					if (prev == null || prev.getRowType() != 2) {
						this.buildTableViewFixRowItems(rowNode.getRoot(), graph,
								lexer);
					}
				} else if (rowNode.getRowType() == 2) {
					this.buildTableViewDetailRowItems(rowNode.getKey(),
							rowNode.getRoot(), graph, lexer);
				}
				++index;
			}
		}
	}

	/**
	 * Recursively adds each component under a type 2 row as a type 1 item with the row key as
	 * source and index -1. No extra dependency list is passed, so only formula content supplies
	 * dependencies; children are visited even when the parent has no key.
	 */
	private void buildTableViewDetailRowItems(final String sourceKey,
			final MetaComponent metaControl, final Graph<CalcDepGraphNode> graph,
			final Lexer lexer) {
		final String key = metaControl.getKey();
		final CalcItem calcItem = new CalcItem();
		calcItem.setSource(sourceKey);
		calcItem.setTarget(key);
		calcItem.setDefaultValue(manager.getDefaultValue(key, metaControl.getDefaultValue()));
		calcItem.setFormulaValue(manager.getDefaultFormula(key, metaControl.getDefaultFormulaValue()));
		calcItem.setType(1);
		final ExprItemPos pos = new ExprItemPos();
		pos.setIndex(-1);
		calcItem.setPos(pos);
		if (key != null && !key.isEmpty()) {
			graph.add(createNode(calcItem, null, lexer));
		}
		for (int i = 0; i < metaControl.getComponentCount(); ++i) {
			this.buildTableViewDetailRowItems(sourceKey,metaControl.getComponent(i), graph, lexer);
		}
	}

	/**
	 * Turns a component and all its descendants, depth first, into head items; null adds nothing.
	 */
	private void buildTableViewFixRowItems(final MetaComponent metaControl,
			final Graph<CalcDepGraphNode> graph, final Lexer lexer) throws Throwable {
		if (metaControl != null) {
			this.buildHeadItem(metaControl, graph, lexer);
		}
		if (metaControl != null && metaControl.getComponentCount() > 0) {
			for (int i = 0; i < metaControl.getComponentCount(); ++i) {
				this.buildTableViewFixRowItems(metaControl.getComponent(i), graph, lexer);
			}
		}
	}

	/**
	 * Dependencies are the names the item's formula content references plus the trimmed entries of
	 * the comma-separated items list. A plain name or list entry equal to the target is skipped.
	 */
	private static CalcDepGraphNode createNode(final CalcItem calcItem, final String items, final Lexer lexer) {
		final CalcDepGraphNode calcDepGraphNode = new CalcDepGraphNode(calcItem, calcItem.getTarget());
		final String content = calcItem.getContent();
		final String target = calcItem.getTarget();
		if (content != null && !content.isEmpty()) {
			lexer.setContent(content);
			for (int nextToken = lexer.next(); nextToken != -1; nextToken = lexer.next()) {
				if (nextToken == 15) {
					final String fullLexValue = lexer.getFullLexValue();
					if (fullLexValue != null && !fullLexValue.equals(target)) {
						calcDepGraphNode.add(fullLexValue);
					}
				} else if (nextToken == 32) {
					// cell range such as A1:C3, expanded into every cell ID it covers
					final String lexValue = lexer.getLexValue();
					// Example: "A1:B2" splits into "A1" and "B2", each cut after getSeparatorPos
					// into column letters and row number, giving A1, A2, B1, B2 in that order; a
					// start beyond the end adds nothing.
					final int indexOf = lexValue.indexOf(':');
					final String substring = lexValue.substring(0, indexOf);
					final String substring2 = lexValue.substring(indexOf + 1);
					final int separatorPos = ColumnIDUtil.getSeparatorPos(substring);
					final String substring3 = substring.substring(0,
							separatorPos + 1);
					final String substring4 = substring
							.substring(separatorPos + 1);
					final int columnIndex = ColumnIDUtil.toColumnIndex(substring3);
					final int int1 = Integer.parseInt(substring4);
					final int separatorPos2 = ColumnIDUtil
							.getSeparatorPos(substring2);
					final String substring5 = substring2.substring(0,
							separatorPos2 + 1);
					final String substring6 = substring2
							.substring(separatorPos2 + 1);
					final int columnIndex2 = ColumnIDUtil
							.toColumnIndex(substring5);
					final int int2 = Integer.parseInt(substring6);
					for (int i = columnIndex; i <= columnIndex2; ++i) {
						for (int j = int1; j <= int2; ++j) {
							calcDepGraphNode
									.add(ColumnIDUtil.toColumnID(i) + j);
						}
					}
				}
			}
		}
		if (items != null && !items.isEmpty()) {
			String[] split;
			// Example: items " a, b" with target b adds only a.
			for (int length = (split = items.split(",")).length, i = 0; i < length; ++i) {
				final String trim;
				if ((trim = split[i].trim()) != null && !trim.equals(target)) {
					calcDepGraphNode.add(trim);
				}
			}
		}
		return calcDepGraphNode;
	}
}
