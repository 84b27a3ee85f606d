/*
 * Carries twenty-four login-screen strings in a plain mutable holder that Android can pass between
 * components as a Parcelable. Values arrive through the no-argument constructor followed by
 * setters, through the three-argument constructor, or through the Parcel constructor reached via
 * CREATOR. writeToParcel and the Parcel constructor work as one pair: they must write and read the
 * same fields in the same order, because a Parcel stores values by position and keeps no field
 * names. Getters return whatever was last stored, which is null for any field never assigned.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model for the login screen, it will have the strings needed within the screen
 */
public class LogInModule implements Parcelable {

    /**
     * These fields are declared in the same order that writeToParcel writes them and the Parcel
     * constructor reads them. That makes it easy to check the three lists stay aligned when a
     * field is added.
     */
    private String initGooglePlus;
    private String initFacebook;
    private String initTwitter;
    private String registerGoogle;
    private String registerFacebook;
    private String registerTwitter;
    private String requireSession;
    private String user;
    private String password;
    private String repeatPassword;
    private String logIn;
    private String forgotPassword;
    private String notValidEmail;
    private String notValidPassword;
    private String noMatchPasswords;
    private String register;
    private String forgotLabel;
    private String forgotConfirmationSent;
    private String forgotConfirmationCheck;
    private String forgotConfirmBack;
    private String use;
    private String access;
    private String failure;
    private String storeAccount;

    /**
     * Leaves all twenty-four fields null, so callers must fill them one at a time with setters.
     */
    public LogInModule(){

    }

    /**
     * Sets only the three init strings and leaves the other twenty-one null until a setter runs.
     * Those null fields still go into a Parcel as nulls and come back as nulls.
     */
    public LogInModule(String initGooglePlus, String initFacebook, String initTwitter){
        this.initGooglePlus = initGooglePlus;
        this.initFacebook = initFacebook;
        this.initTwitter = initTwitter;
    }

    public String getInitGooglePlus() {
        return initGooglePlus;
    }

    public void setInitGooglePlus(String initGooglePlus) {
        this.initGooglePlus = initGooglePlus;
    }

    public String getInitFacebook() {
        return initFacebook;
    }

    public void setInitFacebook(String initFacebook) {
        this.initFacebook = initFacebook;
    }

    public String getInitTwitter() {
        return initTwitter;
    }

    public void setInitTwitter(String initTwitter) {
        this.initTwitter = initTwitter;
    }

    public String getRequireSession() {
        return requireSession;
    }

    public void setRequireSession(String requireSession) {
        this.requireSession = requireSession;
    }

    public String getForgotConfirmationSent() {
        return forgotConfirmationSent;
    }

    public void setForgotConfirmationSent(String forgotConfirmationSent) {
        this.forgotConfirmationSent = forgotConfirmationSent;
    }

    public String getForgotConfirmationCheck() {
        return forgotConfirmationCheck;
    }

    public void setForgotConfirmationCheck(String forgotConfirmationCheck) {
        this.forgotConfirmationCheck = forgotConfirmationCheck;
    }

    public String getForgotConfirmBack() {
        return forgotConfirmBack;
    }

    public void setForgotConfirmBack(String forgotConfirmBack) {
        this.forgotConfirmBack = forgotConfirmBack;
    }

    public String getForgotLabel() {
        return forgotLabel;
    }

