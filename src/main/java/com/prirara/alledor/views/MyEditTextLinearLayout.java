/*
 * Layout holding an EditText inside a NestedScrollView that decides, per touch, whether the scroll
 * view may take the gesture. setEditText computes how many lines fit in the field's height; a down
 * event when the text fills that many lines blocks the scroll view's interception so the field
 * scrolls its own text, and an up event allows it again.
 */
package com.prirara.alledor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class MyEditTextLinearLayout extends LinearLayout {

    public int maxLines;
    public EditText editText;
    public NestedScrollView parentScrollView;


    public MyEditTextLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        int height = layoutParams.height;
        int lineHeight = editText.getLineHeight();
        // Needs a fixed pixel height: height 300 and line height 50 give maxLines 6; a
        // wrap_content or match_parent height is negative, so the line check below always passes.
        maxLines = height / lineHeight;
    }

    private void setParentScrollAble(boolean flag) {
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 当子view和父view中都要监听操作时，此处需要重写LinearLayout的onInterceptTouchEvent即可
        if (parentScrollView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (editText.getLineCount() >= maxLines) {
                setParentScrollAble(false);
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                setParentScrollAble(true);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setParentScrollview(NestedScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

}
