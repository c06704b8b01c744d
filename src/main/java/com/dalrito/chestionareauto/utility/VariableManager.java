/*
 * Holds a set of flags, numbers and texts, each with a built-in default. SetUserData overwrites
 * all of them from one slash-separated string, read in a fixed order, and then raises
 * dataSetFinish. The getters and setters read or override single values afterwards.
 * interstitialTimeLimit is also pushed into InterstitialProxy whenever it is positive.
 */
package com.dalrito.chestionareauto.utility;

import com.dalrito.chestionareauto.ads.InterstitialProxy;

/**
 * Abstract though it declares no abstract methods; fields keep these defaults until SetUserData or
 * a setter changes them.
 */
public abstract class VariableManager {
    private boolean showIntBegin=true;
    private boolean showIntEndSuccess=true;
    private boolean showIntEndFail=true;
    private boolean showIntClose=true;
    /**
     * Numeric defaults stay in use until a parsed segment replaces them; no range is checked on
     * either path.
     */
    private int reviewShowRate=5;
    private int reviewShowRateSecond=5;
    private boolean showRateToolbar=false;
    private boolean showRateFinish=false;
    private boolean showRateFinishBFLimit=false;
    private boolean showNeverAgain=false;
    private int interstitialDelayMin=100;
    private int interstitialDelayMax=100;
    private int rewardedTime=24;
    /**
     * Text fields are replaced verbatim from segments 13, 16, 23 and 26.
     */
    private String rewardedText="Eliminați anunțurile timp de ---- de ore prin vizualizarea unui anunț.";
    private boolean showOldRating=true;
    private boolean activateReminder=false;
    private String removeAdsMessage="Elimina reclamele: ";
    private boolean blockFeatures=true;
    private int examHistoryLimit=60;
    private boolean showIntSecondaryBegin=true;
    private int showFirstSuggestionPercentage=50;
    private boolean userSelectable = false;
    private boolean userSelectableRandom = false;
    private String reviewMessage="Confima-ne ca facem o treaba buna cu un review de 5 stele. \n Multumim!";
    private boolean showReportError=false;
    private boolean showReportErrorHint=false;
    private String reportErrorHint="Raporteaza intrebare gresita. \n Multumim!";
    private int interstitialTimeLimit=50;
    /**
     * Stays false until SetUserData receives a non-empty string.
     */
    private boolean dataSetFinish = false;

    /**
     * Reads 28 positional segments, numbered 0 to 27. An empty string is ignored entirely and
     * leaves dataSetFinish unchanged.
     */
    public void SetUserData(String value){
        if(!"".equals(value)) {
            // "/" has no regex meaning, so the string splits at every slash. A slash inside a text
            // value shifts every later position, and split drops trailing empty segments.
            String[] segments = value.split("/");// "/" is regex
            try {
                // A flag is true only for exactly "1"; "0", "true" or " 1" all give false.
                showIntBegin = segments[0].equals("1");
                showIntEndSuccess = segments[1].equals("1");
                showIntEndFail = segments[2].equals("1");
                showIntClose = segments[3].equals("1");
                // For example, "1/0/1/1/5/10/..." sets showIntBegin true, showIntEndSuccess false,
                // reviewShowRate 5 and reviewShowRateSecond 10.
                reviewShowRate = Integer.parseInt(segments[4]);
                reviewShowRateSecond = Integer.parseInt(segments[5]);
                showRateToolbar = segments[6].equals("1");
                showRateFinish = segments[7].equals("1");
                showNeverAgain = segments[8].equals("1");
                showRateFinishBFLimit = segments[9].equals("1");

                interstitialDelayMin = Integer.parseInt(segments[10]);
                interstitialDelayMax = Integer.parseInt(segments[11]);
                rewardedTime = Integer.parseInt(segments[12]);
                rewardedText = String.valueOf(segments[13]);
                showOldRating = segments[14].equals("1");
                activateReminder = segments[15].equals("1");
                removeAdsMessage = String.valueOf(segments[16]);
                blockFeatures = segments[17].equals("1");
                examHistoryLimit = Integer.parseInt(segments[18]);
                showIntSecondaryBegin = segments[19].equals("1");
                showFirstSuggestionPercentage = Integer.parseInt(segments[20]);
                userSelectable = segments[21].equals("1");
                userSelectableRandom = segments[22].equals("1");
                reviewMessage = String.valueOf(segments[23]);
                showReportError = segments[24].equals("1");
                showReportErrorHint = segments[25].equals("1");
                reportErrorHint = String.valueOf(segments[26]);
                interstitialTimeLimit = Integer.parseInt(segments[27]);
                // A zero or negative limit is still stored here but not forwarded, so
                // InterstitialProxy keeps its current limit.
                if (interstitialTimeLimit > 0) {
                    InterstitialProxy.setTimerSecondsLimit(interstitialTimeLimit);
                }
            } catch (Exception e) {
            }
            // A failure such as fewer than 28 segments or a non-numeric number is swallowed.
            // Fields set before it keep their new values and later ones keep their old values, yet
            // the flag is still raised. It therefore marks that parsing was attempted, not that
            // every field parsed.
            dataSetFinish = true;
        }
    }

    public boolean isShowIntBegin() {
        return showIntBegin;
    }

    public void setShowIntBegin(boolean showIntBegin) {
        this.showIntBegin = showIntBegin;
    }

    public boolean isShowIntEndSuccess() {
        return showIntEndSuccess;
    }

    public void setShowIntEndSuccess(boolean showIntEndSuccess) {
        this.showIntEndSuccess = showIntEndSuccess;
    }

