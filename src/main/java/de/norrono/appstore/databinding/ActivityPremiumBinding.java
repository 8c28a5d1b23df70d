/*
 * Binds the premium-screen layout, which has a ConstraintLayout root, to nine typed fields: an app
 * list, a back button, the empty-state views, a header, the membership texts, a profile button and
 * a progress bar. Inflation always ends in bind, which checks the IDs one by one and builds the
 * binding only when all nine are found. The first missing view ends the search, and its resource
 * name is reported in a NullPointerException.
 */
package de.norrono.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.norrono.appstore.R;

/**
 * Once constructed, the object only hands out the views it was given; it holds no other state.
 */
public final class ActivityPremiumBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the tree's root to this type, so the layout's top element
     * must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView appList;

    @NonNull
    public final TextView backButton;

    @NonNull
    public final LinearLayout emptyState;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final TextView membershipText;

    @NonNull
    public final TextView membershipTitle;

    @NonNull
    public final TextView profileButton;

    @NonNull
    public final ProgressBar progress;

    /**
     * Private, so instances can come only from bind, which has already checked each argument for
     * null.
     */
    private ActivityPremiumBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull RecyclerView appList,
            @NonNull TextView backButton,
            @NonNull LinearLayout emptyState,
            @NonNull TextView emptyText,
            @NonNull LinearLayout header,
            @NonNull TextView membershipText,
            @NonNull TextView membershipTitle,
            @NonNull TextView profileButton,
            @NonNull ProgressBar progress
    ) {
        this.rootView = rootView;
        this.appList = appList;
        this.backButton = backButton;
        this.emptyState = emptyState;
        this.emptyText = emptyText;
        this.header = header;
        this.membershipText = membershipText;
        this.membershipTitle = membershipTitle;
        this.profileButton = profileButton;
        this.progress = progress;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent, so the inflated root is detached and has no parent-derived layout
     * parameters.
     */
    @NonNull
    public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPremiumBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is used only for layout parameters here, and the inflate call returns the
        // layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.activity_premium, parent, false);
        // Attaching requires a non-null parent; a null parent with true would fail on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a tree inflated by other means, provided all nine IDs are present under its
     * root.
     */
    @NonNull
    public static ActivityPremiumBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The first lookup; id is set before each find so the error path knows which ID was
            // being tried.
            id = R.id.appList;
            RecyclerView appList = ViewBindings.findChildViewById(rootView, id);
            if (appList != null) {
                id = R.id.backButton;
                TextView backButton = ViewBindings.findChildViewById(rootView, id);
                if (backButton != null) {
                    id = R.id.emptyState;
                    LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
                    if (emptyState != null) {
                        id = R.id.emptyText;
                        TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                        if (emptyText != null) {
                            id = R.id.header;
                            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
                            if (header != null) {
                                id = R.id.membershipText;
                                TextView membershipText = ViewBindings.findChildViewById(rootView, id);
                                if (membershipText != null) {
                                    id = R.id.membershipTitle;
                                    TextView membershipTitle = ViewBindings.findChildViewById(rootView, id);
                                    if (membershipTitle != null) {
                                        id = R.id.profileButton;
                                        TextView profileButton = ViewBindings.findChildViewById(rootView, id);
                                        if (profileButton != null) {
                                            id = R.id.progress;
                                            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                                            if (progress != null) {
                                                // Every lookup has succeeded at this point, so each
                                                // constructor argument is non-null; only the cast of
                                                // the root can still fail.
                                                return new ActivityPremiumBinding(
                                                        (ConstraintLayout) rootView,
                                                        appList,
                                                        backButton,
                                                        emptyState,
                                                        emptyText,
                                                        header,
                                                        membershipText,
                                                        membershipTitle,
                                                        profileButton,
                                                        progress
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only a null lookup result leads here; the success path has already returned the new
            // binding.
            break missingId;
        }
        // Resolves the last tried ID to its package:type/entry name; for example, a missing
        // backButton yields de.norrono.appstore:id/backButton in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
