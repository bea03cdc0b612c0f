/*
 * Builds the template in a new XSSF (xlsx) workbook and adds drop-downs as explicit-list data
 * validation on a column.
 */
package com.zw.platform.util.excel.export;

import com.zw.platform.util.excel.template.ImportTemplateField;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.util.CellRangeAddressList;

import java.util.List;

/**
 * 导入模板导出(XSSF)
 */
public class XSSFExportExcel extends AbstractExportExcel {
    public XSSFExportExcel(List<ImportTemplateField> fields, String title) {
        super(new org.apache.poi.xssf.usermodel.XSSFWorkbook(), fields, title);
    }

    @Override
    protected void addSelect(List<String> selectList, int firstRow, int column) {
        DataValidationHelper helper = getSheet().getDataValidationHelper();
        // The validation covers rows firstRow through 1000 of a single column, so rows below 1000
        // get no drop-down.
        getSheet().addValidationData(helper.createValidation(
            helper.createExplicitListConstraint(selectList.toArray(new String[0])),
            new CellRangeAddressList(firstRow, 1000, column, column)));
    }
}