    public boolean isShowIntEndFail() {
        return showIntEndFail;
    }

    public void setShowIntEndFail(boolean showIntEndFail) {
        this.showIntEndFail = showIntEndFail;
    }

    public boolean isShowIntClose() {
        return showIntClose;
    }

    public void setShowIntClose(boolean showIntClose) {
        this.showIntClose = showIntClose;
    }

    public int getReviewShowRate() {
        return reviewShowRate;
    }

    /**
     * Any int is stored as given, including zero or negative values.
     */
    public void setReviewShowRate(int reviewShowRate) {
        this.reviewShowRate = reviewShowRate;
    }

    public int getReviewShowRateSecond() {
        return reviewShowRateSecond;
    }

    public void setReviewShowRateSecond(int reviewShowRateSecond) {
        this.reviewShowRateSecond = reviewShowRateSecond;
    }

    public boolean isShowRateToolbar() {
        return showRateToolbar;
    }

    public void setShowRateToolbar(boolean showRateToolbar) {
        this.showRateToolbar = showRateToolbar;
    }

    public boolean isShowRateFinish() {
        return showRateFinish;
    }

    public void setShowRateFinish(boolean showRateFinish) {
        this.showRateFinish = showRateFinish;
    }

    public boolean isShowRateFinishBFLimit() {
        return showRateFinishBFLimit;
    }

    public void setShowRateFinishBFLimit(boolean showRateFinishBFLimit) {
        this.showRateFinishBFLimit = showRateFinishBFLimit;
    }

    public boolean isShowNeverAgain() {
        return showNeverAgain;
    }

    public void setShowNeverAgain(boolean showNeverAgain) {
        this.showNeverAgain = showNeverAgain;
    }

    public int getInterstitialDelayMin() {
        return interstitialDelayMin;
    }

    public void setInterstitialDelayMin(int interstitialDelayMin) {
        this.interstitialDelayMin = interstitialDelayMin;
    }

    public int getInterstitialDelayMax() {
        return interstitialDelayMax;
    }

    public void setInterstitialDelayMax(int interstitialDelayMax) {
        this.interstitialDelayMax = interstitialDelayMax;
    }

    public int getRewardedTime() {
        return rewardedTime;
    }

    public void setRewardedTime(int rewardedTime) {
        this.rewardedTime = rewardedTime;
    }

    public String getRewardedText() {
        return rewardedText;
    }

    public void setRewardedText(String rewardedText) {
        this.rewardedText = rewardedText;
    }

    public boolean isShowOldRating() {
        return showOldRating;
    }

    public void setShowOldRating(boolean showOldRating) {
        this.showOldRating = showOldRating;
    }

    public boolean isActivateReminder() {
        return activateReminder;
    }

    public void setActivateReminder(boolean activateReminder) {
        this.activateReminder = activateReminder;
    }

    public String getRemoveAdsMessage() {
        return removeAdsMessage;
    }

    public void setRemoveAdsMessage(String removeAdsMessage) {
        this.removeAdsMessage = removeAdsMessage;
    }

    public boolean isBlockFeatures() {
        return blockFeatures;
    }

    public void setBlockFeatures(boolean blockFeatures) {
        this.blockFeatures = blockFeatures;
    }

    /**
     * True after any non-empty SetUserData call, even one that failed partway.
     */
    public boolean isDataSetFinish() {
        return dataSetFinish;
    }

    /**
     * Lets callers clear or force the flag without parsing anything.
     */
    public void setDataSetFinish(boolean dataSetFinish) {
        this.dataSetFinish = dataSetFinish;
    }

    public int getExamHistoryLimit() {
        return examHistoryLimit;
    }

    public void setExamHistoryLimit(int examHistoryLimit) {
        this.examHistoryLimit = examHistoryLimit;
    }

    public boolean isShowIntSecondaryBegin() {
        return showIntSecondaryBegin;
    }

    public void setShowIntSecondaryBegin(boolean showIntSecondaryBegin) {
        this.showIntSecondaryBegin = showIntSecondaryBegin;
    }

    public int getShowFirstSuggestionPercentage() {
        return showFirstSuggestionPercentage;
    }

    public void setShowFirstSuggestionPercentage(int showFirstSuggestionPercentage) {
        this.showFirstSuggestionPercentage = showFirstSuggestionPercentage;
    }

    public boolean isUserSelectable() {
        return userSelectable;
    }

    public void setUserSelectable(boolean userSelectable) {
        this.userSelectable = userSelectable;
    }

    public boolean isUserSelectableRandom() {
        return userSelectableRandom;
    }

    public void setUserSelectableRandom(boolean userSelectableRandom) {
        this.userSelectableRandom = userSelectableRandom;
    }

    public String getReviewMessage() {
        return reviewMessage;
    }

    public void setReviewMessage(String reviewMessage) {
        this.reviewMessage = reviewMessage;
    }

    public boolean isShowReportError() {
        return showReportError;
    }

    public void setShowReportError(boolean showReportError) {
        this.showReportError = showReportError;
    }

    public String getReportErrorHint() {
        return reportErrorHint;
    }

    /**
     * Overrides the text that segment 26 would otherwise supply; no check is made for null.
     */
    public void setReportErrorHint(String reportErrorHint) {
        this.reportErrorHint = reportErrorHint;
    }

    public boolean isShowReportErrorHint() {
        return showReportErrorHint;
    }

    public void setShowReportErrorHint(boolean showReportErrorHint) {
        this.showReportErrorHint = showReportErrorHint;
    }
}
