/*
 * Decides when to ask the user for a rating and runs the feedback dialogs that follow it. One
 * shared instance is fetched through getInstance, which rebinds it to the calling activity, so
 * each dialog is built on the most recent activity. showReview reads the stored "openCounter" and
 * "showagain" preferences, then opens either a bottom sheet or a dialog with five star buttons.
 * Three of those buttons lead to the suggestion sheet and two open the app's store page.
 * SendSuggestion and ReportError each open a text form that posts its message through
 * GetUrlContentTask and closes only when the server answers "1".
 */
package com.dalrito.chestionareauto.utility;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.api.GetUrlContentTask;
import com.dalrito.chestionareauto.view.BottomDialog;

public class ReviewManager {
    /**
     * Replaced on every getInstance call, so it holds the latest caller's activity; manager, by
     * contrast, is bound once, to the first activity.
     */
    FragmentActivity activity;
    Manager manager;
    /**
     * Single instance shared by all callers for the life of the process.
     */
    private static ReviewManager instance;

    /**
     * Star dialog built by showOldReview; starRatingButtons and the back button dismiss it through
     * this field, so it must be created before any of those clicks.
     */
    private AlertDialog dialog;
    /**
     * Holds whichever of the suggestion or error-report dialogs was opened last; both forms' send
     * callbacks and back buttons dismiss through this field.
     */
    AlertDialog dialog1;
    /**
     * Static, so it outlives activity changes: once a prompt is shown it stays false until the
     * process restarts, which allows at most one prompt per process.
     */
    private static boolean showReview=true;

    private ReviewManager(FragmentActivity activity) {
        this.activity=activity;
        manager=Manager.getInstance(activity);
    }

    /**
     * The first call builds the instance and its manager; later calls only swap in the new
     * activity, so dialogs attach to the screen currently calling.
     */
    public static ReviewManager getInstance(FragmentActivity activity) {
        if(instance==null)
        {
            instance=new ReviewManager(activity);}
        else {
            instance.activity=activity;
        }
        return instance;
    }
    public void showReview(){

        int openCounter = manager.getSharedManager().getInt("openCounter", 0);

        // Cleared for good once any star button is tapped.
        boolean showAgain=manager.getSharedManager().getBoolean("showagain",true);
        int reviewRateSByType;
        // Past the first threshold, the counter is rebased and tested against the second rate.
        // With rates 5 and 10: at 5 the check is 5%5==0, so the prompt shows; at 10 the counter
        // becomes 5 and 5%10≠0, so it is skipped; at 15 it becomes 10, so it shows. Both rates
        // must be nonzero for the modulo.
        if(openCounter> manager.getReviewShowRate()) {
            reviewRateSByType= manager.getReviewShowRateSecond();
            openCounter=openCounter- manager.getReviewShowRate();
        }
        else
            reviewRateSByType= manager.getReviewShowRate();
        // openCounter>0 keeps a zero counter, which would pass 0%rate==0, from triggering the
        // prompt.
        if(showAgain&&openCounter>0&&openCounter%reviewRateSByType==0&&showReview){
            // Cleared before showing, so a second call in the same process cannot stack another
            // prompt.
            showReview=false;
            // isShowOldRating chooses between the bottom sheet and the AlertDialog with five star
            // buttons.
            if(!manager.isShowOldRating()){
                showSheetDialog(BottomDialog.REVIEW);
            }
            else {
                showOldReview();
            }
        }
    }
    public void showSheetDialog(int type) {
        // The type is handed over through a static field, set before the fragment is created.
        // REVIEW comes from showReview and SUGESSTION from sendEmail.
        BottomDialog.type = type;
        BottomDialog mBottomReviewDialog = new BottomDialog();
        // Non-cancelable: back press and outside touch don't close it, so the sheet has to dismiss
        // itself.
        mBottomReviewDialog.setCancelable(false);
        mBottomReviewDialog.show(activity.getSupportFragmentManager(), "");
    }
    private void showOldReview() {
        manager.sendData("showReview",
                "ShowOldReview");
        AlertDialog.Builder dialog= new AlertDialog.Builder(activity);
        LayoutInflater li = activity.getLayoutInflater();
        View dialogView = li.inflate(R.layout.review_layout, null);
        Animation fadein= AnimationUtils.loadAnimation(activity.getApplicationContext(),R.anim.fadein);
        LinearLayout ll=dialogView.findViewById(R.id.window);
        Button backBtn=dialogView.findViewById(R.id.backButton);
        ll.startAnimation(fadein);
        TextView reviewMessage=dialogView.findViewById(R.id.textView34);
        reviewMessage.setText(manager.getReviewMessage());
        // All five buttons share one listener, which branches on the clicked view's id.
        dialogView.findViewById(R.id.imageButton3).setOnClickListener(starRatingButtons);
        dialogView.findViewById(R.id.imageButton5).setOnClickListener(starRatingButtons);
        dialogView.findViewById(R.id.imageButton6).setOnClickListener(starRatingButtons);
        dialogView.findViewById(R.id.imageButton7).setOnClickListener(starRatingButtons);
        dialogView.findViewById(R.id.imageButton8).setOnClickListener(starRatingButtons);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.sendData("ReviewPopup",
                        "BackPressedOld");
                // Leaving through the back button keeps "showagain" set, so the prompt can return
                // on a later qualifying count in a new process.
                ReviewManager.this.dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        // Stored in the field so the shared star listener can dismiss it.
        this.dialog=dialog.create();
        this.dialog.show();
    }

