/*
 * Robolectric tests of the rating form and of the helpers that split typed dishes and format
 * reward grade ranges; the form tests make the bus's firstInstall call and then open
 * FoodCommentActivity directly for restaurant R002.
 */
package com.huawei.it.iadmin.restaurantbundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.restaurantbundle.activity.FoodCommentActivity;
import com.huawei.it.iadmin.restaurantbundle.model.RewardRuleModel;
import com.huawei.it.iadmin.restaurantbundle.presenter.FoodCommentPresenter;
import com.huawei.it.iadmin.restaurantbundle.vo.RewardRuleVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The rules that rating a restaurant and reading its reward grades rest on. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantRulesTest {

    @Test
    public void typedDishesAreSplitOnDots() {
        FoodCommentPresenter p = new FoodCommentPresenter();
        // Dishes are split on dots and empty pieces are dropped, so "rice..soup." gives two
        // dishes; empty and null text both give an empty list.
        assertEquals(Arrays.asList("rice", "soup"), p.getAddManuList("rice..soup."));
        assertEquals(Collections.emptyList(), p.getAddManuList(""));
        assertEquals(Collections.emptyList(), p.getAddManuList(null));
    }

    @Test
    public void gradeWithoutBoundsIsADash() {
        RewardRuleVO vo = new RewardRuleVO();
        vo.setRuleLevel("C");
        // With no minimum or maximum score the range is "-"; with both set it reads min-max
        // followed by the level in brackets.
        assertEquals("-", new RewardRuleModel().getLevelScope(vo));
        vo.setMinScore("60");
        vo.setMaxScore("80");
        assertEquals("60-80(C)", new RewardRuleModel().getLevelScope(vo));
    }

    @Test
    public void lowRatingNeedsAReasonAndWholeStarsCount() {
        MBusAccess.getInstance().callServiceSync("restaurantbundle", "firstInstall");
        Activity form = Robolectric.buildActivity(FoodCommentActivity.class, new Intent().putExtra("id", "R002")).setup().get();
        RatingBar total = (RatingBar) form.findViewById(R.id.comment_totalRate_rb);
        // A rating of 2.5 shows entry 1 of the description array, as 0.5 shows entry 0 in the next
        // test.
        total.setRating(2.5f);
        assertEquals(form.getResources().getStringArray(R.array.comment_total_rate_desc)[1],
                ((TextView) form.findViewById(R.id.comment_totalRate_desc_tv)).getText().toString());
        // Submitting a low rating with no reason typed must stop at a toast; the main looper is
        // idled so the posted toast is shown before it is read, and the success panel stays
        // hidden.
        form.findViewById(R.id.submit_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.food_comment_input_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.comment_successful_rl).getVisibility() != View.VISIBLE);
    }

    @Test
    public void halfAStarShowsTheOneStarText() {
        MBusAccess.getInstance().callServiceSync("restaurantbundle", "firstInstall");
        Activity form = Robolectric.buildActivity(FoodCommentActivity.class, new Intent().putExtra("id", "R002")).setup().get();
        ((RatingBar) form.findViewById(R.id.comment_totalRate_rb)).setRating(0.5f);
        assertEquals(form.getResources().getStringArray(R.array.comment_total_rate_desc)[0],
                ((TextView) form.findViewById(R.id.comment_totalRate_desc_tv)).getText().toString());
    }
}
