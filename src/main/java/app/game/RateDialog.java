/*
 * Builds a non-cancelable alert dialog from a DialogInfo and routes its two buttons once it is
 * shown. The negative button tells the listener and closes the dialog. The positive button tells
 * the listener and then opens either the store page or a mail draft, depending on the config type.
 * show attaches the button listeners right after dialog.show, because the dialog's buttons exist
 * only after it is shown.
 */
package app.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

public class RateDialog {
	private static final String MARKET_PREFIX = "market://details?id=";

	private AlertDialog dialog;
	private final Context context;
	private final String title;
	DialogListener listener;
	private Drawable icon;

	DialogInfo config;

	public RateDialog(Context context, DialogInfo config, Drawable icon) {
		this.context = context;
		this.config = config;
		this.title = config.title;
		this.icon = icon;

		buildDialog();
	}

	private void buildDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// The null click listeners are replaced in show by ones that don't dismiss on their own,
		// so the positive button leaves the dialog open.
		builder.setMessage(config.body).setCancelable(false).setPositiveButton(config.confirmText, null)
				.setNegativeButton(config.cancelText, null);
		
		builder.setIcon(icon);

		dialog = builder.create();
	}

	public void show() {
		dialog.show();
		addButtonListeners();

	}

	private void addButtonListeners() {

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(createReviewListener());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(createDismissListener());
	}

	private View.OnClickListener createDismissListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onDismiss();
				dialog.dismiss();
			}
		};
	}

	private View.OnClickListener createReviewListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For any type other than these two, the positive button does nothing.
				switch (config.type) {
				case DIALOG_REVIEW:
					listener.onReview();
					openMarket();
					break;
				case DIALOG_FEEDBACK:
					listener.onFeedback();
					openFeedback();
					break;

				default:
					break;
				}
			}
		};
	}

	protected void openMarket() {
		// The URI is built from the app's own package name, so it opens this app's store entry.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_PREFIX + context.getPackageName()));
		context.startActivity(intent);
	}

	protected void openFeedback() {

		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback : Roll It ");
		intent.setData(Uri.parse("mailto:support@mail.example"));
		// NEW_TASK lets the mail intent start even when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);

	}

	public interface DialogListener {
		public void onDismiss();

		public void onReview();

		public void onFeedback();
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}
}
