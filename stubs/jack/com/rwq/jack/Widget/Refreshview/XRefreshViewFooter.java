// Replacement written from the app's callers: the load-more row; a tap loads more through the enclosing XRefreshView.
package com.rwq.jack.Widget.Refreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

public class XRefreshViewFooter extends TextView {
    public XRefreshViewFooter(Context context) {
        super(context);
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setText("加载更多");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                XRefreshView refreshView = owner();
                if (refreshView != null) {
                    refreshView.loadMore();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        XRefreshView refreshView = owner();
        if (refreshView != null) {
            refreshView.footer = this;
            refreshView.showFooter();
        }
    }

    private XRefreshView owner() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof XRefreshView)) {
            parent = parent.getParent();
        }
        return (XRefreshView) parent;
    }
}
