/*
 * Handles uncaught exceptions by writing a text bug report and a screenshot of the owner window
 * into the bug report directory, then showing an error dialog. Out-of-memory errors skip the
 * report and show only a short localized message. Both files share a timestamp prefix, so the text
 * and image from one failure belong together. If writing the report fails, the failure is printed
 * to standard error and the dialog is still shown.
 */
package cz.dradaro.cwdstudio.common;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.FormattedMessage;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	public static final String ERROR_EMAIL = "bugs@mail.example";

	protected Window ownerWindow;
	/**
	 * The timestamp has second resolution, so two failures within the same second get the same
	 * names, and the later files overwrite the earlier ones.
	 */
	protected DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	public ExceptionHandler(Window owner) {
		ownerWindow = owner;
	}

	/**
	 * Moves the bounds origin to the window's on-screen location so that the capture rectangle is
	 * in screen coordinates. Returns null if the robot cannot be created or the capture throws.
	 */
	public static BufferedImage getScreenshot(Window window) {
		Rectangle bounds = window.getBounds();
		Point p = window.getLocationOnScreen();
		bounds.x = p.x;
		bounds.y = p.y;
		try {
			Robot robot = new Robot(window.getGraphicsConfiguration().getDevice());
			return robot.createScreenCapture(bounds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		e.printStackTrace();
		// Returns before any file is created.
		if (e instanceof OutOfMemoryError) {
			JOptionPane.showMessageDialog(ownerWindow, Lang.get("error.outOfMemory"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		String filename = dateFormat.format(new Date()) + "_report";
		File file = new File(Config.BUG_REPORT_DIR, filename + ".txt");
		File imgFile = new File(Config.BUG_REPORT_DIR, filename + ".jpg");
		
		// The localized template receives, in order: the thread name, the exception class and
		// message, both report paths, and the contact address twice.
		String msg = String.format(Lang.get("error.unexpectedError"), t.getName(), e.getClass().getSimpleName() + ": " + e.getMessage(), file.getAbsolutePath(), imgFile.getAbsolutePath(), ERROR_EMAIL, ERROR_EMAIL);
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
			
			// The report begins with the same text the dialog shows. It continues with the stack
			// trace, runtime processor and memory figures, the language name, a licence value, all
			// system properties and all environment variables.
			out.println(msg);

			out.println();
			out.println("CwdStudio 1.2.11  (rev.397)");
			out.println();
			out.println(getStackTrace(e));
			out.println();
			out.println("availableProcessors = " + Runtime.getRuntime().availableProcessors());
			out.println("freeMemory = " + Runtime.getRuntime().freeMemory());
			out.println("totalMemory = " + Runtime.getRuntime().totalMemory());
			out.println("maxMemory = " + Runtime.getRuntime().maxMemory());
			out.println();
			out.println("langName = " + Lang.getLangName());
			out.println("licence = " + CwdStudio.getLicence().getInt((byte) 0));
			
			out.println();
			out.println("System.getProperties()");
			for (Map.Entry<Object, Object> entry : System.getProperties().entrySet()) {
				out.println(entry.getKey() + " = " + entry.getValue());
			}
			
			out.println();
			out.println("System.getenv()");
			for (Map.Entry<String, String> entry : System.getenv().entrySet()) {
				out.println(entry.getKey() + " = " + entry.getValue());
			}
			
			// The text file is closed before the screenshot is written, so the text report is kept
			// even if the image step fails.
			out.close();
			os.close();
			
			ImageIO.write(getScreenshot(ownerWindow), "jpg", imgFile);
		} catch (RuntimeException e1) {
			System.err.println("Unable to write bug report (RuntimeException) to file " + file.getAbsolutePath());
			e1.printStackTrace();
		} catch (Exception e1) {
			System.err.println("Unable to write bug report (Exception) to file " + file.getAbsolutePath());
			e1.printStackTrace();
		}
		JOptionPane.showMessageDialog(ownerWindow, new FormattedMessage(msg), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);

	}
	
    /**
     * Renders the full trace, including any causes that printStackTrace prints, into a string.
     */
    private String getStackTrace(Throwable aThrowable) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        aThrowable.printStackTrace(printWriter);
        return result.toString();
      }
}
