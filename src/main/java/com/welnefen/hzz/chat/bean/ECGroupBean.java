/*
 * Represents a chat group and its members as parsed from a server JSON object. getECGroupBean
 * reads each top-level key into a local String and builds an ECGroupMemberBean for every
 * memberList entry and for owner. It puts the owner at the head of the list and hands the list and
 * group id to GroupMemberHelper.synsGroupMember. Only then does it pass everything to the
 * 19-argument constructor. Because the class is Serializable, the member list's elements must also
 * be serializable when the bean is serialized.
 */
package com.welnefen.hzz.chat.bean;

import android.text.TextUtils;

import com.welnefen.hzz.chat.helper.GroupMemberHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECGroupBean implements Serializable{
    private String id; //群组id
    private String groupId; //群组id
    private String groupName; //群名称
    private String groupDomain; //群域
    private String declared; //群简介
    private String scope;
    private String permission;// '群加入权限:1-无需验证，2-需要验证，3-私有群
    private String target; // 群类型:0-普通群，1-讨论组
    private String ownerId; //群主id
    private String groupMemberCounts;// 群成员总数包括群主数据库验证时用到
    private String createtime; //创建时间（数据库），建群日期（页面显示）
    private String updatetime; //更新时间
    private String statusCode;
    private String groupJoined; //默认加入群后转让群账号
    private String groupIsnotice; //是否发布群公告
    private String groupDiscussion; //是否启动群讨论，0：开启群讨论，1：未开启群讨论
    private String members;  //成员数量
    private String ownerAccount;
    /**
     * getECGroupBean fills this with the owner, when present, at index 0, followed by the
     * memberList entries in JSON order.
     */
    private List<ECGroupMemberBean> memberList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDomain() {
        return groupDomain;
    }

    public void setGroupDomain(String groupDomain) {
        this.groupDomain = groupDomain;
    }

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getGroupMemberCounts() {
        return groupMemberCounts;
    }

    public void setGroupMemberCounts(String groupMemberCounts) {
        this.groupMemberCounts = groupMemberCounts;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getGroupJoined() {
        return groupJoined;
    }

    public void setGroupJoined(String groupJoined) {
        this.groupJoined = groupJoined;
    }

    public String getGroupIsnotice() {
        return groupIsnotice;
    }

    public void setGroupIsnotice(String groupIsnotice) {
        this.groupIsnotice = groupIsnotice;
    }

    public String getGroupDiscussion() {
        return groupDiscussion;
    }

    public void setGroupDiscussion(String groupDiscussion) {
        this.groupDiscussion = groupDiscussion;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public List<ECGroupMemberBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<ECGroupMemberBean> memberList) {
        this.memberList = memberList;
    }

    /**
     * Leaves every field null, memberList included, for callers that fill the bean through
     * setters.
     */
    public ECGroupBean(){}

    /**
     * All arguments but the last are Strings matched by position, so swapping two of them still
     * compiles and stores values in the wrong fields; call sites must keep this exact order.
     */
    public ECGroupBean(String id, String groupId, String groupName, String groupDomain
            , String declared, String scope, String permission
            , String target, String ownerId, String groupMemberCounts
            , String createtime, String updatetime, String statusCode
            , String groupJoined, String groupIsnotice, String groupDiscussion
            , String members, String ownerAccount, List<ECGroupMemberBean> memberList) {
        this.id = id;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupDomain = groupDomain;
        this.declared = declared;
        this.scope = scope;
        this.permission = permission;
        this.target = target;
        this.ownerId = ownerId;
        this.groupMemberCounts = groupMemberCounts;
        this.createtime = createtime;
        this.updatetime = updatetime;
        this.statusCode = statusCode;
        this.groupJoined = groupJoined;
        this.groupIsnotice = groupIsnotice;
        this.groupDiscussion = groupDiscussion;
        this.members = members;
        this.ownerAccount = ownerAccount;
        this.memberList = memberList;
    }

    /**
     * The returned memberList is never null: it starts as an empty ArrayList, so a group with
     * neither memberList nor owner yields an empty list. Throws JSONException when memberList or
     * owner holds something other than an array or object, or when an array entry is not an
     * object.
     */
    public static ECGroupBean getECGroupBean(JSONObject jsonObject) throws JSONException {

        List<ECGroupMemberBean> memberList = new ArrayList<ECGroupMemberBean>();

        String id = null;
        String groupId = null;
        String groupName = null;
        String groupDomain = null;
        String declared = null;
        String scope = null;
        String permission = null;
        String target = null;
        String ownerId = null;
        String groupMemberCounts = null;
        String createtime = null;
        String updatetime = null;
        String statusCode = null;
        String groupJoined = null;
        String groupIsnotice = null;
        String groupDiscussion = null;
        String members =null;
        String ownerAccount =null;

        // isNull is true both for an absent key and for JSON null, so either case leaves the local
        // null; getString turns non-string values into text, so a numeric 12 arrives as "12".
        if(!jsonObject.isNull("id")){
            id = jsonObject.getString("id");
        }
        if(!jsonObject.isNull("groupId")){
            groupId = jsonObject.getString("groupId");
        }
        if(!jsonObject.isNull("groupName")){
            groupName = jsonObject.getString("groupName");
        }
        if(!jsonObject.isNull("groupDomain")){
            groupDomain = jsonObject.getString("groupDomain");
        }
        if(!jsonObject.isNull("declared")){
            declared = jsonObject.getString("declared");
        }
        if(!jsonObject.isNull("scope")){
            scope = jsonObject.getString("scope");
        }
        if(!jsonObject.isNull("permission")){
            permission = jsonObject.getString("permission");
        }
        if(!jsonObject.isNull("target")){
            target = jsonObject.getString("target");
        }
        if(!jsonObject.isNull("ownerId")){
            ownerId = jsonObject.getString("ownerId");
        }
        if(!jsonObject.isNull("groupMemberCounts")){
            groupMemberCounts = jsonObject.getString("groupMemberCounts");
        }
        if(!jsonObject.isNull("createtime")){
            createtime = jsonObject.getString("createtime");
        }
        if(!jsonObject.isNull("updatetime")){
            updatetime = jsonObject.getString("updatetime");
        }
        if(!jsonObject.isNull("statusCode")){
            statusCode = jsonObject.getString("statusCode");
        }
        if(!jsonObject.isNull("groupJoined")){
            groupJoined = jsonObject.getString("groupJoined");
        }
        if(!jsonObject.isNull("groupIsnotice")){
            groupIsnotice = jsonObject.getString("groupIsnotice");
        }
        if(!jsonObject.isNull("groupDiscussion")){
            groupDiscussion = jsonObject.getString("groupDiscussion");
        }
        if(!jsonObject.isNull("members")){
            members = jsonObject.getString("members");
        }
        if(!jsonObject.isNull("ownerAccount")){
            ownerAccount = jsonObject.getString("ownerAccount");
        }

        if(!jsonObject.isNull("memberList")){
            // Skips the value only when it is an empty string; a real array is not empty as text,
            // even "[]", and an empty array just runs the loop zero times.
            if(!TextUtils.isEmpty(jsonObject.getString("memberList"))){
                JSONArray jsonArray = jsonObject.getJSONArray("memberList");
                int size = jsonArray.length();
                for(int i=0;i<size;i++){
                    // Each member receives the groupId parsed above, which is null when the JSON
                    // had no groupId.
                    memberList.add(ECGroupMemberBean.getECGroupMemberBean(jsonArray.getJSONObject(i),groupId));
                }
            }

        }

        // Read after the list is filled so that add(0, ...) places the owner in front; with two
        // listed members and an owner, the list becomes owner, member 1, member 2.
        if(!jsonObject.isNull("owner")){
            if(!TextUtils.isEmpty(jsonObject.getString("owner"))){
                ECGroupMemberBean owner = ECGroupMemberBean.getECGroupMemberBean(jsonObject.getJSONObject("owner"),groupId);
                memberList.add(0,owner);
            }
        }

        // Runs on the full list, owner included, before the bean exists; an exception thrown here
        // leaves this method, and no bean is returned.
        GroupMemberHelper.synsGroupMember(memberList, groupId);

        return new ECGroupBean(id, groupId, groupName, groupDomain, declared
                , scope, permission, target, ownerId, groupMemberCounts, createtime
                , updatetime, statusCode, groupJoined, groupIsnotice, groupDiscussion
                , members, ownerAccount, memberList);
    }

}
