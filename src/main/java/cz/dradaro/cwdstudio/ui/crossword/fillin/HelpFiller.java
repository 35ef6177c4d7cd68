package cz.dradaro.cwdstudio.ui.crossword.fillin;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.ui.crossword.WordAndClueData;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;
import cz.dradaro.lib.gui.components.CheckboxList;
import cz.dradaro.lib.utils.CollectionUtils;

import java.awt.BorderLayout;
import java.awt.Window;
import java.text.Collator;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
 * Dialog pro zadání textové nápovědy venkrovek do textu
 * 
 */
public class HelpFiller extends BasicDialog {
	
	private static final long serialVersionUID = 8429813390004348293L;
	
	/**
	 * Seznam zaškrtávacího pole všech slov v tajence a nápověd
	 */
	private CheckboxList<WordAndClueData> wordList;
	
	/**
	 * Seznam slov v tajence a nápověd
	 */
	private Vector<WordAndClueData> words;

	/**
	 * Konstruktor tohoto dailogu
	 * 
	 * @param parent Rodičovské okno
	 * @param words Aktuální slova v tajence a textu nápověd
	 */
	public HelpFiller(Window parent, Vector<WordAndClueData> words) {
		super(parent);
		// The vector is kept by reference and must be set before initGUI(), which builds the
		// checkbox list from it.
		this.words=words;
		setResizable(true);
		initGUI();
		pack();
	}
	
	/**
	 * Inicializace grafického rozhraní
	 */
	private void initGUI() {
		setTitle(Lang.get("helpfiller.title")); //$NON-NLS-1$
		getContentPanel().setLayout(new BorderLayout());
		
		FormLayout layout=new FormLayout("fill:280px:grow","p, 3dlu, fill:200px:grow"); //$NON-NLS-1$ //$NON-NLS-2$
		PanelBuilder builder=new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc=new CellConstraints();
		
		builder.addLabel(Lang.get("helpfiller.selectWord"),cc.xy(1,1));
		
		// LinkedHashMap keeps the words in the given order, and every word starts unchecked. Words
		// that compare equal collapse into one entry.
		LinkedHashMap<WordAndClueData,Boolean> items=new LinkedHashMap<WordAndClueData,Boolean>();
		for(WordAndClueData word: words){
			items.put(word,Boolean.FALSE);
		}
		wordList=new CheckboxList<WordAndClueData>(items);
		wordList.setFixedCellWidth(80);		
		builder.add(new JScrollPane(wordList), cc.xy(1, 3));
		
		getContentPanel().add(builder.getPanel(),BorderLayout.CENTER);
	}
	
	/**
	 * Vygeneruje text s nápovědou do venkřovek ke zvoleným slovům.
	 *  
	 * @return Text s nápovědou
	 */
	public String getHelpText() {
		List<String> sel=new LinkedList<String>();
		for(Map.Entry<WordAndClueData, Boolean> entry: wordList.getItems().entrySet()){
			if(entry.getValue().booleanValue()){
				// Only the word is collected, not its clue.
				sel.add(entry.getKey().getWord());
			}
		}
		
		// Collator sorts by the rules of the default locale rather than by character codes.
		Collections.sort(sel, Collator.getInstance());
		// With "OSA" and "ARA" checked, the result is the uppercased hint label followed by ":
		// ARA, OSA".
		return Lang.get("export.html.cwd.hint").toUpperCase()+": "+CollectionUtils.concat(sel, ", ");
	}

}
