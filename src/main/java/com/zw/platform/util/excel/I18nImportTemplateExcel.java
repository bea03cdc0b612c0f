/*
 * Builds a downloadable Excel import template from an annotated example object and streams it into
 * an HTTP response. getTemplateFieldList reflects over the example object's class hierarchy and
 * collects its @ExcelField fields, skipping type 1. It localizes each column title and dropdown
 * option list for the locale and works out one example value per column. initExportExcel hands
 * those columns to an HSSF or XSSF exporter chosen by handleType, widens columns for non-Chinese
 * locales and appends the example row. executeExport then optionally styles the title cell and
 * writes the workbook; handleType and titleStyle are read only at export time, so set them before
 * calling writeTemplateToFile.
 */
package com.zw.platform.util.excel;

import com.zw.common.utils.LocalMsgUtil;
import com.zw.platform.util.LocalDateUtils;
import com.zw.platform.util.Reflections;
import com.zw.platform.util.excel.annotation.ExcelField;
import com.zw.platform.util.excel.export.AbstractExportExcel;
import com.zw.platform.util.excel.export.HSSFExportExcel;
import com.zw.platform.util.excel.export.XSSFExportExcel;
import com.zw.platform.util.excel.template.ImportTemplateField;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/*****
 * @Description: 国际化 - 导入模板通用类
 ****/
@Data
public class I18nImportTemplateExcel<T> {

    /**
     * 语言
     */
    private final Locale locale;
    /**
     * 下拉框值集合。
     * 其中：key值是Excel导入模板标题名称字段值，value是该标题字段下下拉框的集合。
     */
    private final Map<String, String[]> selectMap;
    /**
     * 被导出实体类属性样例值集合
     */
    private final T exampleValues;
    /**
     * 第一行表头标题赋值
     */
    private String titleValue;

    /**
     * 处理类别:
     * 为true时，使用HSSF导出
     * 为false时，使用XSSF导出
     */
    private boolean handleType;

    /**
     * 标题样式
     */
    private TitleStyle titleStyle;

    /**
     * constructor（使用XSSF)
     *
     * @param locale        语言
     * @param selectMap     下拉框集合
     * @param exampleValues 导出实体类属性样例值
     */
    public I18nImportTemplateExcel(Locale locale, Map<String, String[]> selectMap, T exampleValues) {
        // This constructor leaves titleValue null, so executeExport never applies title styling
        // for templates built this way.
        this.locale = locale;
        this.selectMap = selectMap;
        this.exampleValues = exampleValues;
    }

    /**
     * constructor（使用XSSF)
     *
     * @param locale        语言
     * @param selectMap     下拉框集合
     * @param exampleValues 导出实体类属性样例值
     * @param titleValue    标题名称
     */
    public I18nImportTemplateExcel(Locale locale, Map<String, String[]> selectMap, T exampleValues, String titleValue) {
        this.locale = locale;
        this.selectMap = selectMap;
        this.exampleValues = exampleValues;
        this.titleValue = titleValue;
    }

    /**
     * 标题样式
     *
     * @param titleStyle 标题样式内容
     */
    public void setTitleStyle(TitleStyle titleStyle) {
        this.titleStyle = titleStyle;
    }

    /**
     * 方法作用描述：写入模板
     *
     * @param response          响应类
     */
    public void writeTemplateToFile(HttpServletResponse response)
            throws Exception {
        // Defaults isSelect to true, so every dropdown column's example is forced to one of its
        // options.
        executeExport(response, true);
    }

    /**
     * 方法作用描述：写入模板
     *
     * @param response          响应类
     * @param isSelect          是否要做选择项样板值回显
     */
    public void writeTemplateToFile(HttpServletResponse response, boolean isSelect)
            throws Exception {
        executeExport(response, isSelect);
    }

    private void executeExport(HttpServletResponse response, boolean isSelect) throws Exception {
        AbstractExportExcel exportExcel = initExportExcel(isSelect);

        // Styling is applied only when both a non-blank title and a TitleStyle are present, and
        // only to the first cell of row 0; otherwise the exporter's own formatting stays.
        if (StringUtils.isNotBlank(titleValue) && Objects.nonNull(titleStyle)) {
            CellStyle style = exportExcel.getWb().createCellStyle();
            style.setAlignment(titleStyle.getAlignment());
            style.setVerticalAlignment(titleStyle.getVerticalAlignment());

            Font titleFont = exportExcel.getWb().createFont();
            titleFont.setFontName(titleStyle.getFontName());
            titleFont.setFontHeightInPoints(titleStyle.getFontHeightInPoints());
            titleFont.setBold(titleStyle.isBold());
            titleFont.setColor(titleStyle.getColor());
            style.setFont(titleFont);
            exportExcel.getRow(0).getCell(0).setCellStyle(style);
        }

        // Try-with-resources closes the response output stream once the workbook is written.
        try (OutputStream out = response.getOutputStream()) {
            exportExcel.write(out);
        }
    }

