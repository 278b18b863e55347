// Stand-in for the Yuntongxun IM/VoIP SDK message body base class (not served by any registry).
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody implements Cloneable {

    /** A field-by-field copy, used for the receiver's side of a delivered message. */
    protected ECMessageBody copy() {
        try {
            return (ECMessageBody) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
