/*
 * Loads one sheet of an uploaded xls or xlsx workbook and turns each data row into an object of a
 * given class. Columns are matched by position to the class's ExcelField fields whose type is not
 * 1. Each cell is read as its displayed text and trimmed, then converted to Integer, Long or
 * Double when the field has that type. A row that is missing, or whose mapped cells are all blank,
 * is skipped.
 */
package com.zw.platform.util.excel;

import com.zw.platform.util.excel.annotation.ExcelField;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.web.multipart.MultipartFile;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 导入 Excel(xls/xlsx): 表头行之后的每一行按 @ExcelField(导入字段, 类型非1) 的顺序逐列读入对象
 */
public class ImportExcel {

    private final Sheet sheet;

    private final int headerNum;

    private final DataFormatter formatter = new DataFormatter();

    /**
     * @param headerNum  表头行数, 数据从该行开始
     * @param sheetIndex 工作表序号
     */
    public ImportExcel(MultipartFile file, int headerNum, int sheetIndex) throws IOException {
        // Only the chosen sheet is kept. An index past the last sheet makes getSheetAt throw.
        try (InputStream in = file.getInputStream(); Workbook workbook = WorkbookFactory.create(in)) {
            this.sheet = workbook.getSheetAt(sheetIndex);
        }
        this.headerNum = headerNum;
    }

    public Row getRow(int rownum) {
        return sheet.getRow(rownum);
    }

    /**
     * 读取数据行, 空行跳过
     */
    public <E> List<E> getDataListNew(Class<E> cls) throws ReflectiveOperationException {
        // Fields with ExcelField type 1 are dropped, so they take up no column in the read.
        List<Field> fields = I18nImportTemplateExcel.getAllExcelFieldField(cls).stream()
            .filter(f -> f.getAnnotation(ExcelField.class).type() != 1).collect(Collectors.toList());
        List<E> dataList = new ArrayList<>();
        // Row numbers start at 0, so headerNum is both the count of header rows and the first data
        // row; headerNum 1 starts reading at the second sheet row. getLastRowNum is inclusive, so
        // the last row is read too.
        for (int i = headerNum; i <= sheet.getLastRowNum(); i++) {
            Row row = sheet.getRow(i);
            if (row == null) {
                continue;
            }
            // The class must have a no-argument constructor. A fresh object is built for every
            // row, even if the row later turns out blank.
            E data = cls.getDeclaredConstructor().newInstance();
            boolean blank = true;
            // Column j fills the j-th filtered field, so the sheet's column order must match the
            // field order. Cells to the right of the last field are never read.
            for (int column = 0; column < fields.size(); column++) {
                Cell cell = row.getCell(column);
                // DataFormatter returns the text as Excel shows it. A numeric cell displayed as 12
                // reads "12", not "12.0".
                String value = cell == null ? "" : formatter.formatCellValue(cell).trim();
                // A blank cell leaves the field at the value the constructor gave it.
                if (StringUtils.isBlank(value)) {
                    continue;
                }
                blank = false;
                Field field = fields.get(column);
                field.setAccessible(true);
                // Non-numeric text for a numeric field, such as "abc" or "1.5" for a Long, throws
                // NumberFormatException and ends the whole read.
                field.set(data, convert(value, field.getType()));
            }
            if (!blank) {
                dataList.add(data);
            }
        }
        return dataList;
    }

    /**
     * Only the wrapper types Integer, Long and Double are converted. Every other field type
     * receives the trimmed string as it is.
     */
    private static Object convert(String value, Class<?> type) {
        if (type == Integer.class) {
            return Integer.valueOf(value);
        }
        if (type == Long.class) {
            return Long.valueOf(value);
        }
        if (type == Double.class) {
            return Double.valueOf(value);
        }
        return value;
    }
}
