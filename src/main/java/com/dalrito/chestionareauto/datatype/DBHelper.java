/*
 * Owns the app's question database as a singleton and serves questions, random exams, categories
 * and text articles from it. On construction it keeps data.db only when the file exists, is large
 * enough and carries the current INFO_VERSION. Otherwise a background task deletes the file and
 * rebuilds it from an AES-encrypted, zipped asset. mDB is opened before endOfCopy is raised, and
 * every query reads mDB, so callers wait for endOfCopy. The "sharedPrefs" preferences hold the
 * open counter, data version, correct-twice ids and purchase flag.
 */
package com.dalrito.chestionareauto.datatype;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.cardView.Place;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.interfaces.Question;
import com.dalrito.chestionareauto.utility.Manager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper single_instance = null;
    /**
     * Chunk size used when writing each zip entry to disk.
     */
    private static final int BUFFER_SIZE = 10 * 1024; // 10k buffer
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "data.db";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ANSWER1 = "answ1";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_ANSWER2 = "answ2";
    public static final String COLUMN_ANSWER3 = "answ3";
    public static final String COLUMN_CORRECT_ANSWER = "correctAnsw";
    public static final String COLUMN_EXPLANATION = "explication";
    public static final String COLUMN_IMAGE = "img";
    private Context mContext;
    private String DATABASE_LOCATION = "";
    private String DATABASE_FULL_PATH = "";
    /**
     * Open counter as read before the constructor increments it.
     */
    public static int nr;
    public SQLiteDatabase mDB;
    public boolean isPressed = false;
    // volatile: LoadingActivity polls it from another thread and then reads mDB.
    public volatile boolean endOfCopy = false;
    int errors = 0;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor sharedEditor;
    /**
     * Version stamp written after a successful copy; a stored value that differs makes the next
     * construction rebuild the file.
     */
    private int INFO_VERSION=17;

    /**
     * No-argument form takes its context from MainActivityF.
     */
    public static synchronized DBHelper
    getInstance()
    {

        return getInstance(MainActivityF.getContext());
    }

    /**
     * The method is already synchronized, so the inner lock only repeats the guard. The first
     * context passed is kept and later ones are ignored.
     */
    public static synchronized DBHelper
    getInstance(Context context)
    {
        if (single_instance == null) {
            synchronized (DBHelper.class) {
                if (single_instance == null)
                    single_instance = new DBHelper(context);
            }
        }


        return single_instance;
    }



    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
        DATABASE_LOCATION = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        DATABASE_FULL_PATH = DATABASE_LOCATION + DATABASE_NAME;

        sharedPreferences = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        sharedEditor=sharedPreferences.edit();
        nr = sharedPreferences.getInt("openCounter", 0);
        sharedEditor.putInt("openCounter", nr + 1).commit();
        // All three checks must hold. A missing file, a file under 324,000 bytes or a different
        // stored version starts the rebuild. When the file is kept, it is opened on this thread
        // and endOfCopy is set at once.
        if (isExistingDB() && databaseSize() >= 324000 && sharedPreferences.getInt("infoVersion",0)==INFO_VERSION) {
            mDB = this.getWritableDatabase();
            endOfCopy = true;
        } else {
            // The old file is deleted first because unzip writes an entry only when its target
            // file does not already exist.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(DATABASE_FULL_PATH);
                        file.delete();
                    } catch (Exception e) {

                    }
                    unzipFromAssets(mContext, DATABASE_NAME, DATABASE_LOCATION);
                }
            });
        }
        // Runs on both paths, so the purchase flag is loaded even while the copy is still under
        // way.
        checkIfPurchased();
    }

    private static void dirChecker(String destination, String dir) {
        File f = new File(destination, dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns it as one array, so the whole
     * input sits in memory.
     */
    public static byte[]
    readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

    /**
     * The password's UTF-8 bytes are used directly as the key, so their length must be a valid AES
     * key length (16, 24 or 32 bytes) or cipher init throws.
     */
    public static SecretKey generateKey(String password) throws Exception {
        byte[] keyBytes = password.getBytes("UTF-8");
        SecretKey key = new SecretKeySpec(keyBytes, "AES");
        return key;
    }

    /**
     * Uses the provider's default mode and padding for "AES" and decrypts the whole array in one
     * doFinal call.
     */
    public static byte[] decodeFile(byte[] fileData, SecretKey key) throws Exception {
        byte[] decrypted;
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        decrypted = cipher.doFinal(fileData);
        return decrypted;
    }

    /**
     * Returns the file length cast to int; a missing file gives 0.
     */
    int databaseSize() {
        File file = new File(DATABASE_FULL_PATH);
        return (int) file.length();
    }

    /**
     * With no destination, it falls back to the app's files directory. IO errors are printed and
     * endOfCopy stays false.
     */
    public void unzipFromAssets(Context context, String zipFile, String destinationFolder) {
        try {
            if (destinationFolder == null || destinationFolder.length() == 0)
                destinationFolder = context.getFilesDir().getAbsolutePath();
            try (InputStream stream = context.getAssets().open(zipFile)) {
                unzip(stream, destinationFolder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void unzip(InputStream inputStream, String destinationFolder) {

        // Create output directory if it doesn't exist
        dirChecker(destinationFolder, "");
        byte[] buffer = new byte[BUFFER_SIZE];

        byte[] decodedFile = null;
        try {
            // If decryption throws, decodedFile stays null and the stream built from it below
            // throws as well. That is caught by the outer handler, so nothing is written and
            // endOfCopy stays false.
            SecretKey key = generateKey(mContext.getString(R.string.PS));
            decodedFile = decodeFile(readBytes(inputStream), key);
        } catch (Exception a) {
            a.printStackTrace();
        }

        try {
            // Open Zip file for reading
            ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(decodedFile));

            // For each entry in zipInputSteam create a output stream and decompress the
            // file
            ZipEntry zipEntry = null;

            // Directory entries are created; files that already exist are skipped, so only new
            // files are written.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    dirChecker(destinationFolder, zipEntry.getName());
                } else {
                    File file = new File(destinationFolder, zipEntry.getName());
                    if (!file.exists()) {
                        if (file.createNewFile()) {

                            FileOutputStream fileOutputStream = new FileOutputStream(file);

                            int len = 0;

                            while ((len = zipInputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                            }
                            fileOutputStream.close();
                            // The version stamp, database open and endOfCopy run after each
                            // written file entry. With several entries, the flag goes up after the
                            // first one.
                            sharedEditor.putInt("infoVersion",INFO_VERSION).commit();
                            // mDB is set before endOfCopy, so a caller that sees the flag finds
                            // the database open.
                            mDB = this.getWritableDatabase();
                            endOfCopy = true;
                            zipInputStream.closeEntry();
                        }
                    }
                }
            }
            // Close the zip file
            zipInputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Mirrors the stored isPurchased flag into Manager, defaulting to false when it was never set.
     */
    public void checkIfPurchased() {
        boolean isPurchased = sharedPreferences.getBoolean("isPurchased", false);
        if (isPurchased) {
            Manager.setPurchased(true);
        } else {
            Manager.setPurchased(false);



        }
    }

    boolean isExistingDB() {
        File file = new File(DATABASE_FULL_PATH);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Copies the named asset byte for byte over the database path, with no decryption, and opens
     * it; endOfCopy is not set here.
     */
    public void extractAssetToDatabaseDirectory(String databaseName) throws IOException {
        InputStream inputStream = mContext.getAssets().open(databaseName);
        File outputFile = new File(DATABASE_FULL_PATH);
        OutputStream output = new FileOutputStream(outputFile);
        byte[] buffer = new byte[4096];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        inputStream.close();
        output.flush();
        output.close();
        mDB = this.getWritableDatabase();
    }

    /**
     * Returns the ids in allQuestions that are absent from answeredQuestions, in allQuestions
     * order. Example: all [1,2,3,4] and answered [2,4] give [1,3].
     */
    public ArrayList<Integer> checkAnswered(ArrayList<Integer> answeredQuestions, ArrayList<Integer> allQuestions) {
        ArrayList<Integer> doneList = new ArrayList<>(allQuestions);
        doneList.removeAll(answeredQuestions);
        return doneList;
    }

    /**
     * Draws up to the requested number of random questions of one category, each built as an
     * AnsweredQuestion.
     */
    public Exam getExam(int exams, String category, boolean excludeCorrectTwice) {
        Exam exam = new Exam();
        exam.setCategory(category);
        String correctTwiceQuestions = "";
        StringBuilder newQuery = new StringBuilder("");
        if (excludeCorrectTwice) {
            correctTwiceQuestions = sharedPreferences.getString("correctTwice", "");
            ArrayList<Integer> correctTwiceIds = getList(correctTwiceQuestions);
            ArrayList<Integer> unansweredQuestionsNumber = checkAnswered(correctTwiceIds, getCategoryIds(category));
            // correctTwice is stored as a bracketed list such as "[3, 7, 9]". Swapping ", " for
            // "', '" and dropping the brackets yields AND id not in ( '3', '7', '9' ). The filter
            // is added only when more than 30 questions of the category lie outside the list.
            if (unansweredQuestionsNumber.size() > 30 && correctTwiceIds.size() > 0) {
                newQuery.append(" AND id not in ( '");
                String format = correctTwiceQuestions.replace(", ", "', '");
                newQuery.append(format.substring(1, format.length() - 1));
                newQuery.append("' )");
            }
        }
        String query = String.format("SELECT * FROM questions WHERE id in (SELECT id FROM questions WHERE category = '%s' " + newQuery + " ORDER BY RANDOM() LIMIT %d)", category, exams);

        Cursor cursor = mDB.rawQuery(query, null);

        while (cursor.moveToNext()) {
            Question question = getQuestion(cursor);
            exam.addQuestion(question);
        }
        cursor.close();
        // An unfiltered draw that returns a different count than asked is retried once with the
        // filter on. The retry never recurses, because its flag is true.
        if (!excludeCorrectTwice && exam.getNumberOfQuestions() != exams) {
            exam = getExam(exams, category, true);
        }
        return exam;
    }

    /**
     * Parses text like "[3, 7, 9]": drops the first and last characters, strips whitespace and
     * splits on commas. Pieces that are not numbers are skipped, so "[3, x, 9]" gives [3, 9]; an
     * empty string gives an empty list.
     */
    public ArrayList<Integer> getList(String s) {

        if (s.length() == 0)
            return new ArrayList<>();

        s = s.substring(1, s.length() - 1).replaceAll("\\s", "");

        String array[] = s.split(",");
        ArrayList<Integer> out = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            try {
                out.add(Integer.parseInt(array[i]));
            } catch (NumberFormatException e) {
                //parsing failure  
            }
        }
        return out;
    }

    private Question getQuestion(Cursor cursor) {
        return getQuestion(cursor, true);
    }

    /**
     * toAnswer picks AnsweredQuestion over SimpleQuestion; the one-argument overload always passes
     * true.
     */
    private Question getQuestion(Cursor cursor, boolean toAnswer) {
        return getQuestion(cursor, toAnswer ? new AnsweredQuestion() : new SimpleQuestion());
    }

    /**
     * Copies eight columns from the cursor's current row, so the cursor must already be positioned
     * on a row.
     */
    private Question getQuestion(Cursor cursor, Question question) {
        question.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        question.setQuestion(cursor.getString(cursor.getColumnIndex(COLUMN_QUESTION)));
        question.setAnswer1(cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER1)));
        question.setAnswer2(cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER2)));
        question.setAnswer3(cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER3)));
        question.setCorrectAnswer(cursor.getString(cursor.getColumnIndex(COLUMN_CORRECT_ANSWER)));
        question.setImage(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE)));
        question.setExplanation(cursor.getString(cursor.getColumnIndex(COLUMN_EXPLANATION)));
        return question;
    }

    public Question getQuestion(int id, String table, boolean byPosition) {
        return getQuestion(id, table, "0", byPosition, false);
    }

    public Question getQuestion(int id, String table, String categoryID, boolean byPosition) {
        return getQuestion(id, table, categoryID, byPosition, false);
    }

    public Question getQuestion(int id, String table, boolean byPosition, boolean toAnswer) {
        return getQuestion(id, table, "0", byPosition, toAnswer);
    }

    /**
     * A categoryID of "0" means no subcategory filter. With a table and byPosition, id is 1-based,
     * so id 5 becomes OFFSET 4. Without byPosition, id must match within the category, and an
     * empty table looks up by id alone.
     */
    public Question getQuestion(int id, String table, String categoryID, boolean byPosition, boolean toAnswer) {
        if (categoryID.equals("0"))
            categoryID = null;
        String query;
        if (!table.equals("")) {
            if (byPosition) {
                if (categoryID == null) {
                    query = String.format("SELECT * FROM questions WHERE category = '%s' LIMIT 1 OFFSET %d", table, id - 1);
                } else {
                    query = String.format("SELECT * FROM questions WHERE category = '%s' AND cat = %s LIMIT 1 OFFSET %d", table, categoryID, id - 1);
                }
            } else {
                query = String.format("SELECT * FROM questions WHERE category = '%s' AND id = %d", table, id);
            }
        } else {
            query = "SELECT * FROM questions WHERE id = '" + id + "'";

        }
        Cursor cursor = mDB.rawQuery(query, null);
        // When no row matches, an empty AnsweredQuestion is returned rather than null; when
        // several match, the last one wins.
        Question question = new AnsweredQuestion();
        while (cursor.moveToNext()) {
            question = getQuestion(cursor, toAnswer);
        }
        cursor.close();

        return question;
    }

    /**
     * Counts by fetching every matching row and reading the cursor's row count.
     */
    public int getTableSize(String table) {
        String query = "SELECT * FROM questions WHERE category = '" + table + "'";
        Cursor cursor = mDB.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Groups one category's questions by subcategory and keeps only groups with more than one
     * question. A synthetic entry with id "0" and the full count is then put at the front.
     */
    public ArrayList<Category> getCategories(String category) {
        String query = String.format("SELECT categories.category, categories.id, count(*) AS total FROM questions, categories WHERE questions.cat = categories.id  AND questions.category = '%s' GROUP BY categories.category HAVING total > 1", category);
        Cursor cursor = mDB.rawQuery(query, null);
        ArrayList<Category> categories = new ArrayList<>();
        while (cursor.moveToNext()) {
            Category c = new Category();
            c.setId(cursor.getString(cursor.getColumnIndex("id")));
            c.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            c.setCount(cursor.getInt(cursor.getColumnIndex("total")));
            categories.add(c);
        }
        cursor.close();
        int count = getCategoryCount(category, "0");
        categories.add(0, new Category("0", "Toate implicit", count));
        return categories;
    }

    /**
     * Counts the category's questions that join to a subcategory; cat "0" counts all
     * subcategories. Returns 0 when no row comes back, or when the query throws, after sending
     * telemetry.
     */
    public Integer getCategoryCount(String category, String cat) {
        int value = 0;
        String query = "SELECT count(*) AS total FROM questions, categories WHERE questions.cat = categories.id  AND questions.category = '" + category + "' ";

        if (!cat.equals("0"))
            query += " AND questions.cat = '" + cat + "' ";

        try (Cursor cursor = mDB.rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                value = cursor.getInt(cursor.getColumnIndex("total"));
                return value;
            }
        } catch (Exception e) {
            Manager.getInstance(mContext).sendData("Error", "getCC" + category + " " + cat);

        }


        return 0;
    }

    /**
     * Has no join, so questions whose cat matches no categories row are included too.
     */
    public ArrayList<Integer> getCategoryIds(String category) {
        String query = "SELECT questions.id FROM questions  WHERE questions.category = '" + category + "' ";

        Cursor cursor = mDB.rawQuery(query, null);

        ArrayList<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(cursor.getColumnIndex("id")));
        }
        cursor.close();
        return ids;
    }

    /**
     * Joins with categories; cat "0" instead only requires cat to be non-empty.
     */
    public ArrayList<Integer> getCategoryIds(String category, String cat) {
        String query = "SELECT questions.id FROM questions, categories WHERE questions.cat = categories.id  AND questions.category = '" + category + "' ";

        if (!cat.equals("0"))
            query += " AND questions.cat = '" + cat + "' ";
        else
            query += " AND questions.cat != '' ";

        Cursor cursor = mDB.rawQuery(query, null);

        ArrayList<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(cursor.getColumnIndex("id")));
        }
        cursor.close();
        return ids;
    }

    /**
     * Loads one chapter's articles from the given table and sets each favourite value from
     * Manager. The list is sorted ascending by favourite and then reversed, so higher favourites
     * come first. The sort is stable, so rows with equal favourites end up in reverse query order.
     */
    public ArrayList<Place> getTextData(int id, String table) {
        String query = "SELECT * FROM " + table + " WHERE capitol = " + id;
        Cursor cursor = mDB.rawQuery(query, null);
        ArrayList<Place> places = new ArrayList<>();


        while (cursor.moveToNext()) {
            Place place = new Place.Builder().setId(cursor.getString(cursor.getColumnIndex("id"))).setTitle(cursor.getString(cursor.getColumnIndex("articol")))
                    .setDescription(cursor.getString(cursor.getColumnIndex("text"))).setImage(cursor.getString(cursor.getColumnIndex("img"))).build();

            Favorite favorite = Manager.getFavoriteByID(place.getId());
            if (favorite != null) {
                place.setFavorite(favorite.getFavorite());
            }
            places.add(place);
        }

        Collections.sort(places, new Comparator<Place>() {
            @Override
            public int compare(Place p1, Place p2) {
                if (p1.getFavorite() > p2.getFavorite()) {
                    return 1;
                } else if (p1.getFavorite() < p2.getFavorite()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        Collections.reverse(places);
        cursor.close();
        return places;
    }

    public void removeFromDatabase(int id) {
        mDB.delete("wrong_questions", "id = " + id, null);
    }

    /**
     * Decrypts the asset the same way as unzip but writes the bytes straight to data.db with no
     * zip step, then opens it and stamps the version. On any failure the stack trace is printed
     * and endOfCopy keeps its old value.
     */
    public void copyDatabase() {
        File file = new File(DATABASE_FULL_PATH);
        try (InputStream is = mContext.getAssets().open(DATABASE_NAME)) {
            SecretKey key = generateKey(mContext.getString(R.string.PS));
            byte[] decodedFile = decodeFile(readBytes(is), key);
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                bos.write(decodedFile);
            }
            mDB = this.getWritableDatabase();
            endOfCopy = true;
            sharedEditor.putInt("infoVersion",INFO_VERSION).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
