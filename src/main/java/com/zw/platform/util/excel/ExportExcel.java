/*
 * Builds an xlsx workbook in memory with a single sheet. The constructor picks the @ExcelField
 * fields that match the export type and writes an optional merged title row and a header row.
 * setDataList then appends one row per element, reading each field through its getter, and write
 * streams the workbook out. rownum is the shared cursor, so rows appear in call order: title,
 * header, then data. Cell styles are cached per alignment and per date use, so each distinct look
 * is created once.
 */
package com.zw.platform.util.excel;

import com.zw.platform.util.Reflections;
import com.zw.platform.util.excel.annotation.ExcelField;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;

/**
 * 导出 Excel(xlsx)：表头取自 @ExcelField 注解或传入的表头
 */
@Getter
public class ExportExcel {
    public static final String HEADER_FOUNT_NAME = "宋体";

    private final XSSFWorkbook wb;

    private final Sheet sheet;

    private final Map<String, CellStyle> styles;

    private final List<Field> fields;

    /** 数据样式 -> 同样式的日期格式样式 */
    private final Map<CellStyle, CellStyle> dateStyles = new IdentityHashMap<>();

    /**
     * Index of the next row; addRow creates the row at this index and then advances it.
     */
    private int rownum;

    public ExportExcel(String title, Class<?> cls, int type) {
        this(title, cls, null, type);
    }

    public ExportExcel(String title, Class<?> cls, List<String> headers, int type) {
        // Keeps the fields whose annotation type is 0 (import and export) or equals the requested
        // type; for example, type 1 keeps types 0 and 1 but drops type 2.
        this.fields = I18nImportTemplateExcel.getAllExcelFieldField(cls).stream()
            .filter(f -> {
                int fieldType = f.getAnnotation(ExcelField.class).type();
                return fieldType == 0 || fieldType == type;
            }).collect(Collectors.toList());
        // Given headers are used as they are and may differ in count from the selected fields;
        // data columns still follow the fields.
        List<String> headerList = headers;
        if (headerList == null) {
            headerList = new ArrayList<>();
            for (Field field : fields) {
                headerList.add(field.getAnnotation(ExcelField.class).title());
            }
        }
        this.wb = new XSSFWorkbook();
        this.sheet = wb.createSheet("Export");
        this.styles = createStyles();
        if (StringUtils.isNotBlank(title)) {
            Row titleRow = addRow();
            Cell titleCell = titleRow.createCell(0);
            titleCell.setCellStyle(styles.get("title"));
            titleCell.setCellValue(title);
            // POI rejects a merged region of a single cell, so with one header the title stays in
            // one cell.
            if (headerList.size() > 1) {
                // The merge hard-codes row 0, which matches because the title is the first row
                // created.
                sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, headerList.size() - 1));
            }
        }
        Row headerRow = addRow();
        for (int i = 0; i < headerList.size(); i++) {
            Cell cell = headerRow.createCell(i);
            cell.setCellStyle(styles.get("header"));
            cell.setCellValue(headerList.get(i));
            // Width is in 1/256 of a character, two units per header character, with 3000 as the
            // minimum. A 4-character header gives 4*2*256 = 2048, which is raised to 3000; a
            // 10-character header gives 5120.
            sheet.setColumnWidth(i, Math.max(headerList.get(i).length() * 2 * 256, 3000));
        }
    }

    /**
     * The header style copies the data style's borders and centering and then replaces the font;
     * the title style is centered and has no borders.
     */
    private Map<String, CellStyle> createStyles() {
        Map<String, CellStyle> styleMap = new HashMap<>();
        CellStyle data = createStyle();
        data.setBorderTop(BorderStyle.THIN);
        data.setBorderBottom(BorderStyle.THIN);
        data.setBorderLeft(BorderStyle.THIN);
        data.setBorderRight(BorderStyle.THIN);
        styleMap.put("data", data);
        CellStyle header = wb.createCellStyle();
        header.cloneStyleFrom(data);
        XSSFFont headerFont = wb.createFont();
        headerFont.setFontName(HEADER_FOUNT_NAME);
        headerFont.setBold(true);
        header.setFont(headerFont);
        styleMap.put("header", header);
        CellStyle titleStyle = createStyle();
        XSSFFont titleFont = wb.createFont();
        titleFont.setFontName(HEADER_FOUNT_NAME);
        titleFont.setFontHeightInPoints((short) 16);
        titleFont.setBold(true);
        titleStyle.setFont(titleFont);
        styleMap.put("title", titleStyle);
        return styleMap;
    }

    public CellStyle createStyle() {
        CellStyle style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        return style;
    }

    /**
     * Every row of the sheet is created here, strictly in sequence.
     */
    public Row addRow() {
        return sheet.createRow(rownum++);
    }

    /**
     * The cell's value type follows val's runtime class: whole numbers are stored as long, while
     * Double, Float and BigDecimal are converted to double.
     */
    public Cell addCell(Row row, int column, Object val, HorizontalAlignment align, Class<?> fieldType,
        CellStyle style, DataFormat format) {
        Cell cell = row.createCell(column);
        if (val == null) {
            // A null value gives an empty text cell.
            cell.setCellValue("");
        } else if (val instanceof Integer || val instanceof Long || val instanceof Short) {
            cell.setCellValue(((Number) val).longValue());
        } else if (val instanceof Double || val instanceof Float || val instanceof BigDecimal) {
            cell.setCellValue(((Number) val).doubleValue());
        } else if (val instanceof Date) {
            // Dates need a number format. One cloned style per base style is cached, keyed by
            // object identity, so each base style adds only one date style to the workbook.
            style = dateStyles.computeIfAbsent(style, dataStyle -> {
                CellStyle dateStyle = wb.createCellStyle();
                dateStyle.cloneStyleFrom(dataStyle);
                dateStyle.setDataFormat(format.getFormat("yyyy-MM-dd HH:mm:ss"));
                return dateStyle;
            });
            cell.setCellValue((Date) val);
        } else {
            // Any other type, such as Boolean or an enum, is written as its toString text.
            cell.setCellValue(val.toString());
        }
        cell.setCellStyle(style);
        return cell;
    }

    public <E> ExportExcel setDataList(List<E> list) {
        // One DataFormat per call serves every date cell.
        DataFormat format = wb.createDataFormat();
        Map<HorizontalAlignment, CellStyle> alignStyles = new HashMap<>();
        // Centered alignment reuses the base data style; each other alignment gets one clone,
        // created on first use.
        alignStyles.put(HorizontalAlignment.CENTER, styles.get("data"));
        for (E e : list) {
            Row row = addRow();
            int column = 0;
            for (Field field : fields) {
                ExcelField ef = field.getAnnotation(ExcelField.class);
                // The value comes from invokeGetter by field name, not from the field directly.
                Object val = Reflections.invokeGetter(e, field.getName());
                CellStyle style = alignStyles.computeIfAbsent(ef.align(), align -> {
                    CellStyle alignStyle = wb.createCellStyle();
                    alignStyle.cloneStyleFrom(styles.get("data"));
                    alignStyle.setAlignment(align);
                    return alignStyle;
                });
                // Columns follow the field order from 0 and do not depend on the header list.
                addCell(row, column++, val, ef.align(), ef.fieldType(), style, format);
            }
        }
        return this;
    }

    public ExportExcel write(OutputStream os) throws IOException {
        // Writes the whole workbook to os and returns this for chaining; the stream stays with the
        // caller.
        wb.write(os);
        return this;
    }
}
