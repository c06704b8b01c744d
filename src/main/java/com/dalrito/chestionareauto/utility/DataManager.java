/*
 * Sends stored practice statistics to the server and prunes only what each reply confirms. The
 * answer strings, user selections and favorites are read from the AdvancedSharedManager store, and
 * an exam result arrives as a ready query fragment. Each is built into an "api2.php?" path ending
 * with the GD2 resource string and passed to getData. The reply callback receives exactly what was
 * sent, so items added while the request runs stay pending. One instance is shared through a
 * static field.
 */
package com.dalrito.chestionareauto.utility;

import android.content.Context;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.api.GetUrlContentTask;
import com.dalrito.chestionareauto.datatype.UserSelection;

import java.util.ArrayList;

/**
 * Sends locally stored statistics to the server as query-string requests. What was sent leaves
 * its pending store only after the server replies with a trimmed "1"; any other reply leaves the
 * data to be sent again on the next call.
 */
public class DataManager {
    /**
     * Preference key counting exam results the server accepted with "1"; only OnExamResultSent
     * raises it.
     */
    public static final String EXAM_RESULTS_SENT = "examResultsSent";
    private static DataManager instance;
    Context context;
    AdvancedSharedManager sharedManager;

    /**
     * Builds a new instance only when none exists or the cached one holds a null context, so the
     * context passed on later calls is otherwise ignored.
     */
    public static DataManager getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    private DataManager(Context context) {
        this.context = context;

        this.sharedManager = AdvancedSharedManager.getInstance(this.context);
    }

    /**
     * Each call makes its own GetUrlContentTask, so requests do not share a task; the callback is
     * given the reply text and the tag passed here.
     */
    public void getData(String path, String tag, GetUrlContentTask.DatabaseCallback databaseCallback) {
        GetUrlContentTask getUrlContentTask = new GetUrlContentTask(context);
        getUrlContentTask.setDatabaseCallbackResult(databaseCallback);
        getUrlContentTask.execute(path, tag);
    }

    public void sendQuestionsData() {
        // The untrimmed stored text is kept so OnAnswersSent can strip exactly this prefix from
        // whatever the store holds when the reply comes.
        final String sentCorrect = sharedManager.getString("correctData", "");
        final String sentWrong = sharedManager.getString("wrongData", "");
        String correctData = sentCorrect;
        String wrongData = sentWrong;

        // Drops the first character of each stored string before sending, e.g. a stored ",3,7"
        // goes out as "3,7".
        if (!correctData.equals("")) correctData = correctData.substring(1);
        if (!wrongData.equals("")) wrongData = wrongData.substring(1);

        // No request at all when both strings are empty; one empty side is still sent as an empty
        // parameter, e.g. "correct=3,7&wrong=&function=...".
        if (correctData.equals("") && wrongData.equals("")) return;

        String path = "api2.php?correct=" + correctData + "&wrong=" + wrongData + "&function=UpdateData2&";
        path = path + context.getString(R.string.GD2);
        getData(path, "SendQuestionsData", new GetUrlContentTask.DatabaseCallback() {
            @Override
            public void OnDatabaseResult(String result, String tag) {
                OnAnswersSent(result, sentCorrect, sentWrong);
            }
        });
    }

    public void sendUserSelectionData() {
        // This list is captured for the callback, so only these selections are moved to the sent
        // list on success.
        final ArrayList<UserSelection> userSelections = sharedManager.getList("userSelectionListNew", UserSelection.class);
        if (userSelections.size() == 0) return;

        StringBuilder sb = new StringBuilder();

        for (UserSelection userSelection : userSelections) {
            sb.append(userSelection.toPostString());
        }

        // Removes the last character of the joined text, so the final selection's trailing
        // character is not sent.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);

        String path = "api2.php?categories=" + sb.toString() + "&" + context.getString(R.string.UUS) + "&";
        path += context.getString(R.string.GD2);

        getData(path, "SendUserSelectionData", new GetUrlContentTask.DatabaseCallback() {
            @Override
            public void OnDatabaseResult(String result, String tag) {
                OnUserSelectionSent(result, userSelections);
            }
        });
    }

