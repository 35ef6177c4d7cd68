package cz.dradaro.lib.gui.components;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Základ modálního dialogu s tlačítky OK a Zrušit.
 * 
 * Obsah dialogu se vkládá do panelu getContentPanel(), tlačítka leží v panelu pnlButtons pod ním.
 * Dialog se zobrazí voláním getModalResult(), které čeká na jeho zavření a vrátí
 * JOptionPane.OK_OPTION (0) po potvrzení, jinak JOptionPane.CANCEL_OPTION.
 *
 */
public class BasicDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = -2632925226735812463L;

	/**
	 * Okraje ovládacích tlačítek dialogu; podtřídy je dávají i svým tlačítkům v pnlButtons.
	 */
	protected Insets controlButtonInsets = new Insets(2, 14, 2, 14);

	/**
	 * Výsledek dialogu. Dokud není dialog potvrzen tlačítkem OK, je JOptionPane.CANCEL_OPTION.
	 */
	protected int modalResult = JOptionPane.CANCEL_OPTION;

	protected JPanel pnlButtons;										///< panel se všemi tlačítky dialogu
	protected JPanel auxPnlBtn;											///< volné místo vlevo od OK a Zrušit pro další tlačítka
	protected JButton btnOk;
	private JButton btnCancel;

	private JPanel contentPanel;										///< panel s obsahem dialogu
	private DataChecker dataChecker;									///< kontrola dat před potvrzením (null - žádná)

	/**
	 * Vytvoří nový modální dialog.
	 * @param parent rodičovské okno
	 */
	public BasicDialog(Window parent) {
		super(parent, ModalityType.APPLICATION_MODAL);
		// Disposing also on the close button lets subclasses clean up in dispose().
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		setLayout(new BorderLayout());

		contentPanel = new JPanel(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);

		btnOk = new JButton(Lang.get("OK"));
		btnOk.setActionCommand("OK");
		btnOk.setIcon(Res.getImage("tick.png"));
		btnOk.setMargin(controlButtonInsets);
		btnOk.addActionListener(this);

		btnCancel = new JButton(Lang.get("Cancel"));
		btnCancel.setActionCommand("Cancel");
		btnCancel.setIcon(Res.getImage("cross.png"));
		btnCancel.setMargin(controlButtonInsets);
		btnCancel.addActionListener(this);

		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(new FormLayout("p, 9dlu, p", "p"));
		builder.add(btnOk, cc.xy(1, 1));
		builder.add(btnCancel, cc.xy(3, 1));

		auxPnlBtn = new JPanel(new BorderLayout());

		pnlButtons = new JPanel(new BorderLayout());
		pnlButtons.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
		pnlButtons.add(auxPnlBtn, BorderLayout.CENTER);
		pnlButtons.add(builder.getPanel(), BorderLayout.EAST);
		add(pnlButtons, BorderLayout.SOUTH);

		// Enter in a text field without its own action confirms the dialog.
		getRootPane().setDefaultButton(btnOk);
	}

	/**
	 * Vrátí panel, do kterého se vkládá obsah dialogu (výchozí rozvržení je BorderLayout).
	 * @return panel obsahu
	 */
	public JPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * Nastaví kontrolu dat, která musí projít, aby šel dialog potvrdit.
	 * @param dataChecker kontrola dat (null - bez kontroly)
	 */
	public void setDataChecker(DataChecker dataChecker) {
		this.dataChecker = dataChecker;
	}

	/**
	 * Klávesa Enter v daném textovém poli potvrdí dialog, Shift+Enter vloží nový řádek.
	 * @param component textová komponenta (typicky JTextArea, která jinak Enter spotřebuje)
	 */
	public void enableEnterFor(JTextComponent component) {
		component.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "BasicDialog.confirm");
		component.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK), DefaultEditorKit.insertBreakAction);
		component.getActionMap().put("BasicDialog.confirm", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				btnOk.doClick();
			}
		});
	}

	/**
	 * Zobrazí dialog uprostřed rodičovského okna, počká na jeho zavření a vrátí jeho výsledek.
	 * @return JOptionPane.OK_OPTION (0) při potvrzení, jinak JOptionPane.CANCEL_OPTION
	 */
	public int getModalResult() {
		AEnv.positionCenterWindow(getParent(), this);
		// Modal, so this returns only once the dialog has been closed.
		setVisible(true);
		return modalResult;
	}

	/**
	 * Obslouží tlačítka OK a Zrušit. Podtřídy, které naslouchají dalším tlačítkům, volají tuto
	 * metodu pro každou událost.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnOk) {
			// Invalid data keep the dialog open; the checker shows the user what is wrong.
			if (dataChecker != null && !dataChecker.checkData())
				return;
			modalResult = JOptionPane.OK_OPTION;
			dispose();
		} else if (e.getSource() == btnCancel) {
			modalResult = JOptionPane.CANCEL_OPTION;
			dispose();
		}
	}
}
