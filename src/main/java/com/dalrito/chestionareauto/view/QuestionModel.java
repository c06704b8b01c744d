/*
 * Displays one multiple-choice question with three answers (A, B, C), records the user's
 * selections and then reveals the correct answer. After inflation, init binds the child views and
 * loads settings, setAnswerButtons pairs each answer's text with its button, and
 * setButtonsListeners routes clicks from both to onAnswerSelected. The chosen letters are kept in
 * the shared Answer object. setQuestion must be called before a reveal, because showCorrectAnswer
 * and the report-error click read the stored question and lockButtons reads the type it stores.
 * Revealing the answer starts a timer that locks input and, when it ends, reports to the trigger
 * listener.
 */
package com.dalrito.chestionareauto.view;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.datatype.Answer;
import com.dalrito.chestionareauto.enums.AnswerType;
import com.dalrito.chestionareauto.enums.QuestionModelType;
import com.dalrito.chestionareauto.interfaces.Question;
import com.dalrito.chestionareauto.interfaces.QuestionModelInterface;
import com.dalrito.chestionareauto.interfaces.QuestionModelTriggerInterface;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.utility.ReviewManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class QuestionModel extends ConstraintLayout implements QuestionModelInterface {
    public ImageView image;
    public TextView questionText;
    public TextView textAnswerA;
    public TextView textAnswerB;
    public TextView textAnswerC;
    public TextView explicationText;
    public Button btnAnswerA;
    public Button btnAnswerB;
    public Button btnAnswerC;
    protected LinearLayout explicationLayout;
    int showAnswerTime;
    CountDownTimer answerTimer;
    LinearLayout correctAnswerMessage;
    LinearLayout wrongAnswerMessage;
    /**
     * Maps each answer letter to its answer text and its button, so a tap on either one selects
     * the answer and both get the same background.
     */
    Map<AnswerType, ArrayList<TextView>> buttons = new HashMap<>();
    DataBar progressBar;
    public TextView favoriteCounter;
    BottomLayoutModel bottomLayoutModel;
    QuestionModelTriggerInterface questionModelTriggerInterface;
    QuestionModelType questionModelType;
    protected LinearLayout reportError;
    private RelativeLayout bottomLayout;
    protected AdView myAdView;
    Manager manager;
    /**
     * Set by lockButtons; cleared by setType for PRACTICE questions and by the lock timer for the
     * other types.
     */
    private boolean isButtonLocked;
    public int fontSize;
    private Answer answer = new Answer();
    /**
     * When true, selections are accepted even while the buttons are locked, and the lock timer
     * neither unlocks nor notifies the listener; showAnsweredQuestion sets it to replay a stored
     * answer.
     */
    private boolean lockOnAnswer = false;
    private Question question;
    boolean isPurchased;

    public QuestionModel(Context context) {
        super(context);
    }

    public QuestionModel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionModel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTriggerListener(QuestionModelTriggerInterface questionModelTriggerInterface) {
        this.questionModelTriggerInterface = questionModelTriggerInterface;
    }

    /**
     * Order matters: init must bind the views before setAnswerButtons puts them in the map, and
     * the map must be filled before listeners are attached. The font size defaults to 18 sp.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
        setAnswerButtons();
        setButtonsListeners();
        fontSize = manager.getSharedManager().getInt("fontSize", 18);
        setFont(fontSize);
    }


    private void setAnswerButtons() {
        buttons.clear();
        buttons.put(AnswerType.A, new ArrayList<>(Arrays.asList(textAnswerA, btnAnswerA)));
        buttons.put(AnswerType.B, new ArrayList<>(Arrays.asList(textAnswerB, btnAnswerB)));
        buttons.put(AnswerType.C, new ArrayList<>(Arrays.asList(textAnswerC, btnAnswerC)));
    }

    /**
     * Fetches the Manager singleton only if none is set yet, reads the purchase state and the
     * answer-reveal time (default 3000 ms), and binds each child view by id.
     */
    private void init() {
        if (manager == null) {
            manager = Manager.getInstance(getContext());
        }
        isPurchased = Manager.isPurchased();
        showAnswerTime = manager.getSharedManager().getInt("wrongAnswTime", 3000);
        image = findViewById(R.id.imageView);
        questionText = findViewById(R.id.descriptionData);
        textAnswerA = findViewById(R.id.answ1);
        textAnswerB = findViewById(R.id.answ2);
        textAnswerC = findViewById(R.id.answ3);
        btnAnswerA = findViewById(R.id.answA);
        btnAnswerB = findViewById(R.id.answB);
        btnAnswerC = findViewById(R.id.answC);
        progressBar = findViewById(R.id.data_bar);
        favoriteCounter = findViewById(R.id.textView56);
        reportError = findViewById(R.id.report_error);
        explicationLayout = findViewById(R.id.explication_layout);
        explicationText = findViewById(R.id.explication_text);
        bottomLayout = findViewById(R.id.bottom_layout);
        myAdView = (AdView) findViewById(R.id.adView);
        correctAnswerMessage = findViewById(R.id.correct_answer);
        wrongAnswerMessage = findViewById(R.id.wrong_answer);
        progressBar.setMessage("Rata răspunsurilor corecte pentru întrebarea curentă");

        // The host context must be a FragmentActivity; the report uses the id of the question
        // shown at the time of the click.
        reportError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewManager.getInstance((FragmentActivity) getContext()).ReportError(String.valueOf(question.getId()));
            }
        });

        // Ads and messages are set up last because they use the views bound above.
        setupAds();
        resetAnswerMessage();
    }

    /**
     * Only non-purchasers get an ad request; for purchasers the ad view is set to GONE so it takes
     * no space.
     */
    private void setupAds() {
        if (!isPurchased) {
            MobileAds.initialize(getContext());
            AdRequest adRequest = new AdRequest.Builder().build();
            myAdView.loadAd(adRequest);
            myAdView.setVisibility(View.VISIBLE);
        } else {
            myAdView.setVisibility(GONE);
        }
    }


    /**
     * Fills the views, then updates the report-error visibility and the progress bar, then applies
     * the type. Later reveal steps read both stored values.
     */
    public void setQuestion(Question question, QuestionModelType questionModelType) {
        this.question = question;
        setQuestionData(question);
        onQuestionSet();
        setType(questionModelType);

    }

    /**
     * Only PRACTICE unlocks the buttons here; the other types keep whatever lock state was already
     * set.
     */
    private void setType(QuestionModelType questionModelType) {
        this.questionModelType = questionModelType;
        switch (questionModelType) {
            case PRACTICE:
                isButtonLocked = false;
                break;
        }
    }

    public BottomLayoutModel getBottomLayoutModel() {
        return bottomLayoutModel;
    }

    /**
     * The model is added as a child of the bottom container each time this is called.
     */
    public void setBottomLayout(BottomLayoutModel bottomLayoutModel) {
        this.bottomLayoutModel = bottomLayoutModel;
        bottomLayout.addView(this.bottomLayoutModel);
    }

    /**
     * Enables or disables all three bottom buttons; does nothing before setBottomLayout has been
     * called.
     */
    public void changeBottomButtons(boolean state) {
        if (bottomLayoutModel != null) {
            bottomLayoutModel.leftButton.setEnabled(state);
            bottomLayoutModel.middleButton.setEnabled(state);
            bottomLayoutModel.rightButton.setEnabled(state);
        }
    }

    private void onQuestionSet() {
        if (!this.manager.isShowReportError()) {
            reportError.setVisibility(GONE);
        } else {
            reportError.setVisibility(VISIBLE);
        }
        // The progress bar is keyed by the question id as a string.
        progressBar.setProgress(String.valueOf(question.getId()));
    }

    /**
     * Sizes are in scale-independent pixels, so the system font scale also applies.
     */
    public void setFont(int fontSize) {
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        textAnswerA.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        textAnswerB.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        textAnswerC.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        explicationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    /**
     * Both branches attach the same listener; the stream form is used only from API 24 (Nougat)
     * up.
     */
    public void setButtonsListeners() {

        for (Map.Entry<AnswerType, ArrayList<TextView>> entry : buttons.entrySet()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final QuestionModel model = this;
                entry.getValue().stream()
                        .forEach(type -> type.setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        model.onAnswerSelected(entry.getKey());
                                    }
                                }
                        ));
            } else {
                for (View view : entry.getValue()) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAnswerSelected(entry.getKey());
                        }
                    });
                }
            }
        }
    }

    /**
     * Setting the reveal time to 0 makes the next lockButtons timer end at once. With no
     * listeners, taps no longer change the selection.
     */
    public void resetButtonsListeners() {
        showAnswerTime = 0;
        for (Map.Entry<AnswerType, ArrayList<TextView>> entry : buttons.entrySet()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                entry.getValue().stream()
                        .forEach(view -> view.setOnClickListener(null));
            } else {
                for (View view : entry.getValue()) {
                    view.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Replays a stored answer one letter at a time, so "AC" selects A and then C. Each character
     * must name an AnswerType constant, or valueOf throws IllegalArgumentException.
     */
    public void setUserPreviousAnswer(String userAnswer) {
        char[] p = userAnswer.toCharArray();
        for (char c : p) {
            onAnswerSelected(AnswerType.valueOf(String.valueOf(c)));
        }
    }

    public void setLockButtonsTime(int time) {
        showAnswerTime = time;
    }

    /**
     * Runs for showAnswerTime milliseconds. Ticks are ignored and only onFinish acts.
     */
    public void lockButtons() {
        isButtonLocked = true;
        answerTimer = new CountDownTimer(showAnswerTime, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // When a stored answer is being reviewed, nothing happens at the end. Otherwise
                // non-PRACTICE questions unlock and hide the result message, and the listener is
                // told for every type.
                if (!lockOnAnswer) {
                    if (!questionModelType.equals(QuestionModelType.PRACTICE)) {
                        isButtonLocked = false;
                        resetAnswerMessage();
                    }
                    if (questionModelTriggerInterface != null) {
                        questionModelTriggerInterface.onButtonsLockFinish();
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the listener stops a lock timer that is still running from calling into a host
        // that has gone.
        super.onDetachedFromWindow();
        questionModelTriggerInterface = null;
    }


    private void resetAnswerMessage() {
        correctAnswerMessage.setVisibility(GONE);
        wrongAnswerMessage.setVisibility(GONE);
    }

    /**
     * Order matters. First the listeners are removed and the reveal time is zeroed, then the
     * selections are cleared. Next lockOnAnswer is set so the locked buttons still accept the
     * replay. Only then is the stored answer drawn and compared.
     */
    public void showAnsweredQuestion() {
        resetButtonsListeners();
        resetSelections();
        setLockOnAnswer(true);
        setUserPreviousAnswer(question.getUserAnswer());
        showCorrectAnswer();
    }

    public void showCorrectAnswer() {
        showCorrectAnswer(question.getUserAnswer(), question.getCorrectAnswer());
    }


    public void showCorrectAnswer(String userAnswer, String correctAnswer) {
        showCorrectAnswer(userAnswer, correctAnswer, false);
    }

    /**
     * The result message compares the text of the current Answer with correctAnswer. With draw
     * set, the letters of userAnswer are also selected here. Each letter found in correctAnswer is
     * marked, a null correctAnswer is reported through the manager, and a non-empty explanation is
     * shown before input is locked.
     */
    public void showCorrectAnswer(String userAnswer, String correctAnswer, boolean draw) {
        setAnswerMessage(getAnswer().toString().equals(correctAnswer));
        for (Map.Entry<AnswerType, ArrayList<TextView>> entry : buttons.entrySet()) {
            if (draw) {
                // contains is a substring test, so "AC" matches both A and C.
                if (userAnswer.contains(entry.getKey().toString())) {
                    onAnswerSelected(entry.getKey());
                }
            }
            if (correctAnswer != null) {
                if (correctAnswer.contains(entry.getKey().toString())) {
                    onShowCorrectAnswer(entry.getKey());
                }
            } else {
                manager.sendData("Error", "correctAnswerNULL");
            }
        }
        if (question.getExplanation() != null && !question.getExplanation().isEmpty()) {
            explicationLayout.setVisibility(VISIBLE);
        }
        lockButtons();
    }

    private void setAnswerMessage(boolean isCorrect) {
        if (isCorrect) {
            correctAnswerMessage.setVisibility(VISIBLE);
            wrongAnswerMessage.setVisibility(GONE);
        } else {
            correctAnswerMessage.setVisibility(GONE);
            wrongAnswerMessage.setVisibility(VISIBLE);
        }
    }


    /**
     * Clears the previous selections and the result message first, so a new question starts blank.
     * The image is looked up as a drawable resource by name, and a null or empty name hides the
     * image view.
     */
    public void setQuestionData(Question question) {
        resetSelections();
        String imageName = question.getImage();

        if (imageName != null && !imageName.equals("")) {

            image.setVisibility(VISIBLE);
            int resID = getResources().getIdentifier(
                    imageName, "drawable", getContext().getPackageName());
            image.setImageResource(resID);

        } else
            image.setVisibility(GONE);
        // For index 5 the header reads "5. " followed by the question text.
        questionText.setText(String.format("%d. %s", question.getIndex(), question.getQuestion()));
        textAnswerA.setText(String.format("A. %s", question.getAnswer1()));
        textAnswerB.setText(String.format("B. %s", question.getAnswer2()));
        textAnswerC.setText(String.format("C. %s", question.getAnswer3()));
        explicationText.setText(question.getExplanation());
        // The explanation text is loaded but stays hidden until showCorrectAnswer reveals it.
        this.explicationLayout.setVisibility(GONE);

    }

    /**
     * A plain user selection: it records the type in Answer and paints the selected or unselected
     * background.
     */
    public void onAnswerSelected(AnswerType type) {
        onAnswerSelected(type, R.drawable.ripple_effect_select, R.drawable.ripple_effect_diselect, false);
    }


    /**
     * Marks a correct letter without touching Answer. A correct letter the user also picked gets
     * the combined background, and one they missed gets ripple_effect_wrong.
     */
    public void onShowCorrectAnswer(AnswerType type) {
        onAnswerSelected(type, R.drawable.ripple_effect_wrong, R.drawable.ripple_effect_wrong, true);

    }

    public void onAnswerSelected(AnswerType type, int selectedDrawable, int notSelectedDrawable, boolean draw) {
        // Input passes when the buttons are unlocked, or when lockOnAnswer lets a stored answer be
        // replayed despite the lock.
        if (!(isButtonLocked && !lockOnAnswer)) {
            // Calls with draw set only repaint, so revealing the correct answer never changes the
            // recorded selection.
            if (!draw) {
                answer.onAnswerSelected(type);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final QuestionModel model = this;
                buttons.get(type).stream().forEach(view -> model.onAnswerSelectedClick(type, selectedDrawable, notSelectedDrawable, draw, view));
            } else {
                for (View view : buttons.get(type)) {
                    onAnswerSelectedClick(type, selectedDrawable, notSelectedDrawable, draw, view);
                }
            }
        }
    }

    /**
     * Chooses the background from whether Answer now holds the type, so the drawable reflects
     * Answer's state after the update rather than the tap itself.
     */
    private void onAnswerSelectedClick(AnswerType type, int selectedDrawable, int notSelectedDrawable, boolean draw, View v) {
        if (answer.contains(type)) {
            if (draw)
                v.setBackgroundResource(R.drawable.ripple_effect_bouth);
            else
                v.setBackgroundResource(selectedDrawable);
        } else {
            v.setBackgroundResource(notSelectedDrawable);
        }
    }

    /**
     * Empties Answer, hides both result messages and paints every answer text and button as
     * unselected.
     */
    public void resetSelections() {
        answer.reset();
        resetAnswerMessage();
        for (Map.Entry<AnswerType, ArrayList<TextView>> entry : buttons.entrySet()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                entry.getValue().stream().forEach(view -> view.setBackgroundResource(R.drawable.ripple_effect_diselect));
            } else {
                for (View v : entry.getValue()) {
                    v.setBackgroundResource(R.drawable.ripple_effect_diselect);
                }
            }
        }

    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAds() {
    }

    /**
     * Cancels any running lock timer when the view is garbage-collected.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (answerTimer != null) {
            answerTimer.cancel();
        }
    }

    public boolean isLockOnAnswer() {
        return lockOnAnswer;
    }

    public void setLockOnAnswer(boolean lockOnAnswer) {
        this.lockOnAnswer = lockOnAnswer;
    }
}
