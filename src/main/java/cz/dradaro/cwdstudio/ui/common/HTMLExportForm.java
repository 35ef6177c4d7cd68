/*
 * Base dialog for exporting a puzzle to HTML. Subclasses supply the parameter panel and copy its
 * values into the shared Export in setExportParams, which runs when Preview or OK is pressed.
 * Preview writes the export to a temporary HTML file, copies data/webexport into a cwdstudio
 * folder in the same temp directory, and opens the page in the system browser. The temp file and
 * folder are recorded in tempFiles and deleted when the dialog is disposed.
 */
package cz.dradaro.cwdstudio.ui.common;

import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.components.BasicDialog;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class HTMLExportForm extends BasicDialog implements ActionListener {
	private static final long serialVersionUID = 8549291159725899071L;
	private JButton btnPreview;
	protected JCheckBox showOnComplete;
	/**
	 * This is a relative path, so it resolves against the process working directory.
	 */
	protected final File webExportDir = new File("data/webexport/");
	
	protected Export export;
	
	/**
	 * This list holds the shared temp folder, added on the first preview, followed by one HTML
	 * file per preview.
	 */
	protected Vector<File> tempFiles = new Vector<File>();
	
	protected String type;
	
	public HTMLExportForm(Window parent, Export export, String type) {
		super(parent);
		this.export = export;
		this.type = type;
		initGUI();
		this.pack();
	}
	
	private void initGUI() {
		this.setTitle(Lang.get("export.html.title"));
		
		this.showOnComplete = new JCheckBox(Lang.get("export.html.showOnComplete"));
		JPanel pnl = this.getContentPanel();
		{
			pnl.add(this.initParamPanel());
		}
		
		this.btnPreview = new JButton(Lang.get("export.html.preview"));
		this.btnPreview.setActionCommand("Preview");
		this.btnPreview.addActionListener(this);
		this.btnPreview.setMargin(controlButtonInsets);
		this.btnPreview.setIcon(Res.getImage("page_white_magnify.png"));
		JPanel rPnl = new JPanel(new FlowLayout(FlowLayout.LEADING));
		rPnl.add(this.btnPreview);
		this.auxPnlBtn.add(rPnl, BorderLayout.WEST);
		
		// Without Desktop support no browser can be opened, so both the preview button and the
		// show-on-complete option are disabled.
		if(!Desktop.isDesktopSupported()) {
			this.btnPreview.setEnabled(false);
			this.showOnComplete.setEnabled(false);
		}
	}
	
	protected abstract JPanel initParamPanel();
	protected abstract void setExportParams(); 
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only button events that carry a command are handled here. super.actionPerformed then
		// runs for every event, so by the time the base dialog handles OK, the export parameters
		// are already set.
		if(e.getSource() instanceof AbstractButton) {
			final String cmd = ((AbstractButton)e.getSource()).getActionCommand();
			if(cmd != null) {
				if(cmd.equals("Preview")) {
					try {
						this.setExportParams();
						this.actionPreview();
					} catch (IOException exception) {
						JOptionPane.showMessageDialog(this, Lang.get("error.htmlExportPreview"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
					}
				}
				if(cmd.equals("OK")) {
					this.setExportParams();
				}
			}
		}
		super.actionPerformed(e);
	}
	
	protected void actionPreview() throws IOException {
		File tmpFile = File.createTempFile("CwdStudio_Export", ".html");
		// The folder sits in the same directory that createTempFile chose for the HTML file.
		File tmpDir = new File(tmpFile.getParentFile().getAbsolutePath() + File.separator + "cwdstudio" + File.separator);
		// The list is empty only before the first preview, so the folder is listed once even
		// though later previews reuse it.
		if(this.tempFiles.size() == 0) this.tempFiles.add(tmpDir);
		if(!tmpDir.exists()) {
			if(!tmpDir.mkdir()) {
				throw new IOException("Unable to create dictionary in TEMP");
			}
		}
		// The web assets are copied before exporting, so they are already in place when the
		// browser opens the page.
		FileUtils.copyDirectory(this.webExportDir, tmpDir, true);
		export.export(tmpFile.getAbsolutePath());
		this.tempFiles.add(tmpFile);
		
		if(Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			if(desktop.isSupported(Desktop.Action.BROWSE)) {
				try {
					// A browse failure is rethrown as an IOException, which actionPerformed turns
					// into an error dialog. If BROWSE is unsupported, nothing opens and no error
					// is shown.
					desktop.browse(tmpFile.toURI());
				} catch (IOException e) {
					throw new IOException("Desktop unsupported");
				}
			}
		} else {
			throw new IOException("Desktop unsupported");
		}
	}
	
	/**
	 * Folders are removed with FileUtils.deleteDir. A file that cannot be deleted is only reported
	 * on stderr, and the loop moves on to the rest.
	 */
	protected void cleanUp() {
		for(File file: this.tempFiles) {
			if(file.isDirectory()) {
				FileUtils.deleteDir(file);
			} else if(file.isFile()) {
				if(!file.delete()) System.err.println("WARNING: Unable to delete temp file " + file.getAbsolutePath());
			}
		}
	}
	
	@Override
	public void dispose() {
		// Temp files are removed before the base dialog is disposed, so they go away however the
		// dialog is closed.
		this.cleanUp();
		super.dispose();
	}
	
	public boolean isShowOnComplete() {
		return this.showOnComplete.isSelected();
	}
	
	public File getWebExportDir() {
		return this.webExportDir;
	}
}
