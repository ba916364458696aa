/*
 * Shows a list panel for one DefaultModel entity: a grid of records, a details tab of field/value
 * rows for the clicked record, extra tabs for related collections, New/Edit/Delete buttons and a
 * filter box that acts on Enter. Construction stores the frame, model and form size, builds the
 * Swing components and then fills the grid from findStart(). Filtering and deleting refill the
 * grid through preencherGrid. Every action that targets a record reads the id from column 0 of the
 * grid model as a String and loads the entity again with findById. Opening a form is skipped
 * whenever the static DefaultForm.SHOW flag is set.
 */
package swing.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import swing.annotation.GridSuport;
import swing.model.DefaultModel;

/**
 * DefaultList é uma classe padronizada para auxiliar no desenvolvimento de CRUD's.
 */
@SuppressWarnings("unchecked")
public class DefaultList extends JPanel {

  /**
   * The model used for listing, loading, filtering and deleting; the edit form and the detail pane
   * receive its findById result, not this instance.
   */
  private DefaultModel defaultModel;
  /**
   * Replaced by a new DefaultForm each time a record is added or edited, so a form passed to the
   * constructor is only what getDefaultForm returns until then.
   */
  private DefaultForm defaultForm;
  /**
   * Related-collection tabs keyed by title, so clicking another record reloads an existing tab
   * instead of adding a duplicate.
   */
  private HashMap<String, ViewTabPanel> tabs;
  private JFrame frame;
  /**
   * Kept only to be returned by the getters; nothing in this class reads them to size a form.
   */
  private int formWidth, formHeight;

  public DefaultList(final JFrame frame, final DefaultModel entity, final DefaultForm form, final int formWidth, final int formHeight){
    init(frame, entity, form, formWidth, formHeight);
  }
  
  public DefaultList(final JFrame frame, final DefaultModel entity, int formWidth, int formHeight){
     init(frame, entity, null, formWidth, formHeight);
  }
  
  /**
   * Width defaults to 450 and the height comes from the entity's view fields, so entity must not
   * be null and getViewFields must already work on it.
   */
  public DefaultList(final JFrame frame, final DefaultModel entity){
     init(frame, entity, null, 450, entity.getViewFields().getPreferedHeight());
  }
  
  public void init(final JFrame frame, final DefaultModel entity, final DefaultForm form, final int formWidth, final int formHeight){
    this.frame = frame;
    this.defaultModel = entity;
    this.defaultForm = form;
    this.formHeight = formHeight;
    this.formWidth = formWidth;
    this.tabs = new HashMap<String, ViewTabPanel>();
    
    // The components must exist before the grid is filled, because preencherGrid writes into
    // jTable1.
    initComponents();
    preencherGrid(entity.findStart());
  }
  
  public JFrame getFrameContent(){
    return frame;
  }
  
  public DefaultForm getDefaultForm(){
    return defaultForm;
  }
  
  public int getDefaultFormWidth(){
    return formWidth;
  }
  
  public int getDefaultFormHeight(){
    return formHeight;
  }
  
  public void addRegister() {
    // When DefaultForm.SHOW is set nothing happens and no message is shown.
    if (!DefaultForm.SHOW) {
      defaultForm = new DefaultForm(defaultModel, this);
      defaultForm.setLocationRelativeTo(frame);
      defaultForm.showForm();
    }
  }

