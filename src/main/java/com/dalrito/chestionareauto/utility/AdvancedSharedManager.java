/*
 * Adds app-specific keys and list operations on top of the SharedPreferences wrapper in
 * BaseSharedManager: lists that track answers, exam history, pending user selections and
 * favorites. Integer lists use the base class's bracketed text form, and object lists are JSON
 * arrays with the newest entry first. getInstance creates one instance lazily and returns it
 * afterwards, so the context from the first call is the one kept.
 */
package com.dalrito.chestionareauto.utility;

import android.content.Context;
import android.util.Log;

import com.dalrito.chestionareauto.datatype.Exam;
import com.dalrito.chestionareauto.datatype.UserSelection;
import com.dalrito.chestionareauto.interfaces.JSONSavable;

import java.util.ArrayList;
import java.util.Arrays;

public class AdvancedSharedManager extends BaseSharedManager {

    public static final String FIRST_CORRECT_LIST = "correctOnce";
    public static final String SECOND_CORRECT_LIST = "correctTwice";
    public static final String SHOW_ANSWERS = "showAnswer";
    public static final String WRONG_LIST_NAME = "wrongData";
    public static final String CORRECT_LIST_NAME = "correctData";

    public static final String CORRECT_ANSWERS_COUNTER = "correctAnswers";
    public static final String WRONG_ANSWERS_COUNTER = "wrongAnswers";
    public static final String USER_SELECTION_SENT_LIST = "userSelectionListSent";
    public static final String USER_SELECTION_NEW_LIST = "userSelectionListNew";
    public static final String FAVORITES_LIST = "favoritesList";
    public static final String FAVORITES_LIST_ALL = "favoritesListAll";
    public static final String FAVORITES_LIST_NEW = "favoritesListNew";
    public static final String SHOW_ANSWERED_PREF = "showAnswered";

    public static final String EXAMS_LIST = "examsList";
    public static final String PASSED_TESTS = "passedTests";
    public static final String FAILED_TESTS = "failedTests";
    public static final String QUESTION_CATEGORY_SET = "questionCategoryList";
    public static final String WRONG_ANSWERS_LIST = "wrongAnswersList";
    /**
     * EXAMS, DATA and ANSWERS group related keys in pairs so callers can loop over them.
     */
    public static final ArrayList<String> EXAMS = new ArrayList<>(Arrays.asList(PASSED_TESTS, FAILED_TESTS));
    public static final ArrayList<String> DATA = new ArrayList<>(Arrays.asList(CORRECT_LIST_NAME, WRONG_LIST_NAME));
    public static final ArrayList<String> ANSWERS = new ArrayList<>(Arrays.asList(CORRECT_ANSWERS_COUNTER, WRONG_ANSWERS_COUNTER));
    /**
     * Not final. It is the key of the exam date stored as a long; AlarmReceiver reads it from the
     * same "sharedPrefs" file and treats 0 as no date.
     */
    public static String EXAM_DATE = "exam_Date";

    private static AdvancedSharedManager instance = null;

    private AdvancedSharedManager() {
    }

    private AdvancedSharedManager(Context context) {
        super(context);
    }

