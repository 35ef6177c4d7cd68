/*
 * Timer task that asks the user whether to stop a long generation, and calls stop() on the form
 * when the dialog returns 0.
 */
package cz.dradaro.cwdstudio.ui.generator;

import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.Dialogs;

import java.util.TimerTask;

class TooLongNotifier extends TimerTask {

	private AbstractGenForm form;

	public TooLongNotifier(AbstractGenForm form) {
		this.form = form;
	}

	@Override
	public void run() {
		if (Dialogs.showConfirmDialog(form, Lang.get("genForm.tooLongNofity"), Lang.get("Notify"), 0)
				== 0) {
			form.stop();
		}
	}
}
