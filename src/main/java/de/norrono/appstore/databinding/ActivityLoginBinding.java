/*
 * Binds the login-screen layout to seven typed fields, for example the two text inputs, the
 * button, the progress indicator and the register link. The inflate overloads inflate the layout
 * and then call bind; bind checks each ID in turn, builds the binding only when all are present,
 * and otherwise throws with the name of the first missing view.
 */
package de.norrono.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.norrono.appstore.R;

/**
 * Every public field refers to a view in the tree returned by getRoot and is guaranteed non-null
 * once an instance exists.
 */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final EditText loginInput;

    @NonNull
    public final ImageView loginLogo;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView registerLink;

    /**
     * Only bind calls this, after every lookup has succeeded.
     */
    private ActivityLoginBinding(
            @NonNull ScrollView rootView,
            @NonNull TextView errorText,
            @NonNull Button loginButton,
            @NonNull EditText loginInput,
            @NonNull ImageView loginLogo,
            @NonNull EditText passwordInput,
            @NonNull ProgressBar progress,
            @NonNull TextView registerLink
    ) {
        this.rootView = rootView;
        this.errorText = errorText;
        this.loginButton = loginButton;
        this.loginInput = loginInput;
        this.loginLogo = loginLogo;
        this.passwordInput = passwordInput;
        this.progress = progress;
        this.registerLink = registerLink;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent, when given, supplies layout parameters only; attaching it is decided by the
        // next check, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Records the most recent ID tried so that the error message can name it after the chain
        // breaks off.
        int id;
        missingId:
        {
            // Lookups run in alphabetical order of the ID names; the first one missing is the one
            // reported, even if later ones are missing too.
            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText != null) {
                id = R.id.loginButton;
                Button loginButton = ViewBindings.findChildViewById(rootView, id);
                if (loginButton != null) {
                    id = R.id.loginInput;
                    EditText loginInput = ViewBindings.findChildViewById(rootView, id);
                    if (loginInput != null) {
                        id = R.id.loginLogo;
                        ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
                        if (loginLogo != null) {
                            id = R.id.passwordInput;
                            EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
                            if (passwordInput != null) {
                                id = R.id.progress;
                                ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                                if (progress != null) {
                                    id = R.id.registerLink;
                                    TextView registerLink = ViewBindings.findChildViewById(rootView, id);
                                    if (registerLink != null) {
                                        // Casting the root assumes the layout's top element is a
                                        // ScrollView, so binding a tree with a different root
                                        // fails with a ClassCastException.
                                        return new ActivityLoginBinding(
                                                (ScrollView) rootView,
                                                errorText,
                                                loginButton,
                                                loginInput,
                                                loginLogo,
                                                passwordInput,
                                                progress,
                                                registerLink
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only a failed lookup gets this far.
            break missingId;
        }
        // Turns the numeric ID into its package:type/entry name, such as
        // de.norrono.appstore:id/loginInput, so the exception is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
