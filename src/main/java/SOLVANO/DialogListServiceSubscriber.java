/*
 * Lists every scheduled task together with the subscriber it refers to, in a modal window. The
 * constructor loads all TaskScheduler records through TaskSchedulerDAO and reads each task's value
 * as a subscriber id. It looks up that subscriber through StoreSubscriber and wraps the pair in a
 * ListObject. Each ListObject renders as an HTML table string that the list displays, and the
 * dialog is shown at the end of the constructor.
 */
package SOLVANO;

import DAO.StoreSubscriber;
import DAO.TaskSchedulerDAO;

import Html.HtmlTable;
import Html.Tag;

import STAM.BaseObject.Subscriber;
import STAM.BaseObject.TaskScheduler;
import STAM.Bundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

public class DialogListServiceSubscriber extends JDialog {

    private DefaultListModel tempModel;

    /**
     * Pairs a task with its subscriber. toString builds a two-row table with one cell per row:
     * first the id and name, for example "7. North depot", then the task's launch date.
     */
    class ListObject {

        private TaskScheduler task;

        private Subscriber subscriber;

        public ListObject(Subscriber subscriber, TaskScheduler task) {
            this.task = task;
            this.subscriber = subscriber;
        }

        public TaskScheduler getTask() {
            return task;
        }

        public void setTask(TaskScheduler task) {
            this.task = task;
        }

        @Override
        public String toString() {
            HtmlTable table = new HtmlTable();
            Tag cellA = table.createCell(new String[]{String.format("%d. %s", subscriber.getId(), subscriber.getName()), "b"});
            Tag cellB = table.createCell(new String[]{task.getLaunchDate().toString(), "i"});
            table.addRow(new Tag[]{cellA});
            table.addRow(new Tag[]{cellB});
            return table.toString();
        }
    }

    public DialogListServiceSubscriber(Frame parent) {
        super(parent, true);
        setTitle(Bundle.getBundle().getString("Lista_obiektow"));
        initComponents();
        setLocationRelativeTo(parent);
        tempModel = new DefaultListModel();
        ArrayList<TaskScheduler> list = new TaskSchedulerDAO().list_();
        Iterator<TaskScheduler> it = list.iterator();
        while (it.hasNext()) {
            TaskScheduler t = it.next();
            // getValue must hold a decimal integer; otherwise Integer.parseInt throws
            // NumberFormatException and construction fails.
            Subscriber s = StoreSubscriber.getDefault().getFinder().findById(Integer.parseInt(t.getValue()));
            ListObject ob = new ListObject(s, t);
            tempModel.addElement(ob);
        }
        // The model is set only after all entries are built.
        jList.setModel(tempModel);
        setSize(400, 500);
        // Shown last, after setSize, so the dialog opens at 400 by 500 with its entries. Because
        // the dialog is modal, this call returns only once the dialog is closed.
        setVisible(true);
    }
    private JList jList;
    private JScrollPane jScrollPane1;

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jList = new JList();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Grey background, light green selection and black selected text, the same scheme as the
        // notes list.
        jList.setBackground(new Color(212, 208, 200));
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList.setSelectionBackground(new Color(204, 255, 204));
        jList.setSelectionForeground(new Color(0, 0, 0));

        jScrollPane1.setViewportView(jList);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        pack();
    }
}