    public void setForgotLabel(String forgotLabel) {
        this.forgotLabel = forgotLabel;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLogIn() {
        return logIn;
    }

    public void setLogIn(String logIn) {
        this.logIn = logIn;
    }

    public String getForgotPassword() {
        return forgotPassword;
    }

    public void setForgotPassword(String forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    public String getNotValidEmail() {
        return notValidEmail;
    }

    public void setNotValidEmail(String notValidEmail) {
        this.notValidEmail = notValidEmail;
    }

    public String getNotValidPassword() {
        return notValidPassword;
    }

    public void setNotValidPassword(String notValidPassword) {
        this.notValidPassword = notValidPassword;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getRegisterGoogle() {
        return registerGoogle;
    }

    public void setRegisterGoogle(String registerGoogle) {
        this.registerGoogle = registerGoogle;
    }

    public String getRegisterFacebook() {
        return registerFacebook;
    }

    public void setRegisterFacebook(String registerFacebook) {
        this.registerFacebook = registerFacebook;
    }

    public String getRegisterTwitter() {
        return registerTwitter;
    }

    public void setRegisterTwitter(String registerTwitter) {
        this.registerTwitter = registerTwitter;
    }

    public String getRepeatPassword() {
        return repeatPassword;
    }

    public void setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
    }

    public String getNoMatchPasswords() {
        return noMatchPasswords;
    }

    public void setNoMatchPasswords(String noMatchPasswords) {
        this.noMatchPasswords = noMatchPasswords;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getFailure() {
        return failure;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public String getStoreAccount() {
        return storeAccount;
    }

    public void setStoreAccount(String storeAccount) {
        this.storeAccount = storeAccount;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors, so no special
     * content flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string in one fixed sequence. A null field is written as a null
     * marker, and readString returns null for it on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position in this sequence is the contract with the Parcel constructor. For example,
        // swapping the initFacebook and initTwitter writes without swapping the matching reads
        // would put the Twitter string into initFacebook after a round trip.
        dest.writeString(this.initGooglePlus);
        dest.writeString(this.initFacebook);
        dest.writeString(this.initTwitter);
        dest.writeString(this.registerGoogle);
        dest.writeString(this.registerFacebook);
        dest.writeString(this.registerTwitter);
        dest.writeString(this.requireSession);
        dest.writeString(this.user);
        dest.writeString(this.password);
        dest.writeString(this.repeatPassword);
        dest.writeString(this.logIn);
        dest.writeString(this.forgotPassword);
        dest.writeString(this.notValidEmail);
        dest.writeString(this.notValidPassword);
        dest.writeString(this.noMatchPasswords);
        dest.writeString(this.register);
        dest.writeString(this.forgotLabel);
        dest.writeString(this.forgotConfirmationSent);
        dest.writeString(this.forgotConfirmationCheck);
        dest.writeString(this.forgotConfirmBack);
        dest.writeString(this.use);
        dest.writeString(this.access);
        dest.writeString(this.failure);
        dest.writeString(this.storeAccount);
    }

    /**
     * Rebuilds an instance by reading the twenty-four strings in exactly the order writeToParcel
     * wrote them, with one readString per field. Reading one too few or one too many misaligns
     * every field after that point. Because this constructor is protected, code outside the
     * package and subclasses reaches it only through CREATOR.
     */
    protected LogInModule(Parcel in) {
        this.initGooglePlus = in.readString();
        this.initFacebook = in.readString();
        this.initTwitter = in.readString();
        this.registerGoogle = in.readString();
        this.registerFacebook = in.readString();
        this.registerTwitter = in.readString();
        this.requireSession = in.readString();
        this.user = in.readString();
        this.password = in.readString();
        this.repeatPassword = in.readString();
        this.logIn = in.readString();
        this.forgotPassword = in.readString();
        this.notValidEmail = in.readString();
        this.notValidPassword = in.readString();
        this.noMatchPasswords = in.readString();
        this.register = in.readString();
        this.forgotLabel = in.readString();
        this.forgotConfirmationSent = in.readString();
        this.forgotConfirmationCheck = in.readString();
        this.forgotConfirmBack = in.readString();
        this.use = in.readString();
        this.access = in.readString();
        this.failure = in.readString();
        this.storeAccount = in.readString();
    }

    /**
     * The Android framework finds this static field by its name when it unparcels a LogInModule,
     * for instance from an Intent extra or a Bundle. createFromParcel hands the Parcel straight to
     * the protected constructor.
     */
    public static final Creator<LogInModule> CREATOR = new Creator<LogInModule>() {
        public LogInModule createFromParcel(Parcel source) {
            return new LogInModule(source);
        }

        // Returns an array of the requested size with every slot null; the framework fills the
        // slots when it reads a typed array of these modules.
        public LogInModule[] newArray(int size) {
            return new LogInModule[size];
        }
    };
}
