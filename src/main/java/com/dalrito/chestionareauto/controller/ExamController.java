/*
 * Runs one timed exam session as a process-wide singleton. A caller hands an Exam to setExam,
 * calls startExam to begin the countdown, then calls loadNextQuestion to move forward. The
 * countdown posts "MM:SS" strings to timerText, and each new Question goes to currentQuestion;
 * both are LiveData that screens can observe. The session ends when the countdown runs out, or
 * when loadNextQuestion finds a normal exam failed or finished. finishedTest then records the time
 * used, date and result, stores the exam, posts the result to finished and stops the timer.
 */
package com.dalrito.chestionareauto.controller;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.dalrito.chestionareauto.datatype.Exam;
import com.dalrito.chestionareauto.enums.ExamType;
import com.dalrito.chestionareauto.interfaces.Question;
import com.dalrito.chestionareauto.utility.Manager;

import java.io.Serializable;
import java.util.Date;

public class ExamController implements Serializable {

    /**
     * Single shared instance, created lazily with double-checked locking in getInstance.
     */
    private static ExamController instance;
    CountDownTimer testTimer;
    /**
     * Minutes left. setExam seeds it from the exam length, each tick overwrites it, and
     * finishedTest reads it to work out the time used.
     */
    private int minutes = 30;
    private Context context;
    private MutableLiveData<String> timerText = new MutableLiveData<>();
    private MutableLiveData<Boolean> finished;
    private Exam exam;
    private MutableLiveData<Question> currentQuestion = new MutableLiveData<>();
    private Manager manager;

    private ExamController(Context context) {
        this.manager = Manager.getInstance(context);
    }

    /**
     * Every call, even one that reuses the instance, rebinds the context and swaps in a fresh
     * finished LiveData. Observers of an earlier finished object get no later result, so fetch
     * getFinished only after calling this.
     */
    public static ExamController getInstance(Context context) {
        if (instance == null) {
            synchronized (ExamController.class) {
                if (instance == null)
                    instance = new ExamController(context);
            }
        }
        instance.context = context;
        instance.finished = new MutableLiveData<>();
        return instance;
    }

    public void loadNextQuestion() {

        // The failed check runs first, so a NORMAL exam that is already failed ends as a failure
        // even if it is also finished. Other exam types skip both checks and always ask for the
        // next question. Each counter is read, incremented and committed at once.
        if (!exam.isPassed() && exam.getExamType().equals(ExamType.NORMAL)) {
            int currentFailedTests = manager.getSharedManager().getInt("failedTests", 0);
            manager.getSharedManager().putInt("failedTests", ++currentFailedTests).commit();
            finishedTest(false);

        } else if (exam.finishedExam() && exam.getExamType().equals(ExamType.NORMAL)) {
            int currentFinishedTests = manager.getSharedManager().getInt("passedTests", 0);
            manager.getSharedManager().putInt("passedTests", ++currentFinishedTests).commit();
            finishedTest(true);
        } else {
            Question question = exam.getNextQuestion();
            // A null next question is reported by toast and telemetry, and currentQuestion keeps
            // its old value.
            if (question == null) {
                Toast.makeText(context, "Error, please report", Toast.LENGTH_SHORT).show();
                manager.sendData("Error", "ErrorGetNextQuestion");
            } else {
                this.currentQuestion.setValue(question);
            }
        }
    }


    public Exam getExam() {
        return exam;
    }

    public void setExam(Exam exam) {
        this.exam = exam;
        // Exam time is in milliseconds, so 1,800,000 / 60000 gives 30 minutes. The question
        // position is reset to -1 before the first loadNextQuestion.
        minutes = (int) (exam.getExamTime() / 60000);
        exam.setCurrentQuestion(-1);

    }

    public void resetTimer() {
        if (testTimer != null) {
            testTimer.cancel();
        }
    }

    public void startExam() {
        if (exam != null) {
            setTimer();
        }
    }

    /**
     * Any earlier timer is cancelled first, so two countdowns never tick the shared minutes field
     * at once; ticks come every 1000 ms.
     */
    private void setTimer() {
        resetTimer();
        testTimer = (new CountDownTimer(exam.getExamTime(), 1000) {
            String time = "";
            int seconds = 60;

            @Override
            public void onTick(long millisUntilFinished) {
                time = "";
                // Example: 754,000 ms left gives 754000 / 60000 = 12 minutes, and (754000 % 60000)
                // / 1000 = 34 seconds, so "12:34". 65,000 ms gives "01:05".
                minutes = (int) millisUntilFinished / 60000;
                if (minutes < 10) {
                    time += "0";
                }
                time += Integer.toString(minutes);
                seconds = (int) (millisUntilFinished % 60000) / 1000;
                time += ":";
                if (seconds < 10) {
                    time += "0";
                }
                time += Integer.toString(seconds);
                timerText.setValue(time);
            }

            @Override
            public void onFinish() {
                Log.d("Constraints", "onFinish: ");
                // Running out of time always counts as a failure. This path does not touch the
                // failedTests counter.
                finishedTest(false);
            }

        }).start();
    }


    private void finishedTest(boolean passed) {
        Log.d("Constraints", "finishedTestsss: ");
        try {
            // Time used is total minutes minus minutes left: a 30-minute exam with 12 left on the
            // last tick saves 18. Exceptions while saving are swallowed, so finished is still
            // posted and the timer still cancelled.
            exam.setMinutes((int) (exam.getExamTime() / 60000 - minutes));
            exam.setDate(new Date());
            exam.setPassed(passed);
            Manager.getInstance(context).getSharedManager().addExamToList(exam);
        } catch (Exception e) {

        }
        finished.setValue(passed);
        if (testTimer != null) {
            testTimer.cancel();
        }

    }

    public MutableLiveData<String> getTimerText() {
        return timerText;
    }

    public void setTimerText(MutableLiveData<String> timerText) {
        this.timerText = timerText;
    }

    public MutableLiveData<Question> getCurrentQuestion() {
        return currentQuestion;
    }

    public MutableLiveData<Boolean> getFinished() {
        return finished;
    }

}
