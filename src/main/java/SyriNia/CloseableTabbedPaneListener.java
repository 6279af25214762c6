package SyriNia;

import java.util.EventListener;

/**
 * Lets a listener veto closing a tab at the given index.
 */
public interface CloseableTabbedPaneListener extends EventListener
{

    /** 
     * It is for you to decide if it is all right to close this tab.
     * If it returns false, the tab remains open.
     */
    public boolean closeTab(int tabIndex);
    
}
