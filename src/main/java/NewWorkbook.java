import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Writes result grids to Excel workbooks (.xls, one sheet a grid: a bold header row with the
 * column names, then the rows; NULL cells are left empty, numbers are written as numbers).
 */
public class NewWorkbook {
    private NewWorkbook() {
    }

    /** The table editor's grid to dir_path + table name + ".xls". */
    static void do_create_workbook(String dir_path, Table_Editor editor) {
        HSSFWorkbook wb = new HSSFWorkbook();
        add_sheet(wb, editor.table_name, editor.table, new HashSet<String>());
        write_workbook(wb, Util_Tool.CheckDirPathsuffix(dir_path) + editor.table_name + ".xls");
    }

    /** Every grid of the vector (Table_Object) as a sheet named after its table. */
    static void create_workbook_all(String file_name, Vector vector_table_object) {
        HSSFWorkbook wb = new HSSFWorkbook();
        Set<String> names = new HashSet<String>();
        for (int i = 0; i < vector_table_object.size(); i++) {
            Table_Object table_object = (Table_Object) vector_table_object.elementAt(i);
            if (table_object.table != null)
                add_sheet(wb, table_object.m_table_name, table_object.table, names);
        }
        write_workbook(wb, file_name);
    }

    /** As create_workbook_all; the tree the tables were selected in adds nothing to the book. */
    static void create_workbook_all(String file_name, Vector vector_table_object, javax.swing.JTree tree) {
        create_workbook_all(file_name, vector_table_object);
    }

    /** A result grid window to dir_path + workbook_name + ".xls". */
    static void create_workbook_display(String dir_path, String workbook_name, Table_Display display) {
        HSSFWorkbook wb = new HSSFWorkbook();
        add_sheet(wb, workbook_name, display.table, new HashSet<String>());
        write_workbook(wb, dir_path + workbook_name + ".xls");
    }

    /** Every result tab of a Table_Display_Tab, one sheet each. */
    static void do_create_workbook_display_tab(String dir_path, String workbook_name, Table_Display_Tab tab) {
        do_create_workbook_display_tab2(dir_path, workbook_name, tab.vector_table_object);
    }

    /** Every Table_Display_Object of the vector, one sheet each ("Result n" when it has no table name). */
    static void do_create_workbook_display_tab2(String dir_path, String workbook_name, Vector vector_table_object) {
        HSSFWorkbook wb = new HSSFWorkbook();
        Set<String> names = new HashSet<String>();
        for (int i = 0; vector_table_object != null && i < vector_table_object.size(); i++) {
            Table_Display_Object table_object = (Table_Display_Object) vector_table_object.elementAt(i);
            if (table_object.table == null)
                continue;
            String name = table_object.table_name == null || table_object.table_name.length() == 0
                    ? "Result " + (i + 1) : table_object.table_name;
            add_sheet(wb, name, table_object.table, names);
        }
        write_workbook(wb, dir_path + workbook_name + ".xls");
    }

    /** Adds table's columns and rows (in the order shown) as a new sheet; names holds the names used. */
    static HSSFSheet add_sheet(HSSFWorkbook wb, String name, JTable table, Set<String> names) {
        String sheet_name = WorkbookUtil.createSafeSheetName(name == null || name.length() == 0 ? "Sheet" : name);
        String base = sheet_name.length() > 27 ? sheet_name.substring(0, 27) : sheet_name;
        for (int n = 2; names.contains(sheet_name.toUpperCase()); n++)
            sheet_name = base + " (" + n + ")";
        names.add(sheet_name.toUpperCase());
        HSSFSheet sheet = wb.createSheet(sheet_name);

        HSSFCellStyle header_style = wb.createCellStyle();
        HSSFFont font = wb.createFont();
        font.setBold(true);
        header_style.setFont(font);

        int column_count = table.getColumnCount();
        HSSFRow row = sheet.createRow(0);
        for (int c = 0; c < column_count; c++) {
            HSSFCell cell = row.createCell(c);
            cell.setCellValue(table.getColumnName(c));
            cell.setCellStyle(header_style);
        }
        int row_count = Math.min(table.getRowCount(), 65535);
        for (int r = 0; r < row_count; r++) {
            row = sheet.createRow(r + 1);
            for (int c = 0; c < column_count; c++) {
                Object value = table.getValueAt(r, c);
                if (value == null || "NULL".equals(value))
                    continue;
                HSSFCell cell = row.createCell(c);
                if (value instanceof Number)
                    cell.setCellValue(((Number) value).doubleValue());
                else if (is_number(value.toString()))
                    cell.setCellValue(Double.parseDouble(value.toString()));
                else
                    cell.setCellValue(value.toString());
            }
        }
        return sheet;
    }

    /** Plain decimal numbers only, so codes with leading zeros stay text. */
    static boolean is_number(String s) {
        return s.matches("-?(0|[1-9][0-9]{0,14})(\\.[0-9]+)?");
    }

    static boolean write_workbook(HSSFWorkbook wb, String file_name) {
        try (FileOutputStream out = new FileOutputStream(file_name)) {
            wb.write(out);
            H2.set_status_bar("Excel file = " + file_name + " is created.");
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            new JDialogInfo("Save As Excel File Failed", ex.getMessage());
            return false;
        }
    }
}
