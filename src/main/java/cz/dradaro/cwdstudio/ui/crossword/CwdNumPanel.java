/*
 * Toolbar with a number spinner and set and unset buttons. setNumber records the number currently
 * assigned, and the set button is enabled only while the spinner differs from it.
 */
package cz.dradaro.cwdstudio.ui.crossword;

import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Res;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel pro cislovani v tajenkach
 */
public class CwdNumPanel extends JToolBar
implements ChangeListener {

	private static final long serialVersionUID = -4019181222409662071L;
	private ImageIcon setImg, unsetImg;
	private JButton setNum, unsetNum;
	private JSpinner number;
	private Integer origNum = null;
	
	public CwdNumPanel(String imgPref) {
		setFloatable(false);
		setRollover(true);
		setImg = Res.getImage(imgPref+"_num.png");
		unsetImg = Res.getImage(imgPref+"_num_no.png");
		setNum = (JButton)AEnv.createImageButton(new JButton(), setImg, "toolbars.cwd.setNum");
		unsetNum = (JButton)AEnv.createImageButton(new JButton(), unsetImg, "toolbars.cwd.unsetNum");
		number = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
		number.addChangeListener(this);
		
		add(number);
		add(setNum);
		add(unsetNum);
	}

	/**
	 * Switches all three controls alike. After setEnabled(true), both buttons stay on until the
	 * next setNumber call or spinner change.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setNum.setEnabled(enabled);
		unsetNum.setEnabled(enabled);
		number.setEnabled(enabled);
	}
	
	/**
	 * Both buttons share each listener, so the listener has to tell them apart, for example by
	 * event source.
	 */
	public void addActionListener(ActionListener listener) {
		setNum.addActionListener(listener);
		unsetNum.addActionListener(listener);
	}
	
	public Integer getNumber() {return (Integer) number.getValue();}
	
	/**
	 * Example: setNumber(5) disables set and enables unset. Moving the spinner to 6 re-enables set
	 * through stateChanged, and moving back to 5 disables it again. With null, set stays enabled
	 * because no value equals null, and the spinner keeps its last value.
	 */
	public void setNumber(Integer number) {
		origNum = number;
		setNum.setEnabled(number == null);
		unsetNum.setEnabled(number != null);
		if (number != null) this.number.setValue(number);
	}

	public void stateChanged(ChangeEvent e) {
		setNum.setEnabled(!number.getValue().equals(origNum));
	}
	
}
