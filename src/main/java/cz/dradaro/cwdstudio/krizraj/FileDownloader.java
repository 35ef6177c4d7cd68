/*
 * Downloads a URL to a file on an executor thread while a small undecorated dialog shows a
 * progress bar and a cancel button. download builds the dialog, queues its display on the Swing
 * event thread, and submits a task that copies the stream in 2048-byte chunks and posts percentage
 * updates back to the event thread. The cancel button sets a volatile flag that the worker checks
 * between chunks; the task then disposes the dialog, deletes the partial file and yields null.
 * Errors also yield null, so callers must check the Future's value for null.
 */
package cz.dradaro.cwdstudio.krizraj;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Lang;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Třída pro stahování souborů z internetu s progressbar dialogem
 */
public class FileDownloader {
	private String source;
	private File destination;
	/**
	 * Set by createDialog, which download calls before the worker can post progress to it.
	 */
	private JProgressBar progressBar;
	/**
	 * The cancel button writes it on the event thread and the download thread reads it, hence
	 * volatile.
	 */
	private volatile boolean cancelled = false;

	public FileDownloader(String source, File destination) {
		this.source = source;
		this.destination = destination;
	}

	/**
	 * Returns at once; the Future holds the destination file on success, or null after a cancel or
	 * an error.
	 */
	public Future<File> download(final Window parent, ExecutorService executor) {
		final JDialog dialog = createDialog(parent);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Shown through the event queue before the download starts, so it always comes before the dispose.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				AEnv.showCenterWindow(parent, dialog);
			}
		});
		
		Future<File> res = executor.submit(new Callable<File>() {
			public File call() throws Exception {
				try {
					URLConnection conn = new URL(source).openConnection();
					// This is -1 when the server sends no length; the bar then stays at 0.
					int total = conn.getContentLength();
					InputStream is = conn.getInputStream();
					try {
						BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(destination));
						try {
							int done = 0;
							byte[] buf = new byte[2048];
							int lastProgress = 0;
							int read;
							// The flag is checked after each read, so a cancel stops the copy
							// after at most one more chunk.
							while((read = is.read(buf)) > 0 && !cancelled){
								os.write(buf, 0, read);
								done += read;
								// Long arithmetic keeps done * 100 from overflowing int on large
								// files; e.g. 1,500 of 3,000 bytes gives 50.
								final int progress = total > 0 ? (int) ((long) done * 100 / total) : 0;
								// An update is posted only when the whole percent changes, which
								// keeps the event queue to about 100 updates.
								if(lastProgress != progress){
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											progressBar.setValue(progress);
										}
									});
									lastProgress = progress;
								}
							}
						} finally {
							os.close();
						}
					} finally {
						is.close();
					}
				} catch (Exception e){
					disposeLater(dialog);
					e.printStackTrace();
					return null;
				}
				
				disposeLater(dialog);
				// A cancelled download removes the partly written file before returning null.
				if(cancelled){
					destination.delete();
					return null;
				}
				return destination;
			}
		});
		
		return res;
	}
	
	/**
	 * Disposal runs on the event thread; it is queued after the show call, so it never runs before
	 * the dialog appears.
	 */
	private void disposeLater(final JDialog dialog) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
	}
	
	private JDialog createDialog(Window parent) {
		final JDialog res = new JDialog(parent);
		res.setUndecorated(true);
		
		// One growing column; the rows are the label, a gap, the progress bar, a larger gap and
		// the button.
		FormLayout layout = new FormLayout(
			"f:p:g",          // columns
			"p, 3dlu, p, 6dlu, p");   // rows
			
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		builder.addLabel(Lang.get("dict.online.loading"), cc.xy(1, 1));
		progressBar = new JProgressBar();
		builder.add(progressBar, cc.xy(1, 3));
		final JButton stopBtn = new JButton(Lang.get("Cancel"));
		
		stopBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Disabling the button makes repeated clicks harmless; the worker sees the flag on
				// its next chunk.
				stopBtn.setEnabled(false);
				cancelled = true;
			}
		});
		
		builder.add(stopBtn, cc.xy(1, 5, "c,c"));
		
		JPanel border = new JPanel(new BorderLayout());
		border.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 3));
		
		border.add(builder.getPanel(), BorderLayout.CENTER);
		res.add(border, BorderLayout.CENTER);
		res.pack();

		return res;
	}
}
