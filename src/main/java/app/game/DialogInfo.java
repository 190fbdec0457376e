/*
 * Holds the title, body, button labels and kind of a dialog, all set once by the constructor and
 * read through fields.
 */
package app.game;

public class DialogInfo {
	public String title;
	String body, confirmText, cancelText;
	Kind type;

	public static enum Kind {
		DIALOG_REVIEW,
		DIALOG_FEEDBACK;
	}

	public DialogInfo(String title, String body, String confirmText, String cancelText, final Kind type) {

		this.title = title;
		this.body = body;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.type = type;

	}
}
