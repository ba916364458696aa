/*
 * Contract letting a form read any field's entered value generically.
 */
package swing.ui.form;

public interface FormComponent {
    public Object getUserValue();
}
