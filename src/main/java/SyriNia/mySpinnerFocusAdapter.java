/*
 * A focus listener that selects the whole text of a field when the field gains focus;
 * getSpinnerEditor fetches the text field inside a JSpinner.
 */
package SyriNia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JSpinner;
import javax.swing.JTextField;

public class mySpinnerFocusAdapter extends FocusAdapter{

    private JTextField edytor;

    public mySpinnerFocusAdapter(JTextField edytor){
        super();
        this.setEdytor(edytor);
    }
    @Override
    public void focusGained(FocusEvent e){
        this.edytor.setText(this.edytor.getText());
        // The caret is moved to the end and then the selection start is set to 0, so all of the
        // text is selected with the caret at the end.
        int idx = this.edytor.getText().length();
        this.edytor.setCaretPosition(idx);
        this.edytor.setSelectionEnd(idx);
        this.edytor.setSelectionStart(0);
    }

    @Override
    public void focusLost(FocusEvent e){

    }
    /**
     * @return the edytor
     */
    public JTextField getEdytor(){
        return edytor;
    }

    /**
     * @param edytor the edytor to set
     */
    public void setEdytor(JTextField edytor){
        this.edytor = edytor;
    }
    
    /**
     * Throws ClassCastException if the spinner's editor is not a JSpinner.DefaultEditor.
     */
    public static JTextField getSpinnerEditor(JSpinner spinner) {
        return ((JSpinner.DefaultEditor) spinner.getEditor())
                .getTextField();
    }
}
