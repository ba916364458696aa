/*
 * Table cell renderer that keeps the default rendering and only switches the font to bold; the
 * tests show the details table using it for its label column.
 */
package swing.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Desenha o texto da célula em negrito.
 */
public class CelBoldRender extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // super resets the font to the table's font on every call, so bold is derived anew each
        // time and never compounds.
        cell.setFont(cell.getFont().deriveFont(Font.BOLD));
        return cell;
    }
}