    public void sendFavoritesData() {
        String favorites = sharedManager.getString("favoritesListNew", "");
        if (!favorites.equals("")) {
            // Cuts the first and last characters and all spaces, e.g. "[4, 9]" becomes "4,9"; "[]"
            // becomes empty and the method returns below.
            favorites = favorites.substring(1, favorites.length() - 1).replace(" ", "");
        }

        if (favorites.equals("")) return;
        final String sent = favorites;

        String path = "api2.php?favorites=" + favorites + "&" + context.getString(R.string.UF) + "&";
        path += context.getString(R.string.GD2);

        getData(path, "SendFavoritesData", new GetUrlContentTask.DatabaseCallback() {
            @Override
            public void OnDatabaseResult(String result, String tag) {
                OnFavoritesSent(result, sent);
            }
        });
    }

    /**
     * examResult must already be a query fragment; an empty one sends nothing, and a reply other
     * than "1" changes nothing, so the stored exam date stays set.
     */
    public void SendExamResult(String examResult) {
        if (examResult.equals("")) return;
        String path = "api2.php?" + examResult + "&";
        path += context.getString(R.string.GD2);

        getData(path, "SendExamResult", new GetUrlContentTask.DatabaseCallback() {
            @Override
            public void OnDatabaseResult(String result, String tag) {
                OnExamResultSent(result);
            }
        });
    }

    /**
     * On success the exam date is reset to 0, the value DatePickerManager treats as no date
     * chosen, after the counter is raised by one.
     */
    private void OnExamResultSent(String result) {
        result = result.trim();
        if (result.equals("1")) {
            Manager.getInstance(context).sendData("Exam", "ExamResultSent");
            int sentExams = sharedManager.getInt(EXAM_RESULTS_SENT, 0);
            sentExams++;
            sharedManager.putInt(EXAM_RESULTS_SENT, sentExams);

            sharedManager.putLong(AdvancedSharedManager.EXAM_DATE, 0).commit();
        }
    }

    private void OnUserSelectionSent(String result, ArrayList<UserSelection> userSelections) {
        result = result.trim();

        if (result.equals("1")) {
            ArrayList<UserSelection> unsent = sharedManager.getList("userSelectionListNew", UserSelection.class);
            // removeAll matches by UserSelection.equals against a fresh read of the store, so
            // selections added during the request are kept in the new list.
            unsent.removeAll(userSelections);

            // Copies the sent selections into the sent list; the new list keeps only selections
            // made while the request ran.
            sharedManager.addToList(userSelections, "userSelectionListSent", UserSelection.class, 1000000, false, false);
            sharedManager.saveListToString(unsent, "userSelectionListNew");
        }
    }

    private void OnFavoritesSent(String result, String sent) {
        result = result.trim();

        if (result.equals("1")) {
            // Only the sent ids are removed; one favorited while the request ran stays.
            for (String id : sent.split(","))
                sharedManager.removeFromList(Integer.parseInt(id), "favoritesListNew");
        }
    }

    private void OnAnswersSent(String result, String sentCorrect, String sentWrong) {
        result = result.trim();

        if (result.equals("1")) {
            // Only the sent text is removed. Answers recorded while the request ran were appended
            // after it and stay for the next send.
            String correctData = sharedManager.getString("correctData", "");
            String wrongData = sharedManager.getString("wrongData", "");
            // Example: stored ",3,7,12" with sent ",3,7" leaves ",12"; if the store no longer
            // starts with the sent text, it is left unchanged.
            sharedManager.putString("correctData", correctData.startsWith(sentCorrect) ? correctData.substring(sentCorrect.length()) : correctData).commit();
            sharedManager.putString("wrongData", wrongData.startsWith(sentWrong) ? wrongData.substring(sentWrong.length()) : wrongData).commit();
        }
    }
}
