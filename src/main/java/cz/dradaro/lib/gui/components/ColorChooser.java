/*
 * Panel for editing a colour in the colour space of the colour it was built with. It has one
 * ColorSlider and one integer JSpinner per component, an optional 0–100 alpha slider and spinner,
 * a ColorGamut for mouse picking, and a text field that shows the colour and accepts typed
 * colours. Every control reports to stateChanged. That method mirrors the change into the partner
 * control, rebuilds the colour from the sliders with getColor, repaints every track and the text
 * field, and notifies registered ChangeListeners.
 */
package cz.dradaro.lib.gui.components;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.lib.types.ColorFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.TexturePaint;
import java.awt.color.ColorSpace;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorChooser extends JPanel implements ChangeListener, KeyListener, MouseListener, MouseMotionListener {
	
	private static final long serialVersionUID = 2724763486128589698L;
	
	private static final int ALPHA_MAX_VALUE = 100;
	
	private boolean alpha;
	
	private Color color;
	private ColorSlider[] sliders;
	private JSpinner[] spinners;
	
	/**
	 * Integer range of each component spinner: spinner value = component × maxValue, truncated, so
	 * 0.5 with maxValue 255 shows as 127.
	 */
	private int maxValue;
	private ColorSpace colorSpace;
	
	/**
	 * Raised while the code itself sets control values, so the resulting change events return from
	 * stateChanged at once; each raise is paired with a reset to false.
	 */
	private boolean disableChangeListener = false;
	
	private JTextField colorPanel;
	private ColorGamut gamut;
	private boolean mousePressed = false;
	
	private JSlider alphaSlider;
	private JSpinner alphaSpinner;
	
	/**
	 * 16×16 checkerboard tile painted under the colour text field, so a colour with alpha below
	 * 255 lets it show through.
	 */
	protected static final BufferedImage transparentPattern = createTransparentPattern();
	
	/**
	 * labels needs one entry per colour component, plus one more when alpha is true, since the
	 * alpha row takes the last entry. initGUI must run before setColor, which writes into the
	 * controls initGUI creates.
	 */
	public ColorChooser(Color color, String[] labels, int maxValue, boolean alpha) {
		this.alpha = alpha;
		this.color = color;
		colorSpace = color.getColorSpace();
		this.maxValue = maxValue;
		
		initGUI(labels);
		setColor(color);
	}
	
	private static BufferedImage createTransparentPattern() {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = img.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, 16, 16);
		g2d.setColor(new Color(128, 128, 128));
		g2d.fillRect(0, 0, 8, 8);
		g2d.fillRect(8, 8, 8, 8);
		return img;
	}

	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}
	
	public void removeChangeListener(ChangeListener listener) {
		listenerList.remove(ChangeListener.class, listener);
	}
	
	/**
	 * The listener list stores class/listener pairs, so stepping back by two from the end visits
	 * each listener once, the most recently added first.
	 */
	protected void fireColorChanged() {
		ChangeEvent e = new ChangeEvent(this);
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -=2 ) {
			if (listeners[i] == ChangeListener.class) {
				((ChangeListener) listeners[i + 1]).stateChanged(e);
			}
		}
	}
	
	/**
	 * Pushes a colour into all controls with change handling suppressed, then updates the text
	 * field and notifies listeners. For alpha, 128 gives 128/255×100 = 50.2, shown as 50.
	 */
	public void setColor(Color color) {
		this.color = color;
		if (alpha) {
			disableChangeListener = true;
			int val = (int)((float)color.getAlpha() / 255.0f * 100.0f);
			alphaSlider.setValue(val);
			alphaSpinner.setValue(val);
			disableChangeListener = false;
		}

		float comps[] = color.getColorComponents(null);
		
		disableChangeListener = true;
		for (int i = 0; i < comps.length; i++) {
			sliders[i].setColor(color);
			spinners[i].setValue((int)(comps[i] * maxValue));
		}
		disableChangeListener = false;
		colorPanel.setBackground(color);
		colorPanel.setForeground(ColorFactory.textColor(color));
		colorPanel.setText(ColorFactory.toString(color));
		
		fireColorChanged();
	}
	
	/**
	 * Rebuilds the colour from the slider positions (each 0..1 in steps of 1/1000) and the alpha
	 * slider, and stores it as the current colour; without alpha it is opaque.
	 */
	public Color getColor() {
		float comps[] = new float[colorSpace.getNumComponents()];
		
		for (int i = 0; i < comps.length; i++) {
			comps[i] = sliders[i].getFloatValue();
		}
		
		color = new Color(colorSpace, comps, alpha ? ((float) alphaSlider.getValue() / ALPHA_MAX_VALUE) : 1.0f);
		return color;
	}
	
	/**
	 * Lays controls out in three columns: label, slider, spinner. Component rows are 1, 3, 5, …,
	 * alpha takes the next odd row, then the gamut and text field span all columns two and four
	 * rows lower. With three components and alpha: rows 1, 3, 5, then alpha 7, gamut 9, text field
	 * 11, matching the eleven row specs built below.
	 */
	private void initGUI(String[] labels) {
		colorPanel = new JTextField() {
			private static final long serialVersionUID = 2851665741950357799L;

			@Override
			protected void paintComponent(Graphics g) {
				Graphics2D g2d = (Graphics2D)g;
				g2d.setPaint(new TexturePaint(
					transparentPattern, 
					new Rectangle2D.Double(0, 0, transparentPattern.getWidth(), transparentPattern.getHeight())
				));
				g.fillRect(0, 0, getWidth(), getHeight());
				super.paintComponent(g);
			}
		};
		colorPanel.setHorizontalAlignment(JTextField.CENTER);
		colorPanel.addKeyListener(this);
		
		if (alpha) {
			alphaSlider = new JSlider(0, ALPHA_MAX_VALUE, ALPHA_MAX_VALUE);
			alphaSlider.addChangeListener(this);
		
			alphaSpinner = new JSpinner(new SpinnerNumberModel(ALPHA_MAX_VALUE, 0, ALPHA_MAX_VALUE, 1));
			alphaSpinner.addChangeListener(this);
		}

		sliders = new ColorSlider[color.getColorSpace().getNumComponents()];
		spinners = new JSpinner[color.getColorSpace().getNumComponents()];
		
		StringBuilder rows = new StringBuilder("p");
		for (int i = 0; i < sliders.length; i++) {
			sliders[i] = new ColorSlider(i, color);
			sliders[i].addChangeListener(this);
			
			spinners[i] = new JSpinner(new SpinnerNumberModel(0, 0, maxValue, 1));
			spinners[i].addChangeListener(this);
			
			if (i > 0) rows.append(", 3dlu, p");
		}

		if (alpha) rows.append(", 3dlu, p");
		rows.append(", 9dlu, p, 9dlu, p");
		
		gamut = new ColorGamut();
		gamut.setPreferredSize(new Dimension(10, 50));
		gamut.setBorder(BorderFactory.createLoweredBevelBorder());
		gamut.addMouseListener(this);
		gamut.addMouseMotionListener(this);
		gamut.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		
		FormLayout layout = new FormLayout("right:pref, 3dlu, pref, 9dlu, pref", rows.toString());
        
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        
        CellConstraints cc = new CellConstraints();
		
		int row = 1;
		for (int i = 0; i < sliders.length; i++) {
			row = 2 * i + 1;
			
			builder.addLabel(labels[i] + ":", cc.xy(1, row));
			
			builder.add(sliders[i], cc.xy(3, row));
			builder.add(spinners[i], cc.xy(5, row));
		}
		
		if (this.alpha) {
			row += 2;
			
			builder.addLabel(labels[labels.length - 1] + ":", cc.xy(1, row));
			
			builder.add(alphaSlider, cc.xy(3, row));
			builder.add(alphaSpinner, cc.xy(5, row));
		}
		
		builder.add(gamut, cc.xyw(1, row + 2, 5));
		builder.add(colorPanel, cc.xyw(1, row + 4, 5));
		
		setLayout(new BorderLayout());
		add(builder.getPanel(), BorderLayout.CENTER);
	}

	/**
	 * An alpha change is copied to its partner control. A component slider change writes
	 * component×maxValue to its spinner, and a spinner change puts value/maxValue into the current
	 * components and moves the slider. Either way the colour is then rebuilt and all tracks, the
	 * text field and listeners refreshed.
	 */
	public void stateChanged(ChangeEvent e) {
		if (disableChangeListener) return;
		
		if (alpha && (e.getSource() == alphaSlider || e.getSource() == alphaSpinner)) {
			if (e.getSource() == alphaSlider) {
				disableChangeListener = true;
				alphaSpinner.setValue(alphaSlider.getValue()); 
				disableChangeListener = false;
			}
			
			if (e.getSource() == alphaSpinner) {
				disableChangeListener = true;
				alphaSlider.setValue((Integer)alphaSpinner.getValue());
				disableChangeListener = false;
			}
		} else {
			int index = -1;
			for (int i = 0; i < sliders.length; i++) {
				if (sliders[i] == e.getSource() || spinners[i] == e.getSource()) {
					index = i;
					break;
				}
			}
		
			if (index < 0) throw new RuntimeException("Illegal colorChooser state");
		
			if (e.getSource() instanceof JSlider) {
				disableChangeListener = true;
				spinners[index].setValue( (int) (sliders[index].getFloatValue() * maxValue) );
				disableChangeListener = false;
			}
		
			if (e.getSource() instanceof JSpinner) {
				disableChangeListener = true;
				// Starts from the last colour built or set, so the other components keep their
				// values.
				float comps[] = color.getColorComponents(null);
				comps[index] = (float)(Integer)spinners[index].getValue() / maxValue;
				sliders[index].setColor(new Color(colorSpace, comps, 1.0f));
				disableChangeListener = false;
			}
		}
		Color c = getColor();
		for (int i = 0; i < sliders.length; i++) {
			sliders[i].setColor(c);
		}
		
		colorPanel.setBackground(c);
		colorPanel.setForeground(ColorFactory.textColor(c));
		colorPanel.setText(ColorFactory.toString(c));
		
		fireColorChanged();
	}

	public void keyPressed(KeyEvent event) {}

	/**
	 * Applies the typed text only when it parses to a colour of the same colour space type;
	 * IllegalArgumentException from incomplete or malformed text is ignored so typing can go on.
	 */
	public void keyReleased(KeyEvent event) {
		try {
			Color c = ColorFactory.parseColor(colorPanel.getText());
			if (c.getColorSpace().getType() == colorSpace.getType()) {
				setColor(c);
			}
		} catch (IllegalArgumentException e) {
			//ignore
		}
	}

	public void keyTyped(KeyEvent event) {}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			mousePressed  = true;
		}
		mouseMoved(e);
	}

	/**
	 * A left release clears the flag first, so mouseMoved then returns without picking.
	 */
	public void mouseReleased(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			mousePressed  = false;
		}
		mouseMoved(e);
	}

	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}

	/**
	 * Picks the gamut colour under the cursor while the left button is held. Gamut colours are
	 * opaque, so setColor would move alpha to 100. The alpha value is saved and put back
	 * afterwards, which runs stateChanged and fires again. CMYK choosers convert the RGB pick
	 * first, and other colour space types throw.
	 */
	public void mouseMoved(MouseEvent e) {
		if (!mousePressed) return;
		int al = 100;
		if (colorSpace.getType() == ColorSpace.TYPE_RGB) {
			if (alpha) al = alphaSlider.getValue();
			setColor(gamut.getColor(e.getPoint()));
			if (alpha) alphaSlider.setValue(al);
		} else if (colorSpace.getType() == ColorSpace.TYPE_CMYK) {
			if (alpha) al = alphaSlider.getValue();
			setColor(ColorFactory.rgbToCMYK(gamut.getColor(e.getPoint())));
			if (alpha) alphaSlider.setValue(al);
		} else {
			throw new RuntimeException("Illegal ColorChooser state");
		}
	}	
}