    /**
     * Not synchronized; the context passed on any later call is ignored.
     */
    public static AdvancedSharedManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdvancedSharedManager(context);
        }
        return instance;
    }

    /**
     * A correct answer puts the id in FIRST_CORRECT_LIST the first time and in SECOND_CORRECT_LIST
     * when it is already in the first list. A wrong answer removes it from FIRST_CORRECT_LIST
     * only. Example: id 7 answered correct, correct, then wrong ends up only in
     * SECOND_CORRECT_LIST. The id is then also appended to the listSource string.
     */
    public boolean simpleAddToList(int id, String listSource) {
        if (listSource.equals(CORRECT_LIST_NAME)) {
            if (!addToList(id, FIRST_CORRECT_LIST)){
                addToList(id, SECOND_CORRECT_LIST);
            }
        } else if (listSource.equals(WRONG_LIST_NAME))
        {
            removeFromList(id, FIRST_CORRECT_LIST);
        }

        return simpleAddToList(String.valueOf(id), listSource);
    }

    /**
     * Appends "," plus the id with no duplicate check, so an empty key followed by ids 5 and 9
     * gives ",5,9", not the bracketed form that addToList writes. Always returns true.
     */
    public boolean simpleAddToList(String id, String listSource) {

        String list = getString(listSource, "");
        putString(listSource, list + "," + id).commit();
        return true;
    }

    //EXAMS
    public <T extends JSONSavable<T>> boolean addExamToList(Exam exam) {

        // The list is capped at Manager's exam-history limit. A new exam goes to index 0, and a
        // full list first loses its last, oldest entry; duplicates are kept.
        return addToList(exam, EXAMS_LIST, Exam.class, Manager.getInstance(context).getExamHistoryLimit(), false);
    }

    public Exam getExamFromList(int index) {

        // Index 0 is the newest exam; returns null when the index is out of range or the list is
        // empty.
        return getObjectFromList(EXAMS_LIST, index, Exam.class);
    }

    //USER SELECTION
    public <T extends JSONSavable<T>> boolean addUserSelectionToList(int questionId, int categoryId) {
        UserSelection userSelection = new UserSelection();
        userSelection.setId(questionId);
        userSelection.setCategory(categoryId);

        return addUserSelectionToList(userSelection);
    }

    /**
     * A selection already in the sent list, compared with UserSelection.equals, is skipped.
     * Otherwise it goes to the front of the new list, and an equal entry already there is moved to
     * the front instead of repeated. The method returns false in every case.
     */
    public <T extends JSONSavable<T>> boolean addUserSelectionToList(UserSelection userSelection) {
        ArrayList<UserSelection> sentList = getList(USER_SELECTION_SENT_LIST, UserSelection.class);

        if (!sentList.contains(userSelection)){

            addToList(userSelection, USER_SELECTION_NEW_LIST, UserSelection.class, true, true);
        }

        return false;
    }

    /**
     * Reads from the new (not yet sent) list; index 0 is the most recently added selection.
     */
    public UserSelection getUserSelectionFromList(int index) {

        return getObjectFromList(USER_SELECTION_NEW_LIST, index, UserSelection.class);
    }

    /*
    Favorites
     */
    public void addFavorite(String questionId) {
        // Integer.valueOf throws NumberFormatException for text that is not a number.
        addFavorite(Integer.valueOf(questionId));
    }

    /**
     * FAVORITES_LIST holds the current favorites, and FAVORITES_LIST_ALL holds every id ever
     * favorited. The event is sent and the id added to FAVORITES_LIST_NEW only when the id enters
     * the ALL list for the first time. An id favorited again after leaving FAVORITES_LIST sends
     * nothing.
     */
    public void addFavorite(int questionId) {
        if (!addToList(questionId, FAVORITES_LIST)) {
            //Already in list
            return;
        }
        if (addToList(questionId, FAVORITES_LIST_ALL)) {

            Manager.getInstance(context).sendData("Favorite", "FavoriteSet");

            addToList(questionId, FAVORITES_LIST_NEW);
        }
    }

    /**
     * Parses the same way as BaseSharedManager.getList, then filters by id range.
     */
    public ArrayList<Integer> getFavoritesList(String LIST_NAME) {
        String strList = getString(LIST_NAME, "");
        if (strList.length() == 0) {
            return new ArrayList<>();
        }
        String s = strList.substring(1, strList.length() - 1);
        String[] sArray = s.replaceAll("\\s", "").split(",");

        ArrayList<Integer> listInts = new ArrayList<>();

        for (int i = 0; i < sArray.length; i++) {
            try {
                int id = Integer.parseInt(sArray[i]);
                // keep only ids below 2374 or between 3049 and 3390
                if ((id >= 2374) && ((id < 3049) || (id > 3390))) {
                    // Examples: 2000 is kept, 2500 dropped, 3100 kept and 3400 dropped.
                    continue;
                }
                listInts.add(Integer.parseInt(sArray[i]));
            } catch (NumberFormatException e) {
            }
        }

        Log.d("Constraints", LIST_NAME + " getFavoritesList: " + listInts.toString());

        return listInts;
    }

}
