/*
 * Desktop pane that places new internal frames in a diagonal stagger and can rearrange all frames
 * as a grid or as a cascade.
 */
package cz.dradaro.lib.gui.components;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class DesktopPanel extends JDesktopPane {
	private static final long serialVersionUID = -5155165293171218716L;

	private Point nextFramePos = new Point(0, 0);
	
	private int defaultFrameDistance = 32;
	
	/**
	 * Adds new frame into desktop panel
	 */
	public void addFrame(JInternalFrame frame) {
		// New frames take 3/4 of the desktop size. The next position moves 32 pixels down and
		// right, each axis wrapping to 0 when a frame would run past the edge; on an 800×600
		// desktop x wraps once it passes 200.
		int width = getWidth() * 3 / 4;
		int height = getHeight() * 3 / 4;
		
		frame.setBounds(
				nextFramePos.x, nextFramePos.y, 
				width, height
		);
		
		nextFramePos.x += defaultFrameDistance;
		nextFramePos.y += defaultFrameDistance;
		
		if (nextFramePos.x + width > getWidth()) nextFramePos.x = 0;
		if (nextFramePos.y + height > getHeight()) nextFramePos.y = 0;

		frame.setSize(new Dimension(width, height));
		add(frame);
	}
	
	/**
	 * Automatically sets size of all frames into the desktop panel
	 */
	public void tile() {
		JInternalFrame frames[] = getAllFrames();
		if (frames.length == 0) return;
		// cols is the floor of the square root of the frame count, rows is enough rows to hold
		// them, and lastRow is how many frames sit in the bottom row. A short bottom row is spread
		// over the full width and kept out of the grid loop. For example, 5 frames give 2 columns
		// and 3 rows, with one frame across the bottom third and a 2×2 grid above.
		int cols = (int)Math.sqrt(frames.length);
		int rows = (int)Math.ceil((double)frames.length / cols);
		
		int height;
		int lastRow = frames.length - cols * (rows - 1);
		if (lastRow == 0) {
			rows--;

			height = getHeight() / rows;
		} else {
			height = getHeight() / rows;
			if (lastRow < cols) {
				rows--;

				int width = getWidth() / lastRow;
				for (int i = 0; i < lastRow; i++) {
					frames[cols * rows + i].setBounds(
							i * width, rows * height, width, height
					);
				}
			}
		}

		int width = getWidth() / cols;

		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < cols; i++) {
				frames[i + j * cols].setBounds(
						i * width, j * height, width, height
				);
			}
		}
	}

	public void cascade() {
		JInternalFrame frames[] = getAllFrames();
		// Frames shrink by 32 pixels per frame, to no less than 100×32, and step down-right. When
		// one would overflow, the next restarts at the top, shifted right by another 32 pixels per
		// restart.
		int margin = frames.length * defaultFrameDistance;
		
		int width = Math.max(100, getWidth() - margin);
		int height = Math.max(32, getHeight() - margin);
		
		int x = 0;
		int y = 0;
		
		int restarts = 0;
		
		for (int i = 0; i < frames.length; i++) {
			frames[i].setBounds(x, y, width, height);

			x += defaultFrameDistance;
			y += defaultFrameDistance;

			if (x + width > getWidth() || y + height > getHeight()) {
				restarts++;
				x = restarts * defaultFrameDistance;
				y = 0;
			}
		}
	}
	
	/**
	 * Cycles active frame to the next one
	 */
	public void next() {
		selectFrame(true);
	}
	
	/**
	 * Cycles active frame to the previous one
	 */
	public void previous() {
		selectFrame(false);
	}
}
