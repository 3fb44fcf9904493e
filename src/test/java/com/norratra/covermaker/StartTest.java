/*
 * Opens MainActivity under Robolectric, taps the third of the three buttons in its content root,
 * the one labelled "City", and checks that Main2Activity starts with "cat_name" set to lower-case
 * "city", the key and form the category screen reads. The buttons are reached by index under the
 * root's first child, so adding, reordering or wrapping them breaks the test.
 */
package com.norratra.covermaker;

import android.content.Intent;
import android.widget.Button;
import android.view.ViewGroup;

import com.norratra.covermaker.main.MainActivity;
import com.norratra.covermaker.slection.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsCategoriesAndOpensOne() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup buttons = (ViewGroup) root.getChildAt(0);
        assertEquals(3, buttons.getChildCount());
        Button city = (Button) buttons.getChildAt(2);
        assertEquals("City", city.getText().toString());
        city.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("city", next.getStringExtra("cat_name"));
    }
}
