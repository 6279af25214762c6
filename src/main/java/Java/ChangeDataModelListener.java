/*
 * A ChangeListener subtype that declares no methods of its own.
 */
package Java;

import javax.swing.event.ChangeListener;

public interface ChangeDataModelListener extends ChangeListener
{
}
