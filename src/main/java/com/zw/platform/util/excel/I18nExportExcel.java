/*
 * Builds an xlsx export whose header titles, and optionally cell values, are localized, on top of
 * an ExportExcel instance that owns the workbook and sheet. Each constructor first picks the
 * annotated fields and then derives the header list from them, so the field order fixes the column
 * order everywhere else. setDataList appends one row per item, addMergedRegion then reads those
 * rows back and merges vertically repeated values, and write resizes the header columns and
 * streams the workbook. The merge step only sees rows that already exist, so it must follow
 * setDataList, and write comes last.
 */
package com.zw.platform.util.excel;

import com.zw.common.utils.LocalMsgUtil;
import com.zw.platform.util.Reflections;
import com.zw.platform.util.excel.annotation.ExcelField;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * <p> Title: 国际化导出 </p>
 */

@Data
public class I18nExportExcel<T> {
    /**
     * A language equal to Locale.CHINA's keeps the annotation titles and raw values; any other
     * language triggers message lookups and column resizing.
     */
    private final Locale locale;
    private final ExportExcel exportExcel;
    private final Class<?> cls;
    private final String title;
    private final List<Field> fields;

    public I18nExportExcel(Class<T> cls, Locale locale) {
        this.locale = locale;
        this.cls = cls;
        this.title = "";
        this.fields = I18nImportTemplateExcel.getAllExcelFieldField(cls);
        // getHeadList reads fields and locale, so both must be assigned before this line runs.
        this.exportExcel = new ExportExcel(title, cls, getHeadList(),1);
    }

    public I18nExportExcel(String title, Class<T> cls, Locale locale) {
        this.locale = locale;
        this.cls = cls;
        this.title = title;
        this.fields = I18nImportTemplateExcel.getAllExcelFieldField(cls);
        this.exportExcel = new ExportExcel(title, cls, getHeadList(),1);
    }

    /**
     * Only fields whose untranslated ExcelField title appears in custom are kept; their original
     * relative order is preserved.
     */
    public I18nExportExcel(String title, Class<T> cls, Locale locale, List<String> custom) {
        this.locale = locale;
        this.cls = cls;
        this.title = title;
        this.fields = I18nImportTemplateExcel.getAllExcelFieldField(cls).stream()
                .filter(obj -> {
                    ExcelField ef = obj.getAnnotation(ExcelField.class);
                    return custom.contains(ef.title());
                })
                .collect(Collectors.toList());
        this.exportExcel = new ExportExcel(title, cls, getHeadList(),1);
    }

    /**
     * Each call creates a new style in the same workbook.
     */
    public CellStyle getStyle() {
        return exportExcel.createStyle();
    }

    public Font getFont() {
        return exportExcel.getWb().createFont();
    }

    /**
     * Uses the same filter as setDataList (annotated and type below 2), so header positions and
     * data columns line up. For other languages the message key is the declaring class's simple
     * name plus the field name, such as "Foo.bar".
     */
    private List<String> getHeadList() {
        List<String> headerList = new ArrayList<>();
        for (Field f : fields) {
            ExcelField ef = f.getAnnotation(ExcelField.class);
            if (ef != null && ef.type() < 2) {
                if (locale.getLanguage().equals(Locale.CHINA.getLanguage())) {
                    headerList.add(ef.title());
                } else {
                    headerList.add(LocalMsgUtil.getMessage(f.getDeclaringClass().getSimpleName() + "." + f.getName(), locale));
                }
            }
        }

        return headerList;
    }

    /**
     * Only the header row is measured: row 0 without a title, row 1 with one.
     */
    private void adjustColumnWidth() {
        if (locale.getLanguage().equals(Locale.CHINA.getLanguage())) {
            return;
        }
        Sheet sheet = exportExcel.getSheet();
        Row firstRow;
        if (StringUtils.isBlank(title)) {
            firstRow = sheet.getRow(0);
        } else {
            firstRow = sheet.getRow(1);
        }

        if (Objects.isNull(firstRow)) {
            return;
        }
        // 计算单元格数量
        int cellNumber = firstRow.getLastCellNum();
        for (int index = 0; index<cellNumber; index++) {
            String cellValue = firstRow.getCell(index).getStringCellValue();
            if (StringUtils.isBlank(cellValue)) {
                continue;
            }
            int width;
            // Widths are in 1/256 of a character, so short labels get more room per character: 4
            // characters give 3200 (12.5 chars), 8 give 3200, and 20 give 5120 (20 chars).
            if (cellValue.length() <= 5) {
                width = cellValue.length() * 800;
            } else if (cellValue.length() <= 10) {
                width = cellValue.length() * 400;
            } else {
                width = cellValue.length() * 256;
            }
            sheet.setColumnWidth(index, width);
        }
    }

    public void write(HttpServletResponse response) throws IOException {
        // Resizing runs here rather than in a constructor so it sees the finished header row.
        adjustColumnWidth();
        // try-with-resources closes the response stream once the workbook is written.
        try(OutputStream out = response.getOutputStream()) {
            exportExcel.write(out);
        }
    }

