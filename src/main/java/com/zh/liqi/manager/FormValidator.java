/*
 * Keeps a submit view enabled only while every registered text input is non-empty. One shared
 * TextWatcher re-runs the check whenever any input changes. build attaches the watcher once the
 * inputs and main view are set, and applies the first state.
 */
package com.zh.liqi.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables a form's main view (its submit button) only while every added input has text.
 */
public final class FormValidator {

    private final List<TextView> inputs = new ArrayList<>();
    private View mainView;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A change in any input re-checks all inputs, not just the edited one.
            update();
        }
    };

    private FormValidator() {
    }

    /**
     * Starts a validator for a form of the given screen.
     */
    public static FormValidator with(Activity activity) {
        return new FormValidator();
    }

    public FormValidator addView(TextView view) {
        inputs.add(view);
        return this;
    }

    public FormValidator setMainView(View view) {
        mainView = view;
        return this;
    }

    /**
     * Watches the inputs and sets the main view's enabled state now and on every change.
     */
    public void build() {
        for (TextView input : inputs) {
            input.addTextChangedListener(watcher);
        }
        update();
    }

    /**
     * Does nothing until a main view is set. With no inputs the view is enabled; with two inputs
     * where one is empty it is disabled. Whitespace counts as text, because isEmpty checks only
     * the length.
     */
    private void update() {
        if (mainView == null) {
            return;
        }
        boolean filled = true;
        for (TextView input : inputs) {
            if (TextUtils.isEmpty(input.getText())) {
                filled = false;
                break;
            }
        }
        mainView.setEnabled(filled);
    }
}
