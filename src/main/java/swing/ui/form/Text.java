/*
 * Plain single-line text field whose user value is its current text.
 */
package swing.ui.form;

import javax.swing.JTextField;

public class Text extends JTextField implements FormComponent {

    @Override
    public Object getUserValue() {
        return this.getText();
    }
}
