/*
 * Text field with a Browse button for entering a file path. The button opens a JFileChooser
 * limited to the given extensions, as an open or save dialog depending on type, and writes the
 * chosen file back into the field. Change listeners are notified after an approved dialog choice
 * and after key releases that leave the text naming an existing regular file.
 */
package cz.dradaro.lib.gui.components;

import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FilenameField extends JPanel implements ActionListener, KeyListener {
	public static final int TYPE_LOAD = 1;
	public static final int TYPE_SAVE = 2;
	
	private static final int FILENAME_LENGTH = 16;
	
	private static final long serialVersionUID = -5514110978510064880L;

	private Component parent;
	private JTextField textField;
	private JButton button;
	
	 private int type;
	 private String[] extensions;
	
	/**
	 * type must be TYPE_LOAD or TYPE_SAVE; another value is rejected with IllegalArgumentException
	 * only when Browse is pressed. The extensions array is copied.
	 */
	public FilenameField(Component parent, String filename, String[] extensions, int type) {
		this.extensions = extensions.clone();
		this.type = type;
		this.parent = parent;
		
		initGUI();
		textField.setText(filename);
	}
	
	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}
	
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
	
	protected void fireChangeEvent(ChangeEvent e) {
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}
	
	private void initGUI() {
		setLayout(new BorderLayout(2, 0));
		textField = new JTextField(FILENAME_LENGTH);
		textField.addKeyListener(this);
		button = new JButton(Lang.get("Browse"));
		button.addActionListener(this);

		add(button, BorderLayout.EAST);
		add(textField, BorderLayout.CENTER);
	}
	
	/**
	 * If the current text names a directory the dialog opens in it; otherwise that path is
	 * preselected. Listeners fire only when the user approves a choice.
	 */
	private void actionFileChoose() {
		JFileChooser fchooser = FileUtils.createFileChooser(extensions, true); 
		File file = new File(textField.getText());
		if (file.isDirectory()) {
			fchooser.setCurrentDirectory(file);
		} else {
			fchooser.setSelectedFile(file);
		}
		
		int res;
		switch (type) {
			case TYPE_LOAD:
				res = fchooser.showOpenDialog(parent);
				break;
			case TYPE_SAVE:
				res = fchooser.showSaveDialog(parent);
				break;
			default:
				throw new IllegalArgumentException("Unknow file selection type");
		}
		if (res == JFileChooser.APPROVE_OPTION) {
			setFile(fchooser.getSelectedFile());
			
			fireChangeEvent(new ChangeEvent(this));
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(button)) {
			actionFileChoose();
		}
	}

	public File getFile() {
		return new File(textField.getText());
	}
	
	/**
	 * Shows whichever of the absolute path and the Config relative path is shorter; null clears
	 * the field. This does not notify listeners.
	 */
	public void setFile(File file) {
		if (file == null) {
			textField.setText("");
		} else {
			String absolutePath = file.getAbsolutePath();
			String relativePath = Config.getRelativePath(file); 
			textField.setText(absolutePath.length() < relativePath.length() ? absolutePath : relativePath);
		}
	}
	
	/**
	 * Forwards the state to the text field and the button; the panel's own enabled flag is left as
	 * it was.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		textField.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	public void keyPressed(KeyEvent e) {}

	public void keyTyped(KeyEvent e) {}

	/**
	 * Fires on every key release while the text names an existing file, so one edit can notify
	 * listeners several times.
	 */
	public void keyReleased(KeyEvent e) {
		File f = getFile();
		if (f.exists() && f.isFile()) {
			fireChangeEvent(new ChangeEvent(this));
		}
	}
}
