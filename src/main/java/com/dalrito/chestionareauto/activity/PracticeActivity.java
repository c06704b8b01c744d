/*
 * Practice mode for one table and category, passed in the extras. Questions are shown by a
 * one-based position, and that position is saved per table and category. By the "order" extra,
 * questions come either straight from DBHelper by position or through a list of question scores
 * sorted hard or easy. With "userSelect", a spinner lets the user tag the shown question with a
 * category, and the list may be shuffled. On every thirtieth question shown, an ad is requested
 * unless purchased, and usage data is sent.
 */
package com.dalrito.chestionareauto.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.adapter.HintAdapter;
import com.dalrito.chestionareauto.datatype.DBHelper;
import com.dalrito.chestionareauto.datatype.QuestionCategory;
import com.dalrito.chestionareauto.datatype.QuestionScore;
import com.dalrito.chestionareauto.datatype.SimpleQuestion;
import com.dalrito.chestionareauto.enums.QuestionBottomType;
import com.dalrito.chestionareauto.enums.QuestionModelType;
import com.dalrito.chestionareauto.interfaces.Question;
import com.dalrito.chestionareauto.interfaces.QuestionBottomInterface;
import com.dalrito.chestionareauto.interfaces.QuestionModelTriggerInterface;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.utility.PopupManager;
import com.dalrito.chestionareauto.view.BottomLayoutModel;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PracticeActivity extends BaseQuestionActivity {
    String image;


    private ImageView imageView;

    private Question obsQuestionCurrent;

    int myNr;
    Animation animation1;
    LinearLayout questionWindow;
    Spinner categorySpinner;
    /**
     * 1 means hardest first, -1 easiest first, any other value the plain category order.
     */
    int order;


    // Arraylist using object (questionScore) with id and percent_correct of each question
    // Used for ordering questions ascending or descending
    ArrayList<QuestionScore> questionScores;

    private static final String TAG = "PracticeActivity";
    private int questionId = 0;


    String top_text;
    String tblName = "b";
    String category = "0";
    /**
     * One-based position in the category, or in questionScores when isOrdered is set.
     */
    int currentQuestionNumber = 1;
    int dbSize = 0;
    boolean selectable = false;
    /**
     * When true, the position is looked up in questionScores instead of being passed straight to
     * DBHelper.
     */
    boolean isOrdered = false;
    ArrayList<Integer> questionIds = new ArrayList<>();


    // LoopCounters to show ads
    private int questionsLoaded = 0;
    private boolean isPurchased = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.practice_mode);
        super.onCreate(savedInstanceState);

        // Table, category, subtitle text and order all come from the starting intent.
        tblName = getIntent().getExtras().getString("testType");
        category = getIntent().getExtras().getString("category");
        top_text = getIntent().getExtras().getString("text");
        order = getIntent().getIntExtra("order", 0);


        setToolbar();

        // The category's ids must be loaded before setType, which builds the score list from them.
        questionIds.addAll(DBHelper.getInstance(this).getCategoryIds(tblName, category));
        isPurchased = Manager.isPurchased();




        animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

        questionWindow = (LinearLayout) findViewById(R.id.questionLayout);
        setType();
        getSupportActionBar().setSubtitle("Categoria: " + top_text);
        // Total used to bound navigation; SetQuestion lowers it if the ordered list is shorter.
        dbSize = DBHelper.getInstance(this).getCategoryCount(tblName, category);

        obsQuestionCurrent = new SimpleQuestion();
        imageView = (ImageView) findViewById(R.id.imageView);

        // Initialize bottom buttons and question model
        questionModel.setBottomLayout(new BottomLayoutModel(this, QuestionBottomType.PRACTICE, new QuestionBottomInterface() {
            @Override
            public void onLeftButtonClick() {
                loadNextQuestion(false);

            }

            @Override
            public void onMiddleButtonClick() {
                checkIfCorrect();

            }

            @Override
            public void onRightButtonClick() {
                loadNextQuestion(true);
            }
        }));

        // Check if user wants to select its own category
        if (getIntent().hasExtra("userSelect")) setSelectable();


        // On correct answer timer
        setQuestionModelTriggerListeners(new QuestionModelTriggerInterface() {
            @Override
            public void onButtonsLockFinish() {
                onAnswerTimerFinish();
            }
        });
        // Shows the position restored by setType.
        SetQuestion(currentQuestionNumber);

    }


    /**
     * The spinner lists each category name and then the hint as the last item. With three
     * categories, positions 0 to 2 are categories and 3 is the hint.
     */
    private void setSelectable() {
        selectable = true;
        List<String> list = new ArrayList<>();
        List<QuestionCategory> list2 = manager.getQuestionCategories();
        for (QuestionCategory q : list2) {
            list.add(q.getCategory());
        }
        list.add("Selectează categoria");
        HintAdapter<String> dataAdapter = new HintAdapter<>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner = findViewById(R.id.category_spinner);
        categorySpinner.setAdapter(dataAdapter);
        categorySpinner.setVisibility(View.VISIBLE);
        // The hint (last item) stores nothing; a category picked is stored for the shown question.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < list2.size())
                    manager.getSharedManager().addUserSelectionToList(questionId, list2.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (manager.isUserSelectableRandom()) {
            if (questionScores == null) {
                isOrdered = true;
                // When no list exists yet, the scores are loaded in Order.EASY so there is
                // something to shuffle.
                questionScores = Manager.getQuestionScores(tblName, questionIds, Manager.Order.EASY); // Load data
            }

            // The shuffled order replaces any hard or easy order and is turned on as the lookup
            // order.
            Collections.shuffle(questionScores); // randomize questions
        }
    }


    @Override
    protected void setToolbar() {
        //initiate toolbar
        Toolbar myChildToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Apply the toolbar to the activity
        setSupportActionBar(myChildToolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle("Mediul de învățare");
        myChildToolbar.setSubtitle("Categoria: " + top_text);
        ImageView rate = findViewById(R.id.rate_toolbar);
        ImageView share = findViewById(R.id.share_toolbar);
        PopupManager.setButtons(rate, share, getApplicationContext(), this);
    }

    /**
     * Picks the score order from the "order" extra, then restores the saved position. The key is
     * the table, the category ("0" becomes empty) and "practice". For example, table "b" with
     * category "0" uses "bpractice", and category "3" uses "b3practice". A missing entry defaults
     * to 1, and a stored 0 also becomes 1.
     */
    private void setType() {
        isOrdered = true;
        if (order == 1) {
            questionScores = Manager.getQuestionScores(tblName, questionIds, Manager.Order.HARD);
        } else if (order == -1) {
            questionScores = Manager.getQuestionScores(tblName, questionIds, Manager.Order.EASY);
        } else isOrdered = false;

        String cat = category.equals("0") ? "" : category;
        currentQuestionNumber = manager.getSharedManager().getInt(tblName + cat + "practice", 1);
        currentQuestionNumber = currentQuestionNumber != 0 ? currentQuestionNumber : 1;

    }

    /**
     * Writes the position under the same key setType reads. commit() writes synchronously.
     */
    private void savePosition() {

        String cat = category.equals("0") ? "" : category;
        manager.getSharedManager().putInt(tblName + cat + "practice", currentQuestionNumber).commit();

    }

    /**
     * Moves the one-based position, with the ends handled first. Position 1 always goes to 2, and
     * dbSize always goes back one, whatever the direction. Only inner positions follow it. The new
     * position is shown and then saved.
     */
    public void loadNextQuestion(boolean forward) {
        if (currentQuestionNumber > 1 && currentQuestionNumber < dbSize) {
            if (forward)
                currentQuestionNumber++;
            else
                currentQuestionNumber--;
        } else if (currentQuestionNumber == 1) currentQuestionNumber++;
        else if (currentQuestionNumber == dbSize) currentQuestionNumber--;

        SetQuestion(currentQuestionNumber);
        savePosition();
    }


    public void SetQuestion(int number) {
        questionsLoaded++;

        //Load an ad every 30 questions seen
        if (questionsLoaded % 30 == 0) {
            if (selectable) {
                manager.getDataManager().sendUserSelectionData();
            }
            if (!isPurchased) interstitialAd.loadAd(new AdRequest.Builder().build());

            manager.sendData("Practice", "Intrebari raspunse"); // log event in analytics.
            manager.getDataManager().sendQuestionsData();
        }

        questionWindow.startAnimation(animation1);
        // Each question starts on the hint, so a pick belongs to the question shown.
        if (selectable) categorySpinner.setSelection(categorySpinner.getCount() - 1);


        if (isOrdered) {
            // The ordered list can be shorter than the category count. A position past its end is
            // clamped to the last entry, and the position and total are reduced to match.
            if (number > questionScores.size()) {
                number = questionScores.size();
                currentQuestionNumber = number;
                dbSize = questionScores.size(); // Set total questions count to number of loaded questions
            }

            // Score ids are strings parsed to int, and the one-based position becomes a zero-based
            // list index.
            obsQuestionCurrent = DBHelper.getInstance(this).getQuestion(Integer.parseInt(questionScores.get(number - 1).getId()), tblName, category, false);

        } else
            obsQuestionCurrent = DBHelper.getInstance(this).getQuestion(number, tblName, category, true);


        onQuestionChanged(obsQuestionCurrent.getId(), false);
        showQuestionData();
        showNumbers();
    }

    /**
     * The neighbour labels are kept within 1 and dbSize. With 20 questions, position 1 shows 1 and
     * 2, and position 20 shows 19 and 20.
     */
    private void showNumbers() {
        questionModel.getBottomLayoutModel().leftNumberButton.setText(String.valueOf(currentQuestionNumber - 1 > 1 ? currentQuestionNumber - 1 : 1));
        questionModel.getBottomLayoutModel().rightNumberButton.setText(String.valueOf(currentQuestionNumber + 1 < dbSize ? currentQuestionNumber + 1 : dbSize));
    }

    /**
     * questionId is what the spinner listener tags when a category is picked.
     */
    public void showQuestionData() {
        obsQuestionCurrent.setIndex(currentQuestionNumber);
        questionModel.setQuestion(obsQuestionCurrent, QuestionModelType.PRACTICE);
        questionId = obsQuestionCurrent.getId();


    }


    /**
     * The answer's string form must equal the correct answer. A correct answer is recorded in
     * "correctData" and moves forward. An empty selection only shows a toast. A wrong answer is
     * recorded in "wrongData" and starts the answer timer.
     */
    public void checkIfCorrect() {

        //Get the correct answer from set question bottom layout model
        if (obsQuestionCurrent.getCorrectAnswer().equals(questionModel.getAnswer().toString())) {
            manager.getSharedManager().simpleAddToList(obsQuestionCurrent.getId(), "correctData");
            loadNextQuestion(true);
        } else {
            if (questionModel.getAnswer().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Este necesar cel puțin un răspuns!", Toast.LENGTH_SHORT).show();
            } else {
                manager.getSharedManager().simpleAddToList(obsQuestionCurrent.getId(), "wrongData");
                showAnswerTimer();
            }
        }


    }

    @Override
    public void onAnswerTimerFinish() {
    }

}
