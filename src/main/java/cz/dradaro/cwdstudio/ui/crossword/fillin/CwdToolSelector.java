package cz.dradaro.cwdstudio.ui.crossword.fillin;

import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.layouts.VerticalLayout;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Panel pro výběr nástroje pro vkládání dat do křížovky
 *
 */
public class CwdToolSelector extends JToolBar {
	
    /**
     * Tool: Výběr buňky, přesunutí objektu
     */
	public static final int TOOL_SELECT=1;
	
    /**
     * Tool: Vložení stylu s nápovědou
     */
	public static final int TOOL_CLUE=2;
	
    /**
     * Tool: Vložení nebo modifikace nového slova
     */
	public static final int TOOL_SOLUTION=3;
	
    /**
     * Tool: Styl prázdného políčka
     */
	public static final int TOOL_BLANK=4;
	
    /**
     * Tool: Styl bitmapové vložky do políčka
     */
	public static final int TOOL_SYMBOL=5;

    /**
     * Tool: Styl políčka s nápovědou
     */
	public static final int TOOL_HELP=6;
	
    /**
     * Tool: Styl texotvé vložky do políčka
     */
	public static final int TOOL_TEXT=8;
	
    /**
     * Prázdný tool
     */
	public static final int TOOL_EMPTY=7;
	
	private static final long serialVersionUID = 6143330014286750695L;
	
    /**
     * Nástroj Výběr buňky, přesunutí objektu
     */
	protected JToggleButton toolSelectBtn;
	
    /**
     * Nástroj Vložení stylu s nápovědou
     */
	protected JToggleButton toolClueBtn;
	
    /**
     * Nástroj Vložení nebo modifikace nového slova
     */
	protected JToggleButton toolSolutionBtn;
	
    /**
     * Nástroj Styl prázdného políčka
     */
	protected JToggleButton toolBlankBtn;
	
    /**
     * Nástroj Styl bitmapové vložky do políčka
     */
	protected JToggleButton toolSymbolBtn;
	
    /**
     * Nástroj Styl políčka s nápovědou
     */
	protected JToggleButton toolHelpBtn;	
	
    /**
     * Nástroj pro texty
     */
	protected JToggleButton toolTextBtn;
	
    /**
     * Prázdný tool
     */
	protected JToggleButton toolEmptyBtn;
	
	/**
	 * Konstruktor tohoto panelu
	 * 
	 * @param defaultTool Výchozí zvolený nástroj
	 */
	public CwdToolSelector(int defaultTool) {
		// The buttons only exist after initGUI(), so the default selection has to come after it.
		initGUI();
		switch (defaultTool) {
			case TOOL_SELECT: toolSelectBtn.setSelected(true); break;
			case TOOL_CLUE: toolClueBtn.setSelected(true); break;
			case TOOL_SOLUTION: toolSolutionBtn.setSelected(true); break;
			case TOOL_BLANK: toolBlankBtn.setSelected(true); break;
			case TOOL_SYMBOL: toolSymbolBtn.setSelected(true); break;
			case TOOL_HELP: toolHelpBtn.setSelected(true); break;
			case TOOL_EMPTY: toolEmptyBtn.setSelected(true); break;
			case TOOL_TEXT: toolTextBtn.setSelected(true); break;
			// Values outside the TOOL_ constants throw here, including 0, which getTool() uses for
			// "nothing selected". TOOL_TEXT is 8 and TOOL_EMPTY is 7, so the numbers do not follow
			// button order.
			default: throw new IllegalArgumentException("Invalid tool number: "+defaultTool); 
		}
	}
	
