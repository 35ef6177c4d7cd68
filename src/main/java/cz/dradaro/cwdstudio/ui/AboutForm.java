package cz.dradaro.cwdstudio.ui;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.components.FormattedMessage;
import cz.dradaro.lib.gui.layouts.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AboutForm extends JDialog implements ActionListener, WindowListener {
	private static final long serialVersionUID = 906715825863191058L;

	private JScrollPane scroll;
	private JEditorPane message;
	
	/**
	 * initGUI runs before pack so the packed size covers all content; resizing is switched off
	 * afterwards to keep that size.
	 */
	public AboutForm(Window parent) {
		super(parent);

		initGUI();
		pack();

		setResizable(false);
		addWindowListener(this);
	}

	private void initGUI() {
		setLayout(new BorderLayout());

		setTitle(Lang.get("menu.help.about"));

		JPanel panel = new JPanel(new VerticalLayout(8));
		panel.add(new CwdStudioAboutImage());

		panel.add(new FormattedMessage("Copyright \u00a9 Jan Novak - Example Software<br>" +
				"<a href=\"mailto:info@vendor.example\">info@vendor.example</a>"));
		
		String licInfo;
		
		try {
			// Key 3 is a count of days, multiplied by milliseconds per day in long arithmetic. The
			// 1000L keeps the product from overflowing int; for example, 2 days gives 172800000
			// ms.
			Date vdate = new Date(CwdStudio.getLicence().getInt((byte) 3)*1000L*60L*60L*24L);
			String validity = DateFormat.getDateInstance().format(vdate);
			
			// Arguments fill the localized about.licence pattern in order. The fourth argument
			// picks from a two-name list, using key 4 one-based: 1 picks the first name, and a
			// value below 1 or above 2 throws. Key 5 picks the label: divisible by 11953 gives
			// commercial, otherwise divisible by 9859 gives personal, otherwise demo.
			licInfo = String.format(
					Lang.get("about.licence"), 
					CwdStudio.getLicence().getInt((byte) 0), 
					CwdStudio.getLicence().getInt((byte) 6),
					validity,
					"Example Software;Sample Print House".split(";")[CwdStudio.getLicence().getInt((byte) 4)-1],
					CwdStudio.getLicence().getString((byte) 1),
					CwdStudio.getLicence().getInt((byte) 5) % 11953 == 0 ? 
							Lang.get("licence.commercial") : (
								CwdStudio.getLicence().getInt((byte) 5) % 9859 == 0 ? Lang.get("licence.personal") : Lang.get("licence.demo")
									),
					CwdStudio.getLicence().getString((byte) 9));
		} catch (Exception e) {
			// Every failure above, including an out-of-range list index, surfaces as this single
			// message.
			throw new RuntimeException("Licence corrupted!");
		}
		
		// The assignment keeps the editor pane in a field so windowActivated can scroll it later.
		scroll = new JScrollPane(message = new FormattedMessage(
				licInfo + 
				"<br><br><b>Thanks to:</b><br><br>" +
				"FreeHEP VectorGraphics<br>" +
				"<a href=\"http://java.freehep.org/vectorgraphics/\">http://java.freehep.org/vectorgraphics/</a>" +
				
				"<br>GNU LESSER GENERAL PUBLIC LICENSE, Version 2.1<br>" +
				"Source codes of FreeHEP VectorGraphics was slightly modified to support CMYK colorspaces, but " +
				"compatibility with original API was kept. Source available on email demand.<br><br>" +
				
				"JDOM<br>" +
				"<a href=\"http://www.jdom.org\">http://www.jdom.org</a>" +
				"<br>Created by Jason Hunter & Brett McLaughlin 2000-2004" +
				
				"<br><br>JGoodies :: Forms & JGoodies :: Looks" +
				"<br><a href=\"http://www.jgoodies.com/freeware/\">http://www.jgoodies.com/freeware/</a>" +
				"<br>Created by Karsten Lentzsch" +
				
				"<br><br>Base64 Encoder" +
				"<br><a href=\"http://iharder.net/base64\">http://iharder.net/base64</a>" +
				"<br>Created by Robert Harder" +
				
				"<br><br>famfamfam.com: Silk Icons" +
				"<br><a href=\"http://www.famfamfam.com/lab/icons/silk/\">http://www.famfamfam.com/lab/icons/silk/</a>" +
				"<br>Created by Mark James" +
				
				"<br><br>Java Advanced Imaging" +
				"<br><a href=\"https://jai-core.dev.java.net/\">https://jai-core.dev.java.net/</a>" +
				"<br>Java Distribution License (JDL)" +
				
				"<br><br>Java" +
				"<br><a href=\"http://java.sun.com\">http://java.sun.com</a>" +
				"<br>Copyright 1994-2009 Sun Microsystems, Inc." +
				
				"<br><br>Quaqua Look and Feel (only on Mac OS X)" +
				"<br><a href=\"http://www.randelshofer.ch/quaqua/\">http://www.randelshofer.ch/quaqua/</a>" +
				"<br>Created by Werner Randelshofer" +
				
				"<br><br>Hyphenation dictionaries" +
				"<br>OpenOffice compatibile - <a href=\"http://www.openoffice.org\">http://www.openoffice.org</a>" +
				"<br>LGPL license - check hyphenation dictionaries directory for details" +
				
				"<br><br>svgSalamander" +
				"<br><a href=\"https://svgsalamander.dev.java.net\">https://svgsalamander.dev.java.net</a>" +
				"<br>LGPL license" +

				"<br><br>"
				));
		message.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		message.setAutoscrolls(false);
		// The fixed 400 by 160 preferred size bounds the dialog height however long the credits
		// grow; the rest scrolls.
		scroll.setPreferredSize(new Dimension(400, 160));
		panel.add(scroll);
		
		panel.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));

		JButton btn = new JButton(Lang.get("OK"));
		btn.setPreferredSize(new Dimension(100, 32));
		btn.setIcon(Res.getImage("tick.png"));
		btn.addActionListener(this);
		panel.add(btn);

		add(panel, BorderLayout.CENTER);

	}

	/**
	 * Only the OK button registers this listener, so any action here closes the dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * An empty rectangle at 0,0 scrolls the message to its top-left each time the dialog is
	 * activated.
	 */
	public void windowActivated(WindowEvent e) {
		message.scrollRectToVisible(new Rectangle());
    }
	
	/**
	 * The remaining WindowListener methods need no action.
	 */
	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
