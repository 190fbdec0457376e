/*
 * Carries out the game's navigation and dialog callbacks through the Android context it is given.
 * The constructor builds a review dialog and a feedback dialog, both with this object as their
 * listener, so button results come back to onReview, onFeedback or onDismiss. rate and moreGames
 * first call isOnline and only open the store when a connection exists; otherwise the user sees a
 * toast. share opens a send chooser, feedback opens an email compose intent, and logEvent forwards
 * analytics events to Flurry.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.unroll.MainActivity;
import com.unroll.R;

import java.util.HashMap;

public class RateAndFeedbackHandler implements ScreenNavigator,
	RateDialog.DialogListener {

/**
 * Prefixed to the app's package name in rate() to build the store link.
 */
private static final String marketUrlPrefix = "market://details?id=";
private Context context;

// Dialogs
private RateDialog reviewDialog,feedbackDialog;

/**
 * The context must be an Activity, because onDismiss and showToast cast it to one, and it must be
 * a MainActivity for onReview and onFeedback; any other type fails with a ClassCastException.
 */
public RateAndFeedbackHandler(Context context) {
	super();
	this.context = context;
	createDialogs();
}

private void createDialogs() {
	
	// Review Dialog
			DialogInfo reviewInfo = new DialogInfo(
					"Roll It",
					context.getString(R.string.review_msg),
					context.getString(R.string.btn_positive),
					context.getString(R.string.btn_negative),
					DialogInfo.Kind.DIALOG_REVIEW);
	reviewDialog = new RateDialog(
			context,
			reviewInfo,
			context.getResources()
					.getDrawable(R.drawable.dialog_icon));
	// Registering this object routes the dialog's button callbacks to the handler methods below.
	reviewDialog.setListener(this);
	
	// Feedback Dialog
	DialogInfo feedbackInfo = new DialogInfo(
			"Roll It",
			context.getString(R.string.feedback_msg),
			context.getString(R.string.btn_feedback_positive),
			context.getString(R.string.btn_feedback_negative),
			DialogInfo.Kind.DIALOG_FEEDBACK);
	feedbackDialog = new RateDialog(
			context,
			feedbackInfo,
			context.getResources()
					.getDrawable(R.drawable.dialog_icon));
	feedbackDialog.setListener(this);
}

public void showReviewDialog() {
	reviewDialog.show();
    
}

public void showFeedbackDialog() {
	feedbackDialog.show();
}



/**
 * Dismissing either dialog closes the hosting activity.
 */
@Override
public void onDismiss() {
	((Activity) context).finish();
}

/**
 * Records on the MainActivity's settings that the review prompt was accepted.
 */
@Override
public void onReview() {
	((MainActivity)context).gameSettings.markReviewed();
	
}

@Override
public void moreGames() {

	if (isOnline(context, true)) {
		Intent i = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));

		context.startActivity(i);
	}

}
/**
 * Returns true as soon as any network reports itself connected, and false when none does,
 * including when the array is empty.
 */
public boolean isOnline(Context context, boolean showErrorToast) {
	ConnectivityManager cm = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	for (NetworkInfo ni : netInfo) {
		if (ni.isConnected()) {
			return true;
		}
	}
	if (showErrorToast) {
		showToast("Not Connected To Internet");

	}
	return false;
}
/**
 * Posts the toast to the UI thread, so this can be called from other threads such as the game
 * loop.
 */
public void showToast(final String message) {
	((Activity) context).runOnUiThread(new Runnable() {

		@Override
		public void run() {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	});
}



@Override
public void rate() {
	if (isOnline(context, true)) {
		
		Intent i = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(marketUrlPrefix
						+ context.getPackageName()));
		context.startActivity(i);
	}
	
}

@Override
public void share(String message) {
	// The message is joined directly to the store link with no separator, so callers need to
	// include any trailing space themselves.
	String shareBody = message
	+ "https://play.google.com/store/apps/details?id=com.unroll";
	Intent i = new Intent(android.content.Intent.ACTION_SEND);
	i.setType("text/*");
	i.putExtra(Intent.EXTRA_TEXT, shareBody);

	// Wrapping the intent in a chooser lets the user pick which app receives the shared text.
	context.startActivity(Intent.createChooser(i, "share via"));
	
}
/**
 * The overload below also sends parameter key/value pairs with the event.
 */
@Override
public void logEvent(String message) {
	FlurryAgent.logEvent(message);	
}
@Override
public void onFeedback() {
	
	((MainActivity)context).gameSettings.markFeedbackShown();
	
}
@Override
public void logEvent(String message,HashMap<String, String> params) {
	FlurryAgent.logEvent(message,params);	
}

@Override
public void feedback() {
	Intent i = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
	i.setType("text/plain");
	i.putExtra(Intent.EXTRA_SUBJECT, "Feedback : RollIt ");
	i.setData(Uri.parse("mailto:support@studio.example"));
	// NEW_TASK lets the email intent start even when the context is not an Activity.
	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(i);
}


}
