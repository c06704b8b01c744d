/*
 * Lets the user practise the questions saved as favourites. The favourite ids are read from shared
 * storage before super.onCreate, so an empty list can switch the ad off first. Each id is loaded
 * through DBHelper and shown in PRACTICE mode. The left and right buttons move through the list by
 * a zero-based index; the middle button checks the answer and records the result in the
 * "correctData" or "wrongData" list. An empty list shows a "no questions" panel.
 */
package com.dalrito.chestionareauto.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.datatype.DBHelper;
import com.dalrito.chestionareauto.datatype.SimpleQuestion;
import com.dalrito.chestionareauto.enums.QuestionBottomType;
import com.dalrito.chestionareauto.enums.QuestionModelType;
import com.dalrito.chestionareauto.interfaces.Question;
import com.dalrito.chestionareauto.interfaces.QuestionBottomInterface;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.view.BottomLayoutModel;

public class FavoritesActivity extends BaseQuestionActivity {


    private ImageView imageView;
    private Question obsQuestionCurrent;
    private Button backButton;


    private static final String TAG = "FavoritesActivity";

    public LinearLayout isNoQuestion;

    public static String getKey() {
        return "ASGRGDSFGHJ";
    }

    /**
     * Id of the question now on screen, updated each time a question is shown.
     */
    private int questionId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAdType("secondary");
        setContentView(R.layout.favorites_layout);


        // The manager and the favourites list are needed before super.onCreate, because the ad
        // decision below depends on the list size.
        manager = Manager.getInstance(this);
        backButton = findViewById(R.id.backBtc);
        // Question ids stored under "favoritesList"; dbSize is their count and positions in it are
        // zero-based.
        questionsList = manager.getSharedManager().getFavoritesList("favoritesList");
        Log.d(TAG, "onCreate: " + questionsList);
        dbSize = questionsList.size();
        if (dbSize == 0) setShowAd(false);
        super.onCreate(savedInstanceState);
        isNoQuestion = findViewById(R.id.nQuestions);

        setToolbar();
        getSupportActionBar().setTitle("Întrebări favorite");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

        obsQuestionCurrent = new SimpleQuestion();
        imageView = findViewById(R.id.imageView);

        // With no favourites nothing is loaded; otherwise the question at the current index is
        // shown at once.
        if (dbSize == 0) {
            showNoQuestions();
        } else {
            SetQuestion(currentQuestionNumber);
        }

        // Back button listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Initialize bottom buttons and model
        questionModel.setBottomLayout(new BottomLayoutModel(this, QuestionBottomType.REVISION, new QuestionBottomInterface() {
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

        manager.sendData("Favorites", "Favorites");
    }


    /**
     * Moves the zero-based index, with the ends handled first. One favourite stays at 0. Index 0
     * always goes to 1, and the last index always goes back one, whatever the direction. Only
     * inner positions follow it. Example with five favourites: at 2, forward gives 3; at 4,
     * forward gives 3.
     */
    public void loadNextQuestion(boolean forward) {
        if (dbSize == 1) currentQuestionNumber = 0;
        else if (currentQuestionNumber == 0) {
            currentQuestionNumber++;
        } else if (currentQuestionNumber >= dbSize - 1) {
            currentQuestionNumber--;
        } else if (currentQuestionNumber > 0 && currentQuestionNumber < dbSize - 1) {
            if (forward)
                currentQuestionNumber++;
            else
                currentQuestionNumber--;
        }

        SetQuestion(currentQuestionNumber);
    }

    /**
     * Shows the favourite at the given zero-based position, with the total in the subtitle and a
     * fade-in. The stored id is passed to DBHelper with an empty table name.
     */
    public void SetQuestion(int number) {
        //display total number of favorite questions
        getSupportActionBar().setSubtitle("Total întrebările favorite: " + dbSize);
        questionWindow.startAnimation(animation1);


        obsQuestionCurrent = DBHelper.getInstance(this).getQuestion(questionsList.get(number), "", false);
        // The base class is told about the new question before its data is shown.
        onQuestionChanged(obsQuestionCurrent.getId(), false);
        showQuestionData();
    }


    /**
     * An empty image name hides the image view; any other name is resolved as a drawable resource.
     */
    public void showQuestionData() {
        image = obsQuestionCurrent.getImage();
        if (image.equals("")) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            myNr = getResources().getIdentifier(image, "drawable", getPackageName());
            imageView.setImageResource(myNr); // puts the image into the imageview
        }

        // The displayed index is one-based, so position 0 is shown as question 1.
        obsQuestionCurrent.setIndex(currentQuestionNumber + 1);
        questionModel.setQuestion(obsQuestionCurrent, QuestionModelType.PRACTICE);
        questionId = obsQuestionCurrent.getId();

    }

    /**
     * The chosen answer, turned into a string, is compared with the correct answer. A correct
     * answer is recorded and the screen advances. An empty selection only shows a toast and records
     * nothing. A wrong answer is recorded and starts the answer timer.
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
    public void onQuestionChanged(int id) {
        super.onQuestionChanged(id);
    }

    @Override
    public void onAnswerTimerFinish() {
        questionModel.changeBottomButtons(true);
    }

    /**
     * Hides both included question panels and shows the "no questions" panel instead.
     */
    public void showNoQuestions() {
        findViewById(R.id.include).setVisibility(View.GONE);
        findViewById(R.id.include2).setVisibility(View.GONE);
        isNoQuestion.setVisibility(View.VISIBLE);
    }


}
