package com.vellelia.yes.excel.template;

import java.util.List;

import com.vellelia.yigo.struct.expand.IExpandField;

/**
 * One bound cell of a stamp template: where it stands (sheet, 0-based row and column, spans), what
 * it shows (source type ExcelTemplateCellType: Field 0 = the column named by define, Formula 1 =
 * define evaluated, Const 2 = define as text) and how (format).
 * <p>
 * A dimension field is a head cell with a column expand (expand type ExcelTemplateColumnExpandType
 * Data 1 expands; source type ExcelTemplateColumnExpandSourceType Data 0 = the values of the column
 * named by its key, Custom 1 = the values of the expression expandContent); the field below it in
 * its column is its expand field, which its table links to it (see ExcelTemplateTable).
 */
public class ExcelTemplateField implements IExpandField {

	/**
	 * Strings start empty rather than null, so the key comparisons in ExcelTemplateTable hold
	 * until a setter stores null.
	 */
	private String key = "";
	private String define = "";
	private String tableKey = "";
	private String sheetName = "";
	private int rowIndex = 0;
	private int colIndex = 0;
	/**
	 * Spans start at 1, so a field covers its own cell.
	 */
	private int rowSpan = 1;
	private int colSpan = 1;
	private int sourceType = 0;
	/**
	 * Each field starts with its own format. Fields given one shared format through setFormat also
	 * share changes made by setDataType.
	 */
	private ExcelTemplateFieldFormat format = new ExcelTemplateFieldFormat();
	private String ignoreExport = "";
	private String checkRule = "";
	private boolean detailLinkField = false;
	private boolean ignore4Import = false;
	private boolean dimensionField = false;
	private int expandType = 0;
	private int expandSourceType = 0;
	private String expandContent = "";
	/**
	 * Owned by the table, which resets and recounts it on every add or remove.
	 */
	private int dimensionCount = 0;
	private ExcelTemplateField expandBy = null;
	private String storageService = "";

	/** A field whose key and define are both the given define. */
	public static ExcelTemplateField create(String define, int rowIndex, int colIndex, String sheetName) {
		// Fields not set here keep their defaults: spans 1, source type 0 (Field) and data type 0
		// (Text).
		ExcelTemplateField field = new ExcelTemplateField();
		field.key = define;
		field.define = define;
		field.rowIndex = rowIndex;
		field.colIndex = colIndex;
		field.sheetName = sheetName;
		return field;
	}

	@Override
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDefine() {
		return define;
	}

	public void setDefine(String define) {
		this.define = define;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getSheetName() {
		return sheetName;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public ExcelTemplateFieldFormat getFormat() {
		return format;
	}

	public void setFormat(ExcelTemplateFieldFormat format) {
		this.format = format;
	}

	/** The format's data type (ExcelFormatDataType). */
	public int getDataType() {
		return format.getDataType();
	}

	/**
	 * Writes into the format object itself, not a copy.
	 */
	public void setDataType(int dataType) {
		format.setDataType(dataType);
	}

	public String getItemKey() {
		return format.getItemKey();
	}

	public String getFieldKeys() {
		return format.getFieldKeys();
	}

	public String getFormatString() {
		return format.getFormatString();
	}

	public List<ExcelListItem> getListItems() {
		return format.getListItems();
	}

	/** An expression; when it gives true the field is left out of the export. */
	public String getIgnoreExport() {
		return ignoreExport;
	}

	public void setIgnoreExport(String ignoreExport) {
		this.ignoreExport = ignoreExport;
	}

	/** A check run on import; its {Key} parameters name other fields of the table. */
	public String getCheckRule() {
		return checkRule;
	}

	public void setCheckRule(String checkRule) {
		this.checkRule = checkRule;
	}

	/** The field holds the value linking a detail row to its head (written from the linked value). */
	public boolean isDetailLinkField() {
		return detailLinkField;
	}

	public void setDetailLinkField(boolean detailLinkField) {
		this.detailLinkField = detailLinkField;
	}

	public boolean isIgnore4Import() {
		return ignore4Import;
	}

	public void setIgnore4Import(boolean ignore4Import) {
		this.ignore4Import = ignore4Import;
	}

	public boolean isDimensionField() {
		return dimensionField;
	}

	public void setDimensionField(boolean dimensionField) {
		this.dimensionField = dimensionField;
	}

	public int getExpandType() {
		return expandType;
	}

	public void setExpandType(int expandType) {
		this.expandType = expandType;
	}

	public int getExpandSourceType() {
		return expandSourceType;
	}

	public void setExpandSourceType(int expandSourceType) {
		this.expandSourceType = expandSourceType;
	}

	public String getExpandContent() {
		return expandContent;
	}

	public void setExpandContent(String expandContent) {
		this.expandContent = expandContent;
	}

	/** How many dimension fields this field is expanded by (set by its table). */
	public int getDimensionCount() {
		return dimensionCount;
	}

	/**
	 * Package-private, so only the table's linking sets it, keeping the count in step with the
	 * links.
	 */
	void setDimensionCount(int dimensionCount) {
		this.dimensionCount = dimensionCount;
	}

	/** An expand field: one that dimension fields stand over. */
	public boolean isExpandField() {
		// For example, two nested dimension fields over one field give a count of 2.
		return dimensionCount > 0;
	}

	/** The dimension field a caption made by the expansion stands for (its style is taken from it). */
	public ExcelTemplateField getExpandBy() {
		return expandBy;
	}

	public void setExpandBy(ExcelTemplateField expandBy) {
		this.expandBy = expandBy;
	}

	/** The name of the storage service keeping the pictures read from this field's cells on import. */
	public String getStorageService() {
		return storageService;
	}

	public void setStorageService(String storageService) {
		this.storageService = storageService;
	}
}
