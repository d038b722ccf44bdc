/*
 * Moves input focus along a row of four code boxes: each box gets its own watcher that knows the
 * whole row, and when that box holds exactly one character, focus jumps to the box after it.
 */
package com.elrivia.service.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches one of the four code boxes: once it holds a digit, focus moves to the next box.
 */
public class GenericTextWatcher implements TextWatcher {

    private final EditText current;
    private final EditText[] boxes;

    public GenericTextWatcher(EditText current, EditText box1, EditText box2, EditText box3, EditText box4) {
        this.current = current;
        this.boxes = new EditText[]{box1, box2, box3, box4};
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Because the loop stops one short of the end, the fourth box never passes focus on, and a
        // box holding two characters or none keeps focus.
        for (int i = 0; i < boxes.length - 1; i++) {
            if (boxes[i] == current && editable.length() == 1) {
                boxes[i + 1].requestFocus();
            }
        }
    }
}
