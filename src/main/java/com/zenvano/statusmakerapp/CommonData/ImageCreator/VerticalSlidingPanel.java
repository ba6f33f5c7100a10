/*
 * Lays out two children: child 0 fills the height above the drag view, and child 1, as tall as
 * this view, is placed by slideOffset between showing only its header and covering everything.
 * Touches that start on the drag view drive it: movement past the touch slop drags the panel,
 * release settles it at an end, and a touch without movement becomes a click that toggles it.
 * setDragView must come before the first measure, and setPanelSlideListener before any slide, tap
 * or drag.
 */
package com.zenvano.statusmakerapp.CommonData.ImageCreator;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two children: the main content, and a panel that slides up over it. Collapsed, only the drag
 * view (the panel's header) shows at the bottom; expanded, the panel fills this view. A tap on the
 * drag view toggles the panel, a drag moves it, and on release it settles at the nearer end.
 */
public class VerticalSlidingPanel extends ViewGroup {
    private View dragView;
    /**
     * False by default, in which case every touch that starts on the drag view is taken from its
     * children at once.
     */
    private boolean dragViewTouchEvents;
    private PanelSlideListener listener;
    /** 0 collapsed, 1 expanded. */
    private float slideOffset = 0f;
    /**
     * The touch's start position and the offset at that moment; a drag is measured from these.
     */
    private float downY, downOffset;
    private boolean onDragView, dragging;
    private final int touchSlop;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
        dragView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the header opens a collapsed or half-open panel and closes an expanded
                // one.
                settle(isPanelExpanded() ? 0f : 1f);
            }
        });
    }

    /** With false, a touch that starts on the drag view never reaches the drag view's children. */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public boolean isPanelExpanded() {
        // Exact equality: only an offset at exactly 1 counts, so a half-open panel reports false.
        return slideOffset == 1f;
    }

    public void collapsePanel() {
        settle(0f);
    }

    private int slideRange() {
        // How far the panel travels; for a height of 1000 px and a 120 px drag view it is 880 px.
        return getMeasuredHeight() - dragView.getMeasuredHeight();
    }

    private void slideTo(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        requestLayout();
        listener.onPanelSlide(slideOffset);
    }

    private void settle(float offset) {
        slideTo(offset);
        if (offset == 1f) {
            listener.onPanelExpanded(getChildAt(1));
        } else {
            listener.onPanelCollapsed(getChildAt(1));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View panel = getChildAt(1);
        panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The main content gets the full height minus the drag view's height, so the collapsed
        // header does not cover it.
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - dragView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0);
        main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        // With a range of 880: offset 0 puts the top at 880, leaving only the 120 px header on
        // screen; 0.5 gives 440; 1 gives 0.
        int top = (int) (slideRange() * (1f - slideOffset));
        getChildAt(1).layout(0, top, getMeasuredWidth(), top + getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect(0, 0, dragView.getWidth(), dragView.getHeight());
            offsetDescendantRectToMyCoords(dragView, rect);
            onDragView = rect.contains((int) ev.getX(), (int) ev.getY());
            dragging = false;
            downY = ev.getY();
            downOffset = slideOffset;
            // The down is intercepted at once only when child touches are off; otherwise children
            // get the touch until it moves past the slop.
            return onDragView && !dragViewTouchEvents;
        }
        if (onDragView && ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that did not start on the drag view are not consumed.
        if (!onDragView) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    // Moving up makes the difference negative; from offset 0 with range 880, a
                    // move up of 220 px gives 0 - (-220 / 880) = 0.25.
                    slideTo(downOffset - (ev.getY() - downY) / slideRange());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Settles at the nearer end: 0.5 or more expands, anything lower collapses.
                    settle(slideOffset >= 0.5f ? 1f : 0f);
                } else {
                    // A touch that never passed the slop counts as a tap and toggles the panel
                    // through the drag view's click listener.
                    dragView.performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(slideOffset >= 0.5f ? 1f : 0f);
                }
                break;
        }
        return true;
    }

    /**
     * This class calls onPanelSlide after each position change, then onPanelExpanded or
     * onPanelCollapsed when a settle ends, each with child 1.
     */
    public interface PanelSlideListener {
        void onPanelSlide(float fraction);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }
}
