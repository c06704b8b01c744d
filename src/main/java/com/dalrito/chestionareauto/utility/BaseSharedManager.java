/*
 * Wraps one SharedPreferences file, "sharedPrefs", and exposes it through both the
 * SharedPreferences and Editor interfaces. Reads go to the preferences object, and every put goes
 * to a single Editor created in the constructor, so pending edits build up there until commit or
 * apply. On top of this it stores two kinds of list under string keys: integer lists written with
 * ArrayList.toString, such as "[3, 8]", and lists of JSONSavable objects written as JSON arrays
 * with the newest at index 0. Each list change reads the whole list, edits it in memory and
 * commits it back synchronously.
 */
package com.dalrito.chestionareauto.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.dalrito.chestionareauto.interfaces.JSONSavable;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSharedManager implements SharedPreferences, SharedPreferences.Editor {

    /**
     * Package-private so that subclasses can pass it on, for example to Manager.getInstance.
     */
    Context context;
    /**
     * Replaced by each constructor call, so it refers to the last object built.
     */
    private static BaseSharedManager instance = null;
    private SharedPreferences sharedPreferences;
    /**
     * One editor shared by all put calls; edits from different callers are committed together.
     */
    private Editor editor;

    /**
     * Leaves every field null, so any preference call on such an object throws
     * NullPointerException.
     */
    protected BaseSharedManager() {}

    protected BaseSharedManager(Context context) {

        this.context = context;
        sharedPreferences = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();

        instance = this;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Does not replace the editor, so put calls still write through the editor of the original
     * preferences.
     */
    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public Editor getEditor() {
        return editor;
    }

    public void setEditor(Editor editor) {
        this.editor = editor;
    }

    @Override
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    @Nullable
    @Override
    public String getString(String s, @Nullable String s1) {
        return sharedPreferences.getString(s, s1);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String s, @Nullable Set<String> set) {
        return sharedPreferences.getStringSet(s, set);
    }

    @Override
    public int getInt(String s, int i) {
        return sharedPreferences.getInt(s, i);
    }

    /**
     * Read, add and commit, with a missing key counting as 0: a stored 4 plus 3 gives 7. The steps
     * are not atomic, and int overflow wraps around.
     */
    public void incrementWithValue(String key, int value) {
        int previousValue = getInt(key, 0);
        int newValue = previousValue + value;
        putInt(key, newValue).commit();
    }

    @Override
    public long getLong(String s, long l) {
        return sharedPreferences.getLong(s, l);
    }

    @Override
    public float getFloat(String s, float v) {
        return sharedPreferences.getFloat(s, v);
    }

    @Override
    public boolean getBoolean(String s, boolean b) {
        return sharedPreferences.getBoolean(s, b);
    }

    @Override
    public boolean contains(String s) {
        return sharedPreferences.contains(s);
    }

    @Override
    public Editor edit() {
        // Returns a new Editor, separate from the shared one, so this object's commit() does not
        // save changes made on it.
        return sharedPreferences.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public Editor putString(String s, @Nullable String s1) {
        // Returns the shared editor so calls chain as putString(...).commit().
        return editor.putString(s, s1);
    }

    @Override
    public Editor putStringSet(String s, @Nullable Set<String> set) {
        return editor.putStringSet(s, set);
    }

    @Override
    public Editor putInt(String s, int i) {
        return editor.putInt(s, i);
    }

    @Override
    public Editor putLong(String s, long l) {
        return editor.putLong(s, l);
    }

    @Override
    public Editor putFloat(String s, float v) {
        return editor.putFloat(s, v);
    }

    @Override
    public Editor putBoolean(String s, boolean b) {
        return editor.putBoolean(s, b);
    }

    @Override
    public Editor remove(String s) {

        return editor.remove(s);
    }

    @Override
    public Editor clear() {
        // Marks every key for removal; nothing changes until commit or apply.
        return editor.clear();
    }

    @Override
    public boolean commit() {
        // Writes synchronously and returns whether the write succeeded; apply below writes in the
        // background.
        return editor.commit();
    }

    @Override
    public void apply() {
        editor.apply();
    }

    /*BASIC INT LIST*/

    public boolean addToList(int value, String primaryKey, String secondaryKey, String thirdKey) {

        // The secondary and third keys are updated only when the value was new to the primary
        // list; their own results are ignored.
        if(addToList(value, primaryKey)) {

            addToList(value, secondaryKey);
            addToList(value, thirdKey);

            return true;
        }

        return false;
    }

    public boolean addToList(int value, String primaryKey, String secondaryKey) {

        // Same rule as above, with one extra key.
        if (addToList(value, primaryKey)) {

            addToList(value, secondaryKey);
            return true;
        }

        return false;
    }

    /**
     * Checks for duplicates by Integer equality, appends at the end and returns false without
     * writing when the value is already present.
     */
    public boolean addToList(int value, String primaryKey) {

        ArrayList<Integer> list = getList(primaryKey);
        if (!list.contains(value)) {
            list.add(value);
            // ArrayList.toString writes "[3, 8]"; getList removes the brackets and spaces when
            // reading it back.
            putString(primaryKey, list.toString()).commit();
            return true;
        }

        return false;
    }

    /**
     * Removes every occurrence. list.remove(i) takes an index, and i-- rechecks the element that
     * shifts into slot i, so [5, 5, 2] without 5 becomes [2]. Commits even when nothing matched.
     */
    public ArrayList<Integer> removeFromList(int value, String key){

        ArrayList<Integer> list = getList(key);

        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).equals(value)) {

                list.remove(i);
                i--;
            }
        }

        putString(key, list.toString()).commit();

        return list;
    }

    public void emptyList(String key) {

        // An empty string is read back by getList as an empty list.
        putString(key, "").commit();
    }

    /**
     * Drops the first and last characters (the brackets), removes whitespace and splits on commas.
     * Pieces that fail to parse are skipped, so "[]" yields an empty list because its single piece
     * "" fails.
     */
    public ArrayList<Integer> getList(String LIST_NAME) {

        String strList = getString(LIST_NAME, "");
        if (strList.length() == 0) {
            return new ArrayList<>();
        }
        String s = strList.substring(1, strList.length() - 1);
        String[] sArray = s.replaceAll("\\s", "").split(",");

        ArrayList<Integer> listInts = new ArrayList<>();

        for (int i = 0; i < sArray.length; i++) {
            try {
                listInts.add(Integer.parseInt(sArray[i]));
            } catch (NumberFormatException e) {
            }
        }
        return listInts;
    }


    //JSON LIST METHODS

    public <T extends JSONSavable<T>> T getObjectFromList(String key, int index, Class<T> c) {

        // Builds only the element at index, with extended set to true; returns null when the index
        // is out of range or that element could not be built.
        ArrayList<T> list = getList(key, true, true, index, c);

        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public <T extends JSONSavable<T>> ArrayList<T> getList(String key, Class<T> c) {

        // Reads every element with extended set to false.
        return getList(key, false, false, 0, c);
    }

    public <T extends JSONSavable<T>> ArrayList<T> getList(String key, boolean extended, Class<T> c) {

        return getList(key, extended, false, 0, c);
    }

    /**
     * Each array element is cast to JSONObject, so an element of another type throws
     * ClassCastException. c needs an accessible no-argument constructor; an element whose object
     * cannot be created is skipped. Malformed JSON stops parsing and returns the objects built so
     * far.
     */
    public <T extends JSONSavable<T>> ArrayList<T> getList(String key, boolean extended, boolean justOne, int index, Class<T> c) {
        String stringedList = getString(key, "");

        if (stringedList.length() == 0) {
            return new ArrayList<>();
        }

        ArrayList<T> list = new ArrayList();

        try {
            JSONArray jsonList = new JSONArray(stringedList);

            for (int i = 0; i < jsonList.length(); i++) {

                // Equivalent to !justOne || i == index.
                if ((justOne && i == index) || !justOne) {

                    T obj = null;

                    try {
                        obj = c.newInstance().fromJSON((JSONObject) jsonList.get(i), extended);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                    if (obj != null) {
                        list.add(obj);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Serializes in list order, so index 0 (the newest) comes first in the stored array.
     */
    protected <T extends JSONSavable<T>> JSONArray listToJSON(ArrayList<T> list) {
        JSONArray stringedList = new JSONArray();

        for (T element : list) {
            stringedList.put(element.toJSON());
        }

        return stringedList;
    }

    public <T extends JSONSavable<T>> boolean addToList(T element, String listName, Class<T> c) {


        // 10000000 acts as no size cap; the overloads at 819 and 829 use it too.
        return addToList(element, listName, c, 10000000, false);
    }

    public <T extends JSONSavable<T>> boolean addToList(T element, String listName, Class<T> c, boolean skipDupItems) {

        return addToList(element, listName, c, 10000000, skipDupItems);
    }

    public <T extends JSONSavable<T>> boolean addToList(T element, String listName, Class<T> c, int maxSize, boolean skipDupItems) {

        return addToList(element, listName, c, maxSize, skipDupItems, false);
    }

    public <T extends JSONSavable<T>> boolean addToList(T element, String listName, Class<T> c, boolean skipDupItems, boolean moveTop) {

        return addToList(element, listName, c, 10000000, skipDupItems, moveTop);
    }

    /**
     * Drops at most one element before adding, even for a batch, so adding several new elements to
     * a full list leaves it above maxSize. Returns true when the stored list grew overall.
     */
    public <T extends JSONSavable<T>> boolean addToList(ArrayList<T> elements, String listName, Class<T> c, int maxSize, boolean skipDupItems, boolean moveTop) {

        ArrayList<T> list = getList(listName, c);

        //drop the last element when the list is full
        if (list.size() >= maxSize && list.size() > 0) {

            list.remove(list.size() - 1);
        }

        int listLenPriorAddition = list.size();

        for (T element : elements) {

            list = addToList(list, element, listName, c, maxSize, skipDupItems, moveTop);
        }

        saveListToString(list, listName);

        return (list.size() > listLenPriorAddition);
    }

    public <T extends JSONSavable<T>> boolean addToList(T element, String listName, Class<T> c, int maxSize, boolean skipDupItems, boolean moveTop) {

        ArrayList<T> list = getList(listName, c);

        //drop the last element when the list is full and the element is to be inserted
        if (list.size() >= maxSize && list.size() > 0 && !(skipDupItems && list.contains(element))) {

            list.remove(list.size() - 1);
        }

        int listLenPriorAddition = list.size();

        ArrayList<T> updatedList = addToList(list, element, listName, c, maxSize, skipDupItems, moveTop);

        saveListToString(updatedList, listName);

        return (updatedList.size() > listLenPriorAddition);
    }

    /**
     * Inserts at the front unless skipDupItems is set and an equal element exists. In that case
     * moveTop removes the match and puts the new element at the front, otherwise the list is
     * unchanged. Mutates and returns the same list object without saving it.
     */
    public <T extends JSONSavable<T>> ArrayList<T> addToList(ArrayList<T> list, T element, String listName, Class<T> c, int maxSize, boolean skipDupItems, boolean moveTop) {

        if (!skipDupItems || skipDupItems && !list.contains(element)) {

            list.add(0, element);


        } else if (moveTop) {
            int index = list.indexOf(element);

            if (index != -1) {
                list.remove(index);
            }
            list.add(0, element);
        }

        return list;
    }

    public <T extends JSONSavable<T>> void saveListToString(ArrayList<T> list, String key) {

        // Uses commit, so the write finishes before the method returns.
        putString(key, listToJSON(list).toString()).commit();
    }


}
