/*
 * Modal month calendar that opens on the current month. It builds a row of weekday headings, blank
 * cells up to the weekday on which the month starts, then one button per day. The arrow buttons
 * move the shared Calendar by a month and redraw. A day button sets that day on the same Calendar,
 * stores it as dd/MM/yyyy in picked and disposes the dialog, which lets setPickedDate return.
 */
package swing.ui.form;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Calendário modal de um mês, com mês anterior e próximo; devolve o dia escolhido.
 */
public class DatePicker extends JDialog {

    private Calendar month = Calendar.getInstance();
    private JLabel title = new JLabel("", JLabel.CENTER);
    private JPanel days = new JPanel(new GridLayout(0, 7));
    private String picked = "";
    private ActionListener pick = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent evt) {
            // A button's action command defaults to its text, which is the day number.
            month.set(Calendar.DAY_OF_MONTH, Integer.parseInt(evt.getActionCommand()));
            picked = new SimpleDateFormat("dd/MM/yyyy").format(month.getTime());
            dispose();
        }
    };

    public DatePicker(JDialog parent) {
        super(parent, "Selecione uma data", true);
        // Pinned to day 1 so that DAY_OF_WEEK in showMonth is the weekday on which the month
        // starts, and month steps never clamp the day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        JPanel top = new JPanel(new BorderLayout());
        top.add(monthButton("<", -1), BorderLayout.WEST);
        top.add(title);
        top.add(monthButton(">", 1), BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(days);
        showMonth();
        setLocationRelativeTo(parent);
    }

    /**
     * Shows the dialog until a day is picked or it is closed; "" when closed without a pick.
     */
    public String setPickedDate() {
        // Because the dialog is modal, setVisible blocks until dispose, so picked is read only
        // after a pick or a close.
        setVisible(true);
        return picked;
    }

    private JButton monthButton(String text, final int step) {
        JButton button = new JButton(text);
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                month.add(Calendar.MONTH, step);
                showMonth();
            }
        });
        return button;
    }

    private void showMonth() {
        title.setText(new SimpleDateFormat("MM/yyyy").format(month.getTime()));
        days.removeAll();
        // Headings start on Sunday to line up with Calendar's DAY_OF_WEEK, where SUNDAY is 1.
        for (String name : new String[]{"D", "S", "T", "Q", "Q", "S", "S"}) {
            days.add(new JLabel(name, JLabel.CENTER));
        }
        // Pads DAY_OF_WEEK minus 1 blank cells: a month starting on a Wednesday (4) gets three.
        for (int x = 1; x < month.get(Calendar.DAY_OF_WEEK); x++) {
            days.add(new JLabel());
        }
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            JButton button = new JButton(String.valueOf(day));
            button.addActionListener(pick);
            days.add(button);
        }
        // pack resizes the dialog, because a month can need five or six rows of days.
        pack();
        days.repaint();
    }
}
