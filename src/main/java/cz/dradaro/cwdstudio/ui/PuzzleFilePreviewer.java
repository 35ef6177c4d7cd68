/*
 * Shows a thumbnail and a short text summary of the selected CwdStudio XML file inside a
 * JFileChooser. The component registers itself for the chooser's property changes. A change of
 * directory or of the selected file resets the stored file and, only while the component is on
 * screen, loadPreview reparses it, which fills the text area and the preview icon. The inner
 * PreviewPanel reads that same icon when painting and centres it, or draws a crossed box when
 * there is none.
 */
package cz.dradaro.cwdstudio.ui;

import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import net.iharder.Base64;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Pomocná komponenta pro dialog JFileChooser. Pokud je vybrán soubor,
 * zobrazí náhled uložený v souboru a základní informace o něm.
 */
public class PuzzleFilePreviewer extends JComponent implements PropertyChangeListener {

	private static final long serialVersionUID = -1244076710380134386L;

	/**
	 * Decoded thumbnail shared with PreviewPanel; null makes the panel draw the crossed
	 * placeholder.
	 */
	protected ImageIcon preview = null;
	protected File file = null;
	protected JTextArea info;
	
	public PuzzleFilePreviewer(JFileChooser fc) {
		setLayout(new BorderLayout(16,16));
		PreviewPanel previewPanel = new PreviewPanel();
		add(previewPanel, BorderLayout.NORTH);
		info = new JTextArea();
		info.setEditable(false);
		info.setPreferredSize(Puzzle.PREVIEW_SIZE);
		info.setWrapStyleWord(true);
		info.setLineWrap(true);
		info.setMargin(new Insets(2, 2, 2, 2));
		add(info, BorderLayout.CENTER);
		fc.addPropertyChangeListener(this);
		setBorder(BorderFactory.createTitledBorder(Lang.get("CwdStudioFileChooser.preview")));
	}

	/**
	 * The type line appears only when the root has a type attribute, and the size line only for
	 * the crossword and ccwd types, taken from the width and height of the Puzzle child.
	 */
	public String createInfo(Element rootEl) {
		String type = rootEl.getAttributeValue("type");
		String text = "";
		if (type != null) {
			text += Lang.get("CwdStudioFileChooser.type") + ":\n" + Lang.get("CwdStudioFileChooser.type." + type)+"\n";
			if ("crossword".equals(type) || "ccwd".equals(type)) {
				Element p = rootEl.getChild("Puzzle");
				text += "\n" + Lang.get("CwdStudioFileChooser.size") + ":\n" + p.getAttributeValue("width") + "×"
						+ p.getAttributeValue("height")+"\n";
			}
		}

		String comment = rootEl.getAttributeValue("comment");
		if (comment != null && comment.length()>0) {
			// The comment attribute stores line breaks as a backslash followed by n; they are
			// turned into real line breaks here.
			text += "\n" + comment.replace("\\n", "\n");
		}
		return text;
	}

	public void loadPreview() {
		if (file == null) {
			preview = null;
			return;
		}
		// A path that is not a regular file, such as a directory, returns early without changing
		// the info text, while preview keeps the null set by propertyChange.
		if (!file.isFile())
			return;
		Document doc;
		try {
			doc = FileUtils.loadXMLDocumentFromFile(file.getAbsolutePath());
		} catch (Exception e) {
			preview = null;
			info.setText(Lang.get("CwdStudioFileChooser.info.invalidXML"));
			return;
		}
		Element root = doc.getRootElement();
		if (root.getName().equals("CwdStudio")) {
			info.setText(createInfo(root));
			Element previewEl = root.getChild("Preview");
			if (previewEl != null) {
				// náhled je v souboru uložen jako obrázek kódovaný v Base64
				String encodedPreview = previewEl.getText();
				if (encodedPreview != null && encodedPreview.length()>0) {
					try {
						preview = new ImageIcon(Base64.decode(encodedPreview.getBytes()));
					} catch (Exception e) {
						preview = null;
					}
					// Returning here keeps a decoded icon from being cleared by the final reset; a
					// failed decode leaves null, so the cross is drawn.
					return;
				}
			}
		} else {
			info.setText(Lang.get("CwdStudioFileChooser.info.notCwdStudioXML"));
		}
		preview = null;
	}

	public void propertyChange(PropertyChangeEvent e) {
		boolean update = false;
		String prop = e.getPropertyName();

		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			// Entering another directory drops the current file, so the preview is cleared.
			file = null;
			update = true;

		} else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			file = (File) e.getNewValue();
			update = true;
		}

		if (update) {
			preview = null;
			// While the chooser is hidden nothing is loaded, and preview stays null until a later
			// event.
			if (isShowing()) {
				loadPreview();
				repaint();
			}
		}
	}

	protected class PreviewPanel extends JComponent {
		
		private static final long serialVersionUID = 6704390288404140887L;

		public PreviewPanel() {
			setPreferredSize(Puzzle.PREVIEW_SIZE);
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (g == null)
				return;
			
			if (preview != null) {
				// For example, a 100 px wide icon in a 160 px wide panel is drawn at x = 30; a
				// larger icon gets a negative offset and is clipped on both sides.
				int x = (getWidth() - preview.getIconWidth()) / 2;
				int y = (getHeight() - preview.getIconHeight()) / 2;
				preview.paintIcon(this, g, x, y);
			} else {
				g.setColor(UIManager.getColor("controlShadow"));
				g.drawLine(0, 0, getWidth(), getHeight());
				g.drawLine(getWidth(), 0, 0, getHeight());
			}
		}
		
	}
	
}