    public void setDataList(List<T> list) {
        XSSFWorkbook xssfWorkbook = exportExcel.getWb();
        CellStyle cellStyle = xssfWorkbook.createCellStyle();
        // Caching one style per alignment keeps the workbook's style count bounded by the number
        // of distinct alignments instead of growing with each cell.
        Map<HorizontalAlignment, CellStyle> cellStyleCache = new HashMap<>();
        DataFormat format = xssfWorkbook.createDataFormat();
        for (T e : list) {
            // Advances only for exported fields, so it matches the header index.
            int colunm = 0;
            Row row = exportExcel.addRow();
            for (Field field : fields) {
                String fieldName = field.getName();
                ExcelField ef = field.getAnnotation(ExcelField.class);
                // 跳过未标注 ExcelField 的字段和仅导入的字段(与表头一致)
                if (Objects.isNull(ef) || ef.type() >= 2) {
                    continue;
                }
                Object original = Reflections.invokeGetter(e, fieldName);
                // Translation happens only for non-null values, non-Chinese locales and fields
                // flagged i18nFlag; the key is the value with all whitespace removed, so "On Line"
                // looks up "OnLine".
                if (Objects.nonNull(original) && !locale.getLanguage().equals(Locale.CHINA.getLanguage())) {
                    if (ef.type() < 2 && ef.i18nFlag()) {
                        original = LocalMsgUtil.getMessage(StringUtils.deleteWhitespace(original.toString()), locale);
                    }
                }

                cellStyle = cellStyleCache.get(ef.align());
                if (cellStyle == null) {
                    cellStyle = xssfWorkbook.createCellStyle();
                    // The clone inherits the shared "data" style, and only the alignment is
                    // overridden.
                    cellStyle.cloneStyleFrom(exportExcel.getStyles().get("data"));
                    cellStyle.setAlignment(ef.align());
                    cellStyleCache.put(ef.align(), cellStyle);
                }

                exportExcel.addCell(row, colunm++, original, ef.align(), ef.fieldType(), cellStyle, format);
            }
        }
    }

    /**
     * referenceColumn lists the columns whose values must all match for consecutive rows to form a
     * group. Every field marked mergedRegion is merged over each group. Its column is the field's
     * position in fields.
     */
    public void addMergedRegion(int[] referenceColumn) {
        if (referenceColumn.length == 0) {
            return;
        }
        List<Integer> mergedCellIndex = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++) {
            ExcelField ef = fields.get(i).getAnnotation(ExcelField.class);
            if (Objects.isNull(ef)) {
                continue;
            }
            if (ef.mergedRegion()) {
                mergedCellIndex.add(i);
            }
        }

        if (mergedCellIndex.isEmpty()) {
            return;
        }

        Sheet sheet = exportExcel.getSheet();
        // A single centered style is shared by every merged cell.
        CellStyle style = exportExcel.getWb().createCellStyle();
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setAlignment(HorizontalAlignment.CENTER);
        XSSFFont font = exportExcel.getWb().createFont();
        font.setFontName(ExportExcel.HEADER_FOUNT_NAME);
        style.setFont(font);

        List<int[]> rowRange = getMergedRange(sheet, referenceColumn);
        if (CollectionUtils.isEmpty(rowRange)) {
            return;
        }
        for (int[] range : rowRange) {
            // [1, 2] 合并第1行到第2行
            for (Integer cellNum : mergedCellIndex) {
                //合并单元 合并 参数说明： 第一行  第二行  第一列  第二列单元
                sheet.addMergedRegion(new CellRangeAddress(range[0], range[1], cellNum, cellNum));
                // The top cell of each group is recreated, copying its string, so the centered
                // style applies to the merged area. Cells read here must hold strings.
                Row row = sheet.getRow(range[0]);
                String cellValueTemp = row.getCell(cellNum).getStringCellValue();
                Cell cell = row.createCell(cellNum);
                cell.setCellValue(cellValueTemp);
                cell.setCellStyle(style);
            }
        }
    }

    /**
     * Returns [firstRow, lastRow] pairs for runs of rows with identical reference values. For
     * example, reference values A, A, B, B on rows 1 to 4 change at row 3 and give [1,2]. The
     * final check then adds [3,4].
     */
    private List<int[]> getMergedRange(Sheet sheet, int[] reference) {
        List<int[]> rowInfo = new ArrayList<>();
        int startRow = sheet.getFirstRowNum();
        int endRow = sheet.getLastRowNum();
        // With fewer than two rows there is nothing to merge.
        if (endRow < 1) {
            return rowInfo;
        }
        Map<Integer, String> cellValueMap = new HashMap<>();
        // 合并单元格的起始行
        int mergedStartRow = 0;
        for (int i = startRow; i <= endRow; i++) {
            // Zero also means "no group yet", so a group never starts at row 0: scanning starting
            // at row 0 restarts at row 1.
            if (mergedStartRow == 0) {
                for (int cellIndex : reference) {
                    cellValueMap.put(cellIndex, sheet.getRow(i).getCell(cellIndex).getStringCellValue());
                }
                mergedStartRow = i;
                continue;
            } else {
                boolean valueChange = false;
                for (int cellIndex : reference) {
                    String cellValue = sheet.getRow(i).getCell(cellIndex).getStringCellValue();
                    if (!cellValue.equals(cellValueMap.get(cellIndex))) {
                        valueChange = true;
                    }
                }
                if (valueChange) {
                    int mergedEndRow = i - 1;
                    // Single-row runs are not merged.
                    if (mergedStartRow != mergedEndRow) {
                        rowInfo.add(new int[]{mergedStartRow, mergedEndRow});
                    }
                    cellValueMap.clear();
                    for (int cellIndex : reference) {
                        cellValueMap.put(cellIndex, sheet.getRow(i).getCell(cellIndex).getStringCellValue());
                    }
                    mergedStartRow = i;
                }
            }
        }
        // 最后一组相同的行
        if (mergedStartRow != 0 && mergedStartRow != endRow) {
            rowInfo.add(new int[]{mergedStartRow, endRow});
        }
        return rowInfo;
    }
}
