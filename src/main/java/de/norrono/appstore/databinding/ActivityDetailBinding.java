/*
 * Binds the views of the detail-screen layout to typed fields so callers can reach them without
 * repeated ID lookups. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or passes an already inflated tree straight to bind. bind looks up
 * fourteen child views in a fixed order and builds the binding only if every one is found; the
 * first one missing stops the search and causes an exception that names it. After construction the
 * fields never change, and getRoot hands back the ScrollView that holds them all.
 */
package de.norrono.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.norrono.appstore.R;

/**
 * Instances exist only after bind has found every required view, so no public field of a
 * constructed binding can be null.
 */
public final class ActivityDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which is the one accessor the ViewBinding
     * interface requires.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Like every field below, this is assigned once in the constructor and holds a view located by
     * bind under the root.
     */
    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final TextView appName;

    @NonNull
    public final TextView back;

    @NonNull
    public final TextView category;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView downloadButton;

    @NonNull
    public final ProgressBar downloadProgress;

    @NonNull
    public final TextView downloadStatus;

    @NonNull
    public final TextView meta;

    @NonNull
    public final TextView premiumBadge;

    @NonNull
    public final TextView premiumMessage;

    /**
     * This is a LinearLayout container, unlike the neighbouring TextView fields, so its lookup in
     * bind is typed to match.
     */
    @NonNull
    public final LinearLayout premiumPanel;

    @NonNull
    public final TextView security;

    @NonNull
    public final TextView shortDescription;

    /**
     * Private, so bind is the only path that creates a binding; it passes the views in the same
     * order it looked them up.
     */
    private ActivityDetailBinding(
            @NonNull ScrollView rootView,
            @NonNull ImageView appIcon,
            @NonNull TextView appName,
            @NonNull TextView back,
            @NonNull TextView category,
            @NonNull TextView description,
            @NonNull TextView downloadButton,
            @NonNull ProgressBar downloadProgress,
            @NonNull TextView downloadStatus,
            @NonNull TextView meta,
            @NonNull TextView premiumBadge,
            @NonNull TextView premiumMessage,
            @NonNull LinearLayout premiumPanel,
            @NonNull TextView security,
            @NonNull TextView shortDescription
    ) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.back = back;
        this.category = category;
        this.description = description;
        this.downloadButton = downloadButton;
        this.downloadProgress = downloadProgress;
        this.downloadStatus = downloadStatus;
        this.meta = meta;
        this.premiumBadge = premiumBadge;
        this.premiumMessage = premiumMessage;
        this.premiumPanel = premiumPanel;
        this.security = security;
        this.shortDescription = shortDescription;
    }

    /**
     * The covariant return type lets callers pass the ScrollView directly, for example to
     * setContentView, without a cast.
     */
    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passing a null parent and false means the inflated tree gets no layout parameters from a
     * container and is not attached anywhere.
     */
    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced in addView
     * below.
     */
    @NonNull
    public static ActivityDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is passed with attachToRoot false so that the inflater can build layout
        // parameters from it, while attaching stays under this method's control.
        View root = inflater.inflate(R.layout.activity_detail, parent, false);
        // Adding the view here instead of inside inflate makes the returned root the layout's own
        // root rather than the parent, and bind relies on that root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * This also works for a tree that was inflated elsewhere, as long as its root is a ScrollView
     * and it contains all fourteen IDs.
     */
    @NonNull
    public static ActivityDetailBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup being tried, so that after a failure it still names the view
        // that was not found.
        int id;
        // The labeled block gives the chain of null checks one shared exit that leads to the error
        // path.
        missingId:
        {
            // Each step assigns id before the lookup; if this order were swapped, a failure would
            // report the previous view's name.
            id = R.id.appIcon;
            ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
            if (appIcon != null) {
                id = R.id.appName;
                TextView appName = ViewBindings.findChildViewById(rootView, id);
                if (appName != null) {
                    id = R.id.back;
                    TextView back = ViewBindings.findChildViewById(rootView, id);
                    if (back != null) {
                        id = R.id.category;
                        TextView category = ViewBindings.findChildViewById(rootView, id);
                        if (category != null) {
                            id = R.id.description;
                            TextView description = ViewBindings.findChildViewById(rootView, id);
                            if (description != null) {
                                id = R.id.downloadButton;
                                TextView downloadButton = ViewBindings.findChildViewById(rootView, id);
                                if (downloadButton != null) {
                                    id = R.id.downloadProgress;
                                    ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
                                    if (downloadProgress != null) {
                                        id = R.id.downloadStatus;
                                        TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
                                        if (downloadStatus != null) {
                                            id = R.id.meta;
                                            TextView meta = ViewBindings.findChildViewById(rootView, id);
                                            if (meta != null) {
                                                id = R.id.premiumBadge;
                                                TextView premiumBadge = ViewBindings.findChildViewById(rootView, id);
                                                if (premiumBadge != null) {
                                                    id = R.id.premiumMessage;
                                                    TextView premiumMessage = ViewBindings.findChildViewById(rootView, id);
                                                    if (premiumMessage != null) {
                                                        id = R.id.premiumPanel;
                                                        LinearLayout premiumPanel = ViewBindings.findChildViewById(rootView, id);
                                                        if (premiumPanel != null) {
                                                            id = R.id.security;
                                                            TextView security = ViewBindings.findChildViewById(rootView, id);
                                                            if (security != null) {
                                                                id = R.id.shortDescription;
                                                                TextView shortDescription = ViewBindings.findChildViewById(rootView, id);
                                                                if (shortDescription != null) {
                                                                    // The cast assumes the layout's root is a
                                                                    // ScrollView; any other root type throws a
                                                                    // ClassCastException here instead of the
                                                                    // missing-view error.
                                                                    return new ActivityDetailBinding(
                                                                            (ScrollView) rootView,
                                                                            appIcon,
                                                                            appName,
                                                                            back,
                                                                            category,
                                                                            description,
                                                                            downloadButton,
                                                                            downloadProgress,
                                                                            downloadStatus,
                                                                            meta,
                                                                            premiumBadge,
                                                                            premiumMessage,
                                                                            premiumPanel,
                                                                            security,
                                                                            shortDescription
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
            // Reached only when some lookup returned null, because the fully successful path has
            // already returned.
            break missingId;
        }
        // getResourceName returns the qualified form package:type/entry; for example, if the
        // lookup of appName failed, the message ends with de.norrono.appstore:id/appName.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than a null binding, so callers never receive a
        // partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
