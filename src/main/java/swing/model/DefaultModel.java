package swing.model;

import client.exception.ValidationException;

import java.util.HashMap;
import java.util.List;

import swing.ui.ModelField;

public interface DefaultModel<T> {
  
  /**
   *BASTARNDO IMPLEMENTAR O COMANDO 'FIND(ENTITY.CLASS)'
   */
  public List<T> findStart();
  
  /**
   *BASTARNDO IMPLEMENTAR O COMANDO 'FIND(ENTITY.CLASS.ID)'
   */
  public T findById(Long id);
  
  public T save(Long id, HashMap<String, Object> values) throws ValidationException;
  
  /**
   *DELETE USING ID OF ENTITY
   */
  public boolean delete(Long id);
  
  public List<T> filterGrid(String filter);
  
  /**
   * Values for one grid row. DefaultList parses the first one as the record id with new Long, so
   * it must hold plain numeric text.
   */
  public ModelField getGridFields();
  
  public ModelField getViewFields();
  
  public Long getId();
  
  @Override
  public String toString();
  
  /**
   * Takes a field name and returns the related models for it.
   */
  public List<? extends DefaultModel> getObj(String field);
  
}
