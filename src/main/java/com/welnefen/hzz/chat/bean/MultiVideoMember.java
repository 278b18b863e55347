// Stand-in for the app's missing class of this name, written from its callers in this repo.
package com.welnefen.hzz.chat.bean;

/**
 * A member of a video conference. The code only keeps lists of them (EventRemovedMembers); video
 * conferences are not among the chat's jobs.
 */
public class MultiVideoMember {
}
