/*
 * Shows a finished exam again, question by question, with the recorded answers, and lets the user
 * retake it. The exam is taken from the shared manager's list by the "index" extra, marked
 * REVISION and given to ExamController. The controller's current-question LiveData drives the
 * screen: each change loads the image and the answered question into the model. Only the left
 * bottom button advances, through loadNextQuestion. The repeat button resets the controller's exam
 * and hands it to TestActivity.
 */
package com.dalrito.chestionareauto.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.controller.ExamController;
import com.dalrito.chestionareauto.datatype.Exam;
import com.dalrito.chestionareauto.enums.ExamType;
import com.dalrito.chestionareauto.enums.QuestionBottomType;
import com.dalrito.chestionareauto.enums.QuestionModelType;
import com.dalrito.chestionareauto.interfaces.Question;
import com.dalrito.chestionareauto.interfaces.QuestionBottomInterface;
import com.dalrito.chestionareauto.interfaces.QuestionModelTriggerInterface;
import com.dalrito.chestionareauto.view.BottomLayoutModel;

public class ExamReviewActivity extends BaseQuestionActivity {

    private static final String TAG ="ExamReviewActivity" ;
    private ImageView imageView;
    ExamController examController;
    public LinearLayout isNoQuestion;
    public LinearLayout repeatExam;

    public static String getKey() {
        return "ASGRGDSFGHJ";
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAdType("secondary");
        setContentView(R.layout.revi_layout);
        super.onCreate(savedInstanceState);

        backButton = findViewById(R.id.backBtc);
        examController=ExamController.getInstance(this);
        questionModel.resetButtonsListeners();

        if(!getIntent().hasExtra("index")) finish();
        int index=getIntent().getIntExtra("index",0);
        // The position in the stored exam list comes from the "index" extra. A missing entry gives
        // null, and the screen then shows the empty state.
        Exam exam=manager.getSharedManager().getExamFromList(index);
        // When no exam exists at that index, the controller is left as it was; the null check
        // further down reads this exam, so no earlier screen's exam is shown or repeated.
        if(exam!=null) {
            // The type is set before the exam reaches the controller, so the controller only ever
            // holds it as a revision.
            exam.setExamType(ExamType.REVISION);
            examController.setExam(exam);
        }
        isNoQuestion=findViewById(R.id.nQuestions);
        repeatExam=findViewById(R.id.repeat_exam);
        // Only a loaded exam makes the repeat button visible; otherwise it keeps its layout
        // visibility.
        if (exam != null) repeatExam.setVisibility(View.VISIBLE);
        repeatExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.sendData("ExamHistory", "ExamRepeat");
                Intent intent=new Intent(ExamReviewActivity.this,TestActivity.class);
                // The exam is read back from the controller and reset before it is passed on.
                // TestActivity then gets it with its category as "type", and this review closes.
                Exam exam=examController.getExam();
                exam.resetExam();
                intent.putExtra("exam",exam);
                intent.putExtra("type",exam.getCategory());
                startActivity(intent);
                finish();
            }
        });
        setToolbar();
        toolbar.setTitle("Revizuire examen");
        toolbar.setSubtitle("Revizuire examen efectuat");
        animation1 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein);
        imageView =  findViewById(R.id.imageView);
        // Initialize  bottom buttons and question model
        questionModel.setBottomLayout(new BottomLayoutModel(this, QuestionBottomType.TEST, new QuestionBottomInterface() {
            @Override
            public void onRightButtonClick() {

            }

            @Override
            public void onMiddleButtonClick() {

            }

            @Override
            public void onLeftButtonClick() {
                loadNextQuestion();
            }
        }));

        // The end of the button lock is forwarded to onAnswerTimerFinish, which is empty on this
        // screen.
        setQuestionModelTriggerListeners(new QuestionModelTriggerInterface() {
            @Override
            public void onButtonsLockFinish() {
                onAnswerTimerFinish();
            }
        });


        if (exam == null) {
            showNoQuestions();
        } else {
            // Set last question and answers to model
            loadNextQuestion();
        }
        // This is not required in revision
        questionModel.getBottomLayoutModel().middleButton.setClickable(false);
        // The middle button stays visible but is made unclickable and half transparent.
        questionModel.getBottomLayoutModel().middleButton.setAlpha(0.5f);
        removeQuestion.setVisibility(View.GONE);


        // Back button listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A question image is a drawable resource name looked up at runtime. A null or empty name
        // hides the image view. The question is then shown in REVISION mode with its answers
        // marked.
        examController.getCurrentQuestion().observe(ExamReviewActivity.this, new Observer<Question>() {
            @Override
            public void onChanged(@Nullable Question question) {
                image = question.getImage();
                if (image!=null && !question.getImage().equals("")) {
                    imageView.setVisibility(View.VISIBLE);
                    myNr = getResources().getIdentifier(image, "drawable", getPackageName());
                    imageView.setImageResource(myNr); // puts the image into the imageview
                }else{
                    imageView.setVisibility(View.GONE);
                }

                questionModel.setQuestion(question, QuestionModelType.REVISION);
                questionModel.showAnsweredQuestion();
            }
        });
        // Records the revision event under "ExamHistory".
        manager.sendData("ExamHistory", "ExamRevision");
    }

    @Override
    public void onAnswerTimerFinish() {

    }

    /**
     * Advances the controller, then passes the id of the exam's new current question to the base
     * class. Nothing is passed when the controller has no exam.
     */
    public void loadNextQuestion() {
        examController.loadNextQuestion();
        //noinspection ConstantConditions
        if (examController.getExam() != null) {
            onQuestionChanged(examController.getExam().getCurrentQuestion().getId(), false);
        }
    }

    /**
     * Hides both included question panels and shows the "no questions" panel instead.
     */
    public void showNoQuestions(){
        findViewById(R.id.include).setVisibility(View.GONE);
        findViewById(R.id.include2).setVisibility(View.GONE);
        isNoQuestion.setVisibility(View.VISIBLE);
    }

}
