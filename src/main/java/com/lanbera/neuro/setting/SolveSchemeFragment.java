/*
 * Shows a scrollable page with a localized title and a content paragraph in which two characters
 * are colored red. The highlighted range starts at the first "单" in the current language's string.
 * Side margins on the scroll view come from the shared layout helpers. initData is empty, so
 * everything happens in initView.
 */
package com.lanbera.neuro.setting;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;

public class SolveSchemeFragment extends BaseTitleFragment {


    @BindView(R.id.nest_root_view)
    NestedScrollView nestrRootView;
    @BindView(R.id.solve_scheme_content2)
    TextView solveSchemeContent2;
    @BindView(R.id.title)
    TextView title;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_solve_scheme;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        title.setText(LanguageUtils.getLanguageString(R.string.solve_scheme_title));
        ViewLayoutUtils.setCommRightMargen(nestrRootView);
        ViewLayoutUtils.setCommLeftMargen(nestrRootView);
        String content = LanguageUtils.getLanguageString(R.string.solve_scheme_content2);
        // When the active language's text lacks this character, indexOf returns -1 and the range
        // -1 to 1 is passed to setSpanColor as is.
        int start = content.indexOf("单");
        SpannableString spans = StringUtils.setSpanColor(content, start, start + 2, ViewColorUtils.getColor(R.color.color_FF1111));
        solveSchemeContent2.setText(spans);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public static void startSolveSchemeFragment(View view){
        // Opens this page by destination id through the navigation controller that AppDataManager
        // resolves for the view.
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_solve_scheme);
    }
}
