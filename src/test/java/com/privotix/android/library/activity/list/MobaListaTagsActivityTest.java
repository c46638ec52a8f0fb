/*
 * Opens the BTR-2 tag list with two tags passed in the "tags" extra and checks both ways out: a
 * row tap returns RESULT_OK with that tag's number under "tag", while Cancelar returns
 * RESULT_CANCELED with no "tag" extra.
 */
package com.privotix.android.library.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.privotix.android.TestState;
import com.privotix.android.library.R;
import com.privotix.android.library.tags.TagBtr2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The BTR-2 buffer's tags: the one picked goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class MobaListaTagsActivityTest {

    private MobaListaTagsActivity screen;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // The two tags differ in their second and fourth fields; the fourth is the number the
        // screen hands back.
        ArrayList<TagBtr2> tags = new ArrayList<>(Arrays.asList(new TagBtr2("", "1", "Fri Dec 18 10:30:00 CET 2026", "985000012345678"),
                new TagBtr2("", "2", "Fri Dec 18 10:31:00 CET 2026", "985000012345679")));
        // The ArrayList goes in as a Serializable extra, and setup builds the list from it.
        screen = Robolectric.buildActivity(MobaListaTagsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobaListaTagsActivity.class).putExtra("tags", tags)).setup().get();
    }

    @Test
    public void thePickedTagGoesBack() {
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the second tag, so the expected result is 985000012345679.
        shadowOf(list).performItemClick(1);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("985000012345679", shadowOf(screen).getResultIntent().getStringExtra("tag"));
    }

    @Test
    public void cancelReturnsNoTag() {
        screen.findViewById(R.id.btnCancelar).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // getResultIntent is not null here, since hasExtra is called on it; only the tag is
        // absent.
        assertFalse(shadowOf(screen).getResultIntent().hasExtra("tag"));
    }
}
