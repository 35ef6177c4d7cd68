/*
 * Modal warning dialog for an online dictionary that has expired or is about to. It shows the
 * expiration date when one is known, the remaining credit and an info note. Its button opens a
 * dictionary page in the system browser. Expiration and credit are stored before initGUI reads
 * them, and showDialog centres the dialog over the main form.
 */
package cz.dradaro.cwdstudio.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class BuyDictionaryForm extends JDialog {
	private static final long serialVersionUID = -4377832426719428397L;

	private Date expiration;
	private int credit;
	
	public BuyDictionaryForm(Window parent, Date expiration, int credit) {
		super(parent);
		this.expiration = expiration;
		this.credit = credit;
		setModal(true);
		setTitle(Lang.get("Warning"));
		add(initGUI(), BorderLayout.CENTER);
		pack();
	}
	
	private JPanel initGUI() {
		// One centred column: rows 1, 3, 5, 7 and 9 hold content and the even rows are gaps, so
		// row 3 stays empty when expiration is null.
		FormLayout layout = new FormLayout("c:p", "p, 9dlu, p, 3dlu, p, 9dlu, p, 9dlu, p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        
        JLabel info = new JLabel(Lang.get("dict.online.expired"));
        info.setFont(UIManager.getFont("Label.font").deriveFont(Font.BOLD).deriveFont(16f)); builder.add(info, cc.xy(1, 1));

        // A date still in the future selects the going-to-expire text; a past or current one
        // selects expired-by. Both format the date in the medium style.
        if (expiration!=null) {
	        if (expiration.after(new Date()))
	        	builder.addLabel(String.format(Lang.get("dict.online.goingToExpire"), DateFormat.getDateInstance(DateFormat.MEDIUM).format(expiration)), cc.xy(1, 3));
	        else
	        	builder.addLabel(String.format(Lang.get("dict.online.expiredBy"), DateFormat.getDateInstance(DateFormat.MEDIUM).format(expiration)), cc.xy(1, 3));
        }
        
        builder.addLabel(String.format(Lang.get("dict.online.credit"), credit), cc.xy(1, 5));
        builder.addLabel(Lang.get("dict.online.info"), cc.xy(1, 7));
        
        JButton btn = new JButton(Lang.get("dict.online.button"));
        btn.setFont(UIManager.getFont("Button.font").deriveFont(Font.BOLD));
        btn.setIcon(Res.getImage("book_open.png"));
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
					// The URL joins the localized domain, a fixed path and licence key 0 as the
					// license parameter. A browser or URI failure is only printed, and the dialog
					// stays open.
					Desktop.getDesktop().browse(new URI(Lang.get("dict.online.domain") + "/cwdstudio/dictionary?license=" + CwdStudio.getLicence().getInt((byte) 0)));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
            }
        });
        builder.add(btn, cc.xy(1, 9));
		
        return builder.getPanel();
	}
	
	public void showDialog() {
		AEnv.showCenterWindow(CwdStudio.getMainForm(), this);
	}
}
