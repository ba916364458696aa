/*
 * Example DefaultModel that keeps contacts in a plain list shared by every Contact built against
 * it, so any instance can list, find, save or delete the rest. sample() fills the store through
 * save, the same path a form takes, and main hands that model to a DefaultList. Ids come from one
 * static counter, so they keep rising across all stores and are never reused after a delete.
 */
package example;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import client.exception.ValidationException;
import swing.model.DefaultModel;
import swing.ui.DefaultList;
import swing.ui.ModelField;

/**
 * Exemplo: contatos em memória numa DefaultList. Each contact is a record and also the model
 * that lists, finds and saves the others of its store.
 */
public class Contact implements DefaultModel<Contact> {

  private static long nextId = 1;

  private List<Contact> store;
  private Long id;
  private String name;
  private Date birth;
  /**
   * Replaced, not merged, on each save by the Set that the caller passes under "Amigos".
   */
  private Set<Contact> friends = new HashSet<Contact>();

  public Contact(List<Contact> store) {
    this.store = store;
  }

  public static void main(String[] args) throws ValidationException {
    JFrame frame = new JFrame("Contatos");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.add(new DefaultList(frame, sample()));
    frame.pack();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  /**
   * A new store with three contacts, Ana a friend of Bruno; returns the model of a new contact.
   */
  public static Contact sample() throws ValidationException {
    Contact model = new Contact(new ArrayList<Contact>());
    Contact ana = model.add("Ana Souza", "12/03/1990");
    // add returns the stored contact, so Ana is put straight into Bruno's friends after his save
    // has already given him an empty set.
    model.add("Bruno Lima", "05/11/1985").friends.add(ana);
    // An empty date string is stored as a null birth.
    model.add("Carla Dias", "");
    return model;
  }

  private Contact add(String name, String birth) throws ValidationException {
    HashMap<String, Object> values = new HashMap<String, Object>();
    values.put("Nome", name);
    values.put("Nascimento", birth);
    values.put("Amigos", new HashSet<Contact>());
    return save(null, values);
  }

  public List<Contact> findStart() {
    return new ArrayList<Contact>(store);
  }

  public Contact findById(Long id) {
    for (Contact c : store) {
      // Every contact in the store got an id before it was added, so c.id is never null here; an
      // unknown id falls through to null.
      if (c.id.equals(id)) {
        return c;
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public Contact save(Long id, HashMap<String, Object> values) throws ValidationException {
    // The keys must match the headers of getViewFields, because DefaultForm keys each value by its
    // field header.
    String name = ((String) values.get("Nome")).trim();
    String birth = (String) values.get("Nascimento");
    if (name.isEmpty()) {
      throw new ValidationException("Informe o nome.");
    }
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
    // Non-lenient parsing refuses a date such as 31/02/1990 instead of rolling it into March.
    format.setLenient(false);
    Contact c = id == null ? new Contact(store) : findById(id);
    try {
      // The name check and this parse both happen before any assignment to c's fields, so a
      // refused new contact takes no id and is not stored, and a refused edit keeps its old
      // values.
      c.birth = birth.isEmpty() ? null : format.parse(birth);
    } catch (ParseException e) {
      throw new ValidationException("Data de nascimento inválida: " + birth);
    }
    if (id == null) {
      c.id = nextId++;
      store.add(c);
    }
    c.name = name;
    // The Set is kept as passed; DefaultForm's MultiSelect returns a new HashSet on every call.
    c.friends = (Set<Contact>) values.get("Amigos");
    return c;
  }

  public boolean delete(Long id) {
    Contact c = findById(id);
    // The contact is removed from every friend set first, so no remaining contact points at it.
    // For an unknown id c is null, nothing is removed and the method returns false.
    for (Contact other : store) {
      other.friends.remove(c);
    }
    return store.remove(c);
  }

  public List<Contact> filterGrid(String filter) {
    List<Contact> found = new ArrayList<Contact>();
    for (Contact c : store) {
      // Case-insensitive substring match; an empty filter matches every contact.
      if (c.name.toLowerCase().contains(filter.toLowerCase())) {
        found.add(c);
      }
    }
    return found;
  }

  public ModelField getGridFields() {
    // Type 4 makes the date show as dd/MM/yyyy, and type 0 shows the value's toString.
    return new ModelField().add("Id", id, 0).add("Nome", name, 0).add("Nascimento", birth, 4);
  }

  public ModelField getViewFields() {
    // Type 3 makes DefaultForm show friends as a MultiSelect whose options come from getObj.
    return new ModelField().add("Nome", name, 0).add("Nascimento", birth, 4).add("Amigos", friends, 3);
  }

  public Long getId() {
    return id;
  }

  @Override
  public String toString() {
    return name;
  }

  /**
   * The field name is ignored. It offers every contact except this one, so a contact is never
   * offered as its own friend; a new unsaved contact is not in the store and sees them all.
   */
  public List<Contact> getObj(String field) {
    List<Contact> others = findStart();
    others.remove(this);
    return others;
  }
}
