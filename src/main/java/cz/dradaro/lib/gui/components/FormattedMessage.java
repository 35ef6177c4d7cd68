package cz.dradaro.lib.gui.components;

import java.awt.Desktop;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Vstupní pole s formátovaným textem.
 *
 */
public class FormattedMessage extends JEditorPane implements HyperlinkListener {

	private static final long serialVersionUID = 6759206123484338077L;

	/**
	 * Vytvoří nové formátované vstupní pole.
	 * @param msg HTML text
	 */
	public FormattedMessage(String msg) {
		this(msg, true);
	}

	/**
	 * Vytvoří nové vstupní pole.
	 * @param msg text
	 * @param html pokud je true, text je chápán jako html, jinak je zobrazen nezměněný
	 */
	public FormattedMessage(String msg, boolean html) {
		if (html)
			setContentType("text/html");
		setEditable(false);
		setOpaque(false);
		setBorder(null);
		Font font = UIManager.getFont("Label.font");
		// The label font's family and point size make HTML text match ordinary labels; msg is
		// inserted unescaped, so its markup is rendered.
		if (html)
			setText("<html><font face=\""+font.getFamily() + "\" style=\"font-size:" + font.getSize() + "pt;\">"+ msg + "</font></html>");
		else
			setText(msg);
		addHyperlinkListener(this);
	}

	/**
	 * Reaguje na kliknutí na odkaz a otevírá ho v prohlížeči.
	 */
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks open a link; enter and exit events are ignored.
		if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
		    try {
		        // Failures, such as missing desktop support or a link without a URL, are only
		        // printed.
		        Desktop.getDesktop().browse(e.getURL().toURI());
		    } catch (Exception e1) {
		        e1.printStackTrace();
		    }
		}
	}

}
