/*
 * Scrollable panel listing a set of related models; loadData replaces the whole contents, so the
 * same panel can be reused as the selected record changes.
 */
package swing.ui;

import java.awt.BorderLayout;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import swing.model.DefaultModel;

/**
 * Aba de registros relacionados: lista cada modelo pelo seu toString().
 */
public class ViewTabPanel extends JPanel {

    private JList list = new JList();

    public ViewTabPanel(Set<DefaultModel> models) {
        super(new BorderLayout());
        add(new JScrollPane(list));
        loadData(models);
    }

    public void loadData(Set<DefaultModel> models) {
        // Items follow the Set's iteration order; an empty set gives an empty list.
        list.setListData(models.toArray());
    }
}
