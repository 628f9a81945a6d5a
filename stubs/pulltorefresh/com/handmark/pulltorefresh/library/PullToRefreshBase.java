// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase (the fork with
// onRefreshCompleteDelayed): a vertical layout around a scrolling view. Pulling down at its top (or up at its end), as
// the mode allows, or setRefreshing(), shows the indicator and asks the listener to refresh; onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean fromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean fromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int pullDistance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completer = new Runnable() {
        @Override
        public void run() {
            onRefreshComplete();
        }
    };
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        header = indicator(context);
        footer = indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    /** Makes the view that scrolls and refreshes inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                header.setText(label);
                footer.setText(label);
            }
        };
    }

    /** Starts a pull-down refresh as if the user had pulled. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        startRefresh(true);
    }

    public final void onRefreshComplete() {
        handler.removeCallbacks(completer);
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    public final void onRefreshCompleteDelayed(long delayMillis) {
        handler.removeCallbacks(completer);
        handler.postDelayed(completer, delayMillis);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            float pulled = event.getY() - downY;
            if (pulled > pullDistance && mode.fromStart() && !refreshableView.canScrollVertically(-1)) {
                startRefresh(true);
            } else if (-pulled > pullDistance && mode.fromEnd() && !refreshableView.canScrollVertically(1)) {
                startRefresh(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRefresh(final boolean pullDown) {
        if (refreshing) return;
        refreshing = true;
        (pullDown ? header : footer).setVisibility(VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (pullDown) listener.onPullDownToRefresh(PullToRefreshBase.this);
                else listener.onPullUpToRefresh(PullToRefreshBase.this);
            }
        });
    }
}
