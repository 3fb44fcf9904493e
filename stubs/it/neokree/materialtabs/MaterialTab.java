// Small working replacement for the MaterialTabs library (not served): one clickable text tab.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MaterialTab {
    /**
     * Tab colours are fixed in this stub, whereas in the MaterialTabs library they come from the
     * host's primary, accent and text colour settings.
     */
    static final int COLOR_SELECTED_BG = 0xFF1565C0;
    static final int COLOR_UNSELECTED_BG = 0xFF2196F3;
    static final int COLOR_SELECTED_TEXT = 0xFFFFFFFF;
    static final int COLOR_UNSELECTED_TEXT = 0xB3FFFFFF;

    private final MaterialTabHost host;
    private final TextView textView;
    private MaterialTabListener listener;
    int position = -1;

    MaterialTab(Context context, MaterialTabHost host) {
        this.host = host;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(pad, pad, pad, pad);
        textView.setClickable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialTab.this.host.onTabClicked(MaterialTab.this);
            }
        });
        setSelected(false);
    }

    public MaterialTab setText(CharSequence text) {
        textView.setText(text);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public TextView getView() {
        return textView;
    }

    MaterialTabListener getTabListener() {
        return listener;
    }

    void setSelected(boolean selected) {
        textView.setSelected(selected);
        textView.setTextColor(selected ? COLOR_SELECTED_TEXT : COLOR_UNSELECTED_TEXT);
        textView.setBackgroundColor(selected ? COLOR_SELECTED_BG : COLOR_UNSELECTED_BG);
        textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
