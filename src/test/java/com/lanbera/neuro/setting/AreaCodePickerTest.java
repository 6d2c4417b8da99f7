/*
 * Opens the area-code picker and the sync progress dialog over Home in Robolectric and checks them
 * through their views. Native graphics mode makes drawing write real pixels, which the last test
 * reads from a bitmap. The picker receives its result callback in newInstance, and update swaps
 * its country list.
 */
package com.lanbera.neuro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.countrypicker.Country;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.account.login.UserDataSyncProgressDialog;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.widget.ProgressView;
import com.lanbera.neuro.widget.dialog.AreaCodePickerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The area-code picker lists the countries under letter headers and hands the pressed one back; the sync dialog draws its progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AreaCodePickerTest {

    @Test
    public void pickerHandsBackThePressedCountry() throws Exception {
        MainActivity activity = TestApp.launchToHome();
        List<Country> picked = new ArrayList<>();
        Bundle anchor = new Bundle();
        // Anchor size handed to the picker; the second test passes an empty bundle instead.
        anchor.putInt("width", 300);
        anchor.putInt("height", 40);
        AreaCodePickerFragment picker = AreaCodePickerFragment.newInstance(anchor, picked::add);
        picker.show(activity.getSupportFragmentManager(), "area");
        TestApp.settle();

        RecyclerView areas = picker.requireView().findViewById(R.id.rv_area_list);
        assertTrue(areas.getAdapter().getItemCount() > 100);
        // Position 1 must hold a country: pressing it hands that Country to the callback, and its
        // pinyin must start with a.
        RecyclerView.ViewHolder first = areas.findViewHolderForAdapterPosition(1);
        String name = ((TextView) first.itemView.findViewById(R.id.tv_area)).getText().toString();
        first.itemView.performClick();
        assertEquals(name, picked.get(0).name);
        assertEquals("a", picked.get(0).pinyin.substring(0, 1).toLowerCase());
    }

    /** Countries outside a to z sit under '#'; scrolling onto them moves the letter strip there. */
    @Test
    public void scrollingOntoCountriesOutsideAToZ() throws Exception {
        MainActivity activity = TestApp.launchToHome();
        AreaCodePickerFragment picker = AreaCodePickerFragment.newInstance(new Bundle(), country -> { });
        picker.show(activity.getSupportFragmentManager(), "area");
        TestApp.settle();
        List<Country> countries = new ArrayList<>();
        // One country under a, then 30 whose pinyin starts with å; that letter is outside a to z,
        // so those go under '#'.
        countries.add(new Country("Albania", 355, "albania"));
        for (int i = 10; i < 40; i++) {
            countries.add(new Country("\u00c5land " + i, 358, "\u00e5land" + i));
        }
        picker.update(countries);
        RecyclerView areas = picker.requireView().findViewById(R.id.rv_area_list);
        // Position 20 lies among the å entries, so the strip's '#' entry must be highlighted in
        // text_purple.
        areas.scrollToPosition(20);
        TestApp.settle();
        RecyclerView letters = picker.requireView().findViewById(R.id.rv_letter_list);
        TextView hash = letters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_letter);
        assertEquals("#", hash.getText().toString());
        assertEquals(activity.getColor(R.color.text_purple), hash.getCurrentTextColor());
    }

    @Test
    public void syncDialogDrawsItsProgress() throws Exception {
        MainActivity activity = TestApp.launchToHome();
        UserDataSyncProgressDialog dialog = new UserDataSyncProgressDialog();
        dialog.show(activity.getSupportFragmentManager(), "sync");
        TestApp.settle();
        dialog.setProgress(50);
        TestApp.settle();

        ProgressView bar = dialog.requireView().findViewById(R.id.pb_progress);
        // The bar is laid out and drawn by hand at 200 by 10, so the pixel positions do not depend
        // on the dialog's own layout.
        bar.layout(0, 0, 200, 10);
        Bitmap bitmap = Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // At progress 50, pixel 50 must take the filled color and pixel 150 the track color.
        assertEquals(Color.rgb(0xFE, 0x83, 0x2D), bitmap.getPixel(50, 5));
        assertEquals(Color.rgb(0xE5, 0xE5, 0xE5), bitmap.getPixel(150, 5));
    }
}
