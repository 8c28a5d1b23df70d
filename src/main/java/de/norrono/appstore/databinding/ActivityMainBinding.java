/*
 * Binds the main-screen layout, which has a ConstraintLayout root, to seventeen typed fields:
 * headings, two RecyclerViews, a content frame, the empty-state views, the navigation entries, a
 * progress bar and the search input. Callers obtain a binding either by inflating the layout
 * through the inflate overloads or by passing an existing tree to bind. bind looks up every ID in
 * a fixed sequence and builds the object only when all are found. If any lookup fails, the ID held
 * at that moment is turned into a resource name and thrown as a NullPointerException, so a binding
 * is either complete or not created. The fields are final and never reassigned after the private
 * constructor runs.
 */
package de.norrono.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
 * Implements ViewBinding, so generic code can get the root view without knowing which screen's
 * binding it holds.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * The root type here is ConstraintLayout, so bind rejects a tree whose root is a different
     * kind of view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout appHeading;

    /**
     * One of two RecyclerView fields; this one and categoryList are separate lists, and bind
     * requires both to exist.
     */
    @NonNull
    public final RecyclerView appList;

    @NonNull
    public final LinearLayout bottomNav;

    @NonNull
    public final LinearLayout categoryHeading;

    @NonNull
    public final RecyclerView categoryList;

    /**
     * Typed as FrameLayout, so the layout element with this ID must be a FrameLayout or a subclass
     * for the assignment in bind to succeed.
     */
    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final TextView currentFilterText;

    @NonNull
    public final LinearLayout emptyState;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final TextView homeNav;

    @NonNull
    public final TextView premiumNav;

    @NonNull
    public final TextView premiumStatusBadge;

    @NonNull
    public final TextView profileButton;

    @NonNull
    public final TextView profileNav;

    /**
     * Shares the ID name progress with the login and premium bindings; each binding looks it up
     * only inside its own layout tree.
     */
    @NonNull
    public final ProgressBar progress;

    /**
     * An EditText, so callers can read and listen to the typed query through this field directly.
     */
    @NonNull
    public final EditText searchInput;

    /**
     * The parameter order matches both the field order and the alphabetical order of the lookups
     * in bind.
     */
    private ActivityMainBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout appHeading,
            @NonNull RecyclerView appList,
            @NonNull LinearLayout bottomNav,
            @NonNull LinearLayout categoryHeading,
            @NonNull RecyclerView categoryList,
            @NonNull FrameLayout contentFrame,
            @NonNull TextView currentFilterText,
            @NonNull LinearLayout emptyState,
            @NonNull TextView emptyText,
            @NonNull LinearLayout header,
            @NonNull TextView homeNav,
            @NonNull TextView premiumNav,
            @NonNull TextView premiumStatusBadge,
            @NonNull TextView profileButton,
            @NonNull TextView profileNav,
            @NonNull ProgressBar progress,
            @NonNull EditText searchInput
    ) {
        this.rootView = rootView;
        this.appHeading = appHeading;
        this.appList = appList;
        this.bottomNav = bottomNav;
        this.categoryHeading = categoryHeading;
        this.categoryList = categoryList;
        this.contentFrame = contentFrame;
        this.currentFilterText = currentFilterText;
        this.emptyState = emptyState;
        this.emptyText = emptyText;
        this.header = header;
        this.homeNav = homeNav;
        this.premiumNav = premiumNav;
        this.premiumStatusBadge = premiumStatusBadge;
        this.profileButton = profileButton;
        this.profileNav = profileNav;
        this.progress = progress;
        this.searchInput = searchInput;
    }

    /**
     * Returns the same ConstraintLayout instance on every call, namely the root bind received.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form for a screen whose root is not placed in a container; it delegates with a
     * null parent and no attachment.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent combined with a null parent is not allowed, because the code below
     * calls addView on the parent.
     */
    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false keeps root pointing at the layout's own
        // ConstraintLayout; with true the inflater would return the parent instead, and bind would
        // look in the wrong tree.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // When this is false, the caller is responsible for adding root to a hierarchy, for
        // example through setContentView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree whose root is a ConstraintLayout and which contains all seventeen IDs;
     * extra views in the tree are ignored.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so its final value identifies the failing view, or the last
        // one checked if all succeeded.
        int id;
        // The label exists only so the chain of nested checks can leave through one exit to the
        // shared error code below.
        missingId:
        {
            // First of seventeen lookups; each nested if moves on only when the previous view was
            // found.
            id = R.id.appHeading;
            LinearLayout appHeading = ViewBindings.findChildViewById(rootView, id);
            if (appHeading != null) {
                id = R.id.appList;
                RecyclerView appList = ViewBindings.findChildViewById(rootView, id);
                if (appList != null) {
                    id = R.id.bottomNav;
                    LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
                    if (bottomNav != null) {
                        id = R.id.categoryHeading;
                        LinearLayout categoryHeading = ViewBindings.findChildViewById(rootView, id);
                        if (categoryHeading != null) {
                            id = R.id.categoryList;
                            RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
                            if (categoryList != null) {
                                id = R.id.contentFrame;
                                FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
                                if (contentFrame != null) {
                                    id = R.id.currentFilterText;
                                    TextView currentFilterText = ViewBindings.findChildViewById(rootView, id);
                                    if (currentFilterText != null) {
                                        id = R.id.emptyState;
                                        LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
                                        if (emptyState != null) {
                                            id = R.id.emptyText;
                                            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                                            if (emptyText != null) {
                                                id = R.id.header;
                                                LinearLayout header = ViewBindings.findChildViewById(rootView, id);
                                                if (header != null) {
                                                    id = R.id.homeNav;
                                                    TextView homeNav = ViewBindings.findChildViewById(rootView, id);
                                                    if (homeNav != null) {
                                                        id = R.id.premiumNav;
                                                        TextView premiumNav = ViewBindings.findChildViewById(rootView, id);
                                                        if (premiumNav != null) {
                                                            id = R.id.premiumStatusBadge;
                                                            TextView premiumStatusBadge = ViewBindings.findChildViewById(rootView, id);
                                                            if (premiumStatusBadge != null) {
                                                                id = R.id.profileButton;
                                                                TextView profileButton = ViewBindings.findChildViewById(rootView, id);
                                                                if (profileButton != null) {
                                                                    id = R.id.profileNav;
                                                                    TextView profileNav = ViewBindings.findChildViewById(rootView, id);
                                                                    if (profileNav != null) {
                                                                        id = R.id.progress;
                                                                        ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                                                                        if (progress != null) {
                                                                            // Last lookup in the chain; if it fails, id is still
                                                                            // R.id.searchInput and that name appears in the
                                                                            // exception.
                                                                            id = R.id.searchInput;
                                                                            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
                                                                            if (searchInput != null) {
                                                                                // The cast to ConstraintLayout is unchecked until
                                                                                // runtime, so a layout whose root has a different
                                                                                // type throws ClassCastException here.
                                                                                return new ActivityMainBinding(
                                                                                        (ConstraintLayout) rootView,
                                                                                        appHeading,
                                                                                        appList,
                                                                                        bottomNav,
                                                                                        categoryHeading,
                                                                                        categoryList,
                                                                                        contentFrame,
                                                                                        currentFilterText,
                                                                                        emptyState,
                                                                                        emptyText,
                                                                                        header,
                                                                                        homeNav,
                                                                                        premiumNav,
                                                                                        premiumStatusBadge,
                                                                                        profileButton,
                                                                                        profileNav,
                                                                                        progress,
                                                                                        searchInput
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after some lookup returned null, since complete success returns from
            // inside the block.
            break missingId;
        }
        // Produces a name such as de.norrono.appstore:id/emptyText, which is more useful in a
        // stack trace than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here is what upholds the class rule that every public field is non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
