/*
 * Dialog for creating or editing one model. The constructor adds one label and one input per view
 * field, keyed by header: MultiSelect for type 3, Date for type 4 and Text otherwise. Salvar
 * collects each input's user value under its header and passes the map to the model's save with
 * the model's own id, so a null id creates a record and an existing id edits that record. On
 * success the dialog closes and the list's grid is refilled from findStart. showForm sets the
 * static SHOW flag, and every close path clears it.
 */
package swing.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import client.exception.ValidationException;
import swing.model.DefaultModel;
import swing.ui.form.Date;
import swing.ui.form.FormComponent;
import swing.ui.form.MultiSelect;
import swing.ui.form.Text;

/**
 * Formulário de inclusão e edição, com uma linha para cada campo de getViewFields() do modelo.
 */
public class DefaultForm extends JDialog {

  /**
   * True while a form is open; DefaultList opens no other form meanwhile.
   */
  public static boolean SHOW;

  private DefaultModel model;
  private DefaultList list;
  private HashMap<String, FormComponent> components = new HashMap<String, FormComponent>();

  public DefaultForm(DefaultModel model, DefaultList list) {
    // Non-modal, so showForm returns at once and the list stays usable; SHOW is what holds back a
    // second form.
    super(list.getFrameContent(), false);
    this.model = model;
    this.list = list;
    setSize(list.getDefaultFormWidth(), list.getDefaultFormHeight());
    // The window's close button is routed through close() so that SHOW is cleared as well; the
    // default hide would leave it set.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent evt) {
        close();
      }
    });

    JPanel fields = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(4, 8, 4, 8);
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;
    for (ModelField.Field field : model.getViewFields().getListFields()) {
      FormComponent component;
      switch (field.type) {
        case 3:
          // The field value is the set of currently related models, which becomes the preselection
          // among the options from getObj.
          component = new MultiSelect(model.getObj(field.header), (Set) field.field);
          break;
        case 4:
          Date date = new Date(this);
          date.setText(field.getText());
          component = date;
          break;
        default:
          Text text = new Text();
          text.setText(field.getText());
          component = text;
          break;
      }
      // The header is the map key, so two fields with the same header would keep only the last
      // input.
      components.put(field.header, component);
      c.gridx = 0;
      c.weightx = 0;
      c.weighty = 0;
      fields.add(new JLabel(field.header), c);
      c.gridx = 1;
      c.weightx = 1;
      // When the dialog grows, only a related-list row takes the extra vertical space.
      c.weighty = field.type == 3 ? 1 : 0;
      fields.add((Component) component, c);
    }
    add(fields);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton save = new JButton("Salvar");
    save.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        save();
      }
    });
    buttons.add(save);
    JButton cancel = new JButton("Cancelar");
    cancel.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        close();
      }
    });
    buttons.add(cancel);
    add(buttons, BorderLayout.SOUTH);
  }

  public void showForm() {
    SHOW = true;
    setVisible(true);
  }

  private void save() {
    HashMap<String, Object> values = new HashMap<String, Object>();
    for (String header : components.keySet()) {
      values.put(header, components.get(header).getUserValue());
    }
    try {
      // A ValidationException skips close and refill, leaving the dialog open with the entered
      // values so the user can correct them.
      model.save(model.getId(), values);
      close();
      list.preencherGrid(model.findStart());
    } catch (ValidationException e) {
      JOptionPane.showMessageDialog(this, e.getMessage(), "ERRO", JOptionPane.ERROR_MESSAGE);
    }
  }

  private void close() {
    SHOW = false;
    dispose();
  }
}
