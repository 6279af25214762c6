/*
 * A progress overlay built on glassPane that shows a bordered message label above a progress bar,
 * which starts indeterminate. The constructor attaches the overlay to the given frame straight
 * away. Among the ListenerDefaultStam callbacks only messageRefresh with Close does any work: it
 * hides the overlay and stops it handling mouse events. Each callback returns true only for a
 * method code it handles.
 */
package SyriNia;

import STAM.ListenerDefaultStam;

import XML.Lang_2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class PanelProgress extends glassPane implements ListenerDefaultStam
{
	public static final int SetText = 1;
	public static final int Close = 100;

	private JLabel jLabel1;
	private JPanel jPanel5;
	protected JProgressBar jProgressBar;

	/**
	 * The placeholder label text is replaced by the Lang_2 "komunikat"/"inputMessConfig_1" text
	 * wrapped in centered bold HTML.
	 */
	public PanelProgress(Frame frame)
	{
		initComponents();
		setGlassPane(frame);
		setHandleMouseEvents(true);

		String text = Lang_2.getText("komunikat", "inputMessConfig_1");
		String html = String.format("<html><center><B>%s</B></center></html>", text);
		jLabel1.setText(html);
	}

	/**
	 * The text is used as given, so callers wanting the centered bold look must supply their own
	 * HTML.
	 */
	public void setText(String text)
	{
		jLabel1.setText(text);
	}

	/**
	 * Reverses the constructor's setHandleMouseEvents(true), then hides the overlay.
	 */
	public void close()
	{
		setHandleMouseEvents(false);
		setVisible(false);
	}

	private void initComponents()
	{
		jPanel5 = new JPanel();
		jLabel1 = new JLabel();
		jProgressBar = new JProgressBar();

		setLayout(new BorderLayout());

		jPanel5.setLayout(new GridBagLayout());

		jPanel5.setOpaque(false);
		jLabel1.setBackground(new Color(212, 208, 200));
		jLabel1.setFont(new Font("Courier New", 0, 14));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("<html>\n\t<center><B>COM1 : Trwa szukanie karty 1 (2)</B></center><br>\n\t<center><b><i>Odczytywanie zaleglych zdarzeń</i></b></center>\n</html>\n\n");
		jLabel1.setBorder(BorderFactory.createEtchedBorder());
		jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel1.setOpaque(true);
		jLabel1.setPreferredSize(new Dimension(310, 100));
		jPanel5.add(jLabel1, new GridBagConstraints());

		// The value 10 does not show while the bar is indeterminate.
		jProgressBar.setValue(10);
		jProgressBar.setIndeterminate(true);
		// gridy 1 places the bar below the label, and fill BOTH stretches it to the label's width.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		jPanel5.add(jProgressBar, gridBagConstraints);

		add(jPanel5, BorderLayout.CENTER);
	}

	/**
	 * No method code is handled, so this always returns false.
	 */
	public boolean messageCreate(int method, String[] table)
	{
		boolean ret = true;

		switch(method)
		{
			default:
				ret = false;
		}
		return ret;
	}

	public boolean messageCreate(int method, byte[] byteData, Object arg)
	{
		return(false);
	}

	public boolean messageCreate(int method, Vector byteVector)
	{
		return(false);
	}

	/**
	 * The refresh flag is ignored; Close calls close() and returns true.
	 */
	public boolean messageRefresh(int method, boolean refresh)
	{
		boolean ret = true;
		switch(method)
		{
			case Close:
				close();
				break;

			default:
				ret = false;
		}

		return(ret);
	}

	/**
	 * No code is handled here; PanelProgressInfo overrides this to handle Refresh.
	 */
	public boolean messageInternal(int method, Object[] params)
	{
		boolean ret = true;

		switch(method)
		{
			default:
				ret = false;
		}
		return ret;
	}
}
