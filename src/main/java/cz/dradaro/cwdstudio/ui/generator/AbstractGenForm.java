/*
 * Base class for a modal dialog that runs a PuzzleGenerator on its own thread and leaves the
 * drawing of progress to subclasses through update(). A subclass assigns generator and display,
 * calls initGUI and then start. start repaints on a java.util.Timer whose period comes from the
 * speed slider, schedules a one-shot TooLongNotifier and registers the dialog as the generator's
 * action listener. The stop and pause buttons and the close box act on the generator. The dialog
 * disposes itself on the GeneratorStopped command, and windowClosed then joins the generator
 * thread.
 */
package cz.dradaro.cwdstudio.ui.generator;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.puzzles.PuzzleGenerator;
import cz.dradaro.cwdstudio.puzzles.exceptions.GeneratingTerminatedException;
import cz.dradaro.cwdstudio.puzzles.exceptions.NothingToGenerate;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.Dialogs;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractGenForm extends JDialog implements
		ActionListener, WindowListener, ChangeListener {
	private static final long serialVersionUID = 7255792208951829622L;
	/**
	 * Update periods in milliseconds, indexed by the slider value: position 0 repaints every 2500
	 * ms and the last position (9) every 25 ms, so moving the slider right refreshes faster.
	 */
	final static int[] updateFrequencies = { 2500, 2000, 1500, 1000, 500, 333,
			250, 100, 50, 25 };
	protected PuzzleGenerator generator;
	protected JPanel display;
	protected JPanel controlPanel, rightPanel;
	protected JSlider updateSpeedSlider;
	protected JButton stopButton;
	protected JButton pauseButton;
	protected Thread genThread;
	protected Timer tooLongNotify;
	/**
	 * Seconds before TooLongNotifier runs. start converts it to milliseconds, so changing it after
	 * start does not affect the task already scheduled.
	 */
	protected int tooLongLimit = 30; // 30 seconds
	protected Timer updateTimer = null;
	/**
	 * When false, a failed run shows no message and a snapshot of display goes into
	 * doneStatusImage instead.
	 */
	protected boolean messageAfterFail = true;
	protected BufferedImage doneStatusImage = null;

	/**
	 * Vrací obrázek, vzniklý po dokončení sestavení křížovky.
	 */
	public BufferedImage getDoneStatusImage() {
		return doneStatusImage;
	}

	/**
	 * Aktualizuje grafickou reprezentaci stavu křížovky.
	 */
	public abstract void update();

	protected void initGUI() {
		setModal(true);
		// The close box does nothing on its own; windowClosing decides whether to stop the
		// generator or to dispose.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setLayout(new BorderLayout());

		rightPanel = new JPanel(new BorderLayout());

		updateSpeedSlider = new JSlider();
		updateSpeedSlider.setMinimum(0);
		updateSpeedSlider.setMaximum(updateFrequencies.length - 1);
		updateSpeedSlider.setMajorTickSpacing(1);
		updateSpeedSlider.setPaintTicks(true);
		updateSpeedSlider.setSnapToTicks(true);
		// The default index 7 (100 ms) is set before the listener is added, so it starts no timer.
		// The stored value set next fires stateChanged, which creates the timer, unless that value
		// is also 7 and no change event fires.
		updateSpeedSlider.setValue(updateFrequencies.length - 3);
		updateSpeedSlider.addChangeListener(this);
		updateSpeedSlider.setValue(GlobalParams.get().genRepaintSpeed);

		stopButton = new JButton(Lang.get("genForm.stop"));
		stopButton.setActionCommand("StopGenerator");
		stopButton.setIcon(Res.getImage("control_stop_blue.png"));
		stopButton.addActionListener(this);

		pauseButton = new JButton(Res.getImage("control_pause_blue.png"));
		pauseButton.addActionListener(this);
		pauseButton.setActionCommand("PauseGenerator");

		FormLayout layout = new FormLayout("20dlu, 100dlu",
				"p, 3dlu, p, 3dlu, p, 9dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addSeparator("", cc.xyw(1, 1, 2));
		builder.addLabel(Lang.get("genForm.updateSpeed"), cc.xyw(1, 3, 2));
		builder.add(updateSpeedSlider, cc.xyw(1, 5, 2));
		builder.add(pauseButton, cc.xy(1, 7));
		builder.add(stopButton, cc.xy(2, 7));

		controlPanel = builder.getPanel();

		rightPanel.add(controlPanel, BorderLayout.SOUTH);

		add(rightPanel, BorderLayout.EAST);
		addWindowListener(this);
	}

	public void start() {
		start(null);
	}

	public void start(Window parent) {
		// Cancels any timer the slider created during initGUI, so only one update timer runs.
		prepareUpdateTimer();

		tooLongNotify = new Timer();
		// tooLongLimit times 1000 gives the delay in milliseconds, e.g. 30 gives 30000. The task
		// is cancelled if the generator stops first.
		tooLongNotify
				.schedule(new TooLongNotifier(this), tooLongLimit * 1000);

		generator.addActionListener(this);
		genThread = new Thread(generator);
		genThread.start();
		AEnv.showCenterWindow(parent, this);
	}

	/**
	 * Only requests termination; the dialog stays open until GeneratorStopped arrives.
	 */
	public void stop() {
		generator.terminate();

		stopButton.setEnabled(false);
	}

	public void pause() {
		// The icon is chosen from the state before the toggle: a paused generator that is resuming
		// gets the pause icon, and a running one gets the play icon.
		pauseButton.setIcon(Res
				.getImage(generator.isPaused() ? "control_pause_blue.png"
						: "control_play_blue.png"));

		generator.setPaused(!generator.isPaused());
	}

	private void prepareUpdateTimer() {
		if (updateTimer != null)
			updateTimer.cancel();
		updateTimer = new Timer();
		updateTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				update();
			}
		}, updateFrequencies[updateSpeedSlider.getValue()],
				updateFrequencies[updateSpeedSlider.getValue()]);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		if (cmd.equals("StopGenerator")) {
			stop();
		}
		if (cmd.equals("PauseGenerator")) {
			pause();
		}
		// Cancels the too-long task, reports or snapshots a failure, gives the display a last
		// update, stops the repaint timer and disposes the dialog.
		if (cmd.equals("GeneratorStopped")) {
			tooLongNotify.cancel();
			if (!generator.isSuccessful()) {
				update();

				if (messageAfterFail) {
					// A GeneratingTerminatedException shows no message. NothingToGenerate gets an
					// information box, and any other failure gets a warning with its message plus
					// a printed stack trace.
					if (!(generator.getFailReason() instanceof GeneratingTerminatedException)) {
						if (generator.getFailReason() instanceof NothingToGenerate)
							JOptionPane.showMessageDialog(this,
									Lang.get("genForm.nothingToGenerate"),
									Lang.get("Information"),
									JOptionPane.INFORMATION_MESSAGE);
						else {
							String failText = generator.getFailReason()
									.getMessage();
							JOptionPane.showMessageDialog(this, Lang
									.get("genForm.genUnsuccessful")
									+ "\n\n" + failText, Lang.get("Notify"),
									JOptionPane.WARNING_MESSAGE);
							generator.getFailReason().printStackTrace();
						}
					}
				} else {
					// Paints display into an RGB image of its current size; this is the only place
					// doneStatusImage is set.
					doneStatusImage = new BufferedImage(display.getWidth(),
							display.getHeight(), BufferedImage.TYPE_INT_RGB);
					Graphics2D g = doneStatusImage.createGraphics();
					display.paint(g);
					g.dispose();
				}
			}
			update();
			updateTimer.cancel();
			dispose();
		}
	}

	public void windowActivated(WindowEvent e) {
	}

	/**
	 * Waits for the generator thread to end once the dialog is disposed; an interruption is only
	 * printed.
	 */
	public void windowClosed(WindowEvent e) {
		try {
			genThread.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	public void windowClosing(WindowEvent e) {
		// While the generator is still working, a yes answer stops it and the dialog then closes
		// through GeneratorStopped; a no answer leaves it running.
		if (!generator.isDone()) {
			if (Dialogs.showConfirmDialog(this, Lang.get("genForm.confirmStop"),
					Lang.get("Notify"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				stop();
		} else
			dispose();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Restarts the update timer with the new period and saves the index in GlobalParams, which
	 * initGUI reads for the next form.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource().equals(updateSpeedSlider)) {
			prepareUpdateTimer();
			GlobalParams.get().genRepaintSpeed = updateSpeedSlider.getValue();
		}
	}

	public int getTooLongLimit() {
		return tooLongLimit;
	}

	public void setTooLongLimit(int tooLongLimit) {
		this.tooLongLimit = tooLongLimit;
	}

}
