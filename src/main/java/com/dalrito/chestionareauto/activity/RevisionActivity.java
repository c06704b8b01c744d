/*
 * Shows the questions the user previously answered wrongly, one at a time, from the stored list of
 * question ids under "wrongAnswersList", which TestActivity fills on each wrong exam answer.
 * onCreate loads that list, wires the bottom bar and either shows a question or the empty-state
 * view. Navigation runs through loadNextQuestion, which picks an index and hands it to
 * SetQuestion, which fetches the full question from DBHelper and renders it through
 * showQuestionData. The remove button deletes the current id from the stored list, then moves to a
 * neighbour or shows the empty view.
 */
package com.dalrito.chestionareauto.activity;

import android.os.Bundle;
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
import com.dalrito.chestionareauto.interfaces.QuestionModelTriggerInterface;
import com.dalrito.chestionareauto.view.BottomLayoutModel;

public class RevisionActivity extends BaseQuestionActivity {

    public static String getCode(){
        return "ASGRGDSFGHJ";
    }

    private Button backButton;
    public LinearLayout isNoQuestion;
    private ImageView imageView;
    private Question obsQuestionCurrent;
    private int questionId = 0;

    protected void onCreate(Bundle savedInstanceState){
        setAdType("secondary");
        setContentView(R.layout.revi_layout);
        super.onCreate(savedInstanceState);

        this.backButton = (Button)this.findViewById(R.id.backBtc);


        removeQuestion.setVisibility(View.VISIBLE);

        this.isNoQuestion = (LinearLayout)findViewById(R.id.nQuestions);
        this.setToolbar();
        this.toolbar.setTitle("Mediul de revizuire");
        this.toolbar.setSubtitle("Întrebările la care ați răspuns greșit");


        this.animation1 = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fadein);

        // Holds question ids, not questions; dbSize mirrors its size and must be refreshed
        // whenever the list is replaced, as removeQuestion does.
        questionsList = manager.getSharedManager().getList("wrongAnswersList");
        dbSize = questionsList.size();
        // An empty placeholder so the remove button's handler has an object to read an id from
        // before the first SetQuestion.
        obsQuestionCurrent = new SimpleQuestion();
        imageView = findViewById(R.id.imageView);

        // Left goes back, right goes forward and middle checks the selected answer; both
        // directions go through loadNextQuestion.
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
        setQuestionModelTriggerListeners(new QuestionModelTriggerInterface() {
            @Override
            public void onButtonsLockFinish() {
                onAnswerTimerFinish();
            }
        });

        // With no wrong answers stored, only the empty-state view is shown and no question is
        // loaded.
        if(this.dbSize == 0){
            this.showNoQuestions();
        }
        else if(this.dbSize > 0){
            this.SetQuestion(this.currentQuestionNumber);
        }

        removeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int q_id = obsQuestionCurrent.getId();
                removeQuestion(q_id);

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        manager.sendData("Revision","Revision");
    }

    private void removeQuestion(int q_id){

        // The list returned after removal replaces the local copy, so dbSize and later indexes
        // follow the shortened list.
        this.questionsList = this.manager.getSharedManager().removeFromList(q_id, "wrongAnswersList");
        this.dbSize = questionsList.size();

        if(dbSize == 0){
            this.showNoQuestions();
        }
        else{

            // With the list now shorter, loadNextQuestion pulls an index at or past the end back
            // into range: removing index 4 of 5 leaves size 4, index 4 is at least 3, so index 3
            // is shown.
            this.loadNextQuestion(true);

        }

    }

    /**
     * Picks the next index from position, not only direction: with one question it stays 0, from
     * index 0 it always moves to 1, from the last index or beyond it always moves back one, and
     * only in between does increase choose the way. For dbSize 5, index 0 goes to 1, 4 goes to 3,
     * and 2 goes to 3 or 1.
     */
    public void loadNextQuestion(boolean increase) {

        if(this.dbSize == 1) this.currentQuestionNumber = 0;
        else if(this.currentQuestionNumber == 0) this.currentQuestionNumber++;
        else if(this.currentQuestionNumber >= this.dbSize - 1) this.currentQuestionNumber--;
        else if(this.currentQuestionNumber > 0 && this.currentQuestionNumber < this.dbSize - 1){
            if(increase)
                this.currentQuestionNumber ++;
            else
                this.currentQuestionNumber--;
        }

        this.SetQuestion(this.currentQuestionNumber);

    }

    public void SetQuestion(int nr) {

        // The count in the subtitle is refreshed here so it follows removals.
        this.getSupportActionBar().setSubtitle("Întrebările la care ați răspuns greșit: " + String.valueOf(this.dbSize));
        questionWindow.startAnimation(this.animation1);

        // Only ids are stored, so the full question is fetched for index nr, which must lie
        // between 0 and dbSize minus one.
        obsQuestionCurrent = DBHelper.getInstance(this).getQuestion(questionsList.get(nr), "",false);
        onQuestionChanged(obsQuestionCurrent.getId(), false);
        showQuestionData();

    }

    public void showQuestionData(){

        // The shown index is 1-based while currentQuestionNumber is 0-based.
        obsQuestionCurrent.setIndex(currentQuestionNumber + 1);
        questionModel.setQuestion(obsQuestionCurrent, QuestionModelType.PRACTICE);
        this.questionId = this.obsQuestionCurrent.getId();

    }

    public void checkIfCorrect(){

        // The selection's string form must equal the stored correct answer exactly; a correct
        // answer just moves on and the question stays in the list, since only the remove button
        // deletes it.
        if(questionModel.getAnswer().toString().equals(obsQuestionCurrent.getCorrectAnswer())){

            this.loadNextQuestion(true);

        }

        else{
            // A wrong but non-empty answer starts the base class's answer timer; the trigger
            // listener set in onCreate then reaches onAnswerTimerFinish, which is empty here.
            if (questionModel.getAnswer().isEmpty())
                Toast.makeText(this.getApplicationContext(), "Este necesar cel puțin un răspuns!",Toast.LENGTH_SHORT).show();
            else
                showAnswerTimer();
        }

    }

    public void showNoQuestions(){

        // Hides both included question sections and shows the empty-state layout instead.
        findViewById(R.id.include).setVisibility(View.GONE);
        findViewById(R.id.include2).setVisibility(View.GONE);
        isNoQuestion.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnswerTimerFinish() { }
}
