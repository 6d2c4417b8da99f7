/*
 * Shows one help entry chosen from the help list. initView reads the "helpBean" parcelable and the
 * "position" int from the fragment arguments and sets the side margins of both text views.
 * initData then writes the numbered title and the body from those fields. startHelpDetailFragment
 * is how the list opens this screen, passing the bundle it built.
 */
package com.lanbera.neuro.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.setting.bean.HelpBean;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

public class HelpDetailFragment extends BaseTitleFragment<RxMvpPresenter> implements BaseView {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.detail_title)
    TextView detailTitle;
    @BindView(R.id.detail)
    TextView detail;


    HelpBean helpBean;
    int position;


    @Override
    public int setContentView() {
        return R.layout.fragment_help_detail;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isOnViewCreated = false;
        title.setText(LanguageUtils.getLanguageString(R.string.solve_scheme_title));
        // The arguments bundle must be present and carry both keys; a missing "helpBean" leaves
        // helpBean null when initData reads it.
        Bundle arguments = getArguments();
        helpBean = arguments.getParcelable("helpBean");
        position = arguments.getInt("position");

        ViewLayoutUtils.setCommLeftMargen(detailTitle);
        ViewLayoutUtils.setCommRightMargen(detailTitle);

        ViewLayoutUtils.setCommLeftMargen(detail);
        ViewLayoutUtils.setCommRightMargen(detail);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Position arrives zero-based, so the first list entry (position 0) is labelled "1 "
        // before its title.
        int i = position + 1;

        detailTitle.setText(i + " " + StringUtils.isEmpty(helpBean.title));
        detail.setText(StringUtils.isEmpty(helpBean.content));


    }


    public static void startHelpDetailFragment(View v, Bundle bundle) {
        AppDataManager.getInstance().getNavigation(v)
                .navigate(R.id.fragment_help_detail, bundle);
    }
}
