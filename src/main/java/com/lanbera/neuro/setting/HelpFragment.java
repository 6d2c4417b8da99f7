/*
 * Lists help topics and routes a tap to the matching screen. initView reads the "helpList"
 * parcelable list and the "isSkipSetting" flag from the arguments and sets the card margins.
 * initData hands that list to a HelpAdapter in a vertical RecyclerView and installs the click
 * listener. Each tap looks up the topic by its position and picks a destination by its type,
 * building a bundle for the detail screen.
 */
package com.lanbera.neuro.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.configuration.official.home.VideoViewPlayFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.setting.bean.HelpBean;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import java.util.List;

public class HelpFragment extends BaseTitleFragment<RxMvpPresenter> implements BaseView {


    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    List<HelpBean> helpBeanList;
    boolean isSkipSetting;


    @Override
    public int setContentView() {
        return R.layout.fragment_help;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isOnViewCreated = false;
        title.setText(LanguageUtils.getLanguageString(R.string.cr_set_question));
        Bundle arguments = getArguments();
        // The arguments bundle must be present; the list it yields is given to the adapter, so the
        // adapter and the click lookup see the same entries.
        helpBeanList = arguments.getParcelableArrayList("helpList");
        isSkipSetting = arguments.getBoolean("isSkipSetting");

        ViewLayoutUtils.setCommRightMargen(cardView);
        ViewLayoutUtils.setCommLeftMargen(cardView);


    }

    @Override
    public void initData(Bundle savedInstanceState) {

        HelpAdapter adapter = new HelpAdapter(helpBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((position, v) -> {
            // The adapter's position indexes this same list, so this lookup returns the tapped
            // topic.
            HelpBean helpBean = helpBeanList.get(position);
            if (helpBean != null) {
                // Type 1 opens the solve scheme screen, type 2 opens the video screen with an
                // empty bundle, and any other type, including 0, opens the detail screen.
                if (helpBean.type == 1) {
                    //解决方案
                    SolveSchemeFragment.startSolveSchemeFragment(v);

                } else if(helpBean.type == 2){
                    //视频教程
                    Bundle bundle=new Bundle();
                    VideoViewPlayFragment.startVideoViewPlayFragment(v,bundle);
                }else {
                    //帮助详情
                    Bundle bundle = new Bundle();
                    // These keys must match the ones HelpDetailFragment reads; position is sent
                    // zero-based and is shown plus one there.
                    bundle.putParcelable("helpBean", helpBean);
                    bundle.putInt("position", position);
                    HelpDetailFragment.startHelpDetailFragment(v, bundle);

                }
            }
        });


    }


    public static void startHelpFragment(View v, Bundle bundle) {
        AppDataManager.getInstance().getNavigation(v)
                .navigate(R.id.fragment_help, bundle);
    }

}