  public void editRegister() {
    // Because of short-circuit evaluation, getSelectedID is not called while SHOW is set, so the
    // "select a record" dialog does not appear either.
    if (!DefaultForm.SHOW && getSelectedID() > -1) {
      // The id is the String in column 0 of the selected row, e.g. "12" becomes 12L; a non-numeric
      // value there throws NumberFormatException.
      Long id = new Long((String) jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 0));

      defaultForm = new DefaultForm((DefaultModel) defaultModel.findById(id), this);
      defaultForm.setLocationRelativeTo(frame);
      defaultForm.showForm();
    }
  }

  public void createViewTab(String titulo, Set<DefaultModel> models) {
    if (tabs.containsKey(titulo)) {
      tabs.get(titulo).loadData(models);
    } else {
      ViewTabPanel tab = new ViewTabPanel(models);
      tabs.put(titulo, tab);
      jTabbedPane1.addTab(titulo, tab);
    }
  }

  /**
   * Returns -1 as a sentinel after showing an info dialog, so callers test for a value above -1
   * rather than for null.
   */
  public Long getSelectedID() {
    if (jTable1.getSelectedRow() > -1) {
      return new Long((String) jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 0));
    } else {
      JOptionPane.showMessageDialog(frame, "Selecione um registro para realizar esta ação.", "INFO", JOptionPane.INFORMATION_MESSAGE);
      return new Long(-1);
    }
  }

  public void preencherGrid(List<DefaultModel> models)  {
    // Installing a fresh model from GridSuport discards all earlier rows, so every call shows
    // exactly the given list.
    jTable1.setModel(GridSuport.getInstance().getGridModel(defaultModel));
    // Widths are applied by position; an array longer than the column count would make getColumn
    // throw.
    int[] width = GridSuport.getInstance().getGridWidth(defaultModel);
    for (int x = 0; x < width.length; x++) {
      jTable1.getColumnModel().getColumn(x).setMinWidth(width[x]);
      jTable1.getColumnModel().getColumn(x).setPreferredWidth(width[x]);
    }


    DefaultTableModel aModel = (DefaultTableModel) jTable1.getModel();
    // Each row is the model's grid field strings plus one trailing null cell, e.g. fields
    // {"7","Ana"} give {"7","Ana",null}. The first field must be the id text, because the
    // selection code parses column 0 as a Long. An empty list leaves only the headers.
    for (int x = 0; x < models.size(); x++) {
      String[] fields = models.get(x).getGridFields().getFields();
      String[] objects = new String[fields.length + 1];
      for (int y = 0; y < fields.length; y++) {
        objects[y] = fields[y];
      }
      aModel.addRow(objects);
    }
  }

  private void initComponents() {

    jScrollPane1 = new JScrollPane();
    jTable1 = new JTable();
    jTabbedPane1 = new JTabbedPane();
    jPanel1 = new JPanel();
    jScrollPane2 = new JScrollPane();
    jTable2 = new JTable();
    jButton1 = new JButton();
    jButton2 = new JButton();
    jButton3 = new JButton();
    jTextField1 = new JTextField();

    // Starts with no columns; preencherGrid installs the real model.
    jTable1.setModel(new DefaultTableModel(
      new Object[][]{
      },
      new String[]{
      }));
    jTable1.setToolTipText("Selecione um registro");
    jTable1.setRowHeight(20);
    jTable1.setShowGrid(true);
    jTable1.setShowVerticalLines(false);
    jTable1.getTableHeader().setReorderingAllowed(false);
    jTable1.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent evt) {
        gridClick(evt);
      }
    });
    jScrollPane1.setViewportView(jTable1);

    // Initial detail model with read-only String columns; gridClick swaps in its own model on
    // every click.
    jTable2.setModel(new DefaultTableModel(
      new Object[][]{
      },
      new String[]{
        "Campo", "Conteúdo"
      }) {

      Class[] types = new Class[]{
        String.class, String.class
      };
      boolean[] canEdit = new boolean[]{
        false, false
      };

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
      }
    });
    jTable2.setToolTipText("Informações");
    jTable2.setRowHeight(24);
    jTable2.setShowGrid(true);
    jTable2.setShowHorizontalLines(false);
    jTable2.setShowVerticalLines(false);
    jTable2.getTableHeader().setReorderingAllowed(false);
    jScrollPane2.setViewportView(jTable2);
    jTable2.getColumnModel().getColumn(0).setPreferredWidth(120);
    jTable2.getColumnModel().getColumn(0).setMaxWidth(200);

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE).addContainerGap()));
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE).addContainerGap()));
    // The HTML title pads the tab label with margins.
    jTabbedPane1.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=5>Informações</body></html>", jPanel1);

    // The icons are loaded from the classpath under /swing/resource.
    jButton1.setIcon(new ImageIcon(getClass().getResource("/swing/resource/add-icon.png")));
    jButton1.setText("Novo");
    jButton1.setToolTipText("Novo registro");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        novoClick(evt);
      }
    });

    jButton2.setIcon(new ImageIcon(getClass().getResource("/swing/resource/pencil-icon.png")));
    jButton2.setText("Editar");
    jButton2.setToolTipText("Editar registro selecionado");
    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editarClick(evt);
      }
    });

    jButton3.setIcon(new ImageIcon(getClass().getResource("/swing/resource/delete-icon.png")));
    jButton3.setText("Excluir");
    jButton3.setToolTipText("Excluir registro selecionado");
    jButton3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        excluirClick(evt);
      }
    });

    // Grey placeholder text; recebeuFocus clears it and switches to black when the field gains
    // focus.
    jTextField1.setForeground(new Color(102, 102, 102));
    jTextField1.setText("Digite algo e tecle <enter> para filtrar...");
    jTextField1.addFocusListener(new FocusAdapter() {

      @Override
      public void focusGained(FocusEvent evt) {
        recebeuFocus(evt);
      }

      @Override
      public void focusLost(FocusEvent evt) {
        perdeuFocus(evt);
      }
    });
    jTextField1.addKeyListener(new KeyAdapter() {

      @Override
      public void keyPressed(KeyEvent evt) {
        filtrar(evt);
      }
    });

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(
      layout.createParallelGroup(GroupLayout.LEADING, false).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE).add(layout.createSequentialGroup().add(jButton1, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jButton2, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jButton3, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)).add(jTextField1)).addPreferredGap(LayoutStyle.RELATED).add(jTabbedPane1).addContainerGap()));
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(
      layout.createParallelGroup(GroupLayout.LEADING).add(jTabbedPane1).add(layout.createSequentialGroup().add(
      layout.createParallelGroup(GroupLayout.BASELINE).add(jButton1, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).add(jButton2, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).add(jButton3, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))).addContainerGap()));
  }

  private void gridClick(MouseEvent evt) {

    // A new model on each click clears the previous record's details. Column 1 is declared Object,
    // so the String renderer set below applies to column 0 only.
    jTable2.setModel(new DefaultTableModel(
      null,
      new String[]{
        "Campo", "Conteúdo"
      }) {

      Class[] types = new Class[]{
        String.class, Object.class
      };
      boolean[] canEdit = new boolean[]{
        false, false
      };

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
      }
    });

    jTable2.getColumnModel().getColumn(0).setMinWidth(120);
    jTable2.getColumnModel().getColumn(0).setWidth(120);
    jTable2.getColumnModel().getColumn(0).setMaxWidth(200);
    jTable2.getColumnModel().getColumn(1).setResizable(true);
    // Renderer for String-typed columns, which under the model above means the header column only.
    jTable2.setDefaultRenderer(String.class, new CelBoldRender());

    // A ctrl-click on the selected row leaves no row selected: the details just stay empty.
    if (jTable1.getSelectedRow() < 0) {
      return;
    }
    Long id = new Long((String) jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 0));
    // The record is loaded afresh on each click, so the details come from findById rather than
    // from the grid text.
    DefaultModel c = (DefaultModel) defaultModel.findById(id);

    List<ModelField.Field> fields = c.getViewFields().getListFields();
    for (int x = 0; x < fields.size(); x++) {
      ModelField.Field field = fields.get(x);

      // type 3: related collection shown in its own tab; type 4: date
      switch (field.type) {
        case 3:
          // A tab created for an earlier record stays in the pane and keeps its rows when the
          // current record has no field with that header.
          createViewTab(field.header, (Set<DefaultModel>) field.field);
          break;

        case 4:
          // The pattern gives a two-digit day and month and a four-digit year separated by
          // slashes; format throws IllegalArgumentException if the value is neither a Date nor a
          // Number.
          SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
          String rowdate[] = new String[]{field.header, field.field == null ? "" : sdf.format(field.field)};
          ((DefaultTableModel) jTable2.getModel()).addRow(rowdate);
          break;

        default:
          // A null value shows as an empty cell; any other value shows as its toString text.
          String row[] = new String[]{field.header, field.field == null ? "" : field.field.toString()};
          ((DefaultTableModel) jTable2.getModel()).addRow(row);
          break;
      }
    }
  }

  private void novoClick(ActionEvent evt) {
    addRegister();
  }

  private void editarClick(ActionEvent evt) {
    editRegister();
  }

  private void excluirClick(ActionEvent evt) {
    if (getSelectedID() > -1) {
      // Only YES_OPTION deletes, so No, Cancel and closing the dialog all leave the record
      // untouched.
      if (JOptionPane.showConfirmDialog(frame, "Deseja realmente excluir o registro??", "INFO", JOptionPane.YES_NO_CANCEL_OPTION) == JOptionPane.YES_OPTION) {
        // getSelectedID is read again here, so the deleted row is the one still selected after the
        // confirm dialog closes.
        if (defaultModel.delete(getSelectedID())) {
          JOptionPane.showMessageDialog(frame, "Registro apagado com sucesso.", "INFO", JOptionPane.INFORMATION_MESSAGE);
          // On success the grid is reloaded with findStart, so any filter applied before is
          // dropped from the view.
          preencherGrid(defaultModel.findStart());
        } else {
          JOptionPane.showMessageDialog(frame, "Erro ao apagar registro.", "ERRO", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }

  private void perdeuFocus(FocusEvent evt) {
    // On focus loss the typed text is replaced by the placeholder, so filtering works only by
    // pressing Enter while the field has focus.
    jTextField1.setForeground(new Color(102, 102, 102));
    jTextField1.setText("Digite algo e tecle <enter> para filtrar...");
  }

  private void recebeuFocus(FocusEvent evt) {
    jTextField1.setText("");
    jTextField1.setForeground(new Color(0, 0, 0));
  }

  private void filtrar(KeyEvent evt) {
    // Only Enter triggers filtering; the raw text, even when empty, goes to filterGrid and its
    // result replaces the grid.
    if (evt.getID() == KeyEvent.KEY_PRESSED && evt.getKeyCode() == KeyEvent.VK_ENTER) {
      preencherGrid(defaultModel.filterGrid(jTextField1.getText()));
    }
  }
  // Variables declaration - do not modify
  private JButton jButton1;
  private JButton jButton2;
  private JButton jButton3;
  private JPanel jPanel1;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JTabbedPane jTabbedPane1;
  /**
   * Record grid; column 0 of its model carries the id as a String.
   */
  private JTable jTable1;
  /**
   * Detail table of header/value pairs for the clicked record.
   */
  private JTable jTable2;
  private JTextField jTextField1;
  // End of variables declaration
}
