/*
 * Date input made of a text field and a calendar button placed side by side; clicking the button
 * opens a DatePicker tied to the owning dialog and copies its chosen string into the field, while
 * getUserValue hands back whatever text the field holds, typed or picked.
 */
package swing.ui.form;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Date extends JPanel implements FormComponent {

    /**
     * Owner dialog passed to each DatePicker the button opens.
     */
    JDialog parent;

    public Date(JDialog parent) {
        this.parent = parent;
        initComponents();
    }

    private void initComponents() {
        jTextField1 = new JTextField();
        jButton1 = new JButton();
        setAlignmentX(Date.LEFT_ALIGNMENT);
        setAlignmentY(Date.TOP_ALIGNMENT);
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        add(jTextField1);
        jButton1.setIcon(new ImageIcon(getClass().getResource("/swing/resource/Actions-view-calendar-icon.png")));
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        add(jButton1);
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Each click builds a new picker whose result overwrites the field's text.
        jTextField1.setText((new DatePicker(parent).setPickedDate()));
        jTextField1.requestFocusInWindow();
    }
    public void setText(String date){
        jTextField1.setText(date);
    }
    private JButton jButton1;
    private JTextField jTextField1;

    @Override
    public Object getUserValue() {
       return jTextField1.getText();
    }

}
