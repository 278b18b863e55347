/*
 * Carries a list of removed MultiVideoMember entries as one object; the getter returns the same
 * list given to the constructor.
 */
package com.welnefen.hzz.chat.bean;

import java.util.ArrayList;

public class EventRemovedMembers {

    ArrayList<MultiVideoMember> removedMembers;

    public EventRemovedMembers(ArrayList<MultiVideoMember> removedMembers) {
        this.removedMembers = removedMembers;
    }

    public ArrayList<MultiVideoMember> getRemovedMembers() {
        return removedMembers;
    }
}
