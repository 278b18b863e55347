package com.welnefen.hzz.chat.activity;

import com.welnefen.hzz.base.Base2Activity;

/**
 * The video conference screen that ECVoIPBaseActivity opens for a conference invitation. Video
 * conferences are not among the chat's jobs (no invitation ever arrives), so it has no screen.
 */
public class MultiVideoconference extends Base2Activity {
}
