/*
 * Builds an import template on a sheet named Template. An optional title row is merged across all
 * columns, then a header row marks required fields with a trailing "*", and drop-down lists are
 * added to columns that have choices. Subclasses supply the workbook and decide how a drop-down is
 * written. rownum holds the next free row, so addRow always appends.
 */
package com.zw.platform.util.excel.export;

import com.zw.platform.util.excel.template.ImportTemplateField;
import lombok.Getter;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 导入模板导出基类：标题行(可选)、表头行(必填项加*)，下拉选项由子类按格式写入
 */
@Getter
public abstract class AbstractExportExcel {
    private final Workbook wb;

    private final Sheet sheet;

    private int rownum;

    /**
     * addSelect is called from this constructor before any subclass field is assigned, so an
     * implementation may rely only on state held here, such as the sheet.
     */
    protected AbstractExportExcel(Workbook wb, List<ImportTemplateField> fields, String title) {
        this.wb = wb;
        this.sheet = wb.createSheet("Template");
        // A blank title gives no title row, and the header then sits on row 0 instead of row 1.
        if (StringUtils.isNotBlank(title)) {
            addCell(addRow(), 0, title);
            // With 5 fields, columns 0-4 of row 0 are merged. A single column needs no merge, so
            // it is skipped.
            if (fields.size() > 1) {
                sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, fields.size() - 1));
            }
        }
        Row header = addRow();
        for (int i = 0; i < fields.size(); i++) {
            ImportTemplateField field = fields.get(i);
            addCell(header, i, field.isRequired() ? field.getFieldName() + "*" : field.getFieldName());
            if (field.getSelectList() != null && !field.getSelectList().isEmpty()) {
                // The drop-down starts on the row just below the header. That is row 2 when a
                // title exists and row 1 when it does not.
                addSelect(field.getSelectList(), header.getRowNum() + 1, i);
            }
        }
    }

    /**
     * 为某列添加下拉框
     */
    protected abstract void addSelect(List<String> selectList, int firstRow, int column);

    public Row getRow(int index) {
        return sheet.getRow(index);
    }

    public Row addRow() {
        // The post-increment creates the row at the current index and then moves rownum to the
        // next one.
        return sheet.createRow(rownum++);
    }

    public Cell addCell(Row row, int column, Object val) {
        Cell cell = row.createCell(column);
        // Every value is stored as text, and null becomes an empty cell value.
        cell.setCellValue(val == null ? "" : val.toString());
        return cell;
    }

    public void write(OutputStream os) throws IOException {
        wb.write(os);
    }
}
