package com.welnefen.hzz.chat.bean;

/**
 * A member of a video conference. The code only keeps lists of them (EventRemovedMembers); video
 * conferences are not among the chat's jobs.
 */
public class MultiVideoMember {
}