    View.OnClickListener starRatingButtons =new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {

            // commit() writes synchronously, so the flag is saved before the sheet or activity
            // below is started; after that showReview never prompts again.
            manager.getSharedManager().putBoolean("showagain",false).commit();

            // These three ids open the suggestion sheet and the other two open the store page; an
            // id in neither group still clears the flag and dismisses the dialog.
            if(v.getId()==R.id.imageButton3||
                    v.getId()==R.id.imageButton5||
                    v.getId()==R.id.imageButton6)
            {
                //send email
                sendEmail();

            }
            else if(v.getId()==R.id.imageButton7||
                    v.getId()==R.id.imageButton8)
            {
                //go to play
                openPlay(activity.getPackageName());

            }
            // Runs after the branch, so the next sheet or activity is started while this dialog is
            // still up.
            dialog.dismiss();

        }
    };
    void sendEmail()
    {
        showSheetDialog(BottomDialog.SUGESSTION);

    }
    /**
     * adress is a package name. The market: URI targets an installed store app; when no activity
     * handles it, ActivityNotFoundException leads to the https store page instead.
     */
    void openPlay(String adress)
    {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adress)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + adress)));
        }

    }
    /**
     * Opens a non-cancelable form; its send button posts the typed text, and a delayed step raises
     * the keyboard on the text field.
     */
    public void SendSuggestion() {
        manager.sendData("SuggestionPopup",
                "ShowSuggestion");
        AlertDialog.Builder dialog= new AlertDialog.Builder(activity);
        LayoutInflater li = activity.getLayoutInflater();
        View dialogView = li.inflate(R.layout.send_suggestion_layout, null);
        Animation fadein=AnimationUtils.loadAnimation(activity,R.anim.fadein);
        LinearLayout ll=dialogView.findViewById(R.id.window);
        Button btn=dialogView.findViewById(R.id.likeBtn);
        Button backBtn=dialogView.findViewById(R.id.backButton);
        TextView text=dialogView.findViewById(R.id.editText2);
        ll.startAnimation(fadein);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.sendData("SuggestionPopup",
                        "ShowSuggestionClicked");
                GetUrlContentTask task=new GetUrlContentTask(activity);
                String msg=text.getText().toString();
                // The callback is set before execute. Only a reply of "1" after trimming counts as
                // success and closes the form; any other reply leaves it open so the user can
                // retry.
                task.setDatabaseCallbackResult(new GetUrlContentTask.DatabaseCallback() {
                    @Override
                    public void OnDatabaseResult(String result, String quesId) {
                        if(result.trim().equals("1")) {
                            Toast.makeText(activity, "Message sent. Thank you.", Toast.LENGTH_SHORT).show();
                            dialog1.dismiss();
                        }
                        else {
                            Toast.makeText(activity, "Error occurred. Check internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Uri.encode percent-encodes the message, so spaces, & or = inside it can't split
                // the query; the package name and the GD2 string resource go in unchanged.
                String adress=String.format("api2.php?function=SendSuggestion&app=%s&message=%s&"+activity.getString(R.string.GD2),activity.getPackageName(),Uri.encode(msg));

                // Only an exactly empty string is rejected; text made only of whitespace is still
                // sent.
                if(!msg.equals(""))
                    task.execute(adress,"SendSuggestion");
                else
                    Toast.makeText(activity,"Suggestion field is empty",Toast.LENGTH_SHORT).show();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.sendData("SuggestionPopup",
                        "SuggestionBackPressed");
                dialog1.dismiss();
            }
        });
        dialog.setView(dialogView);
        // Non-cancelable, so the back and send buttons are the only ways out.
        dialog.setCancelable(false);
        dialog1=dialog.create();
        dialog1.show();
        // Focus is requested at once, but the keyboard is shown 500 ms later, once the dialog
        // window is up; the Handler posts to the thread that called this method.
        text.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != text) {
                    InputMethodManager lManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // ADJUST_RESIZE shrinks the activity window so the keyboard doesn't cover the
                    // form.
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    lManager.showSoftInput(text, 0);
                }
            }
        }, 500);

    }
    /**
     * Reuses the suggestion layout and overwrites its title and subtitle with the report text and
     * the question id; the typed text follows the same encoding, empty check and "1" reply rule as
     * SendSuggestion.
     */
    public void ReportError(String id) {
        manager.sendData("ReportError",
                "ReportError");
        AlertDialog.Builder dialog= new AlertDialog.Builder(activity);
        LayoutInflater li = activity.getLayoutInflater();
        View dialogView = li.inflate(R.layout.send_suggestion_layout, null);
        Animation fadein=AnimationUtils.loadAnimation(activity,R.anim.fadein);
        LinearLayout ll=dialogView.findViewById(R.id.window);
        Button btn=dialogView.findViewById(R.id.likeBtn);
        Button backBtn=dialogView.findViewById(R.id.backButton);
        TextView text=dialogView.findViewById(R.id.editText2);
        TextView tv1=dialogView.findViewById(R.id.textView32);
        TextView tv2=dialogView.findViewById(R.id.textView34);
        tv1.setText( "Raporteaza intrebare gresita" );
        tv2.setText("Intrebarea: "+id);
        ll.startAnimation(fadein);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.sendData("ReportError",
                        "ReportErrorClicked");
                GetUrlContentTask task=new GetUrlContentTask(activity);
                String msg=text.getText().toString();
                task.setDatabaseCallbackResult(new GetUrlContentTask.DatabaseCallback() {
                    @Override
                    public void OnDatabaseResult(String result, String quesId) {
                        if(result.trim().equals("1")) {
                            Toast.makeText(activity, "Message sent. Thank you.", Toast.LENGTH_SHORT).show();
                            dialog1.dismiss();
                        }
                        else {
                            Toast.makeText(activity, "Error occurred. Check internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The question id goes into the query as given, while the typed text is encoded.
                String adress=String.format("api2.php?function=ReportError&id=%s&text=%s&"+activity.getString(R.string.GD2),id,Uri.encode(msg));

                if(!msg.equals(""))
                    task.execute(adress,"ReportError");
                else
                    Toast.makeText(activity,"Message field is empty",Toast.LENGTH_SHORT).show();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.sendData("ReportError",
                        "ReportErrorBackPressed");
                // Shares dialog1 with SendSuggestion, so it dismisses whichever form was created
                // last.
                dialog1.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog1=dialog.create();
        dialog1.show();
        text.requestFocus();
        // Same delayed keyboard step as in SendSuggestion.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != text) {
                    InputMethodManager lManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    lManager.showSoftInput(text, 0);
                }
            }
        }, 500);

    }
}
