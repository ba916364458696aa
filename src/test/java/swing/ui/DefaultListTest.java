/*
 * JUnit tests that build the example store into a real DefaultList on the event thread, then find
 * components by type or button text and drive them with Swing events. Modal dialogs are opened
 * with invokeLater and answered from the test thread by polling Window.getWindows. Each
 * interaction ends with an empty invokeAndWait, so queued events have run before the assertions.
 * After each test every window is disposed and DefaultForm.SHOW is cleared, so an open form from
 * one test can't hold back the next.
 */
package swing.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import example.Contact;
import swing.ui.form.DatePicker;
import swing.ui.form.MultiSelect;
import swing.ui.form.Text;

/**
 * Drives a DefaultList over the example's contacts (Ana, Bruno with Ana as friend, Carla with no
 * date) as a person would, answering its dialogs from the test thread.
 */
public class DefaultListTest {

  private Contact model;
  private DefaultList list;
  private JTable grid;
  private JTable details;
  private JTextField filter;

  @Before
  public void open() throws Exception {
    // Building and showing happen on the event thread; invokeAndWait ensures the fields are set
    // before open returns.
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame("Contatos");
      try {
        model = Contact.sample();
      } catch (Exception e) {
        // Wrapped because the Runnable can't throw the checked ValidationException.
        throw new IllegalStateException(e);
      }
      list = new DefaultList(frame, model);
      frame.add(list);
      frame.pack();
      frame.setVisible(true);
    });
    // Components are picked by their order in the tree: the first table is the grid, the second
    // the details table, and the first text field the filter.
    grid = all(list, JTable.class).get(0);
    details = all(list, JTable.class).get(1);
    filter = all(list, JTextField.class).get(0);
  }

  @After
  public void close() throws Exception {
    SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    // Reset by hand because disposing a window directly never goes through DefaultForm's close().
    DefaultForm.SHOW = false;
  }

  @Test
  public void opensTheGridFromFindStart() {
    assertEquals(Arrays.asList("Id", "Nome", "Nascimento"), Arrays.asList(grid.getColumnName(0), grid.getColumnName(1), grid.getColumnName(2)));
    assertEquals(3, grid.getRowCount());
    // Grid cells hold strings, so the id is compared as text.
    assertEquals(model.findStart().get(0).getId().toString(), grid.getValueAt(0, 0));
    assertEquals("Ana Souza", grid.getValueAt(0, 1));
    assertEquals("12/03/1990", grid.getValueAt(0, 2));
    // Carla's null date shows as an empty cell.
    assertEquals("", grid.getValueAt(2, 2));
  }

  @Test
  public void filtersOnEnterOnlyAndRestoresTheHint() throws Exception {
    String hint = filter.getText();
    onEdt(() -> {
      // The listeners are called directly because real focus can't be relied on in a test; gaining
      // focus clears the hint text.
      for (FocusListener l : filter.getFocusListeners()) {
        l.focusGained(new FocusEvent(filter, FocusEvent.FOCUS_GAINED));
      }
    });
    assertEquals("", filter.getText());
    onEdt(() -> filter.setText("bru"));
    // A key other than Enter leaves the grid unfiltered.
    press(KeyEvent.VK_U);
    assertEquals(3, grid.getRowCount());
    // Enter filters "bru" down to Bruno alone.
    press(KeyEvent.VK_ENTER);
    assertEquals(1, grid.getRowCount());
    assertEquals("Bruno Lima", grid.getValueAt(0, 1));
    onEdt(() -> {
      for (FocusListener l : filter.getFocusListeners()) {
        l.focusLost(new FocusEvent(filter, FocusEvent.FOCUS_LOST));
      }
    });
    // Losing focus restores the hint without undoing the filter.
    assertEquals(hint, filter.getText());
    assertEquals(1, grid.getRowCount());
  }

  @Test
  public void rowClickShowsDetailsAndReloadsTheRelatedTab() throws Exception {
    clickRow(1);
    assertEquals("Nome", details.getValueAt(0, 0));
    assertEquals("Bruno Lima", details.getValueAt(0, 1));
    assertEquals("05/11/1985", details.getValueAt(1, 1));
    boolean[] bold = new boolean[2];
    onEdt(() -> {
      for (int column = 0; column < 2; column++) {
        // prepareRenderer returns the component as it would be drawn, so its font shows a bold
        // label column and a plain value column.
        bold[column] = details.prepareRenderer(details.getCellRenderer(0, column), 0, column).getFont().isBold();
      }
    });
    assertArrayEquals(new boolean[]{true, false}, bold);
    JTabbedPane tabs = all(list, JTabbedPane.class).get(0);
    assertEquals("Amigos", tabs.getTitleAt(1));
    // Bruno's friends tab lists Ana, as set up by sample.
    assertEquals(1, related().getModel().getSize());
    assertEquals("Ana Souza", related().getModel().getElementAt(0).toString());

    clickRow(2);
    // Carla has no date and no friends; the same tab stays and is emptied rather than removed.
    assertEquals("", details.getValueAt(1, 1));
    assertEquals(2, tabs.getTabCount());
    assertEquals(0, related().getModel().getSize());

    onEdt(() -> {
      // Toggling the already selected row clears the selection, and the following click then
      // empties the details.
      grid.changeSelection(2, 0, true, false);
      grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 2 * grid.getRowHeight() + 5, 1, false));
    });
    assertEquals(0, details.getRowCount());
  }

  @Test
  public void novoAddsARecordAndKeepsTheFormOnARefusal() throws Exception {
    click(list, "Novo");
    DefaultForm form = waitFor(DefaultForm.class);
    // A second Novo while a form is open is ignored because DefaultForm.SHOW is set.
    click(list, "Novo");
    assertEquals(1, Arrays.stream(Window.getWindows()).filter(w -> w instanceof DefaultForm && w.isShowing()).count());

    click(form, "Salvar");
    // An empty name is refused; the form stays open and nothing is stored.
    assertEquals("Informe o nome.", answer(JOptionPane.OK_OPTION));
    assertTrue(form.isShowing());
    assertEquals(3, grid.getRowCount());

    onEdt(() -> all(form, Text.class).get(0).setText("Davi"));
    click(form, "Salvar");
    assertFalse(form.isShowing());
    assertFalse(DefaultForm.SHOW);
    assertEquals(4, grid.getRowCount());
    assertEquals("Davi", grid.getValueAt(3, 1));
  }

  @Test
  public void cancelAndClosingTheWindowCloseTheForm() throws Exception {
    click(list, "Novo");
    click(waitFor(DefaultForm.class), "Cancelar");
    assertFalse(DefaultForm.SHOW);

    click(list, "Novo");
    DefaultForm form = waitFor(DefaultForm.class);
    // Closing the window goes through close() as well.
    onEdt(() -> form.dispatchEvent(new WindowEvent(form, WindowEvent.WINDOW_CLOSING)));
    assertFalse(form.isShowing());
    assertFalse(DefaultForm.SHOW);
  }

  @Test
  public void editarNeedsASelectionAndChangesThatRecord() throws Exception {
    click(list, "Editar");
    // Without a selection, Editar only warns and opens no form.
    assertEquals("Selecione um registro para realizar esta ação.", answer(JOptionPane.OK_OPTION));
    assertFalse(DefaultForm.SHOW);

    clickRow(0);
    click(list, "Editar");
    DefaultForm form = waitFor(DefaultForm.class);
    Text name = all(form, Text.class).get(0);
    assertEquals("Ana Souza", name.getText());
    // In the form's text fields the name comes first, then the Date input's own field.
    assertEquals("12/03/1990", all(form, JTextField.class).get(1).getText());
    onEdt(() -> name.setText("Ana Maria"));
    click(form, "Salvar");
    assertEquals(3, grid.getRowCount());
    assertEquals("Ana Maria", grid.getValueAt(0, 1));
  }

  @Test
  public void excluirAsksFirstAndSaysWhatHappened() throws Exception {
    click(list, "Excluir");
    assertEquals("Selecione um registro para realizar esta ação.", answer(JOptionPane.OK_OPTION));

    clickRow(0);
    click(list, "Excluir");
    // Answering No keeps the record.
    answer(JOptionPane.NO_OPTION);
    assertEquals(3, grid.getRowCount());

    click(list, "Excluir");
    answer(JOptionPane.YES_OPTION);
    assertEquals("Registro apagado com sucesso.", answer(JOptionPane.OK_OPTION));
    assertEquals(2, grid.getRowCount());

    clickRow(0);
    // Deleting it behind the list's back makes the list's delete find nothing, which the list
    // reports as an error.
    model.delete(model.findStart().get(0).getId());
    click(list, "Excluir");
    answer(JOptionPane.YES_OPTION);
    assertEquals("Erro ao apagar registro.", answer(JOptionPane.OK_OPTION));
  }

  @Test
  public void calendarButtonPutsThePickedDayInTheField() throws Exception {
    click(list, "Novo");
    DefaultForm form = waitFor(DefaultForm.class);
    JTextField date = all(form, JTextField.class).get(1);
    // The calendar button sits beside the date text field in the same parent.
    AbstractButton calendar = all(date.getParent(), AbstractButton.class).get(0);

    // Clicked later, because the picker is modal and doClick would block until it closes.
    later(calendar::doClick);
    DatePicker picker = waitFor(DatePicker.class);
    click(picker, ">");
    click(picker, "15");
    // Day 15 of next month, computed from today in the same way the picker steps its Calendar.
    Calendar next = Calendar.getInstance();
    next.set(Calendar.DAY_OF_MONTH, 15);
    next.add(Calendar.MONTH, 1);
    assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(next.getTime()), date.getText());

    later(calendar::doClick);
    DatePicker closed = waitFor(DatePicker.class);
    // Closing without a pick makes setPickedDate return "", and the date field ends up empty.
    onEdt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
    // Waits for the blocked doClick to finish once the picker is gone.
    onEdt(() -> { });
    assertEquals("", date.getText());
  }

  @Test
  public void relatedFieldOffersGetObjAndSavesTheSelection() throws Exception {
    clickRow(1);
    click(list, "Editar");
    DefaultForm form = waitFor(DefaultForm.class);
    JList options = all(all(form, MultiSelect.class).get(0), JList.class).get(0);
    // The options leave Bruno out, as getObj does.
    assertEquals(2, options.getModel().getSize());
    assertEquals("Ana Souza", options.getModel().getElementAt(0).toString());
    assertEquals("Carla Dias", options.getModel().getElementAt(1).toString());
    // Ana is preselected from Bruno's friends.
    assertArrayEquals(new int[]{0}, options.getSelectedIndices());

    // Adding Carla and saving replaces Bruno's friend set, so his related tab lists two after a
    // new click.
    onEdt(() -> options.addSelectionInterval(1, 1));
    click(form, "Salvar");
    clickRow(1);
    assertEquals(2, related().getModel().getSize());
  }

  private JList related() {
    return all(all(list, ViewTabPanel.class).get(0), JList.class).get(0);
  }

  private void clickRow(int row) throws Exception {
    onEdt(() -> {
      grid.setRowSelectionInterval(row, row);
      // A dispatched MOUSE_CLICKED does not select a JTable row, so the selection is set first;
      // the y lands 5 pixels inside the given row.
      grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, 0, 0, 5, row * grid.getRowHeight() + 5, 1, false));
    });
  }

  private void press(int key) throws Exception {
    onEdt(() -> {
      // Only keyPressed is delivered, and it goes to every key listener of the filter.
      for (KeyListener l : filter.getKeyListeners()) {
        l.keyPressed(new KeyEvent(filter, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
      }
    });
  }

  /** Clicks later, so that a modal dialog that the click opens does not block the test, then waits for the click. */
  private static void click(Container root, String text) throws Exception {
    AbstractButton button = all(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    later(button::doClick);
    onEdt(() -> { });
  }

  /** Answers the option pane that is showing and returns its message. */
  private static String answer(int option) throws Exception {
    Window dialog = waitFor(JDialog.class);
    JOptionPane pane = all(dialog, JOptionPane.class).get(0);
    later(() -> pane.setValue(option));
    // Polls until setValue has hidden the pane's dialog, then drains the event queue before the
    // message is read.
    while (dialog.isShowing()) {
      Thread.sleep(20);
    }
    onEdt(() -> { });
    return pane.getMessage().toString();
  }

  private static <W extends Window> W waitFor(Class<W> type) throws Exception {
    for (int x = 0; x < 100; x++) {
      for (Window w : Window.getWindows()) {
        // A plain JDialog counts only if it holds a JOptionPane, so an open form or picker is
        // never taken for a message box.
        if (type.isInstance(w) && w.isShowing() && (type != JDialog.class || !all(w, JOptionPane.class).isEmpty())) {
          return type.cast(w);
        }
      }
      // Up to 100 tries 50 ms apart, about five seconds in all.
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " showing");
  }

  /**
   * Depth-first with each parent before its children, so the indices follow the component tree
   * order.
   */
  private static <T> List<T> all(Container root, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component c : root.getComponents()) {
      if (type.isInstance(c)) {
        found.add(type.cast(c));
      }
      if (c instanceof Container) {
        found.addAll(all((Container) c, type));
      }
    }
    return found;
  }

  private static void onEdt(Runnable job) throws Exception {
    SwingUtilities.invokeAndWait(job);
  }

  private static void later(Runnable job) {
    SwingUtilities.invokeLater(job);
  }
}
