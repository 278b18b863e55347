// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the drag/swipe callback type.
// The app only declares a field of this type and never builds one, so it has no members.
package com.chad.library.adapter.base.callback;

public class ItemDragAndSwipeCallback {
}
