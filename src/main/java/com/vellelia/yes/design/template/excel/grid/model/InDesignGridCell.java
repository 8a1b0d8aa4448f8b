/*
 * Represents one cell of the Excel-template design grid. It pairs a designer-side display object,
 * created only when needed, with a MetaExcelCell that holds the template data: source type, table
 * key, definition, format and column expansion. The cell never stores its own position; row,
 * column and the auto key are looked up through the owning model on each call. getPropertyList
 * builds the cell's editable properties once, and their setters write into the meta object and
 * call back into the grid to update text, split cells or merge them. Span edits go through
 * mergeRow or mergeColumn, which may block on a modal confirmation dialog before merging.
 */
package com.vellelia.yes.design.template.excel.grid.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.design.template.excel.grid.CxGridDesigner;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.cmd.ExcelTemplateCellHistoryInfo;
import com.vellelia.yes.design.template.excel.grid.cmd.ExcelTemplateCellMergeInfo;
import com.vellelia.yes.design.template.excel.grid.prop.base.BaseCellProperty;
import com.vellelia.yes.design.template.excel.grid.prop.description.GridDescriptor;
import com.vellelia.yes.design.template.excel.grid.prop.dialog.CellFormatDialog;
import com.vellelia.yes.design.template.excel.grid.prop.items.CellTypeItemsProvider;
import com.vellelia.yes.design.template.excel.grid.prop.items.ColumnExpandTypeItemsProvider;
import com.vellelia.yes.design.template.excel.grid.prop.items.ColumnSourceTypeItemsProvider;
import com.vellelia.yes.design.template.excel.grid.prop.items.DefinitionProvider;
import com.vellelia.yes.design.template.excel.grid.prop.items.TableKeyProvider;
import com.vellelia.yes.design.template.excel.grid.prop.items.TrueFalseItemsProvider;
import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.exceltemplate.ExcelTemplateCellType;
import com.vellelia.yigo.meta.exceltemplate.ExcelTemplateColumnExpandType;
import com.vellelia.yigo.meta.exceltemplate.ExcelTemplateRowType;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumnExpand;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFormat;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class InDesignGridCell implements IPropertyObject {
	/**
	 * Empty until set; updateKey replaces a blank key with the generated one.
	 */
	private String key = "";// 映射名，标识id
	private String text = "";// 显示名
	private MetaExcelCell metaObject;
	private InDesignGridModel model = null;
	/**
	 * Stays true while the key equals the generated form, so updateKey keeps rewriting it from the
	 * cell's current position.
	 */
	private boolean isAutoCreateKey = false;// 是否由系统自动生成

	/**
	 * Stays null until a setter or ensure method needs it. Getters such as getHAlign and
	 * getForeColor return defaults instead of creating it.
	 */
	private InDesignGridDisplay display = null;// 单元格普通显示属性
	/**
	 * Spans count cells including this one, so 1 means not merged. The span property setters turn
	 * them into offsets by subtracting one.
	 */
	private int mergedRowSpan = 1;// 合并单元格跨行信息
	private int mergedColumnSpan = 1;// 合并单元格跨列信息

	private boolean isMerged = false;// 这一个Cell是否是合并单元格
	private boolean isMergedHead = false;// 这一个Cell是否是合并单元格头一个，相对于明细中数据来是第一个

	private String intercalate = StringTable.getString("Grid", "Intercalate");
	/**
	 * Holds the result of the last confirmation dialog and is set true only by that dialog's
	 * confirm button.
	 */
	private boolean decide = false;
	/**
	 * -1 means no type has been recorded yet, which lets the first cell-type assignment keep the
	 * table key and definition.
	 */
	private int cellType = -1;// 来记录上一次单元格的类型

	/**
	 * Starts with an empty meta cell; key and text stay empty until they are set.
	 */
	public InDesignGridCell(InDesignGridModel model) {
		this.model = model;
		this.metaObject = new MetaExcelCell();
	}

	public InDesignGridDisplay ensureDisplay() {
		if (this.display == null) {
			this.display = new InDesignGridDisplay();
		}
		return this.display;
	}

	public InDesignGridModel getModel() {
		return this.model;
	}

	/**
	 * A key that matches the generated column-key-plus-row-number form is marked as auto-created,
	 * so later edits to the text keep regenerating it. A custom key clears the flag.
	 */
	public void setKey(String key) {
		this.key = key;
		// The comparison ignores case, so with a column key of A at row index 0, both A1 and a1
		// count as generated.
		String autoKey = this.getAutoCreateKey();
		this.isAutoCreateKey = autoKey.equalsIgnoreCase(key);
	}

	public String getKey() {
		return this.key;
	}

	public void setText(String text) {
		this.text = text;
		this.updateKey();
	}

	/**
	 * A user-chosen key is left alone. A blank key becomes the generated key and is marked as auto
	 * from then on.
	 */
	public void updateKey() {
		if (StringUtil.isBlankOrNull(this.key) || this.isAutoCreateKey) {
			this.key = this.getAutoCreateKey();
			this.isAutoCreateKey = true;
		}
	}

	/**
	 * Builds the column's key followed by the 1-based row number; for example, column key B at row
	 * index 4 gives B5. Returns an empty string when the model cannot locate this cell.
	 */
	private String getAutoCreateKey() {
		String autoKey = "";
		CellID cellID = this.model.getCellID(this);
		if (cellID != null) {
			InDesignGridColumn column = this.model.getColumnAt(cellID.getColumnIndex());
			autoKey = column.getKey() + (cellID.getRowIndex() + 1);
		}
		return autoKey;
	}

	/**
	 * Returns the same 1-based row number used in the auto key, as text, or an empty string when
	 * the cell is not in the model.
	 */
	private String getRowKey() {
		String autoKey = "";
		CellID cellID = this.model.getCellID(this);
		if (cellID != null) {
			autoKey = cellID.getRowIndex() + 1 + "";
		}
		return autoKey;
	}

	/**
	 * Falls back to 0 when the model cannot locate the cell, so callers cannot tell that case from
	 * the first row.
	 */
	public int getRowIndex() {
		int rowIndex = 0;
		CellID cellID = this.model.getCellID(this);
		if (cellID != null)
			rowIndex = cellID.getRowIndex();
		return rowIndex;
	}

	/**
	 * Returns only the owning column's key; it is shown read-only as the header column key
	 * property.
	 */
	private String getColumnKey() {
		String autoKey = "";
		CellID cellID = this.model.getCellID(this);
		if (cellID != null) {
			InDesignGridColumn column = this.model.getColumnAt(cellID.getColumnIndex());
			autoKey = column.getKey() + "";
		}
		return autoKey;
	}

	/**
	 * Falls back to 0 for an unlocated cell, the same way getRowIndex does.
	 */
	public int getColumnIndex() {
		int columnIndex = 0;
		CellID cellID = this.model.getCellID(this);
		if (cellID != null)
			columnIndex = cellID.getColumnIndex();
		return columnIndex;
	}

	public String getText() {
		return this.text;
	}

	public void setMetaObject(MetaExcelCell metaObject) {
		this.metaObject = metaObject;
	}

	public MetaExcelCell getMetaObject() {
		return this.metaObject;
	}

	public void setWrapText(boolean wrapText) {
		this.ensureDisplay().setWrapText(wrapText);
	}

	/**
	 * Reading through ensureDisplay creates the display as a side effect, unlike getHAlign or
	 * getForeColor.
	 */
	public boolean isWrapText() {
		return this.ensureDisplay().isWrapText();
	}

	public void setHAlign(int hAlign) {
		this.ensureDisplay().sethAlign(hAlign);
	}

	public int getHAlign() {
		// 1 is the alignment reported when no display exists yet.
		return display == null ? 1 : display.gethAlign();
	}

	public void setVAlign(int vAlign) {
		this.ensureDisplay().setvAlign(vAlign);	
	}

	public int getVAlign() {
		return display == null ? 1 : display.getvAlign();
	}

	public void setBold(Boolean bold) {
		this.ensureDisplay().getFont().setBold(bold);
	}

	public Boolean isBold() {
		return this.ensureDisplay().getFont().isBold();
	}

	public void setItalic(Boolean italic) {
		this.ensureDisplay().getFont().setItalic(italic);
	}

	public Boolean isItalic() {
		return this.ensureDisplay().getFont().isItalic();
	}

	public String getForeColor() {
		return display == null ? "" : display.getForeColor();
	}

	public void setForeColor(String foreColor) {
		this.ensureDisplay().setForeColor(foreColor);
	}

	public String getBackColor() {
		return display == null ? "" : display.getBackColor();
	}

	public void setBackColor(String backColor) {
		this.ensureDisplay().setBackColor(backColor);
	}

	public InDesignGridFont getFont() {
		// May return null; ensureFont creates the font when one is needed.
		return display == null ? null : display.getFont();
	}

	public void setFont(InDesignGridFont font) {
		this.ensureDisplay().setFont(font);
	}

	public InDesignGridFont ensureFont() {
		return this.ensureDisplay().ensureFont();
	}

	public InDesignGridBorder getBorder() {
		return display == null ? null : display.getBorder();
	}

	public void setBorder(InDesignGridBorder border) {
		this.ensureDisplay().setBorder(border);
	}

	public InDesignGridBorder ensureBorder() {
		return this.ensureDisplay().ensureBorder();
	}

	public MetaExcelFormat getFormat() {
		// The format lives on the meta object's display, not on the designer display that the
		// other style accessors use.
		return this.metaObject.getDisplay() == null ? null : this.metaObject.getDisplay().getFormat();
	}

	public void setFormat(MetaExcelFormat format) {
		// Unlike ensureFormat, this does not create the meta display.
		this.metaObject.getDisplay().setFormat(format);
	}

	public MetaExcelFormat ensureFormat() {
		return this.metaObject.ensureDisplay().ensureFormat();
	}

	public InDesignGridDisplay getDisplay(){
		return this.display;
	}
	
	public void setDisplay(InDesignGridDisplay display){
		this.display = display;
	}
	
	public AbstractMetaObject getMetaExcelObject() {
		// Requires the model's grid listener to be a CxGridDesigner; otherwise the cast throws
		// ClassCastException.
		return ((CxGridDesigner) this.model.getGridListener()).getExcel();
	}

	public int getMergedRowSpan() {

		return this.mergedRowSpan;
	}

	public void setMergedRowSpan(int mergedRowSpan) {
		this.mergedRowSpan = mergedRowSpan;

	}

	public int getMergedColumnSpan() {
		return this.mergedColumnSpan;
	}

	public void setMergedColumnSpan(int mergedColumnSpan) {
		this.mergedColumnSpan = mergedColumnSpan;

	}
	/**
	 * Untyped overload for callers holding an Object; a value that is not a MetaExcelFormat fails
	 * the cast.
	 */
	public void setFormat(Object value) {
		this.setFormat((MetaExcelFormat)value);
	}

	public boolean isMerged() {
		return this.isMerged;
	}

	public void setMerged(boolean isMerged) {
		this.isMerged = isMerged;
	}

	public boolean isMergedHead() {
		return this.isMergedHead;
	}

	public void setMergedHead(boolean isMergedHead) {
		this.isMergedHead = isMergedHead;
	}
	
	//对话框中行合并
	public void mergeRow(IInDesignGridListener listener , int left , int top , int right , int bottom , int newBottom){
		// Resizes the vertical extent of the area spanning columns left..right and rows
		// top..bottom so that it ends at newBottom. The method first collects the non-empty
		// definitions of every cell from top to newBottom. A shrink or same-height request splits
		// the old area, first clearing all definitions except the top-left one when several were
		// found. For a positive newBottom, rows top..newBottom are then merged carrying one
		// definition. If several definitions were found, the merge happens only after the user
		// confirms in a dialog.
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();
		
		ArrayList<String> text = new ArrayList<String>();
		String cellText = null;
		// The scan covers the new range top..newBottom, not the old one, so when shrinking, values
		// in the dropped rows are not counted.
		for (int i=top ; i <= newBottom ; i++){
			for (int j=left ; j <= right ; j++){
				InDesignGridCell cell = model.getCell(i, j);
				cellText = cell.getMetaObject().getDefinition();
				if(cellText != null && !cellText.isEmpty()){
					text.add(cellText);
				}
				ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> cellInfo = new ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>();
				cellInfo.setColumnIndex(j);
				cellInfo.setRowIndex(i);
				ExcelTemplateCellMergeInfo mergeInfo = new ExcelTemplateCellMergeInfo();
				mergeInfo.setMergedColumnSpan(cell.getMergedColumnSpan());
				mergeInfo.setMergedRowSpan(cell.getMergedRowSpan());
				cellInfo.setInfo(mergeInfo);
			}
		}
		// Only a shrink or same-height request splits first. When growing, the new merge is
		// applied over the old merged area directly.
		if(newBottom <= bottom){
			if (text.size() > 1 ){
				for (int i=top ; i <= bottom ; i++){
					for (int j=left ; j <= right ; j++){
						// The top-left cell keeps its definition, and that value is carried by the
						// merged area.
						if(i==top && j==left){
							continue;
						}else{
							InDesignGridCell cell = model.getCell(i, j);
							cell.getMetaObject().setDefinition("");
						}
					}
				}
				listener.fireSelectionChanged();
				grid.split(left, top, right, bottom);
			}else{
				//拆分跨行单元格
				grid.split(left, top, right, bottom);
			}
		}
		
		// newBottom is 0 when the span was set to 0, or when a span of 1 is set on row 0. In
		// either case nothing is merged and the area stays split.
		if(newBottom > 0){
			// The definitions were collected before clearing, so the prompt still appears after a
			// shrink that found several values.
			if (text.size() > 1 ){
				String title = StringTable.getString("Grid", "Prompt");
				String content = StringTable.getString("Grid", "TheSelectedAreaContainsMultipleValue");
				String Confirm = StringTable.getString("Grid", "Confirm");
				this.setDecide(false);
				this.display(title,content,Confirm);
				// decide is cleared before the prompt and stays false unless the dialog's confirm
				// button was pressed.
				if(decide){
					String text1 = text.get(0);
					grid.merge(left, top, right, newBottom, text1);
				}
			}else{
				// With at most one non-empty definition, that value is used; when there is none,
				// the definition of the last cell scanned is passed.
				grid.merge(left, top, right, newBottom, text.isEmpty() ? cellText : text.get(0));
			}
		}
	}
	//对话框中列合并
	public void mergeColumn(IInDesignGridListener listener , int left , int top , int right , int bottom , int newRight){
		// Column counterpart of mergeRow. It uses the same scan, clearing, split and
		// confirm-then-merge steps, with newRight bounding columns left..newRight across rows
		// top..bottom.
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();
		
		ArrayList<String> text = new ArrayList<String>();
		String cellText = null;
		for (int i=top ; i <= bottom ; i++){
			for (int j=left ; j <= newRight ; j++){
				InDesignGridCell cell = model.getCell(i, j);
				cellText = cell.getMetaObject().getDefinition();
				if(cellText != null && !cellText.isEmpty()){
					text.add(cellText);
				}
				ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> cellInfo = new ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>();
				cellInfo.setColumnIndex(j);
				cellInfo.setRowIndex(i);
				ExcelTemplateCellMergeInfo mergeInfo = new ExcelTemplateCellMergeInfo(cell.isMerged(),cell.isMergedHead(),cell.getMergedRowSpan(),cell.getMergedColumnSpan());
				cellInfo.setInfo(mergeInfo);
				cellInfo.setInfo(mergeInfo);
			}
		}
		// As in mergeRow, only a narrowing or same-width request splits the old area first;
		// widening merges over it.
		if(newRight <= right){
			if (text.size() > 1 ){
				for (int i=top ; i <= bottom ; i++){
					for (int j=left ; j <= right ; j++){
						if(i==top && j==left){
							continue;
						}else{
							InDesignGridCell cell = model.getCell(i, j);
							cell.getMetaObject().setDefinition("");
						}
					}
				}
				listener.fireSelectionChanged();
				grid.split(left, top, right, bottom);
			}else{
				//拆分跨列单元格
				grid.split(left, top, right, bottom);
			}
		}
		
		// newRight is 0 for a span of 0, or for a span of 1 in column 0, and in either case the
		// merge is skipped.
		if(newRight > 0){
			if (text.size() > 1 ){
				String title = StringTable.getString("Grid", "Prompt");
				String content = StringTable.getString("Grid", "TheSelectedAreaContainsMultipleValue");
				String Confirm = StringTable.getString("Grid", "Confirm");
				this.setDecide(false);
				this.display(title,content,Confirm);
				if(decide){
					String text1 = text.get(0);
					grid.merge(left, top, newRight, bottom, text1);
				}
			}else{
				grid.merge(left, top, newRight, bottom, text.isEmpty() ? cellText : text.get(0));
			}
		}
	}
	
	/**
	 * Shows a modal window and blocks in showAndWait until it closes. Only the button sets decide
	 * to true, so closing the window any other way leaves the false that callers set beforehand.
	 */
	public void display(String title,String content,String Confirm) {
		Stage window = new Stage();
		window.setTitle(title);
		window.initModality(Modality.APPLICATION_MODAL);
		window.setMinWidth(300);
		window.setHeight(150);
		
		Button button = new Button(Confirm);
		button.setOnAction(e -> {
				setDecide(true);
				window.close();
		});
		Label label = new Label(content);
		VBox layout = new VBox(10);
		layout.getChildren().addAll(label,button);
		layout.setAlignment(Pos.CENTER);
		
		Scene scene = new Scene(layout);
		window.setScene(scene);
		window.showAndWait();
	}

	public Boolean getDecide(){
		return decide;
	}
	
	public void setDecide(Boolean decide){
		this.decide = decide;
	}

	public int getCellType() {
		return cellType;
	}

	public void setCellType(int cellType) {
		this.cellType = cellType;
	}

	/** 属性列表 */
	private PropertyList properties = null;

	/**
	 * Builds the property list on the first call and returns the cached list afterwards. Each
	 * property wraps this cell and its meta object in a BaseCellProperty whose getValue and
	 * setValue map the editor value onto the meta cell or the grid. After the cell's own entries,
	 * the property lists of the row, the column and the grid are appended, so one sheet edits all
	 * four. If the model cannot locate the cell, null is returned, but the field already holds the
	 * partial list, and later calls return that list without the linked entries.
	 */
	public PropertyList getPropertyList() {
		if (properties == null) {
			properties = new PropertyList();
			Property p = null;
			p = new Property(GridDescriptor.key(), new BaseCellProperty(TextPropEditorFactory.getInstance(), this, this.metaObject) {
				@Override
				public void setValue(Object value) {
					// Goes through setKey so the auto-key flag is recomputed.
					o.setKey(TypeConvertor.toString(value));
				}

				@Override
				public Object getValue() {
					// A blank key is shown as the generated one without being stored.
					String key = o.getKey();
					if (StringUtil.isBlankOrNull(key)) {
						key = o.getAutoCreateKey();
					}
					return key;
				}
			});
			properties.addProperty(p);

			p = new Property(GridDescriptor.cellType(), new BaseCellProperty(new ComboBoxPropEditorFactory(CellTypeItemsProvider.getInstance()), this, this.metaObject) {

				@Override
				public void setValue(Object value) {
                   // Parses the display string into the numeric cell type and stores it as the
                   // source type.
                   if(value != null){
					int cellType = ExcelTemplateCellType.parse(TypeConvertor.toString(value));
					this.m.setSourceType(cellType);
					// Changing from a recorded type clears the table key and the definition and
					// refreshes the row views. When the recorded type is still -1, both values are
					// kept.
					if (o.getCellType() != cellType) {
						if (InDesignGridCell.this.getCellType() != -1) {
							this.m.setTableKey(null);
							this.m.setDefinition(null);	
							InDesignGrid grid = o.getModel().getGridListener().getGrid();
					        grid.getContent().updateRowViews();
						}
					}
					// Recorded so the next change can be compared against it.
					o.setCellType(cellType);
                   }
				}

				@Override
				public Object getValue() {
					return ExcelTemplateCellType.toString(this.m.getSourceType());
				}
			});
			properties.addProperty(p);
	
			p = new Property(GridDescriptor.cellRowType(), new BaseCellProperty(TextPropEditorFactory.getInstance(), this, this.metaObject) {
				@Override
				public void setValue(Object value) {	
				}

				// Read-only: the value is the type of the row holding this cell, and edits are
				// ignored.
				@Override
				public Object getValue() {
					InDesignGridCell cell = o;
					InDesignGridModel model = cell.getModel();
					InDesignGridRow row = model.getRowAt(cell.getRowIndex());
					MetaExcelRow metaRow = row.getMetaObject();
					int rowType = metaRow.getType();
					
					return ExcelTemplateRowType.toString(rowType);
				}
			});
			properties.addProperty(p);

			p = new Property(GridDescriptor.cellTableKey(), new BaseCellProperty(new ComboBoxPropEditorFactory(new TableKeyProvider()), this, this.metaObject) {

				// Stored as given; unlike the definition setters, this does not refresh the grid
				// text.
				@Override
				public void setValue(Object value) {
					this.m.setTableKey(TypeConvertor.toString(value));
				}

				@Override
				public Object getValue() {
					return this.m.getTableKey();
				}
			});
			
			properties.addProperty(p);

			// The three definition editors (combo list, formula dialog and plain text) share one
			// meta field. Each write also pushes the value into the grid's displayed text at the
			// cell's current position.
			p = new Property(GridDescriptor.definition1(), new BaseCellProperty(new ComboBoxPropEditorFactory(new DefinitionProvider()), this, this.metaObject) {

				@Override
				public void setValue(Object value) {
					this.m.setDefinition(TypeConvertor.toString(value));
					  InDesignGrid grid = o.getModel().getGridListener().getGrid();
					  grid.setText(o.getRowIndex(), o.getColumnIndex(), TypeConvertor.toString(value));
				}

				@Override
				public Object getValue() {
					return this.m.getDefinition();
				}
			});
			properties.addProperty(p);
			
			p = new Property(GridDescriptor.definition2(), new BaseCellProperty(new TextButtonPropEditorFactory(new TextFormulaStringDialog("")), this, this.metaObject) {

				@Override
				public void setValue(Object value) {
					this.m.setDefinition(TypeConvertor.toString(value));
					  InDesignGrid grid = o.getModel().getGridListener().getGrid();
					  grid.setText(o.getRowIndex(), o.getColumnIndex(), TypeConvertor.toString(value));
				}

				@Override
				public Object getValue() {
					return this.m.getDefinition();
				}
			});
			properties.addProperty(p);
			
			p = new Property(GridDescriptor.definition3(), new BaseCellProperty(TextPropEditorFactory.getInstance(), this, this.metaObject) {

				@Override
				public void setValue(Object value) {
					this.m.setDefinition(TypeConvertor.toString(value));
					  InDesignGrid grid = o.getModel().getGridListener().getGrid();
					  grid.setText(o.getRowIndex(), o.getColumnIndex(), TypeConvertor.toString(value));
				}

				@Override
				public Object getValue() {
					return this.m.getDefinition();
				}
			});
			properties.addProperty(p);
			
			p = new Property(GridDescriptor.cellFormat(), new BaseCellProperty(new TextButtonPropEditorFactory(new CellFormatDialog()), this, this.metaObject) {

				@Override
				public void setValue(Object value) {
					// The editor's result is cast to MetaExcelFormat, and the meta display is
					// created if it is missing.
					MetaExcelFormat format = (MetaExcelFormat) value;
					this.m.ensureDisplay().setFormat(format);
				}

				@Override
				public Object getValue() {
					// Returns null when the meta cell has no display yet.
					if (this.m.getDisplay() == null) {
						return null;
					}
					return this.m.getDisplay().getFormat();
				}
			});
			properties.addProperty(p);

			p = new Property(GridDescriptor.columnExpand(), new BaseCellProperty(new ComboBoxPropEditorFactory(TrueFalseItemsProvider.getInstance()), this, this.metaObject) {

				@Override
				public void setValue(Object value) {
					// Boolean.parseBoolean yields true only for the text true, in any case, so any
					// other value turns expansion off.
					this.m.setColumnExpand(Boolean.parseBoolean(value.toString()));
				}

				@Override
				public Object getValue() {
					return String.valueOf(this.m.isColumnExpand());
				}
			});
			properties.addProperty(p);
			p = new Property(GridDescriptor.headerColumnKey(),
					new BaseCellProperty(TextPropEditorFactory.getInstance(), this, this.metaObject) {
						// Read-only mirror of the column's key; edits are ignored.
						@Override
						public void setValue(Object value) {

						}

						@Override
						public Object getValue() {
							return (o).getColumnKey();
						}
					});
			properties.addProperty(p);
			p = new Property(GridDescriptor.columnExpandType(), new BaseCellProperty(new ComboBoxPropEditorFactory(
					ColumnExpandTypeItemsProvider.getInstance()), this, this.metaObject) {
				@Override
				public void setValue(Object value) {
					if(value != null){
					// The expand object is created on first write; the expand type, source type
					// and column key setters all share this step.
					MetaExcelColumnExpand metaExpand = this.m.getColumnExpand();
					if (metaExpand == null) {
						metaExpand = new MetaExcelColumnExpand();
						this.m.setColumnExpand(metaExpand);
					}
					metaExpand.setExpandType(ExcelTemplateColumnExpandType.parse(TypeConvertor.toString(value)));
					}
				}

				@Override
				public Object getValue() {
					MetaExcelColumnExpand columnExpand = this.m.getColumnExpand();
					if (columnExpand == null) {
						return "";
					}
					int expandType = columnExpand.getExpandType();
					// -1 means no expand type has been chosen, and it is shown as empty.
					return expandType == -1 ? "" : ExcelTemplateColumnExpandType.toString(expandType);
				}
			});
			properties.addProperty(p);

			p = new Property(GridDescriptor.columnSourceType(), new BaseCellProperty(new ComboBoxPropEditorFactory(
					ColumnSourceTypeItemsProvider.getInstance()), this, this.metaObject) {
				@Override
				public void setValue(Object value) {
					if(value != null){
					MetaExcelColumnExpand metaExpand = this.m.getColumnExpand();
					if (metaExpand == null) {
						metaExpand = new MetaExcelColumnExpand();
						this.m.setColumnExpand(metaExpand);
					}
					metaExpand.setSourceType(TypeConvertor.toInteger(value));
					}
				}

				@Override
				public Object getValue() {
					MetaExcelColumnExpand columnExpand = this.m.getColumnExpand();
					// Reports -1 when no expand object exists.
					int column = -1;
					if (columnExpand != null) {
						column = columnExpand.getSourceType();
					}
					return column;
				}
			});
			properties.addProperty(p);
			p = new Property(GridDescriptor.columnKey(), new BaseCellProperty(new ComboBoxPropEditorFactory(
					new DefinitionProvider()), this, this.metaObject) {
				@Override
				public void setValue(Object value) {
					if(value != null){
					MetaExcelColumnExpand metaExpand = this.m.getColumnExpand();
					if (metaExpand == null) {
						metaExpand = new MetaExcelColumnExpand();
						this.m.setColumnExpand(metaExpand);
					}
					metaExpand.setColumnKey(TypeConvertor.toString(value));
					}
				}

				@Override
				public Object getValue() {
					MetaExcelColumnExpand columnExpand = this.m.getColumnExpand();
					String columnKey = "";
					if (columnExpand != null) {
						columnKey = columnExpand.getColumnKey();
					}
					return columnKey;
				}
			});
			properties.addProperty(p);

			// 单元格跨行
			p = new Property(GridDescriptor.rowExpandSpan(), new BaseCellProperty(new SpinnerPropEditorFactory(0d,Integer.MAX_VALUE,1d),
					this, this.metaObject) {
				// Converts the new span into a target bottom row and the current spans into the
				// old area, then lets mergeRow split and re-merge. For example, a cell at row 2
				// spanning 3 rows and set to 2 gives newBottom 2+2-1=3 and an old bottom of
				// 2+(3-1)=4, so rows 2..4 are split and rows 2..3 are merged. The new span is
				// written to the meta cell after the merge.
				@Override
				public void setValue(Object value) {
					int rowIndex = o.getRowIndex();
					int columnIndex = o.getColumnIndex();
					int top = rowIndex;
					int left = columnIndex;
					int rowExpandSpan = Integer.parseInt(value.toString());
					int newBottom = 0;
					if (rowExpandSpan > 0){
						newBottom = top + rowExpandSpan -1;
					}else{
						newBottom = 0;
					}
					int mergedRow = o.getMergedRowSpan();
					if(mergedRow > 0){
						mergedRow --;
					}else if (mergedRow == 1 || mergedRow == rowExpandSpan){
						mergedRow = 0;
					}
					// The current column span keeps the area's width and is turned into an offset
					// the same way.
					int mergedColumn = o.getMergedColumnSpan();
					if(mergedColumn > 0){
						mergedColumn --;
					}else if (mergedColumn ==1){
						mergedColumn = 0;
					}

					int bottom = rowIndex + mergedRow;
					int right = columnIndex + mergedColumn;
					
					IInDesignGridListener listener = o.getModel().getGridListener(); 
					mergeRow(listener,left,top,right,bottom,newBottom);
					m.setMergedRowSpan(rowExpandSpan);
				}

				@Override
				public Object getValue() {
					return m.getMergedRowSpan();
				}
			});
			properties.addProperty(p);
			// 单元格跨列

			p = new Property(GridDescriptor.columnExpandSpan(), new BaseCellProperty(new SpinnerPropEditorFactory(0d,Integer.MAX_VALUE,1d),
					this, this.metaObject) {
				// Column counterpart of the row-span setter. For example, a single-width cell at
				// column 1 set to 3 gives newRight 1+3-1=3 and an old right of 1+0=1. Because 3 is
				// greater than 1, nothing is split and columns 1..3 are merged.
				@Override
				public void setValue(Object value) {

					int rowIndex = o.getRowIndex();
					int columnIndex = o.getColumnIndex();
					int top = rowIndex;
					int left = columnIndex;
					int columnExpandSpan = Integer.parseInt(value.toString());
					int newRight = 0;
					if (columnExpandSpan > 0){
						newRight = left + columnExpandSpan - 1;
					}else{
						newRight = 0;
					}
					int mergedColumn = o.getMergedColumnSpan();
					int mergedRow = o.getMergedRowSpan();
					if(mergedColumn > 0){
						mergedColumn --;
					}else if (mergedColumn == 1 || mergedColumn == columnExpandSpan){
						mergedColumn = 0;
					}
					if (mergedRow > 0){
						mergedRow --;
					}else if (mergedRow == 1){
						mergedRow = 0;
					}
					
					int bottom = rowIndex + mergedRow;
					int right = columnIndex + mergedColumn;
					IInDesignGridListener listener = model.getGridListener(); 
					mergeColumn(listener,left,top,right,bottom,newRight);
					m.setMergedColumnSpan(columnExpandSpan);
				}

				@Override
				public Object getValue() {
					return m.getMergedColumnSpan();
				}
			});
			properties.addProperty(p);

			// The linked row, column and grid come from the cell's position when the list is first
			// built, and the cached list keeps them.
			CellID position = this.model.getCellID(this);
			if (position == null) {
				return null;
			}
			InDesignGridRow linkedRow = this.model.getRowAt(position.getRowIndex());
			InDesignGridColumn linkedColumn = this.model.getColumnAt(position.getColumnIndex());
			InDesignGrid linkedGrid = this.model.getGridListener().getGrid();
			List<IPropertyObject> linkedConfigObjects = new ArrayList<IPropertyObject>();
			linkedConfigObjects.add(linkedRow);
			linkedConfigObjects.add(linkedColumn);
			linkedConfigObjects.add(linkedGrid);
			properties.getProperties().addAll(linkedRow.getPropertyList().getProperties());
			properties.getProperties().addAll(linkedColumn.getPropertyList().getProperties());
			properties.getProperties().addAll(linkedGrid.getPropertyList().getProperties());

		}
		return properties;
	}
	/**
	 * Writes through the property wrapper; only the Caption key also fires a data-changed event on
	 * the model.
	 */
	@Override
	public void updatePropertyValue(IPropertyValue propertyValue, String key, Object value) {
		propertyValue.setValue(value);
		if ("Caption".equals(key)) {
			model.fireDataChanged();
		}
	}

	/**
	 * Reads straight through the property wrapper with no conversion.
	 */
	@Override
	public Object getPropertyValue(IPropertyValue propertyValue) {
		return propertyValue.getValue();
	}
}
