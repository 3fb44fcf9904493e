// Small working replacement for the MaterialTabs library (not served): a horizontal strip of text tabs.
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends HorizontalScrollView {
    private LinearLayout strip;
    private final List<MaterialTab> tabs = new ArrayList<>();
    private MaterialTab selected;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    /**
     * Only HorizontalScrollView reads attrs in this stub, whereas the MaterialTabs library reads
     * its own colour and icon attributes from them.
     */
    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(MaterialTab.COLOR_UNSELECTED_BG);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext(), this);
    }

    public void addTab(MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.getView(), new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) {
            select(tab);
        }
    }

    public void setSelectedNavigationItem(int position) {
        if (position >= 0 && position < tabs.size()) {
            select(tabs.get(position));
        }
    }

    void onTabClicked(MaterialTab tab) {
        MaterialTab previous = selected;
        if (previous == tab) {
            if (tab.getTabListener() != null) {
                tab.getTabListener().onTabReselected(tab);
            }
            return;
        }
        select(tab);
        if (previous != null && previous.getTabListener() != null) {
            previous.getTabListener().onTabUnselected(previous);
        }
        if (tab.getTabListener() != null) {
            tab.getTabListener().onTabSelected(tab);
        }
    }

    private void select(MaterialTab tab) {
        if (selected != null && selected != tab) {
            selected.setSelected(false);
        }
        selected = tab;
        tab.setSelected(true);
        if (getWidth() > 0) {
            smoothScrollTo(Math.max(0, tab.getView().getLeft() - getWidth() / 3), 0);
        }
    }
}
