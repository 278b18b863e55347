/*
 * Holds one chat contact and moves it between three forms: a server JSON object read by
 * getContactsBean, an Android Parcel written by writeToParcel and read back through CREATOR, and a
 * ContentValues row from buildContentValues. getContactsBean fills only contactid, nickname,
 * headUrl and remark, so the other fields keep their defaults until setters change them. The
 * Parcel path copies all ten fields, while the ContentValues row leaves out id, PinYin and
 * FirstPinYin.
 */
package com.welnefen.hzz.chat.bean;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsBean implements Parcelable {
    private long id ;
    private String contactid;
    private String PinYin;
    private String FirstPinYin;
    private String remark;  //备注
    /**
     * Has no getter or setter; only the Parcel constructor assigns it, so beans built by the
     * public constructors carry null here into both the Parcel and the "token" column.
     */
    private String token;
    private int type;
    private String userName;
    private String nickname;
    private String headUrl;
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPinYin() {
        return PinYin;
    }

    public void setPinYin(String pinYin) {
        PinYin = pinYin;
    }

    public String getFirstPinYin() {
        return FirstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        FirstPinYin = firstPinYin;
    }

    public ContactsBean(String contactid){
        this.contactid = contactid;
    }
    /**
     * The name argument is stored as nickname, not userName; id and type keep their default of 0.
     */
    public ContactsBean(String contactid,String name,String headUrl,String remark){
        this.contactid = contactid;
        this.nickname = name;
        this.headUrl = headUrl;
        this.remark = remark;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * changing either order, or adding a field on only one side, shifts every later value into the
     * wrong field.
     */
    private ContactsBean(Parcel in) {
        id = in.readLong();
        contactid = in.readString();
        type = in.readInt();
        nickname = in.readString();
        token= in.readString();
        remark=in.readString();
        userName = in.readString();
        headUrl=in.readString();
        PinYin=in.readString();
        FirstPinYin=in.readString();
    }

    public static final Creator<ContactsBean> CREATOR = new Creator<ContactsBean>() {
        @Override
        public ContactsBean[] newArray(int size) {
            return new ContactsBean[size];
        }

        @Override
        public ContactsBean createFromParcel(Parcel in) {
            return new ContactsBean(in);
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(contactid);
        dest.writeInt(type);
        dest.writeString(nickname);
        dest.writeString(token);
        dest.writeString(remark);
        dest.writeString(userName);//别名
        dest.writeString(headUrl);
        dest.writeString(PinYin);
        dest.writeString(FirstPinYin);
    }

    /**
     * 构建ContentValues对象
     * @return ContentValues对象
     */
    public ContentValues buildContentValues() {
        // Keys are column names, such as contact_id for contactid and head_url for headUrl; the
        // second put of "type" writes the same key with the same value, so the row still has one
        // type entry.
        ContentValues values = new ContentValues();
        values.put("contact_id", contactid);
        values.put("type",type);
        values.put("username",userName);
        values.put("type",type);
        values.put("nickname",nickname);
        values.put("token",token);
        values.put("head_url",headUrl);
        values.put("remark",remark);
        return values;
    }
    /**
     * Each key is read only when it is present and not JSON null, so a missing key leaves that
     * field null: account becomes contactid, friendlyname the nickname, photo the headUrl and
     * shuoshuo the remark. For {"account":"a1","photo":null} the result has contactid a1 and every
     * other string null.
     */
    public static ContactsBean getContactsBean(JSONObject jsonObject) throws JSONException{
        String name = null;
        String headUrl=null;
        String remark=null;
        String account=null;
        if(!jsonObject.isNull("friendlyname")){
            name = jsonObject.getString("friendlyname");
        }

        if(!jsonObject.isNull("photo")){
            headUrl = jsonObject.getString("photo");
        }

        if(!jsonObject.isNull("shuoshuo")){
            remark = jsonObject.getString("shuoshuo");
        }

        if(!jsonObject.isNull("account")){
            account = jsonObject.getString("account");
        }
        ContactsBean contactsBean=new ContactsBean(account,name,headUrl,remark);
        return contactsBean;

    }
}
