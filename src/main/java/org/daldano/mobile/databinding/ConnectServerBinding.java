/*
 * Holds references to the views of one layout. The constructor receives the root ConstraintLayout
 * and eight child views, and keeps the root, two buttons, an error TextView and an EditText as
 * public final fields for callers to read.
 */
package org.daldano.mobile.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConnectServerBinding {
    public final ConstraintLayout rootView;

    public final Button chooseServerButton;

    public final Button connectButton;

    public final TextView connectionErrorText;

    public final EditText hostInput;

    // The remaining layout views are accepted but not kept as fields.
    public ConnectServerBinding(ConstraintLayout rootView, Button chooseServerButton, Button connectButton,
            ConstraintLayout connectTabLayout, AppCompatTextView connectTitle, TextView connectionErrorText,
            AppCompatTextView enterServerAddress, EditText hostInput, AppCompatImageView logo) {
        // References are stored as given, with no null checks, so a null argument leaves that
        // field null for the object's lifetime.
        this.rootView = rootView;
        this.chooseServerButton = chooseServerButton;
        this.connectButton = connectButton;
        this.connectionErrorText = connectionErrorText;
        this.hostInput = hostInput;
    }

}
