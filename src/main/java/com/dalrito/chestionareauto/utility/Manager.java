/*
 * Process-wide singleton holding the question statistics, favorites and categories that screens
 * read. Building it loads app data from "get_app_data.php" and, when the user is selectable,
 * fetches categories and uploads pending selections. OnQuestionsDataReceived fills the static
 * questionScores and generalFavorites lists. The static lookups and filters read those lists, and
 * the ID lookups return null until they are filled. sendData reports analytics events through the
 * tracker set up in the constructor.
 */
package com.dalrito.chestionareauto.utility;

import android.content.Context;
import android.util.Log;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.api.GetUrlContentTask;
import com.dalrito.chestionareauto.datatype.AnalyticsApplication;
import com.dalrito.chestionareauto.datatype.Favorite;
import com.dalrito.chestionareauto.datatype.QuestionCategory;
import com.dalrito.chestionareauto.datatype.QuestionScore;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

public class Manager extends VariableManager {
    /**
     * Groups digits in threes with the default locale's separator, e.g. 1234567 as "1,234,567"
     * where the separator is a comma.
     */
    private static DecimalFormat formatter = new DecimalFormat("#,###,###,###");

    public static String SHOW_REPORT_ERROR_PREF = "showReportErrorHint";

    private static boolean purchased;
    static Tracker mTracker;
    private static Manager single_instance;
    private Context context;
    private ArrayList<QuestionCategory> questionCategories;

    /**
     * Set true only when a parse produced at least one score; nothing in this class sets it back.
     */
    public static boolean isQuestionSet = false;
    public static ArrayList<Favorite> generalFavorites;
    public static ArrayList<QuestionScore> questionScores;
    private DataManager dataManager;
    private static boolean hideAnswered;

    public static String appPackageName = "";
    private AdvancedSharedManager sharedManager;

    private Manager(Context context) {
        // The application context, so no Activity is kept for the life of the process.
        this.context = context.getApplicationContext();
        this.sharedManager = AdvancedSharedManager.getInstance(this.context);
        dataManager = DataManager.getInstance(this.context);

        appPackageName = this.context.getPackageName();

        // The field and the "showAnswered" key always hold the same value, since setShowAnswered
        // writes both.
        hideAnswered = sharedManager.getBoolean("showAnswered", false);


        // The reply arrives after the constructor returns; categories are fetched and selections
        // sent only then, and only when isUserSelectable holds.
        dataManager.getData("get_app_data.php", "GetAppData", new GetUrlContentTask.DatabaseCallback() {
            @Override
            public void OnDatabaseResult(String result, String tag) {
                SetUserData(result);

                if (isUserSelectable()) {
                    InitialiseSelectable();
                }
            }
        });

        // setTracker casts the application context to AnalyticsApplication, so any other
        // Application class throws ClassCastException here; sendData needs the tracker set here.
        setTracker();
    }

    /**
     * synchronized so concurrent first calls cannot build two instances; the context matters only
     * on the first call.
     */
    public static synchronized Manager getInstance(Context context) {
        if (single_instance == null) {
            single_instance = new Manager(context);
        }

        return single_instance;
    }

    /**
     * Linear search by string id; null when no data is loaded or no score matches.
     */
    public static QuestionScore getQuestionByID(String id) {

        if (questionScores != null) {
            for (QuestionScore questionScore : questionScores) {
                if (id.equals(questionScore.getId())) {
                    return questionScore;
                }
            }
        }

        return null;
    }

    public static Favorite getFavoriteByID(String id) {
        if (generalFavorites != null) {
            for (Favorite favorite : generalFavorites) {
                if (id.equals(favorite.getId())) {
                    return favorite;
                }
            }
        }

        return null;
    }

    public static ArrayList<QuestionScore> getQuestionScores(String category, ArrayList<Integer> values, int order) {
        Log.d("Constraints", "getQuestionScores: " + values.size());
        // A non-empty id list takes precedence over the category.
        if (values.size() > 0) {
            return getQuestionCategory(values, order);
        }

        return getQuestionCategory(category, order);
    }

    public static ArrayList<Integer> getQuestionCategoryIds(String category, int order) {
        ArrayList<Integer> values = new ArrayList<>();

        ArrayList<QuestionScore> questionCategory = getQuestionCategory(category, order);
        for (QuestionScore questionScore : questionCategory) {
            values.add(Integer.valueOf(questionScore.getId()));
        }

        return values;
    }

    /**
     * Output keeps questionScores order, which is ascending percentage after parsing; order -1
     * (Order.EASY) reverses it, and any other value leaves it as is.
     */
    public static ArrayList<QuestionScore> getQuestionCategory(String category, int order) {
        ArrayList<QuestionScore> questionScoresOut = new ArrayList<>();
        for (QuestionScore questionScore : questionScores) {
            if (questionScore.getCategory().equals(category)) {
                questionScoresOut.add(questionScore);
            }
        }
        if (order == -1) {
            Collections.reverse(questionScoresOut);
        }

        return questionScoresOut;
    }