    private AbstractExportExcel initExportExcel(boolean isSelect) {
        List<ImportTemplateField> templateFieldList = getTemplateFieldList(isSelect);

        AbstractExportExcel exportExcel = null;
        // handleType defaults to false, so XSSF (.xlsx) is used unless it is set to true for HSSF
        // (.xls).
        if (handleType) {
            exportExcel = new HSSFExportExcel(templateFieldList, getTitleValue());
        } else {
            exportExcel = new XSSFExportExcel(templateFieldList, getTitleValue());
        }
        //修改表格宽度
        changeColumnWidth(exportExcel, templateFieldList);

        //新增一行样例值
        List<String> exampleValue =
                templateFieldList.stream().map(ImportTemplateField::getExampleValue).collect(Collectors.toList());

        // The example row is added after the exporter has built its header, and cell j takes the
        // example of the j-th column in sorted order, so values line up under their titles.
        Row row = exportExcel.addRow();
        for (int j = 0; j < exampleValue.size(); j++) {
            exportExcel.addCell(row, j, exampleValue.get(j));
        }
        return exportExcel;
    }

    /**
     * 修改表格宽度
     *
     * @param exportExcel       导出类
     * @param templateFieldList 模板字段列表
     */
    private void changeColumnWidth(AbstractExportExcel exportExcel, List<ImportTemplateField> templateFieldList) {
        // The comparison is on language only, so any Chinese locale keeps the exporter's default
        // widths. POI widths are in 1/256 of a character. A 4-letter title gets 4 × 800 = 3200
        // (12.5 chars), an 8-letter one 8 × 400 = 3200, and a 20-letter one 20 × 256 = 5120 (20
        // chars). Short titles therefore get more padding than long ones.
        if (!locale.getLanguage().equals(Locale.CHINA.getLanguage())) {
            for (int index = 0; index < templateFieldList.size(); index++) {
                int length = templateFieldList.get(index).getFieldName().length();
                int coefficient;
                if (length <= 5) {
                    coefficient = 800;
                } else if (length <= 10) {
                    coefficient = 400;
                } else {
                    coefficient = 256;
                }
                exportExcel.getSheet().setColumnWidth(index,
                        templateFieldList.get(index).getFieldName().length() * coefficient);
            }
        }
    }

