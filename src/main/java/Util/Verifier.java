package Util;

import javax.swing.AbstractButton;
import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * The verifiers of this package: when the check refuses the text, the field keeps the focus and a
 * button the user pressed to take it is left unarmed, so that its action does not run with the
 * refused text.
 */
public abstract class Verifier extends InputVerifier {

    @Override
    public boolean shouldYieldFocus(JComponent source, JComponent target) {
        boolean yield = super.shouldYieldFocus(source, target);
        // A press arms the button before the focus moves; once unarmed, the release does not fire
        // its action.
        if (!yield && target instanceof AbstractButton) {
            ((AbstractButton) target).getModel().setArmed(false);
        }
        return yield;
    }
}
