package cz.dradaro.cwdstudio.ui.common;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.components.DesktopPanel;
import cz.dradaro.lib.gui.components.FormattedMessage;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Desktop panel showing the logo and licence information
 * 
 */
public class CwSDesktopPanel extends DesktopPanel {
    
    private static final long serialVersionUID = 2594469696050305649L;
    
    /** Name and licence type, if exists */
    private String regName, licType;
    
    /** Message displayed over panel */
    private FormattedMessage pane;
    /** Current translation of the message */
    private int translateX = 0, translateY = 0;
    /** Logo to display */
    private BufferedImage logo;
    
    public CwSDesktopPanel() {
        super();
        logo = Res.getBufferedImage("logo.png");
        // Get user name
        try {
            // The name comes from licence field 1, and the licence type from field 5.
            regName = CwdStudio.getLicence().getString((byte) 1);
            // Get licence type from the licence value
            licType = CwdStudio.getLicence().getInt((byte) 5)%11953==0 ? // Divisible by
                    // the commercial prime?
                    Lang.get("licence.commercial") : // Commercial
                    CwdStudio.getLicence().getInt((byte) 5)%9859==0 ? // Divisible by
                            // the personal prime?
                            Lang.get("licence.personal") : // Personal
                    Lang.get("licence.demo"); // Demo
            
        } catch (NotSupportedByLicence e) {
            throw new RuntimeException();
        }
        // Create pane
        pane = new FormattedMessage(String.format(Lang.get("licence.desktop"),
                regName, licType));
        pane.setLayout(null);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        // The message is painted at the offset computed in setBounds. The translation is undone so
        // the logo is placed in plain panel coordinates.
        g2d.translate(translateX, translateY);
        pane.paint(g2d);
        g2d.translate(-translateX, -translateY);
        // Draw the logo
        g2d.drawImage(logo, (this.getWidth() - logo.getWidth())/2,
                (this.getHeight()-logo.getHeight())/2, this);
    }
    
    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // Set translation to bottom middle
        translateX = w/2 - w/6;
        translateY = h/3*2;
        // Set the size of message to 1/3 width, 1/5 height
        pane.setSize(w/3, h/5);
    }
}
