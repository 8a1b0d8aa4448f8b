/*
 * Lays out one table section of a report onto pages. fill runs TableProcess once, then fills parts
 * 0 to 4 (fillTitleHead through fillTitleTail) in the order given by the part index in the shared
 * FillTableTrace, adding OutputRows to an OutputSection. Fixed parts are drawn from row traces by
 * fillFixRows. The body walks the layered data rows and builds detail, expand or group rows, with
 * formulas evaluated against the data row that each builder sets in the parser context. Rows are
 * added only after a space check against FillPageTrace; when they do not fit,
 * terminateTablePage4Continue flushes the section to the page, ends the page and installs a fresh
 * section. A break in the body also sets the part index back to 0, so the heads and link-previous
 * rows repeat while the data position carries on.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.base.ReportDataUtil;
import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.fill.parser.ReportEvalContext;
import com.vellelia.yes.report.fill.parser.ReportParser;
import com.vellelia.yes.report.fill.process.TableProcess;
import com.vellelia.yes.report.measure.RowMeasure;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.struct.CacheTable;
import com.vellelia.yes.report.struct.ExpandDataRow;
import com.vellelia.yigo.report.struct.IDataRow;
import com.vellelia.yes.report.struct.IGroupDataRow;
import com.vellelia.yes.report.struct.LayerTableData;
import com.vellelia.yes.report.struct.RefDetailDataRow;
import com.vellelia.yes.excel.template.ColumnExpandItem;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportRow;
import com.vellelia.yes.report.template.ReportSection;

import java.util.ArrayList;
import java.util.Iterator;

public class FillTablePolicy {

	/**
	 * Fill context shared by every helper; it supplies the parser, graphics, unit conversion and
	 * the page trace.
	 */
	private FillContext context = null;
	/**
	 * Trace of the table being filled. It is set at the start of each fill call and read by every
	 * helper, so helpers must only run inside fill.
	 */
	private FillTableTrace tableTrace = null;
	/**
	 * Data source captured at construction; used only to look up a per-cell value transformer.
	 */
	private IReportDataSource dataSource = null;
	/**
	 * Template trace, stepped once after all five parts of the table are laid out.
	 */
	private FillTemplateTrace templateTrace = null;
	/**
	 * Page trace used for space checks and to add row heights. Its current page is read again when
	 * sections are flushed, since a break replaces it.
	 */
	private FillPageTrace pageTrace = null;

	public FillTablePolicy(FillContext context) {
		this.context = context;
		this.dataSource = context.getDataSource();
		this.templateTrace = context.getTemplateTrace();
		this.pageTrace = context.getPageTrace();
	}

	/**
	 * Repeats the part loop until the part index passes 4, so every part is completed even across
	 * page breaks. On return the last, partial section is on the current page and the template
	 * trace has moved on.
	 */
	public void fill(FillSectionTrace table) throws Throwable {
		ReportSection tSection = table.getSection();
		this.tableTrace = table.getTableTrace();
		// The section's page-break policy is copied into the trace before processing, so the trace
		// carries it while the body is filled.
		tableTrace.setPageBreakPolicy(tSection.getPageBreakPolicy());

		TableProcess tableProcess = new TableProcess(context, tableTrace);
		// Runs once per fill, before any part is filled.
		tableProcess.doProcess();

		OutputPage oPage = pageTrace.getPage();
		OutputSection oSection = null;
		// The loop runs one part per pass, in the order of parts 0 to 4, until the part index
		// moves past 4. A page break inside a part flushes the section and installs a fresh one. The
		// loop then re-enters at the same part, which resumes from the trace position.
		do {
			// A section is created only when none is installed. After a break,
			// terminateTablePage4Continue has already installed a fresh one, so rows keep going
			// into it.
			oSection = tableTrace.getOutputSection();
			if (oSection == null) {
				oSection = new OutputSection();
				FillContentUtil.fillColumns(oSection, tSection);
				tableTrace.setOutputSection(oSection);
			}

			int curPartIndex = tableTrace.getCurPartIndex();
			// Each part method either finishes its part and calls stepPart, or stops at a break
			// without stepping. Parts 0, 1, 3 and 4 resume at their row trace position, while a
			// body break resets the index to 0.
			switch (curPartIndex) {
			case 0:
				fillTitleHead(tSection);
				break;
			case 1:
				fillDetailHead(tSection);
				break;
			case 2:
				fillBody(tSection);
				break;
			case 3:
				fillDetailTail(tSection);
				break;
			case 4:
				fillTitleTail(tSection);
				break;
			default:
				break;
			}

		} while (this.hasMore());

		// Only a non-empty final section is added. The page is fetched again because breaks inside
		// the loop may have ended the page held in oPage.
		if (oSection.getRowCount() > 0) {
			oPage = context.getPageTrace().getPage();
			oPage.addSection(oSection);
		}

		templateTrace.step();
	}

	private boolean hasMore() {
		// Index 5 means the title tail is done, so any lower index keeps the loop going.
		boolean hasMore = tableTrace.getCurPartIndex() < 5;
		return hasMore;
	}

	/**
	 * Called when rows do not fit. The filled section is added to the current page before PageUtil
	 * ends it, then a new section with the same columns is installed in the trace so the following
	 * rows go there. Whether the part index is reset is left to the caller.
	 */
	private void terminateTablePage4Continue(FillContext context, ReportSection section) {
		OutputSection oSection = this.tableTrace.getOutputSection();
		context.getPageTrace().getPage().addSection(oSection);
		PageUtil.terminatePage4Continue(context);

		oSection = new OutputSection();
		FillContentUtil.fillColumns(oSection, section);
		this.tableTrace.setOutputSection(oSection);
	}

	/**
	 * 重置部分迹，并从list的第0行开始
	 * 
	 */
	private void resetTableTrace4Page(FillTableTrace tableTrace) {
		// Only the title head, detail head and the two link traces rewind. The data position in
		// tableTrace and the body and tail traces keep their state, so the body resumes at the
		// data row that did not fit, or at the one after a forced break.
		tableTrace.setCurPartIndex(0);
		FillTableRowsTrace trace = null;

		trace = tableTrace.getTitleHeadTrace(false);
		if (trace != null) {
			trace.setPos(0);
		}

		trace = tableTrace.getDetailHeadTrace(false);
		if (trace != null) {
			trace.setPos(0);
		}

		trace = tableTrace.getLinkPrevTrace(false);
		if (trace != null) {
			trace.setPos(0);
		}

		trace = tableTrace.getLinkNextTrace(false);
		if (trace != null) {
			trace.setPos(0);
		}
	}

	/**
	 * Emits fixed rows from the trace position onward, one at a time, each built by fillNotDtlRow
	 * before its own space check. A row that does not fit flushes the page and returns without
	 * stepping, so that row is built again on the next page. Link rows pass stepPart as false
	 * because they sit inside the body and must not move the part index. A null or finished trace
	 * only steps the part.
	 */
	private void fillFixRows(FillTableRowsTrace rowsTrace, ReportSection tSection, boolean stepPart) {
		OutputSection oSection = tableTrace.getOutputSection();
		// Clears the evaluated data row so formulas in fixed rows do not see the last detail row.
		context.getParser().getContext().setDataRow(null);
		if (rowsTrace != null) {
			if (rowsTrace.hasMore()) {
				int rowCount = rowsTrace.getRowCount();
				for (int i = rowsTrace.getPos(); i < rowCount; i++) {
					ReportRow tRow = rowsTrace.getRow(i);
					OutputRow oRow = new OutputRow();
					FillContentUtil.fillNotDtlRow(context, oSection, oRow, tRow, dataSource, false);

					// Each fixed row is checked alone, with 0 as the second argument, unlike body
					// rows which pass the link-next height.
					if (!pageTrace.hasEnoughSpace(oRow.getHeight(), 0)) {
						terminateTablePage4Continue(context, tSection);
						return;
					}

					oSection.addRow(oRow);
					pageTrace.inc(oRow.getHeight());
					rowsTrace.step();

					/*
					 * 只有列表的行填充完后，才需要进入下一个区域
					 */
					if (!rowsTrace.hasMore() && stepPart) {
						tableTrace.stepPart();
					}
				}
			} else {
				if (stepPart) {
					tableTrace.stepPart();
				}
			}
		} else {
			if (stepPart) {
				tableTrace.stepPart();
			}
		}
	}

	private void fillTitleHead(ReportSection tSection) {
		FillTableRowsTrace titleHeadTrace = tableTrace.getTitleHeadTrace(false);
		fillFixRows(titleHeadTrace, tSection, true);
	}

	private void fillDetailHead(ReportSection tSection) {
		FillTableRowsTrace detailHeadTrace = tableTrace.getDetailHeadTrace(false);
		fillFixRows(detailHeadTrace, tSection, true);
	}

	private void fillLinkPrev(ReportSection tSection) {
		FillTableRowsTrace linkPrevTrace = tableTrace.getLinkPrevTrace(false);
		fillFixRows(linkPrevTrace, tSection, false);
	}

	/**
	 * Sums the template heights of all rows in the trace, not measured output heights; a null
	 * trace gives 0.
	 */
	private int getTraceHeight(FillTableRowsTrace trace) {
		int height = 0;
		if (trace != null) {
			int size = trace.getRowCount();
			for (int i = 0; i < size; i++) {
				height += trace.getRow(i).getHeight();
			}
		}
		return height;
	}

	/**
	 * Walks the layered data rows from tableTrace.getPos(). For each data row it builds the
	 * matching body template rows into a buffer and adds them only when the whole group fits. Type
	 * 0 rows are built by fillDtlRow, type 1 by fillExpandRow and type 2 by fillGroupRow. A break
	 * ends the page, resets the part index to 0 and increments the table page index, so fill
	 * repeats the heads before this method runs again.
	 */
	private void fillBody(ReportSection tSection) {
		// On every table page after the first, the link-previous rows are placed before the body
		// continues.
		if (tableTrace.getTablePageIndex() > 0) {
			fillLinkPrev(tSection);
		}
		FillTableRowsTrace linkNextTrace = tableTrace.getLinkNextTrace(false);
		boolean hasLinkNext = linkNextTrace != null;
		int linkNextHeight = getTraceHeight(linkNextTrace);
		FillTableRowsTrace bodyTrace = tableTrace.getBodyTrace(false);
		LayerTableData layerData = tableTrace.getLayerData();

		boolean breakBody = false;
		// With no data rows at all, the body part is skipped straight away.
		if (tableTrace.has()) {
			do {
				// This check is what ends the loop: the inner breaks only leave the switch, so
				// after the last data row calls stepPart, the next pass returns here.
				if (!tableTrace.has()) {
					return;
				}

				OutputSection oSection = tableTrace.getOutputSection();
				IDataRow layerRow = layerData.getRow(tableTrace.getPos());
				switch (layerRow.getType()) {
				case 0: {
					int rowCount = bodyTrace.getRowCount();
					// 这里使用使用伪回滚的方式来保证数据填充,在判断整个数据是否能填入到同一页之后再加入到oSection中
					ArrayList<OutputRow> outputArray = new ArrayList<OutputRow>();
					int totalDetailHeight = 0;
					for (int i = 0; i < rowCount; i++) {
						ReportRow tRow = bodyTrace.getRow(i);
						if (tRow.getType() == 7) {
							OutputRow oRow = new OutputRow();
							fillDtlRow(layerData, tableTrace.getPos(), oSection, oRow, tRow);
							outputArray.add(oRow);
							totalDetailHeight += oRow.getHeight();
						}
					}

					// 这里获取明细的总高度，如果明细有确切的分页值，则按照每页分页值来，否则按照页的剩余实际空间
					ReportRow tRow = null;
					if (bodyTrace.getRowCount() > 0) {
						tRow = bodyTrace.getRow(0);
					}
					// The per-page detail count comes from the first body template row. With no
					// body row it is -1, which selects the space-based branch.
					int dtlCountEveryPage = tRow == null ? -1 : tRow.getDtlRowCountEveryPage();
					if (dtlCountEveryPage <= 0) {
						// The link-next height is passed only while another data row follows,
						// since link-next rows are placed only on a break, and a break needs a
						// following row.
						if (pageTrace.hasEnoughSpace(totalDetailHeight, tableTrace.hasNext() ? linkNextHeight : 0)) {
							oSection.addAllRow(outputArray);
							pageTrace.inc(totalDetailHeight);
							// The position advances only after the rows are placed. On the not-fit
							// path it stays, so the same data row is rebuilt on the next page.
							tableTrace.step();
							if (!tableTrace.has()) {
								tableTrace.stepPart();
								break;
							}

							boolean needBreak = tableTrace.needBreakPage();
							if (needBreak) {
								if (hasLinkNext) {
									fillLinkNext(tSection);
								}
								this.terminateTablePage4Continue(this.context, tSection);
								this.resetTableTrace4Page(this.tableTrace);
								this.tableTrace.incTablePageIndex();
								breakBody = true;
								break;
							}
						} else {
							// Link-next rows are placed on the page being ended, before it is
							// flushed.
							if (hasLinkNext) {
								fillLinkNext(tSection);
							}
							this.terminateTablePage4Continue(this.context, tSection);
							this.resetTableTrace4Page(this.tableTrace);
							this.tableTrace.incTablePageIndex();
							breakBody = true;
							break;
						}
					} else {
						if (pageTrace.hasEnoughSpace(totalDetailHeight, tableTrace.hasNext() ? linkNextHeight : 0)) {
							oSection.addAllRow(outputArray);
							pageTrace.inc(totalDetailHeight);
							tableTrace.step();
							if (!tableTrace.has()) {
								// Pads the last page so the detail area keeps the fixed row count.
								// With 10 rows per page and 23 details, pos is 23 and 23 % 10 = 3,
								// so 7 empty rows are added. When the count divides exactly, no
								// padding is added, because the last page is already full.
								int needEmptyCount = (dtlCountEveryPage - (tableTrace.getPos() % dtlCountEveryPage)) % dtlCountEveryPage;
								for (int i = 0; i < needEmptyCount; i++) {
									OutputRow oRow = new OutputRow();
									fillEmptyRow(oSection, oRow, tRow);
									if (!pageTrace.hasEnoughSpace(oRow.getHeight(), 0)) {
										break;
									}
									oSection.addRow(oRow);
									pageTrace.inc(oRow.getHeight());
								}
								tableTrace.stepPart();
								break;
							}

							boolean needBreak = tableTrace.needBreakPage();

							// 如果index+1是每页显示明细行数的整数倍，则分页
							needBreak = needBreak || (dtlCountEveryPage > 0) && (tableTrace.getPos() % dtlCountEveryPage) == 0;
							if (needBreak) {
								if (hasLinkNext) {
									fillLinkNext(tSection);
								}
								this.terminateTablePage4Continue(this.context, tSection);
								this.resetTableTrace4Page(this.tableTrace);
								this.tableTrace.incTablePageIndex();
								breakBody = true;
								break;
							}
						} else {
							if (hasLinkNext) {
								fillLinkNext(tSection);
							}
							this.terminateTablePage4Continue(this.context, tSection);
							this.resetTableTrace4Page(this.tableTrace);
							this.tableTrace.incTablePageIndex();
							breakBody = true;
							break;
						}
					}
					break;
				}
				// Expand rows break only for lack of space. There is no needBreakPage check and no
				// link-next rows are placed.
				case 1: {
					int rowCount = bodyTrace.getRowCount();
					ArrayList<OutputRow> outputArray = new ArrayList<OutputRow>();
					int totalDetailHeight = 0;
					for (int i = 0; i < rowCount; i++) {
						ReportRow tRow = bodyTrace.getRow(i);
						if (tRow.getType() == 7) {
							OutputRow oRow = new OutputRow();
							fillExpandRow(layerData, tableTrace.getPos(), oRow, tRow);
							outputArray.add(oRow);
							totalDetailHeight += oRow.getHeight();
						}
					}

					if (pageTrace.hasEnoughSpace(totalDetailHeight, tableTrace.hasNext() ? linkNextHeight : 0)) {
						oSection.addAllRow(outputArray);
						pageTrace.inc(totalDetailHeight);
						tableTrace.step();
						if (!tableTrace.has()) {
							tableTrace.stepPart();
						}
					} else {
						this.terminateTablePage4Continue(this.context, tSection);
						this.resetTableTrace4Page(this.tableTrace);
						this.tableTrace.incTablePageIndex();
						breakBody = true;
						break;
					}
					break;
				}
				case 2: {
					// The group row picks the type-8 template rows that apply: the same group key,
					// compared ignoring case, and the same head or tail flag.
					IGroupDataRow groupDataRow = (IGroupDataRow) layerRow;
					int rowCount = bodyTrace.getRowCount();
					ArrayList<OutputRow> outputArray = new ArrayList<OutputRow>();
					int totalDetailHeight = 0;
					for (int i = 0; i < rowCount; i++) {
						ReportRow tRow = bodyTrace.getRow(i);
						if (tRow.getType() == 8
								&& tRow.getGroupKey().equalsIgnoreCase(groupDataRow.getGroupKey())
								&& Boolean.compare(groupDataRow.isGroupHead(), tRow.isGroupHead()) == 0) {
							OutputRow oRow = new OutputRow();
							fillGroupRow(layerData, tableTrace.getPos(), oRow, tRow, oSection);
							outputArray.add(oRow);
							totalDetailHeight += oRow.getHeight();
						}
					}

					if (pageTrace.hasEnoughSpace(totalDetailHeight, tableTrace.hasNext() ? linkNextHeight : 0)) {
						oSection.addAllRow(outputArray);
						pageTrace.inc(totalDetailHeight);
						tableTrace.step();
						if (!tableTrace.has()) {
							tableTrace.stepPart();
						}

						boolean needBreak = tableTrace.needBreakPage();
						if (needBreak) {
							this.terminateTablePage4Continue(this.context, tSection);
							this.resetTableTrace4Page(this.tableTrace);
							this.tableTrace.incTablePageIndex();
							breakBody = true;
							break;
						}
					} else {
						// As with expand rows, no link-next rows are placed before the page is
						// ended.
						this.terminateTablePage4Continue(this.context, tSection);
						this.resetTableTrace4Page(this.tableTrace);
						this.tableTrace.incTablePageIndex();
						breakBody = true;
						break;
					}
					break;
				}
				default:
					break;
				}
			} while (!breakBody);
		} else {
			tableTrace.stepPart();
		}

	}

	/**
	 * Builds a padding row with the template row's height and one initialized cell per template
	 * cell, with no text or value set.
	 */
	private void fillEmptyRow(OutputSection oSection, OutputRow oRow, ReportRow tRow) {
		oRow.setHeight(tRow.getHeight());
		boolean fitToContent = false;
		boolean fitToSize = false;

		int cellCount = tRow.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			ReportCell tCell = tRow.getCell(i);
			OutputCell oCell = new OutputCell();
			CellUtil.initOutCell(oCell, tCell);
			oRow.add(oCell);
		}

		if (fitToContent) {
			int measureRowHeight = RowMeasure.measureHeight(context.getGraphics(), context.getUnitTrans(), oSection, oRow);
			oRow.setHeight(measureRowHeight);
		}

		if (fitToSize) {
			RowMeasure.shrinkToSize(context.getGraphics(), context.getUnitTrans(), oSection, oRow);
		}
	}

	/**
	 * Fills one output row from a body template row for the data row at index. The parser context
	 * is pointed at that data row and at the trace first, so formulas evaluate against it. Any
	 * cell with overflow 1 or 2 sets a flag for the whole row. After all cells are built, overflow
	 * 2 re-measures the row height, replacing the template height, before overflow 1 shrinks the
	 * cells.
	 */
	private void fillDtlRow(LayerTableData table, int index, OutputSection oSection, OutputRow oRow, ReportRow tRow) {
		oRow.setHeight(tRow.getHeight());
		CacheTable orgTable = table.getData();
		IDataRow refRow = table.getRow(index);

		ReportParser parser = context.getParser();
		ReportEvalContext evalContext = parser.getContext();
		evalContext.setDataRow(refRow);
		evalContext.setTableTrace(tableTrace);

		boolean fitToContent = false;
		boolean fitToSize = false;

		int cellCount = tRow.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			ReportCell tCell = tRow.getCell(i);
			OutputCell oCell = new OutputCell();
			switch (tCell.getOverflow()) {
			case 1:
				fitToSize = true;
				break;
			case 2:
				fitToContent = true;
				break;
			default:
				break;
			}

			CellUtil.initOutCell(oCell, tCell);
			switch (tCell.getContentType()) {
			case 0:
				switch (tCell.getSourceType()) {
				case 0: {
					// An empty data row blanks the cell instead of reading the table.
					if (refRow.isEmpty()) {
						oCell.setText("");
						break;
					}

					// The value is read from the cached table at the data row's own index, then
					// passed through the cell's transformer when the data source has one.
					Object value = orgTable.getFieldValue(refRow.getIndex(), tCell.getFieldKey());
					IDataTransformer transformer = dataSource.getTransformer(tCell);
					if (transformer != null) {
						value = transformer.transform(tCell, value);
					}
					oCell.setText(value == null ? "" : value.toString());
					break;
				}
				case 1: {
					if (refRow.isEmpty()) {
						oCell.setText("");
						break;
					}

					String formula = tCell.getFormula();
					if (formula == null || formula.isEmpty())
						break;
					Object value = null;
					try {
						// This local context is the parser's evaluation context and shadows the
						// fill context field. The column expand index and current cell are set
						// before each eval.
						ReportEvalContext context = parser.getContext();
						context.setColumnExpandIndex(tCell.getColumnExpandIndex());
						context.setCurCell(tCell);
						value = parser.eval(0, formula, null, null);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					IDataTransformer transformer = dataSource.getTransformer(tCell);
					if (transformer != null) {
						value = transformer.transform(tCell, value);
					}
					if (value != null) {
						oCell.setText(value.toString());
					}
					break;
				}
				case 2:
					break;
				default:
					if (refRow.isEmpty()) {
						oCell.setText("");
						break;
					}
					oCell.setText(tCell.getCaption());
					break;
				}
				break;
			case 1:
				// Image cells use the field value as both text and image URL. On an empty data row
				// neither is set.
				if (!refRow.isEmpty()) {
					Object value = orgTable.getFieldValue(refRow.getIndex(), tCell.getFieldKey());
					oCell.setText(value == null ? "" : value.toString());
					oCell.setImageURL(value == null ? "" : value.toString());
				}
				break;
			default:
				if (refRow.isEmpty()) {
					oCell.setText("");
					break;
				}
				oCell.setText(tCell.getCaption());
				break;
			}
			oRow.add(oCell);
		}

		if (fitToContent) {
			int measureRowHeight = RowMeasure.measureHeight(context.getGraphics(), context.getUnitTrans(), oSection, oRow);
			oRow.setHeight(measureRowHeight);
		}

		if (fitToSize) {
			RowMeasure.shrinkToSize(context.getGraphics(), context.getUnitTrans(), oSection, oRow);
		}
	}

	/**
	 * Returns the first sub-row of the expand row whose field values equal every key/value pair in
	 * the cell's column expand items, compared with ReportDataUtil.equals. With region = East as
	 * the only item, it returns the first sub-row whose region field equals East. The cell's
	 * column expand index and items are stored on the matched row. No match gives null, and an
	 * empty item list matches the first sub-row.
	 */
	private IDataRow findRowInExpandRow(CacheTable orgTable, ExpandDataRow expandRow, ReportCell cell) {
		IDataRow row = null;
		RefDetailDataRow tmpRow = null;
		ColumnExpandItem columnExpandItem = null;
		ArrayList<ColumnExpandItem> columnExpandItems = cell.getColumnExpandItems();

		int i;
		int size = expandRow.size();
		boolean found;

		for (i = 0; i < size; i++) {
			tmpRow = (RefDetailDataRow) expandRow.getRow(i);
			columnExpandItem = null;
			found = true;

			for (Iterator<ColumnExpandItem> it = columnExpandItems.iterator(); it.hasNext();) {
				columnExpandItem = it.next();
				Object value = orgTable.getFieldValue(tmpRow.getIndex(), columnExpandItem.getKey());
				if (!ReportDataUtil.equals(columnExpandItem.getValue(), value)) {
					found = false;
					break;
				}
			}

			if (found) {
				row = tmpRow;
				tmpRow.setColumnExpandIndex(cell.getColumnExpandIndex());
				tmpRow.setColumnExpandItemArray(cell.getColumnExpandItems());
				break;
			}
		}

		return row;
	}

	/**
	 * Fills one output row for an expand data row, whose sub-rows hold the detail rows. The parser
	 * context gets the expand row itself. Field and image cells read from a chosen sub-row: the
	 * one matching the cell's column expand items when the cell is a column expand target,
	 * otherwise the first. No overflow measurement is done, so the template height stays.
	 */
	private void fillExpandRow(LayerTableData table, int index, OutputRow oRow, ReportRow tRow) {
		oRow.setHeight(tRow.getHeight());
		CacheTable orgTable = table.getData();
		ExpandDataRow expandRow = (ExpandDataRow) table.getRow(index);
		IDataRow refRow = table.getRow(index);

		ReportParser parser = context.getParser();
		ReportEvalContext evalContext = parser.getContext();
		evalContext.setDataRow(expandRow);
		evalContext.setTableTrace(tableTrace);

		int cellCount = tRow.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			ReportCell tCell = tRow.getCell(i);
			OutputCell oCell = new OutputCell();

			CellUtil.initOutCell(oCell, tCell);

			switch (tCell.getContentType()) {
			case 0:
				switch (tCell.getSourceType()) {
				case 0:
					if (tCell.isColumnExpandTarget()) {
						refRow = findRowInExpandRow(orgTable, expandRow, tCell);
					} else {
						refRow = expandRow.getRow(0);
					}

					// Without a matching sub-row the cell gets no text.
					if (refRow != null) {
						Object value = orgTable.getFieldValue(refRow.getIndex(), tCell.getFieldKey());
						// DICTIONARY节点的视图项翻译
						IDataTransformer transformer = dataSource.getTransformer(tCell);
						if (transformer != null) {
							value = transformer.transform(tCell, value);
						}
						oCell.setText(value == null ? "" : value.toString());
					}
					break;
				case 1: {
					String formula = tCell.getFormula();
					if (formula == null || formula.isEmpty())
						break;
					Object value = null;
					try {
						ReportEvalContext context = parser.getContext();
						context.setColumnExpandIndex(tCell.getColumnExpandIndex());
						context.setCurCell(tCell);
						value = parser.eval(0, formula, null, null);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					IDataTransformer transformer = dataSource.getTransformer(tCell);
					if (transformer != null) {
						value = transformer.transform(tCell, value);
					}
					// Unlike detail rows, a null formula result sets empty text here.
					oCell.setText(value == null ? "" : value.toString());
					break;
				}
				case 2:
					break;
				default:
					oCell.setText(tCell.getCaption());
					break;
				}
				break;
			case 1:
				if (tCell.isColumnExpandTarget()) {
					refRow = findRowInExpandRow(orgTable, expandRow, tCell);
				} else {
					refRow = expandRow.getRow(0);
				}
				if (refRow != null) {
					Object value = orgTable.getFieldValue(refRow.getIndex(), tCell.getFieldKey());
					oCell.setText(value == null ? "" : value.toString());
					oCell.setImageURL(value == null ? "" : value.toString());
				}
				break;
			default:
				oCell.setText(tCell.getCaption());
				break;
			}
			oRow.add(oCell);
		}
	}

	/**
	 * Fills one group head or tail row. Field cells read from the group data row's own index, and
	 * formulas see that row through the parser context. Formula results skip the transformer, and
	 * image cells take the caption as both text and image URL instead of a field value.
	 */
	private void fillGroupRow(LayerTableData table, int index, OutputRow oRow, ReportRow tRow, OutputSection oSection) {
		oRow.setHeight(tRow.getHeight());
		CacheTable orgTable = table.getData();
		IDataRow refRow = table.getRow(index);
		ReportParser parser = context.getParser();
		ReportEvalContext evalContext = parser.getContext();
		evalContext.setDataRow(refRow);
		evalContext.setTableTrace(tableTrace);

		int cellCount = tRow.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			ReportCell tCell = tRow.getCell(i);
			OutputCell oCell = new OutputCell();

			CellUtil.initOutCell(oCell, tCell);
			switch (tCell.getContentType()) {
			case 0:
				switch (tCell.getSourceType()) {
				case 0: {
					Object value = orgTable.getFieldValue(refRow.getIndex(), tCell.getFieldKey());
					// DICTIONARY节点的视图项翻译
					IDataTransformer transformer = dataSource.getTransformer(tCell);
					if (transformer != null) {
						value = transformer.transform(tCell, value);
					}
					oCell.setText(value == null ? "" : value.toString());
					break;
				}
				case 1: {
					String formula = tCell.getFormula();
					if (formula == null || formula.isEmpty())
						break;
					Object value = null;
					try {
						ReportEvalContext context = parser.getContext();
						context.setColumnExpandIndex(tCell.getColumnExpandIndex());
						context.setCurCell(tCell);
						value = parser.eval(0, formula, null, null);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					if (value != null) {
						oCell.setText(value.toString());
					}
					break;
				}
				case 2:
					break;
				default:
					oCell.setText(tCell.getCaption());
					break;
				}
				break;
			case 1:
				oCell.setText(tCell.getCaption());
				oCell.setImageURL(tCell.getCaption());
				break;
			default:
				oCell.setText(tCell.getCaption());
				break;
			}
			oRow.add(oCell);
		}
	}

	/**
	 * Link-next rows go at the foot of a page about to end. stepPart is false because the body is
	 * still running.
	 */
	private void fillLinkNext(ReportSection tSection) {
		FillTableRowsTrace linkNextTrace = tableTrace.getLinkNextTrace(false);
		fillFixRows(linkNextTrace, tSection, false);

	}

	private void fillDetailTail(ReportSection tSection) {
		// The detail tail steps the part index to 4 once all its rows are placed.
		FillTableRowsTrace detailTailTrace = tableTrace.getDetailTailTrace(false);
		fillFixRows(detailTailTrace, tSection, true);

	}

	private void fillTitleTail(ReportSection tSection) {
		// The title tail is the last part, and stepping past it ends the loop in fill.
		FillTableRowsTrace titleTailTrace = tableTrace.getTitleTailTrace(false);
		fillFixRows(titleTailTrace, tSection, true);
	}
}
