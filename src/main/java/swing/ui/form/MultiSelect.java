/*
 * Form input that lists the options and preselects those contained in the given set, matching by
 * equals; getUserValue builds a set of whatever is selected when it is asked.
 */
package swing.ui.form;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lista de modelos relacionados, com seleção múltipla; o valor é o Set dos selecionados.
 */
public class MultiSelect extends JScrollPane implements FormComponent {

    private JList list;

    public MultiSelect(List<?> options, Set<?> selected) {
        list = new JList(options.toArray());
        for (int x = 0; x < options.size(); x++) {
            if (selected.contains(options.get(x))) {
                // Adds one index at a time, so scattered items can be preselected together.
                list.addSelectionInterval(x, x);
            }
        }
        setViewportView(list);
    }

    @Override
    public Object getUserValue() {
        // Returns a new HashSet on every call, so the caller owns it and later selection changes
        // don't alter it.
        return new HashSet<Object>(list.getSelectedValuesList());
    }
}
