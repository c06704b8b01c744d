/*
 * Runs a timed exam by handing an Exam to the shared ExamController and rendering the question,
 * timer text and finish signal it publishes to the observers registered in onCreate. SetQuestions
 * decides the content, either an Exam passed in the intent, one from DBHelper for order 0, or
 * random ids drawn from a category pool, and setExam rejects a missing or empty exam. Each answer
 * goes through answerQuestion, which records the outcome in shared lists and counters, including
 * the "wrongAnswersList" the revision screen reads, then advances. When the controller reports the
 * end, finishedTest opens the result screen with the score.
 */
package com.dalrito.chestionareauto.activity;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.controller.ExamController;
import com.dalrito.chestionareauto.datatype.DBHelper;
import com.dalrito.chestionareauto.datatype.Exam;
import com.dalrito.chestionareauto.enums.ExamType;
import com.dalrito.chestionareauto.enums.QuestionBottomType;
import com.dalrito.chestionareauto.enums.QuestionModelType;
import com.dalrito.chestionareauto.fragment.FinishFragment;
import com.dalrito.chestionareauto.interfaces.Question;
import com.dalrito.chestionareauto.interfaces.QuestionBottomInterface;
import com.dalrito.chestionareauto.interfaces.QuestionModelTriggerInterface;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.view.BottomLayoutModel;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class TestActivity extends BaseQuestionActivity {

    private static final String TAG = "TestActivity";

    DBHelper dbHelper;
    ExamController examController;
    /**
     * Counts consecutive SetQuestions retries after no exam was produced; reset to 0 once one
     * exists.
     */
    int errors = 0;
    private TextView correctAnswers, currentAnswers, wrongAnswers, timer;
    CountDownTimer answerTimer;
    int fontSize;
    int myNr;
    private ImageView imageView;
    /**
     * The intent's "order" extra; 0 takes the exam from DBHelper.getExam, any other value draws
     * from a question set supplied by Manager.
     */
    private int order = 0;

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.test_layout);
        super.onCreate(savedInstanceState);

        dbHelper = DBHelper.getInstance(this);
        examController = ExamController.getInstance(this);
        this.currentAnswers = (TextView)findViewById(R.id.totalAnsw);
        this.correctAnswers = (TextView)findViewById(R.id.correctAnsw);
        this.wrongAnswers = (TextView)findViewById(R.id.wrongAnsw);
        this.timer = (TextView)findViewById(R.id.countDown);
        // Left skips to the next question without answering, middle submits the selection and
        // right clears it.
        this.questionModel.setBottomLayout(new BottomLayoutModel(this, QuestionBottomType.TEST, new QuestionBottomInterface() {
            @Override
            public void onLeftButtonClick() {
                loadNextQuestion();
            }

            @Override
            public void onMiddleButtonClick() {
                answerQuestion();
            }

            @Override
            public void onRightButtonClick() {
                questionModel.resetSelections();
            }
        }));
        setQuestionModelTriggerListeners(new QuestionModelTriggerInterface() {
            @Override
            public void onButtonsLockFinish() {
                onAnswerTimerFinish();
            }
        });
        imageView = (ImageView) findViewById(R.id.imageView);
        this.fontSize = this.manager.getSharedManager().getInt("fontSize", 18);
        this.order = getIntent().getIntExtra("order", 0);
        Log.d(TAG, "onCreate: examController.getExam() == null");
        setExam();
        examController.startExam();
        loadNextQuestion();
        examController.getTimerText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String text) {
                timer.setText(text);
            }
        });
        examController.getCurrentQuestion().observe(this, new Observer<Question>() {
            @Override
            public void onChanged(@Nullable Question question) {
                // The image name is resolved to a drawable resource id at run time; a null or
                // empty name hides the image view.
                image = question.getImage();
                if (image != null && !question.getImage().equals("")) {
                    imageView.setVisibility(View.VISIBLE);
                    myNr = getResources().getIdentifier(image, "drawable", getPackageName());
                    imageView.setImageResource(myNr);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                questionModel.setQuestion(question, QuestionModelType.EXAM);
                // Counters are refreshed on every new question so they follow the exam state.
                setQuestionNumbers();
            }
        });
        examController.getFinished().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean ok) {
                // The flag becomes finishedTest's ok, which picks the passed or failed ad setting
                // and is passed to the result screen.
                finishedTest(ok);
            }
        });
    }

    private void setQuestionNumbers() {
        correctAnswers.setText(String.valueOf(examController.getExam().getCorrectAnswers()));
        wrongAnswers.setText(String.valueOf(examController.getExam().getWrongAnswers()));
        // The third counter shows questions still to answer: 26 questions with 10 answered shows
        // 16.
        currentAnswers.setText(String.valueOf(examController.getExam().getNumberOfQuestions() - examController.getExam().getAnsweredQuestions()));
    }

    private void setExam() {
        // An Exam in the intent replaces what the controller holds; SetQuestions then skips
        // building one but still presets the category's counter text.
        if (getIntent().hasExtra("exam")) {
            examController.setExam((Exam) getIntent().getSerializableExtra("exam"));
        }
        SetQuestions();
        // A missing exam or one with no questions ends the activity with an error message;
        // otherwise it is marked as a normal exam.
        if (examController.getExam() == null || examController.getExam() != null && (examController.getExam().getNumberOfQuestions() == 0)) {
            Toast.makeText(this, "Error. Please try again.", Toast.LENGTH_LONG).show();
            manager.sendData("Error", "ErrorSetQuestions");
            finish();
        } else {
            examController.getExam().setExamType(ExamType.NORMAL);
        }
    }

    public void answerQuestion() {
        // An empty selection only shows a toast and records nothing; the counters are still
        // refreshed below.
        if (questionModel.getAnswer().isEmpty()) {
            Toast.makeText(this.getApplicationContext(), "Este necesar cel puțin un răspuns!", Toast.LENGTH_SHORT).show();
        } else if (examController.getExam().answerQuestion(questionModel.getAnswer().toString())) {
            // The id is recorded before loadNextQuestion so it belongs to the question just
            // answered.
            manager.getSharedManager().simpleAddToList(examController.getExam().getCurrentQuestion().getId(), "correctData");
            loadNextQuestion();
            manager.getSharedManager().incrementWithValue("correctAnswers", 1);
        } else {
            manager.getSharedManager().simpleAddToList(examController.getExam().getCurrentQuestion().getId(), "wrongData");
            // The id also goes into "wrongAnswersList", the list RevisionActivity reviews and lets
            // the user remove from.
            manager.getSharedManager().addToList(examController.getExam().getCurrentQuestion().getId(), "wrongAnswersList");
            manager.getSharedManager().incrementWithValue("wrongAnswers", 1);
            // With showAnswer on, the bottom buttons are locked and the answer timer shown instead
            // of moving on; onAnswerTimerFinish later advances and unlocks them.
            if(showAnswer){
                questionModel.changeBottomButtons(false);
                showAnswerTimer();
            }else {
                loadNextQuestion();
            }
        }
        setQuestionNumbers();
    }

    public void loadNextQuestion() {
        // The controller advances; when an exam exists, the base class is then told the new
        // current question's id.
        examController.loadNextQuestion();
        if (examController.getExam() != null)
            onQuestionChanged(examController.getExam().getCurrentQuestion().getId(), false);
    }

    public void SetQuestions() {
        // Category defaults to "b" with 26 questions; "a" uses 20 and "e" uses 11, and for those
        // two the remaining-questions label is preset.
        String category = "b";
        int total = 26;

        if (getIntent().hasExtra("type")) {
            category = getIntent().getStringExtra("type");

        }
        if (category.equals("a")) {
            total = 20;
            currentAnswers.setText(String.valueOf(20));
        } else if (category.equals("e")) {
            total = 11;
            currentAnswers.setText(String.valueOf(11));
        }

        // An exam is built here only when none came in the intent.
        if (!getIntent().hasExtra("exam")) {
            if (order == 0) {
                examController.setExam(dbHelper.getExam(total, category, Manager.isHideAnswered()));
            } else {
                // A non-zero order builds an exam only when Manager reports its question sets as
                // ready; otherwise nothing is set in this branch.
                if (Manager.isQuestionSet) {
                    ArrayList<Integer> categoryIds = Manager.getQuestionCategoryIds(category, order);
                    Random rnd = new Random();
                    try {
                        examController.setExam(new Exam());
                        examController.getExam().setCategory(category);
                        Set<Integer> questionsIds = new HashSet<>();

                        ArrayList<Integer> oldQuestions = new ArrayList<>();
                        ArrayList<Integer> newQuestions = new ArrayList<>();
                        // With hide-answered on, ids stored under "correctTwice" are left out of
                        // the pool if enough others remain.
                        if (Manager.isHideAnswered()) {
                            oldQuestions.addAll(manager.getSharedManager().getList("correctTwice"));
                        }
                        newQuestions.addAll(this.getAvailableQuestion(oldQuestions, categoryIds));
                        // Draw distinct random questions from the pool until the exam is full
                        for (int i = 0; i < 100; i++) {
                            // Draws are capped at 100 and each added id leaves the pool, so a pool
                            // of 40 with total 26 fills the exam in 26 draws.
                            if (questionsIds.size() == total) {
                                break;
                            }

                            int newSize = newQuestions.size();
                            // If the pool runs out before the exam is full, for example 20 ids for
                            // a total of 26, the 21st draw calls nextInt(0), which throws, and the
                            // catch falls back to DBHelper.getExam without hiding answered
                            // questions.
                            int index = rnd.nextInt(newSize);
                            index = index % newSize;
                            int tempId = newQuestions.get(index);
                            // The set rejects an id already drawn, so a repeat costs a draw but
                            // never adds the question twice.
                            boolean added = questionsIds.add(tempId);
                            if (added) {
                                examController.getExam().addQuestion(dbHelper.getQuestion(tempId, category, false, true));
                                newQuestions.remove(Integer.valueOf(tempId));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        manager.sendData("Error", "ErrorSetQuestionsLoop");
                        examController.setExam(dbHelper.getExam(total, category, false));
                    }
                }
            }
        }
        // With still no exam, SetQuestions calls itself while errors is below 3, so up to three
        // retries, then gives up with an error and finishes.
        if (examController.getExam() == null) {
            if (errors < 3) {
                errors++;
                SetQuestions();
            } else {
                Toast.makeText(this, "Error: please try again", Toast.LENGTH_SHORT).show();
                manager.sendData("Error", "ErrorSetQuestionsLoop");
                finish();
            }
        } else {
            errors = 0;
        }
    }

    /**
     * Removes already-known ids from the category ids but keeps the result only when more than 30
     * remain; otherwise the whole category is used. For 40 category ids with 15 known, 25 remain,
     * so all 40 are returned.
     */
    private ArrayList<Integer> getAvailableQuestion(ArrayList<Integer> oldQuestions, ArrayList<Integer> categoryIds) {
        ArrayList<Integer> newQuestions = new ArrayList<>(categoryIds);
        newQuestions.removeAll(oldQuestions);
        if (newQuestions.size() > 30) {
            return newQuestions;
        }
        return categoryIds;
    }

    @Override
    public void onAnswerTimerFinish() {
        loadNextQuestion();
        questionModel.changeBottomButtons(true);
    }

    private void finishedTest(boolean ok) {
        if(answerTimer != null){
            answerTimer.cancel();
        }
        // An interstitial is requested only for unpurchased users, and only if the manager's
        // setting for a passed or a failed ending allows it.
        if((!this.isPurchased && (ok && manager.isShowIntEndSuccess() || !ok && manager.isShowIntEndFail())))
            interstitialAd.loadAd(new AdRequest.Builder().build());

        // The result screen receives the outcome, the exam category and the correct-answer count,
        // and this activity then closes.
        Intent i = new Intent(getApplicationContext(), FinishFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key", ok);
        bundle.putString("type", examController.getExam().getCategory());
        bundle.putInt("count", examController.getExam().getCorrectAnswers());
        i.putExtras(bundle);
        startActivity(i);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A left exam's countdown would otherwise end it later and save it as failed.
        examController.resetTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        showInterstitial = false;
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation; Anulare just closes the dialog, while Da may request an
        // interstitial and then finishes, which leads to onDestroy resetting the exam timer.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Doriți ieșirea din examen?");
        dialogBuilder.setCancelable(true);

        dialogBuilder.setNegativeButton("Anulare", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        dialogBuilder.setPositiveButton("Da", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(!isPurchased  && (manager.isShowIntClose()))
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                finish();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }
}
