/*
 * Connects the connect-screen layout to typed references for its views. inflate builds the view
 * tree from R.layout.fragment_connect, optionally adds it to a parent, and hands the root to bind.
 * bind looks up each required child by ID and stops at the first one that is absent. On success it
 * returns an immutable holder whose public fields give direct access to the buttons, text views,
 * input, progress indicator and logo.
 */
package org.daldano.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import e.ViewFinder;

import org.daldano.mobile.R;

/**
 * Instances come only from bind, so every field of a returned binding refers to a view that was
 * found.
 */
public final class FragmentConnectBinding {
    /**
     * Kept private and exposed through getRoot, which returns the layout's top-level view for the
     * fragment to display.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button chooseServerButton;

    @NonNull
    public final Button connectButton;

    /**
     * Refers to the same object as rootView, because bind assigns the root here rather than
     * looking up a child.
     */
    @NonNull
    public final ConstraintLayout connectServerRoot;

    @NonNull
    public final AppCompatTextView connectTitle;

    @NonNull
    public final TextView connectionErrorText;

    @NonNull
    public final CircularProgressIndicator connectionProgress;

    @NonNull
    public final AppCompatTextView headerAppName;

    @NonNull
    public final EditText hostInput;

    @NonNull
    public final AppCompatImageView logo;

    private FragmentConnectBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button chooseServerButton,
            @NonNull Button connectButton,
            @NonNull ConstraintLayout connectServerRoot,
            @NonNull AppCompatTextView connectTitle,
            @NonNull TextView connectionErrorText,
            @NonNull CircularProgressIndicator connectionProgress,
            @NonNull AppCompatTextView headerAppName,
            @NonNull EditText hostInput,
            @NonNull AppCompatImageView logo) {
        this.rootView = rootView;
        this.chooseServerButton = chooseServerButton;
        this.connectButton = connectButton;
        this.connectServerRoot = connectServerRoot;
        this.connectTitle = connectTitle;
        this.connectionErrorText = connectionErrorText;
        this.connectionProgress = connectionProgress;
        this.headerAppName = headerAppName;
        this.hostInput = hostInput;
        this.logo = logo;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConnectBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false still lets the parent supply layout parameters, while attaching is left to
        // the explicit step below.
        View root = inflater.inflate(R.layout.fragment_connect, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConnectBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by resource name.
        int id;
        // A break out of this labeled block skips the return and reaches the throw below, with id
        // still holding the ID that failed.
        missingId: {
            id = R.id.choose_server_button;
            Button chooseServerButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (chooseServerButton == null) {
                break missingId;
            }

            id = R.id.connect_button;
            Button connectButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (connectButton == null) {
                break missingId;
            }

            // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException
            // before the remaining lookups run.
            ConstraintLayout connectServerRoot = (ConstraintLayout) rootView;

            id = R.id.connect_title;
            AppCompatTextView connectTitle = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
            if (connectTitle == null) {
                break missingId;
            }

            id = R.id.connection_error_text;
            TextView connectionErrorText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (connectionErrorText == null) {
                break missingId;
            }

            id = R.id.connection_progress;
            CircularProgressIndicator connectionProgress =
                    (CircularProgressIndicator) ViewFinder.findChildViewById(rootView, id);
            if (connectionProgress == null) {
                break missingId;
            }

            id = R.id.header_app_name;
            AppCompatTextView headerAppName = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
            if (headerAppName == null) {
                break missingId;
            }

            id = R.id.host_input;
            EditText hostInput = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (hostInput == null) {
                break missingId;
            }

            id = R.id.logo;
            AppCompatImageView logo = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            // The constructor takes the root first and then the children in the same order as its
            // parameters, so reordering them would silently swap views of the same type.
            return new FragmentConnectBinding((ConstraintLayout) rootView, chooseServerButton, connectButton,
                    connectServerRoot, connectTitle, connectionErrorText, connectionProgress, headerAppName,
                    hostInput, logo);
        }
        // For example, if choose_server_button is found but connect_button is not, id still holds
        // R.id.connect_button, so its resource name is what gets reported.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here, instead of returning a partly filled binding, keeps the @NonNull promise
        // on every public field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
