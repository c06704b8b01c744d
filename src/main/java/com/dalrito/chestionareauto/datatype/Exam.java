/*
 * Holds one exam session: an ordered list of questions, a cursor into that list, and running
 * counts of answered, correct and wrong answers. These counts decide pass or fail against a
 * wrong-answer limit that depends on the category. Questions enter through addQuestion, which
 * numbers them from 1. answerQuestion scores each question only once, and getNextQuestion moves
 * the cursor to the next open question (or to any question in revision mode). The limit and exam
 * time keep their defaults until setCategory runs. toJSON writes the metadata plus each question's
 * id and user answer; fromJSON rebuilds an exam from that form and can reload full questions
 * through DBHelper.
 */
package com.dalrito.chestionareauto.datatype;

import com.dalrito.chestionareauto.enums.ExamType;
import com.dalrito.chestionareauto.interfaces.JSONSavable;
import com.dalrito.chestionareauto.interfaces.Question;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exam implements Serializable, JSONSavable<Exam> {
    public static SimpleDateFormat decodeFormatter =
            new SimpleDateFormat("dd MMM yyyy - HH:mm");

    /**
     * Parses text in the layout Date.toString() produces, which is what setDate(String) expects.
     * Date.toString() writes English names whatever the device language, hence Locale.US.
     */
    private static SimpleDateFormat formatter =
            new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
    /**
     * Starts true. Only answerQuestion turns it false, once wrongAnswers reaches maxWrongAnswers;
     * resetExam or fromJSON can set it back.
     */
    private boolean passed = true;
    private int wrongAnswers = 0;
    /**
     * Default 5 is the same value as setCategoryData's fallback branch; only setCategoryData
     * changes it, through the private setter.
     */
    private int maxWrongAnswers = 5;
    private int correctAnswers = 0;
    private int answeredQuestions = 0;
    /**
     * Zero-based position in questions. It is not range-checked on write; getCurrentQuestion
     * clamps negatives to 0 and wraps larger values by the list size.
     */
    private int currentQuestion = 0;
    private int minutes = 0;
    /**
     * Stays 0 until setCategory runs, because nothing else assigns it.
     */
    private int examTime = 0;
    private ExamType examType = ExamType.NORMAL;
    /**
     * Null until a setter runs; resetExam clears it back to null.
     */
    private Date date;
    private String category = "b";
    private ArrayList<Question> questions = new ArrayList<Question>();

    /**
     * adds a question to the exam
     *
     * @param question exam question
     */
    public void addQuestion(Question question) {
        // The index is set after adding so that it equals the new size. The first question gets 1
        // and the second gets 2, so these indexes are one-based, unlike currentQuestion.
        this.questions.add(question);
        question.setIndex(questions.size());
    }

    public int getNumberOfQuestions() {
        return this.questions.size();
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    /**
     * Returns the specified question
     *
     * @param index index of required question
     */
    public Question getQuestion(int index) {
        // Negative indexes become 0 and larger ones wrap. With 26 questions, getQuestion(27)
        // returns the element at position 1. With an empty list, the modulo by zero throws
        // ArithmeticException.
        index = index < 0 ? 0 : index;
        return this.questions.get(index % this.questions.size());
    }

    public Question getCurrentQuestion() {
        // The clamp writes back to the field, so a negative cursor stays corrected for later
        // calls.
        currentQuestion = currentQuestion < 0 ? 0 : currentQuestion;
        return this.questions.get(currentQuestion % this.questions.size());
    }

    public void setCurrentQuestion(int index) {
        currentQuestion = index;
    }

    public boolean answerQuestion(String answer) {
        return answerQuestion(this.currentQuestion, answer);
    }

    public boolean answerQuestion(int index, String answer) {
        // Unlike getQuestion, out-of-range indexes are clamped to the nearest end, not wrapped.
        // With 26 questions, index 30 scores the element at position 25.
        if (index < 0)
            index = 0;
        else if (index >= questions.size())
            index = questions.size() - 1;
        // A question that already reports itself answered is not scored again. The call only says
        // whether the stored answer matched, and every counter stays unchanged.
        if (questions.get(index).isAnswered())
            return questions.get(index).getUserAnswer().equals(questions.get(index).getCorrectAnswer());
        // Counted before the comparison, so wrong answers count toward finishedExam as well as
        // correct ones.
        answeredQuestions = answeredQuestions + 1;
        questions.get(index).setUserAnswer(answer);
        // Uses exact string equality, so case and spacing matter; a null answer throws
        // NullPointerException here.
        if (answer.equals(questions.get(index).getCorrectAnswer())) {
            this.correctAnswers += 1;
            return true;
        } else {
            wrongAnswers = wrongAnswers + 1;
            // Uses ">=", so with a limit of 5 the fifth wrong answer fails the exam. Nothing in
            // this method ever sets passed back to true.
            if (wrongAnswers >= maxWrongAnswers) {
                passed = false;
            }
        }
        return false;
    }

    public Question getNextQuestion() {
        int index;
        // Clamping to -1 makes the first step (i = 1) land on position 0. For example, after
        // setCurrentQuestion(-5) the search starts at the first question.
        this.currentQuestion = this.currentQuestion < -1 ? -1 : this.currentQuestion;
        // Tries each position once, wrapping around and ending on the current question itself when
        // i equals the size. With 4 questions and a cursor of 2, it checks positions 3, 0, 1 and
        // then 2.
        for (int i = 1; i <= questions.size(); i++) {
            index = (currentQuestion + i) % this.questions.size();
            // In REVISION mode every question qualifies, so the cursor just advances by one and
            // wraps at the end.
            if (!this.questions.get(index).isAnswered() || this.examType.equals(ExamType.REVISION)) {
                this.currentQuestion = (currentQuestion + i) % this.questions.size();
                return getCurrentQuestion();
            }

        }
        // Reached when every question is answered in NORMAL mode, or when the list is empty and
        // the loop never runs.
        return null;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public int getWrongAnswers() {
        return wrongAnswers;
    }

    public void setWrongAnswers(int wrongAnswers) {
        this.wrongAnswers = wrongAnswers;
    }

    public int getAnsweredQuestions() {
        return answeredQuestions;
    }

    public void setAnsweredQuestions(int answeredQuestions) {
        this.answeredQuestions = answeredQuestions;
    }

    public boolean finishedExam() {
        // Written as "<= 0" so it stays true if answeredQuestions exceeds the list size; it is
        // also true for an empty exam.
        return (questions.size() - this.answeredQuestions <= 0);
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public void setCorrectAnswers(int correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public int getMaxWrongAnswers() {
        return maxWrongAnswers;
    }

    /**
     * Private, so the limit can only follow from the category.
     */
    private void setMaxWrongAnswers(int maxWrongAnswers) {
        this.maxWrongAnswers = maxWrongAnswers;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDate(String date) {
        try {
            // If parsing fails, the stack trace is printed and the previous date is kept.
            this.date = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
        // Always assign the category through this setter so that the time and wrong-answer limit
        // stay in step with it.
        setCategoryData(category);
    }

    /**
     * Compares case-sensitively: "a" gives a limit of 4, "e" gives 3, and anything else, "b" and
     * "A" included, gives 5.
     */
    private void setCategoryData(String category) {
        if (category.equals("a")) {
            this.examTime = 1200000;
            this.setMaxWrongAnswers(4); //20 min
        } else if (category.equals("e")) {
            this.examTime = 600000;
            this.setMaxWrongAnswers(3); // 10 min
        } else {
            this.examTime = 1800000;
            this.setMaxWrongAnswers(5); //30 m
        }
    }

    /**
     * Keeps the questions, category, limits and exam type, and clears only progress, so the same
     * question set can be taken again.
     */
    public void resetExam() {
        this.setPassed(true);
        this.setWrongAnswers(0);
        this.setCorrectAnswers(0);
        this.setAnsweredQuestions(0);
        this.setCurrentQuestion(0);
        this.setMinutes(0);
        this.setDate((Date) null);
        for (Question question : this.getQuestions()) {
            question.setUserAnswer("");
            // The answered flag must be cleared as well, because answerQuestion skips any question
            // that still reports itself answered.
            question.setAnswered(false);
        }
    }

    public ExamType getExamType() {
        return this.examType;
    }

    public void setExamType(ExamType examType) {
        this.examType = examType;
    }

    public int getExamTime() {
        return examTime;
    }

    @Override
    public String toString() {
        return "Exam{" +
                "questions=" + questions +
                ", passed=" + passed +
                ", WRONG_ANSWERS_LIST=" + wrongAnswers +
                ", maxWrongAnswers=" + maxWrongAnswers +
                ", correctAnswers=" + correctAnswers +
                ", answeredQuestions=" + answeredQuestions +
                ", currentQuestion=" + currentQuestion +
                '}';
    }

    @Override
    public JSONObject toJSON() {
        JSONObject mainObject = new JSONObject();
        JSONObject objectExamMetaData = new JSONObject();
        try {
            objectExamMetaData.put("passed", this.isPassed());
            objectExamMetaData.put("correctAnswers", this.getCorrectAnswers());
            objectExamMetaData.put("wrongAnswers", this.getWrongAnswers());
            objectExamMetaData.put("minutes", this.getMinutes());
            // Stored as the Date object, so its text form is the Date.toString() layout that
            // setDate(String) parses back in fromJSON.
            objectExamMetaData.put("date", this.getDate());
            objectExamMetaData.put("category", this.getCategory());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the id and user answer are saved per question. Question text and correct answers
        // are not written, so fromJSON needs the database to restore them.
        JSONArray questions = new JSONArray();
        for (Question question : this.getQuestions()) {
            JSONObject objectQuestion = new JSONObject();
            try {
                objectQuestion.put("id", question.getId());
                objectQuestion.put("userAnswer", question.getUserAnswer());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            questions.put(objectQuestion);
        }
        try {
            mainObject.put("examMetaData", objectExamMetaData);
            mainObject.put("questions", questions);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainObject;
    }

    @Override
    public Exam fromJSON(JSONObject jsonObject, boolean getDataFromDatabase) {
        try {
            JSONObject metaData = jsonObject.getJSONObject("examMetaData");
            this.setPassed(metaData.getBoolean("passed"));
            this.setCorrectAnswers(metaData.getInt("correctAnswers"));
            this.setWrongAnswers(metaData.getInt("wrongAnswers"));
            // Each answer counted as correct or wrong was answered.
            this.setAnsweredQuestions(this.getCorrectAnswers() + this.getWrongAnswers());
            this.setMinutes(metaData.getInt("minutes"));
            this.setDate(metaData.getString("date"));
            // Restored before the questions so that the database lookup uses the saved category
            // and the matching limits are in place.
            this.setCategory(metaData.getString("category"));
            JSONArray questions = jsonObject.getJSONArray("questions");

            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                // A plain AnsweredQuestion carrying only the id, unless getDataFromDatabase
                // replaces it with the stored question for that id and category.
                Question questionObject = new AnsweredQuestion();
                try {
                    questionObject.setId(question.getInt("id"));
                    if (getDataFromDatabase) {
                        DBHelper dbHelper = DBHelper.getInstance();
                        questionObject = dbHelper.getQuestion(questionObject.getId(), this.getCategory(), false, true);
                    }
                    // The user answer is optional; without the key, the question keeps whatever
                    // answer it was created with.
                    if(question.has("userAnswer")){
                        questionObject.setUserAnswer(question.getString("userAnswer"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Added even if reading the entry failed. addQuestion renumbers the questions 1 to
                // n in array order.
                this.addQuestion(questionObject);

            }

            return this;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
