/*
 * Ordered builder of header, value and type triples that a model returns for its grid and for its
 * view; add chains so a model can describe itself in one expression. getText turns a value into
 * display text, getFields turns a whole row into strings, and getPreferedHeight sizes a form from
 * the field types.
 */
package swing.ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Campos de um modelo, em ordem: cabeçalho, valor e tipo (3 é um Set de modelos relacionados,
 * 4 é um java.util.Date, qualquer outro é mostrado como texto).
 */
public class ModelField {

    public static class Field {

        public String header;
        public Object field;
        public int type;

        /**
         * The value as a grid or form shows it: null as "", a date as dd/MM/yyyy.
         */
        public String getText() {
            if (field == null) {
                return "";
            }
            // A new SimpleDateFormat is made on every call. Formatting a value that is not a Date
            // under type 4 throws IllegalArgumentException.
            return type == 4 ? new SimpleDateFormat("dd/MM/yyyy").format(field) : field.toString();
        }
    }

    private List<Field> fields = new ArrayList<Field>();

    public ModelField add(String header, Object value, int type) {
        Field f = new Field();
        f.header = header;
        f.field = value;
        f.type = type;
        fields.add(f);
        return this;
    }

    public List<Field> getListFields() {
        // Returns the live list, so a caller that changes it changes this ModelField.
        return fields;
    }

    public String[] getFields() {
        String[] values = new String[fields.size()];
        for (int x = 0; x < values.length; x++) {
            values[x] = fields.get(x).getText();
        }
        return values;
    }

    /**
     * Height of a DefaultForm for these fields: a row each, a taller one for a related list, plus
     * the buttons and the window's title bar.
     */
    public int getPreferedHeight() {
        // Contact's view fields (text, date, related) give 110 + 35 + 35 + 110 = 290 pixels.
        int height = 110;
        for (Field f : fields) {
            height += f.type == 3 ? 110 : 35;
        }
        return height;
    }
}
