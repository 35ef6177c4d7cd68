/*
 * Base for every puzzle: subclasses supply drawing in their own units, a type id and XML storage,
 * and this class adds file save and load, fitting into a pixel area, preview images and repaint
 * notification. saveToFile names the root element after the runtime class before storeToXML fills
 * it. generatePreview picks a centred margin, and then render(g, size, margin) scales the context
 * and calls the abstract render. generateBase64Preview encodes that image as PNG.
 */
package cz.dradaro.cwdstudio.puzzles;

import cz.dradaro.lib.graphics.TextRenderer;
import cz.dradaro.lib.utils.FileUtils;
import cz.dradaro.lib.utils.XMLPersistent;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

import net.iharder.Base64;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Základní třída pro všechny hlavolamy
 */
public abstract class Puzzle implements XMLPersistent {
	public static final Dimension PREVIEW_SIZE = new Dimension(160, 160);
	public static final Insets PREVIEW_MARGIN = new Insets(1, 1, 1, 1);

	private Vector<RenderListener> renderListeners = new Vector<RenderListener>();

	public abstract void render(Graphics2D g);
	public abstract double getRenderWidth();
	public abstract double getRenderHeight();

	public void saveToFile(String filename) throws IOException {
		Element root = new Element(getClass().getSimpleName());
		storeToXML(root);
		FileUtils.saveXMLDocumentToFile(filename, root);
	}

	public void loadFromFile(String filename) throws JDOMException, IOException {
		Document doc = FileUtils.loadXMLDocumentFromFile(filename);
		Element rootElement = doc.getRootElement();
		loadFromXML(rootElement);
	}

	public abstract String getTypeId();

	/**
	 * Draws into size minus margin and keeps the aspect ratio: the smaller of the two axis scales
	 * is used for both axes, so the puzzle fits the tighter one. The translation, scale and hints
	 * stay set on g after return.
	 */
	public void render(Graphics2D g, Dimension size, Insets margin) {
		double[] scale = getScale(size, margin);

		//move to contents offset
		g.translate(margin.left, margin.top);
		//scale graphics context
		double zoom = Math.min(scale[0], scale[1]);
		g.scale(zoom, zoom);

		//set antialiasing and interpolation flags
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

		render(g);
	}

	/**
	 * Returns {horizontal, vertical} factors that map render units to pixels inside the margin.
	 */
	public double[] getScale(Dimension size, Insets margin) {
		double[] res = new double[2];

		//spočítáme dostupnou šířku a výšku grafického kontextu
		res[0] = (size.width - margin.left - margin.right) / getRenderWidth();
		res[1] = (size.height - margin.top - margin.bottom) / getRenderHeight();

		return res;
	}

	public BufferedImage generatePreview() {
		//vygenerujeme náhledovou ikonu křížovky
		BufferedImage img = new BufferedImage(PREVIEW_SIZE.width, PREVIEW_SIZE.height, BufferedImage.TYPE_4BYTE_ABGR);

		// Fits the content to the inner 158 px width first, and if the resulting height is too
		// tall, fits it to the inner height instead; a render size of 20 by 10 gives 158 by 79.
		double width = PREVIEW_SIZE.width - PREVIEW_MARGIN.left - PREVIEW_MARGIN.right;
		double height = width * (getRenderHeight() / getRenderWidth());

		if(height > PREVIEW_SIZE.height - PREVIEW_MARGIN.top - PREVIEW_MARGIN.bottom) {
			height = PREVIEW_SIZE.height - PREVIEW_MARGIN.top - PREVIEW_MARGIN.bottom;
			width = height * (getRenderWidth() / getRenderHeight());
		}

		//compute canvas size
		Dimension size = new Dimension((int)width, (int)height);
		// Centres the fitted box in the 160 square using integer halves: for 158 by 79 the top and
		// bottom margins are (160-79)/2 = 40 and the sides are 1, so getScale yields 7.9 and 8.0
		// and the zoom is 7.9.
		Insets margin = new Insets(
				(PREVIEW_SIZE.height - size.height) / 2,
				(PREVIEW_SIZE.width - size.width) / 2,
				(PREVIEW_SIZE.height - size.height) / 2,
				(PREVIEW_SIZE.width - size.width) / 2
		);

		//take a backup of rendering flag and set it to preserve text as curves for rendering
		Graphics2D g2d = img.createGraphics();
		// The text-as-curves setting is static, so its prior value is kept and put back after
		// rendering.
		boolean asCurves = TextRenderer.isRenderTextAsCurves();
		TextRenderer.setRenderTextAsCurves(true);

		render(g2d, PREVIEW_SIZE, margin);

		g2d.dispose();

		//restore settings
		TextRenderer.setRenderTextAsCurves(asCurves);

		return img;
	}

	public String generateBase64Preview() {
		//vygeneruje náhledovou ikonu křížovky
		BufferedImage img = generatePreview();

		//zakóduj křížovku jako BASE64-data
		ByteArrayOutputStream dataStream = new ByteArrayOutputStream();

		// Encoding streams straight into the byte buffer; on an IOException the trace is printed
		// and whatever was written, possibly nothing, is returned.
		try {
			Base64.OutputStream base64Stream = new Base64.OutputStream(dataStream, Base64.ENCODE);
			ImageIO.write(img, "png", base64Stream);
			//flush the remaining buffered bytes and padding
			base64Stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return dataStream.toString();
	}

	public synchronized void addRenderListener(RenderListener l) {
		renderListeners.add(l);
	}

	public synchronized void removeRenderListener(RenderListener l) {
		renderListeners.remove(l);
	}

	public synchronized void fireRepaint() {
		for(RenderListener l: renderListeners)
			l.repaint();
	}
}
