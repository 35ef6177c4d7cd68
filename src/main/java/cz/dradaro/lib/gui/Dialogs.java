package cz.dradaro.lib.gui;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Standardní dialogy, které lze volat i mimo vlákno událostí (např. z časovače nebo pracovního
 * vlákna); dialog se pak zobrazí ve vlákně událostí a volající čeká na odpověď.
 *
 */
public class Dialogs {

	/**
	 * Zobrazí modální dotaz s volbami podle optionType (viz JOptionPane.showConfirmDialog).
	 * @param parent rodičovská komponenta (může být null)
	 * @param message zpráva - text nebo komponenta
	 * @param title titulek dialogu
	 * @param optionType volby, např. JOptionPane.YES_NO_OPTION
	 * @return zvolená volba, např. JOptionPane.YES_OPTION, nebo JOptionPane.CLOSED_OPTION
	 */
	public static int showConfirmDialog(final Component parent, final Object message, final String title,
			final int optionType) {
		if (SwingUtilities.isEventDispatchThread())
			return JOptionPane.showConfirmDialog(parent, message, title, optionType);

		final int[] result = {JOptionPane.CLOSED_OPTION};
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					result[0] = JOptionPane.showConfirmDialog(parent, message, title, optionType);
				}
			});
		} catch (InterruptedException e) {
			// An interrupted caller gets CLOSED_OPTION, as if the dialog had been closed.
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		}
		return result[0];
	}
}
