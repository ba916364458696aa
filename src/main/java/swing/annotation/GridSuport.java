/*
 * Derives a read-only table model and starting column widths for a grid from the headers of a
 * model's getGridFields(). Both calls read the fields afresh, so only the headers matter and the
 * values are ignored.
 */
package swing.annotation;

import java.awt.FontMetrics;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import swing.model.DefaultModel;
import swing.ui.ModelField;

/**
 * Builds a DefaultList grid from the headers of a model's grid fields.
 */
public class GridSuport {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static GridSuport instance;

    public static GridSuport getInstance() {
        if (instance == null) {
            instance = new GridSuport();
        }
        return instance;
    }

    public DefaultTableModel getGridModel(DefaultModel model) {
        // Starts with zero rows, which the caller adds. Overriding isCellEditable keeps every cell
        // read-only, so a double click never opens an editor.
        return new DefaultTableModel(headers(model), 0) {

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };
    }

    public int[] getGridWidth(DefaultModel model) {
        String[] headers = headers(model);
        // A throwaway JTable supplies the look-and-feel's header font, so the widths match what a
        // real header draws.
        JTableHeader header = new JTable().getTableHeader();
        FontMetrics metrics = header.getFontMetrics(header.getFont());
        int[] width = new int[headers.length];
        for (int x = 0; x < headers.length; x++) {
            // Adds 20 pixels of padding: a header 40 pixels wide gets a column 60 wide.
            width[x] = metrics.stringWidth(headers[x]) + 20;
        }
        return width;
    }

    private String[] headers(DefaultModel model) {
        List<ModelField.Field> fields = model.getGridFields().getListFields();
        String[] headers = new String[fields.size()];
        for (int x = 0; x < headers.length; x++) {
            headers[x] = fields.get(x).header;
        }
        return headers;
    }
}
