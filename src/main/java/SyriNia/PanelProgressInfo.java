/*
 * A PanelProgress with a determinate bar and with label text that can be replaced through
 * messageInternal(Refresh, params).
 */
package SyriNia;

public class PanelProgressInfo extends PanelProgress
{
	public static final int Refresh = 1;

	/**
	 * maxProgress ≤ 0 keeps the bar indeterminate. Example: 50 sets the maximum to 50, so
	 * setProgressValue(25) shows it half full.
	 */
	public PanelProgressInfo(Frame frame, int maxProgress)
	{
		super(frame);

		if(maxProgress > 0)
		{
			jProgressBar.setMaximum(maxProgress);
			jProgressBar.setIndeterminate(false);
		}
		else
		{
			jProgressBar.setIndeterminate(true);
		}

		jProgressBar.setVisible(true);
	}

	public void setProgressValue(int value)
	{
		jProgressBar.setValue(value);
	}
	
	//messageRefresh w rodzicu

	public void refresh(Object[] table)
	{
		String html = new String();

		// params must hold at least one element and its first element must be a String, or the
		// array access or the cast throws.
		html = (String)table[0];
		super.setText(html);
	}
	
	public boolean messageInternal(int method, Object[] params)
    {
        boolean ret = true;

        switch(method)
        {
            case Refresh:
            {
				refresh(params);
                break;
            }
            default:
                ret = false;
        }

        return(ret);
    }	
}
