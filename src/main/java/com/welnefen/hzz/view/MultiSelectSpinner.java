/*
 * Spinner that, instead of its dropdown, opens a multi-choice AlertDialog over items and shows the
 * checked entries joined by commas as its single adapter row. items and selection are parallel
 * arrays. setItems replaces both and clears every check, while setSelection and dialog taps change
 * entries of selection. Every change rebuilds the displayed text through refreshText. Call
 * setItems before setSelection, because indices are checked against the current length.
 */
package com.welnefen.hzz.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多选下拉框：点击弹出多选对话框，选中项以逗号连接显示
 */
public class MultiSelectSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * selection[i] tells whether items[i] is checked; both arrays start empty so the dialog and
     * the getters work before setItems.
     */
    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    private ArrayAdapter<String> simpleAdapter;

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter holds one string, the joined selection, so the closed spinner shows it.
        simpleAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(simpleAdapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The dialog's index equals the items index because performClick passes items in order;
        // the text updates on each tap, not only on OK.
        selection[which] = isChecked;
        refreshText();
    }

    @Override
    public boolean performClick() {
        // The dialog gets the live selection array, so its boxes open already checked; OK only
        // closes, since onClick has stored each change.
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selection, this)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    public void setItems(List<String> list) {
        items = list.toArray(new String[0]);
        // A fresh array resets every check: setItems(A,B,C) after B was checked leaves nothing
        // selected and the text empty.
        selection = new boolean[items.length];
        refreshText();
    }

    /**
     * Only the given indices stay selected; indices outside the items are ignored.
     */
    public void setSelection(int[] indices) {
        // Clears first, so {0,2} on items A,B,C shows "A,C", and {5,-1} shows nothing.
        Arrays.fill(selection, false);
        for (int index : indices) {
            if (index >= 0 && index < selection.length) {
                selection[index] = true;
            }
        }
        refreshText();
    }

    public List<Integer> getSelectedIndicies() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                list.add(i);
            }
        }
        return list;
    }

    public List<String> getSelectedStrings() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                list.add(items[i]);
            }
        }
        return list;
    }

    private void refreshText() {
        simpleAdapter.clear();
        // With nothing checked, join gives an empty string and the spinner shows a blank row.
        simpleAdapter.add(TextUtils.join(",", getSelectedStrings()));
    }
}
