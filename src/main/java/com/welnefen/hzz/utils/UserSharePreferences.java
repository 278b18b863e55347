/*
 * Stores the app's account and settings values in the default SharedPreferences of
 * MyApplication.getContext(), through static calls. Each value has a private key constant and a
 * setter/getter pair. Setters save with apply(): the next getter sees the new value at once, while
 * the disk write happens in the background. Getters return a fixed default when a key is absent:
 * "" for text, 0 for the camera ints, true for the guide, sound and shake flags, and false for
 * full exit. clearUserInfo blanks the account fields by writing empty strings rather than removing
 * keys.
 */
package com.welnefen.hzz.utils;

import android.preference.PreferenceManager;

import com.welnefen.hzz.base.MyApplication;

/**
 * 用于保存配置项参数
 *
 */
public class UserSharePreferences {
	
	
	/**
	 * These strings are the stored key names. Renaming one leaves values saved under the old name
	 * unread. Each name must stay unique, since every key shares one preference file.
	 */
	private final static String USER_NAME = "User_Name";
	private final static String USER_ID = "User_Id";
	private final static String GUIDE = "GUIDE";
	
	private final static String PASS_WORDE = "Pass_word";
	private final static String NICKNAME = "nickname";
	private final static String HEAD_URL = "Head_Url";
	private final static String PHONE = "PHONE";
	private final static String PERSON_INFO = "Person_Info";
	private final static String REGISTER_AUTO = "Register_Auto";
	
	private final static String FULLY_EXIT = "Fully_Exit";
	private final static String SETTINGS_NEW_MSG_SOUND = "new_msg_sound";
	private final static String SETTINGS_NEW_MSG_SHAKE = "new_msg_shake";
	
	private final static String SETTING_CHATTING_CONTACT_ID = "Chatting_Contact_Id";
	private final static String SETTINGS_AT_SELF = "At_Self";
	private final static String SETTINGS_FRONT_CAMERA = "FRONT_CAMERA";
	private final static String SETTINGS_REAR_CAMERA = "REAR_CAMERA";
	
	public static void setGuide(boolean guide) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean(GUIDE, guide).apply();
	}
	
	/**
	 * Reads true on a fresh install and stays true until setGuide(false) has been saved.
	 */
	public static boolean getGuide() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(GUIDE, true);
	}
	
	/**
	 * Under Editor.putString, a null argument removes the key, after which getUserName returns the
	 * "" default.
	 */
	public static void setUserName(String userName) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(USER_NAME, userName).apply();
	}
	
	public static String getUserName() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()) .getString(USER_NAME, "");
	}
	
	public static void setUserId(String userId) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(USER_ID, userId).apply();
	}
	
	public static String getUserId() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getString(USER_ID, "");
	}
	
	public static void setPassword(String password) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(PASS_WORDE, password).apply();
	}
	
	public static String getPassword() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()) .getString(PASS_WORDE, "");
	}

	/**
	 * Stored under the nickname key, not User_Name, so this value is separate from setUserName.
	 */
	public static void setName(String name){
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(NICKNAME, name).apply();
	}
	
	public static String getName(){
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()) .getString(NICKNAME, "");
	}
	
	public static void setHeadUrl(String url){
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(HEAD_URL, url).apply();
	}
	public static String getHeadUrl(){
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()) .getString(HEAD_URL, "");
	}
	
	public static void setPhone(String phone){
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(PHONE, phone).apply();
	}
	public static String getPhone(){
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()) .getString(PHONE, "");
	}
	
	public static void setPersonInfo(String info){
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(PERSON_INFO, info).apply();
	}
	public static String getPersonInfo(){
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()) .getString(PERSON_INFO, "");
	}
	
	public static void setRegisterAuto(String registerAuto) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(REGISTER_AUTO, registerAuto).apply();
	}
	
	public static String getRegisterAuto() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getString(REGISTER_AUTO, "");
	}
	
	public static void setFullyExit(boolean fullyExit) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean(FULLY_EXIT, fullyExit).apply();
	}
	
	/**
	 * Defaults to false, unlike the two message flags below, which default to true.
	 */
	public static boolean getFullyExit() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(FULLY_EXIT, false);
	}
	
	public static void setNewMsgSound(boolean msgSound) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean(SETTINGS_NEW_MSG_SOUND, msgSound).apply();
	}
	
	/**
	 * Both message flags read true until they are explicitly switched off.
	 */
	public static boolean getNewMsgSound() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(SETTINGS_NEW_MSG_SOUND, true);
	}
	
	public static void setNewMsgShake(boolean msgShake) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean(SETTINGS_NEW_MSG_SHAKE, msgShake).apply();
	}
	
	public static boolean getNewMsgShake() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(SETTINGS_NEW_MSG_SHAKE, true);
	}

	public static void setChattingContactId(String contactId) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(SETTING_CHATTING_CONTACT_ID, contactId).apply();
	}
	
	public static String getChattingContactId() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getString(SETTING_CHATTING_CONTACT_ID, "");
	}
	
	public static void setAtSelf(String atSelf) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(SETTINGS_AT_SELF, atSelf).apply();
	}
	
	public static String getAtSelf() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getString(SETTINGS_AT_SELF, "");
	}
	public static void setFrontCamera(int c){
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putInt(SETTINGS_FRONT_CAMERA,c).apply();
	}
	public static int getFrontCamera(){
		// 0 is both the default and a storable value, so a caller cannot tell an unset camera from
		// one saved as 0.
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getInt(SETTINGS_FRONT_CAMERA,0);
	}
	
	public static void setRearCamera(int c){
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putInt(SETTINGS_REAR_CAMERA,c).apply();
	}
	public static int getRearCamera(){
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getInt(SETTINGS_REAR_CAMERA,0);
	}
	/**
	 * Blanks six account fields (phone, nickname, password, user name, id and person info), each
	 * through its own apply(). Head URL, guide, register-auto, exit, message, chat, at-self and
	 * camera values are kept. The cleared getters then return "", the same as for keys never set.
	 */
	public static void clearUserInfo(){
		setPhone("");
		setName("");
		setPassword("");
		setUserName("");
		setUserId("");
		setPersonInfo("");
	}
}
