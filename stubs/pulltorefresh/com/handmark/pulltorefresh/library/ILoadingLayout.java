// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.ILoadingLayout: the refresh indicator's text.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    /** Shown in the indicator while refreshing, e.g. when the list was last updated. */
    void setLastUpdatedLabel(CharSequence label);
}