	/**
	 * Inicializace grafického rozhraní
	 */
	private void initGUI() {
		setFloatable(false);
		setRollover(true);
		// The buttons are stacked in a single column.
		setLayout(new VerticalLayout(0,0,1));
		
		toolSelectBtn=(JToggleButton)AEnv.createImageButton(new JToggleButton(), Res.getImage("cwdtool_select.png"), "toolbars.cwd.toolSelect"); //$NON-NLS-1$ 
		toolClueBtn=(JToggleButton)AEnv.createImageButton(new JToggleButton(), Res.getImage("cwdtool_clue.png"), "toolbars.cwd.toolClue"); //$NON-NLS-1$ 
		toolSolutionBtn=(JToggleButton)AEnv.createImageButton(new JToggleButton(), Res.getImage("cwdtool_solution.png"), "toolbars.cwd.toolSolution"); //$NON-NLS-1$ 
		toolBlankBtn=(JToggleButton)AEnv.createImageButton(new JToggleButton(), Res.getImage("cwdtool_blank.png"), "toolbars.cwd.toolBlank"); //$NON-NLS-1$ 
		toolSymbolBtn=(JToggleButton)AEnv.createImageButton(new JToggleButton(), Res.getImage("cwdtool_symbol.png"), "toolbars.cwd.toolSymbol"); //$NON-NLS-1$ 
		toolHelpBtn=(JToggleButton)AEnv.createImageButton(new JToggleButton(), Res.getImage("cwdtool_help.png"), "toolbars.cwd.toolHelp"); //$NON-NLS-1$ 
		toolTextBtn=(JToggleButton)AEnv.createImageButton(new JToggleButton(), Res.getImage("cwdtool_text.png"), "toolbars.cwd.toolText"); //$NON-NLS-1$ 
		toolEmptyBtn=(JToggleButton)AEnv.createImageButton(new JToggleButton(), Res.getImage("cwdtool_empty.png"), "toolbars.cwd.toolEmpty"); //$NON-NLS-1$ 
		
		// The group makes the buttons mutually exclusive, so at most one is selected and the order
		// of the checks in getTool() does not matter.
		ButtonGroup group=new ButtonGroup();
		group.add(toolSelectBtn);
		group.add(toolClueBtn);
		group.add(toolSolutionBtn);
		group.add(toolBlankBtn);
		group.add(toolSymbolBtn);
		group.add(toolHelpBtn);
		group.add(toolEmptyBtn);
		group.add(toolTextBtn);
		
		// Only these add() calls decide the on-screen order, so text comes before empty. The order
		// of group and listener registration has no visible effect.
		add(toolSelectBtn);
		add(toolClueBtn);
		add(toolSolutionBtn);
		add(toolBlankBtn);
		add(toolSymbolBtn);
		add(toolHelpBtn);
		add(toolTextBtn);
		add(toolEmptyBtn);
	}
	
	/**
	 * Vrátí aktuálně zvolený nástroj
	 * 
	 * @return Číslo zvoleného nástroje
	 */
	public int getTool() {
		if (toolSelectBtn.isSelected()) return TOOL_SELECT;
		if (toolClueBtn.isSelected()) return TOOL_CLUE;
		if (toolSolutionBtn.isSelected()) return TOOL_SOLUTION;
		if (toolBlankBtn.isSelected()) return TOOL_BLANK;
		if (toolSymbolBtn.isSelected()) return TOOL_SYMBOL;
		if (toolHelpBtn.isSelected()) return TOOL_HELP;
		if (toolTextBtn.isSelected()) return TOOL_TEXT;
		if (toolEmptyBtn.isSelected()) return TOOL_EMPTY;
		// 0 is not a tool number. It is returned only when no button is selected.
		return 0;
	}
	
	/**
	 * Přidání události při změně nástroje
	 * 
	 * @param listener {@link ActionListener} zpracování kliknutí
	 */
	public void addActionListener(ActionListener listener) {
		// Every button shares the same listener, so the event source is the individual button. The
		// listener should call getTool() to get the tool number.
		toolSelectBtn.addActionListener(listener);
		toolClueBtn.addActionListener(listener);
		toolSolutionBtn.addActionListener(listener);
		toolBlankBtn.addActionListener(listener);
		toolSymbolBtn.addActionListener(listener);
		toolHelpBtn.addActionListener(listener);
		toolEmptyBtn.addActionListener(listener);
		toolTextBtn.addActionListener(listener);
	}
	
}
