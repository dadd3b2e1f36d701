/*
 * A tab-like label with an underline that switches between a selected and an unselected look. The
 * constructor inflates the layout, sets the text from the sdk_text_content XML attribute and
 * applies the starting look; setSelected stores the state in its own field and calls updateView,
 * which picks orange text with a visible underline or black text with a hidden one. isSelected
 * returns that field rather than the view's built-in selected state.
 */
package com.lordarel.gamessdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordarel.gamessdk.utils.util.ResourceMan;

public class UnderlineView extends RelativeLayout {
    private TextView tv_content;
    private String content = null;
    /**
     * Holds selection apart from View's own flag; the two overrides read and write only this
     * field.
     */
    private boolean isSelected = false;
    private Context mContext;
    private View view_underline;

    public UnderlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        View view = LayoutInflater.from(mContext).inflate(ResourceMan.getLayoutId(mContext,"sdk_underline_view_layout"), null);
        tv_content = (TextView) view.findViewById(ResourceMan.getResourceId(mContext,"tv_content"));

        // Attributes are read through styleable ids looked up by name, and the TypedArray is
        // recycled right after the text is read.
        TypedArray ta = mContext.obtainStyledAttributes(attrs,ResourceMan.getStyleableArray(mContext,"UnderlineViewText"));
        String text = ta.getString(ResourceMan.getStyleableId(mContext,"UnderlineViewText_sdk_text_content"));
        tv_content.setText(text);
        ta.recycle();

        view_underline = view.findViewById(ResourceMan.getResourceId(mContext,"view_underline"));
        // Applied before the view is added, so it starts unselected: black text and a hidden
        // underline.
        updateView();

        addView(view);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        updateView();
    }

    private void updateView(){
        if(isSelected){
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext,"sdk_orange")));
            view_underline.setVisibility(View.VISIBLE);
        }else {
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext,"sdk_black")));
            // INVISIBLE rather than GONE keeps the underline's space, so the layout does not shift
            // when selection changes.
            view_underline.setVisibility(View.INVISIBLE);
        }
    }
}
