package cz.dradaro.cwdstudio.ui;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.lib.Res;

import javax.swing.JLabel;

/**
 * The picture at the top of the about dialog: the logo with the program name and version.
 */
public class CwdStudioAboutImage extends JLabel {
	private static final long serialVersionUID = 1L;

	public CwdStudioAboutImage() {
		super(CwdStudio.TITLE + " " + CwdStudio.VERSION + CwdStudio.VERSION_NOTE, Res.getImage("logo.png"), JLabel.CENTER);
		setHorizontalTextPosition(JLabel.CENTER);
		setVerticalTextPosition(JLabel.BOTTOM);
	}
}
