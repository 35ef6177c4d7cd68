/*
 * Shows a demo notice with three buttons: load a licence, open the purchase page, or continue
 * after a countdown. Each time the form is built the buttons are placed in random order, and the
 * continue button starts disabled. Calling setVisible starts a timer that lowers the shared time
 * counter once a second and relabels the continue button, enabling it when the count reaches zero.
 * Closing the window from its frame only shows a warning, so the licence or continue button is
 * what disposes the dialog.
 */
package cz.dradaro.cwdstudio.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.FormattedMessage;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class DemoForm extends JDialog implements ActionListener, WindowListener {
	private static final long serialVersionUID = 3306979131125026729L;

	/**
	 * Seconds the continue button stays disabled; with the one-second timer period, 5 means five
	 * ticks before it is enabled.
	 */
	private static final int TIMEOUT = 5;

	private JButton buy, enter, eval;

	/**
	 * Counter shared with the timer task; initGUI reads it for the first label, so the button
	 * first reads with "(5)".
	 */
	private int time = TIMEOUT;
	private Timer timer;

	public DemoForm(Window parent) {
		super(parent);
		this.initGUI();
		this.pack();
	}

	private void initGUI() {
		// The frame's close control does nothing by itself; windowClosing below only shows a
		// warning, so the dialog stays open.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setLayout(new FlowLayout());
		this.setResizable(false);
		this.addWindowListener(this);

		this.buy = new JButton(Lang.get("demo.buy"));
		this.buy.addActionListener(this);

		this.enter = new JButton(Lang.get("demo.enterLicense"));
		this.enter.addActionListener(this);

		this.eval = new JButton(Lang.get("demo.try") + " (" + this.time + ")");
		this.eval.addActionListener(this);
		this.eval.setEnabled(false);

		Vector<JButton> btns = new Vector<JButton>();
		btns.add(this.buy);
		btns.add(this.enter);
		btns.add(this.eval);
		// Shuffling means the continue button does not always sit in the same column.
		Collections.shuffle(btns);

		this.setTitle(Lang.get("demo.title"));

		FormLayout layout = new FormLayout(
				"pref, 12dlu, pref, 12dlu, pref",
				"p, 12dlu, p, 8dlu"
		);
		PanelBuilder builder = new PanelBuilder(layout);
		// Grouping columns 1, 3 and 5 gives the three buttons equal width in whatever order the
		// shuffle produced.
		layout.setColumnGroups(new int[][] {{1, 3, 5}});
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		FormattedMessage msg = new FormattedMessage(Lang.get("demo.info"));
		builder.add(msg, cc.xyw(1, 1, 5));

		builder.add(btns.get(0), cc.xy(1, 3));
		builder.add(btns.get(1), cc.xy(3, 3));
		builder.add(btns.get(2), cc.xy(5, 3));

		this.add(builder.getPanel());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(this.enter)) {
			// The dialog is disposed only when loading the licence reports true; otherwise it
			// stays open.
			if(CwdStudio.getMainForm().actionLoadLicence()) {
				this.dispose();
			}
		}
		if (e.getSource().equals(this.buy)) {
			CwdStudio.getMainForm().actionOpenURL("http://www.puzzle-shop.example/buy/");
		}
		if (e.getSource().equals(this.eval)) {
			this.dispose();
		}
	}

	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowClosed(WindowEvent e) {}

	@Override
	public void windowClosing(WindowEvent e) {
		JOptionPane.showMessageDialog(
				this,
				Lang.get("demo.close"),
				Lang.get("Warning"),
				JOptionPane.WARNING_MESSAGE);
	}

	@Override
	public void windowDeactivated(WindowEvent e) {}

	@Override
	public void windowDeiconified(WindowEvent e) {}

	@Override
	public void windowIconified(WindowEvent e) {}

	@Override
	public void windowOpened(WindowEvent e) {}

	@Override
	public void setVisible(boolean b) {
		this.timer = new Timer();

		// First tick after one second and then every second, so time runs from 5 to 0 over five
		// seconds.
		this.timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// With time at 1, this branch lowers it to 0 and the second branch runs in the
				// same tick, so the count leaves the label and the button is enabled on the fifth
				// tick.
				if (time > 0) {
					time--;
					eval.setText(Lang.get("demo.try") + " (" + time + ")");
				}
				if (time <= 0) {
					eval.setText(Lang.get("demo.try"));
					eval.setEnabled(true);
					timer.cancel();
				}
			}

		}, 1000, 1000);

		// The timer is scheduled before the superclass shows the dialog.
		super.setVisible(b);
	}
}