    public static ArrayList<QuestionScore> getQuestionCategory(ArrayList<Integer> values, int order) {
        ArrayList<QuestionScore> questionScoresOut = new ArrayList<>();
        for (QuestionScore questionScore : questionScores) {
            try {
                // Ids that do not parse as integers throw NumberFormatException and are skipped by
                // the empty catch.
                if (values.indexOf(Integer.valueOf(questionScore.getId())) != -1) {
                    questionScoresOut.add(questionScore);
                }
            } catch (Exception e) {
            }

        }
        if (order == -1) {
            Collections.reverse(questionScoresOut);
        }

        return questionScoresOut;
    }

    public static boolean isHideAnswered() {
        return hideAnswered;
    }

    public void setShowAnswered(boolean showAnswered) {
        hideAnswered = showAnswered;
        this.sharedManager.putBoolean("showAnswered", showAnswered).commit();
    }


    public static boolean isPurchased() {
        return purchased;
    }

    public static void setPurchased(boolean purchased) {
        Manager.purchased = purchased;
    }

    public static boolean isQuestionScoresSet() {
        // questionScores is assigned at the start of OnQuestionsDataReceived, so this turns true
        // even when parsing then fails and leaves a partial list.
        if (questionScores != null)
            return true;

        return false;
    }

    /**
     * The category request and the selection upload run independently; neither waits for the
     * other.
     */
    public void InitialiseSelectable() {
        GetQuestionCategories();
        dataManager.sendUserSelectionData();
    }

    // Get question categories
    private void GetQuestionCategories() {
        String url = "api2.php?" + context.getString(R.string.GQC) + "&";
        url += context.getString(R.string.GD2);
        dataManager.getData(url, "GQC", new GetUrlContentTask.DatabaseCallback() {
            @Override
            public void OnDatabaseResult(String result, String tag) {
                SetGQCategory(result);
            }
        });
    }

    private void SetGQCategory(String result) {
        // An empty reply keeps the previous categories; otherwise the list is replaced before
        // parsing, so a JSON error partway leaves only the entries read so far.
        if (result.length() > 0) {
            try {
                questionCategories = new ArrayList<>();
                JSONArray categoryArray = new JSONArray(result);
                for (int i = 0; i < categoryArray.length(); i++) {
                    QuestionCategory questionCategory = new QuestionCategory();
                    questionCategory.setId(categoryArray.getJSONObject(i).getInt("id"));
                    questionCategory.setCategory(categoryArray.getJSONObject(i).getString("cat"));

                    questionCategories.add(questionCategory);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                sendData("GetDataError", "GetCategoryDataError");
            }
        }
    }

    void setTracker() {
        AnalyticsApplication application = (AnalyticsApplication) context;
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("MainActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendData(String category, String action) {
        // Category is the package name, action the caller's category and label the caller's
        // action, each event with value 1.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(context.getPackageName())
                .setAction(category)
                .setLabel(action)
                .setValue(1).build());
    }

    public void OnQuestionsDataReceived(String v) {
        try {
            questionScores = new ArrayList<>();
            generalFavorites = new ArrayList<>();
            JSONArray array = new JSONArray(v);


            // Entries with category "i" or "l" become favorites from "name" and "fav"; all others
            // become scores that also read "correct" and "wrong".
            for (int i = 0; i < array.length(); i++) {
                String category = array.getJSONObject(i).getString("category");
                if (category.equals("i") || category.equals("l")) {
                    Favorite generalFavorite = new Favorite();
                    generalFavorite.setId(array.getJSONObject(i).getString("name"));
                    generalFavorite.setFavorite(array.getJSONObject(i).getInt("fav"));

                    generalFavorites.add(generalFavorite);
                } else {

                    QuestionScore questionScore = new QuestionScore();
                    questionScore.setId(array.getJSONObject(i).getString("name"));
                    questionScore.setCategory(category);
                    questionScore.setCorrect(array.getJSONObject(i).getInt("correct"));
                    questionScore.setWrong(array.getJSONObject(i).getInt("wrong"));
                    // Rounded to two decimals, e.g. 2 correct and 1 wrong give 6666.67, rounded to
                    // 6667, then 66.67; 0 and 0 give NaN, which Math.round turns into 0.
                    float percentage = ((float) questionScore.getCorrect() / (float) (questionScore.getCorrect() + questionScore.getWrong())) * 10000;
                    percentage = Math.round(percentage);
                    questionScore.setPercentage(percentage / 100);
                    questionScore.setFavorite(array.getJSONObject(i).getInt("fav"));

                    questionScores.add(questionScore);
                }
            }

            // Sorts ascending by percentage, so the lowest-scoring questions come first.
            Collections.sort(questionScores, new Comparator<QuestionScore>() {
                @Override
                public int compare(QuestionScore o1, QuestionScore o2) {
                    if (o1.getPercentage() > o2.getPercentage()) return 1;
                    if (o1.getPercentage() < o2.getPercentage()) return -1;
                    return 0;
                }
            });

            if (questionScores.size() > 0) isQuestionSet = true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            sendData("GetDataError", "GetDataError");
        }
    }

    public AdvancedSharedManager getSharedManager() {
        return sharedManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public void setDataManager(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public ArrayList<QuestionCategory> getQuestionCategories() {
        return questionCategories;
    }

    public static DecimalFormat getFormatter() {
        return formatter;
    }

    /**
     * Values for the order parameter of the getQuestionCategory methods, where only EASY (-1)
     * changes the result by reversing it.
     */
    public class Order {
        public static final int HARD = 1;
        public static final int NORMAL = 0;
        public static final int EASY = -1;
    }
}