    private List<ImportTemplateField> getTemplateFieldList(boolean isSelect) {
        List<ImportTemplateField> templateFieldList = new ArrayList<>();
        // exampleValues must be non-null; its runtime class, not T, decides which columns exist,
        // so subclass fields are included.
        Class<?> cls = exampleValues.getClass();
        // 获取当前类及父类所有标记 @ExcelField 的字段
        List<Field> fields = getAllExcelFieldField(cls);

        for (Field f : fields) {
            ExcelField ef = f.getAnnotation(ExcelField.class);
            // Fields annotated with type 1 are excluded from the template; every other type
            // becomes a column.
            if (ef != null && (ef.type() != 1)) {
                String className = f.getDeclaringClass().getSimpleName();
                ImportTemplateField importTemplateField = new ImportTemplateField();
                // Chinese uses the annotation title as is; other languages look up the message key
                // "DeclaringClassSimpleName.fieldName". The declaring class is used, so an
                // inherited field is keyed by its superclass name.
                if (locale.getLanguage().equals(Locale.CHINA.getLanguage())) {
                    importTemplateField.setFieldName(ef.title());
                } else {
                    importTemplateField.setFieldName(LocalMsgUtil.getMessage(className + "." + f.getName(), locale,
                            new Object[0]));
                }
                if (ef.required()) {
                    importTemplateField.setRequired(true);
                }
                String original = "";
                // The getter's value becomes the example: a Date is formatted by LocalDateUtils,
                // null becomes "", anything else uses toString.
                Object originalObj = Reflections.invokeGetter(exampleValues, f.getName());
                if (originalObj instanceof Date) {
                    // 日期格式化
                    original = LocalDateUtils.dateTimeFormat((Date) originalObj);
                } else {
                    original = Optional.ofNullable(originalObj).orElse("").toString();
                }
                // selectMap is keyed by the untranslated annotation title for every locale, not by
                // the localized column name.
                if (selectMap.containsKey(ef.title())) {
                    List<String> selectValue = Arrays.asList(selectMap.getOrDefault(ef.title(), new String[0]));
                    if (CollectionUtils.isNotEmpty(selectValue)) {
                        // Only i18n-flagged fields in non-Chinese locales are translated. The map
                        // is looked up by the original value, so a non-blank example with no entry
                        // falls back to the first translated option. selectValue is replaced so
                        // that the later contains check compares against translated options.
                        if (ef.i18nFlag() && !locale.getLanguage().equals(Locale.CHINA.getLanguage())) {
                            Map<String, String> i18nMessage = LocalMsgUtil.listMessageMap(selectValue, locale);

                            importTemplateField.setSelectList(new ArrayList<>(i18nMessage.values()));
                            //原始值不为空时，取其国际化值；无对应国际化值时取第一个选项
                            if (StringUtils.isNotBlank(original)) {
                                original =
                                        i18nMessage.containsKey(original) ? i18nMessage.get(original) : new ArrayList<>(i18nMessage.values()).get(0);
                            }
                            selectValue = new ArrayList<>(i18nMessage.values());
                        } else {
                            importTemplateField.setSelectList(selectValue);
                        }
                        // isSelect 为 true 时，原始值为空或不在选择项中，则取选择项列表第一个；
                        // 为 false 时保留原始值
                        if (isSelect && (StringUtils.isBlank(original) || !selectValue.contains(original))) {
                            original = importTemplateField.getSelectList().get(0);
                        }
                    }
                }
                importTemplateField.setExampleValue(original);

                // The final order comes from the annotation's sort value, copied here for the sort
                // below.
                importTemplateField.setSort(ef.sort());
                templateFieldList.add(importTemplateField);
            }
        }

        // Stream sorting is stable, so columns with equal sort values keep the order produced by
        // getAllExcelFieldField.
        return templateFieldList.stream().sorted(Comparator.comparing(ImportTemplateField::getSort)).collect(Collectors.toList());
    }

    /**
     * 方法作用描述：获取当前类及父类所有标记 @ExcelField 的字段
     */
    public static List<Field> getAllExcelFieldField(Class<?> cls) {
        // Each class's annotated fields are pushed onto the front of the deque while walking up to
        // Object, so the stream runs from the topmost superclass down to cls. After the stable
        // sort by sort value, ties keep superclass fields before subclass fields.
        Deque<List<Field>> allExcelFieldFieldDeque = new LinkedList<>();
        for (Class<?> currentClass = cls; currentClass != null; currentClass = currentClass.getSuperclass()) {
            Field[] declaredFields = currentClass.getDeclaredFields();
            List<Field> allExcelFieldFields = new ArrayList<>();
            for (int index = 0; index < declaredFields.length; index++) {
                Field field = declaredFields[index];
                ExcelField ef = field.getAnnotation(ExcelField.class);
                if (ef != null) {
                    allExcelFieldFields.add(field);
                }
            }
            allExcelFieldFieldDeque.push(allExcelFieldFields);
        }

        return allExcelFieldFieldDeque.stream().flatMap(Collection::stream)
                .sorted(Comparator.comparingInt(I18nImportTemplateExcel::getFieldSort)).collect(Collectors.toList());
    }

    /**
     * 获取字段的顺序
     */
    private static int getFieldSort(Field field) {
        // Only called on fields already filtered to carry @ExcelField, so ef is not null here.
        ExcelField ef = field.getAnnotation(ExcelField.class);
        return ef.sort();
    }

    /**
     * 模板标题样式
     */
    @Data
    @AllArgsConstructor
    public static class TitleStyle {
        /**
         * 水平对齐
         */
        private HorizontalAlignment alignment;

        /**
         * 垂直对齐
         */
        private VerticalAlignment verticalAlignment;

        /**
         * 字体
         */
        private String fontName;

        /**
         * 字体样式大小
         */
        private short fontHeightInPoints;

        /**
         * 是否加粗
         */
        private boolean bold;

        /**
         * 字体颜色
         */
        private short color;

    }
}
