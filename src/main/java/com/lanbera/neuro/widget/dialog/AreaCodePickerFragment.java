/*
 * Shows a positioned dialog that lists countries with their dialling codes under letter headers,
 * beside a horizontal strip of index letters. The caller passes the bounds of an anchor view as
 * "width", "height", "x" and "y" arguments, plus an OnPick callback. onCreateView loads the
 * countries for the current language locale and hands them to update. update builds entityList,
 * where header rows and countries are interleaved, and letterList, the index letters, each knowing
 * its header's row. Scrolling the country list highlights the matching letter, and tapping a
 * letter scrolls the list to its header; both share currentLetter.
 */
package com.lanbera.neuro.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbera.countrypicker.Country;
import com.lanbera.countrypicker.OnPick;
import com.lanbera.countrypicker.PyEntity;
import com.lanbera.neuro.utils.ScreenUtils;
import com.lanbera.neuro.R;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.NavigationBarUtil;
import com.lanbera.neuro.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import notchtools.geek.com.notchtools.NotchTools;

public class AreaCodePickerFragment extends DialogFragment implements View.OnClickListener {

    private ImageView imgNextPage, imgPreviousPage;
    private RecyclerView rvLetterList, rvAreaList;
    private MyLetterAdapter letterAdapter;
    private MyAreaAdapter areaAdapter;
    private OnPick onPick;
    /**
     * Anchor bounds read from the arguments in onCreateView and used in onStart to place the
     * window, so onCreateView must run first.
     */
    private int width, height, x, y;
    /**
     * Saved in onAttach, which runs before onCreateView, so it is set when the country list is
     * loaded and when rows are recoloured.
     */
    private Context mContext;

    /**
     * The callback is stored in a field rather than in the bundle, so only an instance built
     * through this factory has onPick set; a country tap does nothing while it is null.
     */
    public static AreaCodePickerFragment newInstance(Bundle bundle, OnPick onPick) {
        AreaCodePickerFragment fragment = new AreaCodePickerFragment();
        fragment.setArguments(bundle);
        fragment.onPick = onPick;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        LanguageUtils.applyLanguage(mContext);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Wraps super.show() so that the NavigationBarUtil and NotchTools calls on the window come
        // before the dialog appears, and clearFocusNotAle comes after it.
        Dialog dialog = new Dialog(getContext(), R.style.full_dialog) {
            @Override
            public void show() {
                Window window = getWindow();
                NavigationBarUtil.focusNotAle(window);
                NotchTools.getFullScreenTools()
                        .fullScreenUseStatus(window);
                super.show();
                NavigationBarUtil.clearFocusNotAle(window);
            }
        };
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Dialog dialog = getDialog();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Makes the window full screen with translucent system bars, keeps the screen on, and
            // hides the navigation bar in immersive mode.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // Bundle.getInt returns 0 for a missing key, so a missing bound places the dialog as if
        // that value were zero.
        Bundle bundle = getArguments();
        width = bundle.getInt("width");
        height = bundle.getInt("height");
        x = bundle.getInt("x");
        y = bundle.getInt("y");
        Locale language = LanguageUtils.getLanguageLocale();
        allCountries.clear();
        // Both lists are cleared before they are refilled, so recreating the view does not
        // duplicate countries; selectedCountries starts as a full copy and is what update
        // receives.
        allCountries.addAll(Country.getAll(mContext, language, null));
        selectedCountries.clear();
        selectedCountries.addAll(allCountries);
        View canvasView = inflater.inflate(R.layout.layout_area_code_picker, container, false);
        imgNextPage = canvasView.findViewById(R.id.img_next_page);
        imgPreviousPage = canvasView.findViewById(R.id.img_previous_page);
        imgPreviousPage.setOnClickListener(this);
        imgNextPage.setOnClickListener(this);
        rvLetterList = canvasView.findViewById(R.id.rv_letter_list);
        rvAreaList = canvasView.findViewById(R.id.rv_area_list);
        // Both lists use the top-aligning manager, so smooth scrolls bring the target row to the
        // start edge rather than the nearest edge.
        TopLayoutManager linearLayoutManager = new TopLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        letterAdapter = new MyLetterAdapter();
        rvLetterList.setLayoutManager(linearLayoutManager);
        rvLetterList.setAdapter(letterAdapter);
        TopLayoutManager areaLayoutManager = new TopLayoutManager(getContext());
        areaAdapter = new MyAreaAdapter();
        rvAreaList.setLayoutManager(areaLayoutManager);
        rvAreaList.setAdapter(areaAdapter);
        rvAreaList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, including during smooth scrolls started by a letter
                // tap. It maps the first fully visible row to its first pinyin character, with
                // non-letters becoming '#'.
                int firstVisibleItemPosition = areaLayoutManager.findFirstCompletelyVisibleItemPosition();
                char visibleFirst = entityList.get(firstVisibleItemPosition).getPinyin().charAt(0);
                if (!isLetter(visibleFirst)) {
                    visibleFirst = '#';
                }
                // A fresh MyLetterEntity works as a lookup key because equality compares only the
                // letter, case-insensitively.
                MyLetterEntity visibleEntity = new MyLetterEntity(String.valueOf(visibleFirst));
                rvLetterList.smoothScrollToPosition(letterList.indexOf(visibleEntity));
                // Recolouring happens only when the letter changes; a holder that is off screen is
                // null and is coloured instead by MyLetterAdapter.onBindViewHolder when it is
                // bound.
                if (!currentLetter.equals(visibleEntity)) {
                    MyLetterSelecterViewHolder holder = (MyLetterSelecterViewHolder) rvLetterList.findViewHolderForAdapterPosition(letterList.indexOf(currentLetter));
                    if (holder != null) {
                        holder.tvLetter.setTextColor(mContext.getResources().getColor(R.color.text_purple_transparent));
                    }
                    holder = (MyLetterSelecterViewHolder) rvLetterList.findViewHolderForAdapterPosition(letterList.indexOf(visibleEntity));
                    if (holder != null) {
                        holder.tvLetter.setTextColor(getContext().getResources().getColor(R.color.text_purple));
                    }
                    currentLetter =  visibleEntity;
                }
            }
        });
        update(selectedCountries);
        return canvasView;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            //宽度
            p.width = Utils.getApp().getResources().getDimensionPixelOffset(R.dimen.dp_200);
            // Centres the dialog horizontally on the anchor, e.g. x=100, width=300 and a 400px
            // dialog give 100+150-200=50.
            p.x = x + width / 2 - (p.width / 2);
            // Starts the dialog a third of the way down the anchor, e.g. y=600, height=90 gives
            // 630.
            p.y = y  + (height / 3);
            // Stretches the dialog to the bottom of the real screen, e.g. a 2340px screen and
            // p.y=630 give a height of 1710.
            p.height = ScreenUtils.getRealScreenHeight(getContext()) - p.y;
            // A dim amount of zero leaves the content behind the dialog undimmed.
            p.dimAmount = 0.f;
            Log.i("lpstone", "onCreateView: width:"+width+" height:"+height+" x:"+x+" y:"+y);
            // With TOP|LEFT gravity, p.x and p.y become offsets from the screen's top-left corner.
            window.setGravity(Gravity.TOP | Gravity.LEFT);
            window.setAttributes(p);
            window.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.translucent)));
        }

    }


    private ArrayList<Country> allCountries = new ArrayList();

    private ArrayList<Country> selectedCountries = new ArrayList();

    /**
     * Rebuilds both lists from the given entities and refreshes the adapters. entityList receives
     * the entities, then one header per distinct first letter, sorted so that each header sits
     * directly above its group. Each header's position becomes its index in entityList.
     */
    public void update(@NonNull List<? extends PyEntity> entities) {
        HashSet tempSet;
        Objects.requireNonNull(
                entities,
                "entities == null!"
        );

        tempSet = new HashSet();
        entityList.clear();
        entityList.addAll(entities);

        tempSet.clear();
        // Entities with an empty pinyin get no header, but they stay in entityList.
        for (PyEntity entity : entities) {
            String pinyin = entity.getPinyin();
            if (TextUtils.isEmpty(pinyin)) {
                continue;
            }
            char first = pinyin.charAt(0);
            if (!isLetter(first)) {
                first = '#';
            }
            // 添加到列表
            tempSet.add(new MyLetterEntity(first + ""));
        }
        letterList.clear();
        // Headers compare by their lowercased letter, and '#' (0x23) is below 'a' (0x61), so a '#'
        // entry comes first in letterList.
        letterList.addAll(tempSet);
        Collections.sort(
                letterList,
                (lhs, rhs) -> lhs.getPinyin().compareTo(rhs.getPinyin())
        );

        entityList.addAll(tempSet);
        // Orders letter-initial rows alphabetically by lowercased pinyin, so a header such as "a"
        // precedes "afghanistan" as a prefix. All non-letter rows go after the letter rows.
        Collections.sort(
                entityList,
                (lhs, rhs) -> {
                    String lField = lhs.getPinyin().toLowerCase();
                    String rField = rhs.getPinyin().toLowerCase();
                    char lFirst, rFirst;

                    lFirst = lField.charAt(0);
                    rFirst = rField.charAt(0);

                    if (isLetter(lFirst) && isLetter(rFirst)) {
                        return lField.compareTo(rField);
                    } else if (isLetter(lFirst) && !isLetter(rFirst)) {
                        return -1;
                    } else if (!isLetter(lFirst) && isLetter(rFirst)) {
                        return 1;
                    } else {
                        // Among non-letter rows, the '#' header is placed before the others so
                        // that it heads that group.
                        if (lFirst == '#' && lhs instanceof MyLetterEntity) {
                            return -1;
                        } else if (rFirst == '#' && rhs instanceof MyLetterEntity) {
                            return 1;
                        } else {
                            return lField.compareTo(rField);
                        }
                    }
                }
        );
        // indexOf calls the header's equals, which rejects other classes, so only the header row
        // matches; e.g. [a, Afghanistan, Albania, b, ...] gives "b" position 3.
        for (MyLetterEntity e : letterList) {
            e.setPosition(entityList.indexOf(e));
        }
        // The highlight restarts at the first entry of letterList, which is '#' when any
        // non-letter entry exists.
        currentLetter = letterList.get(0);
        // The null checks let update run before onCreateView has created the adapters.
        if (areaAdapter != null) {
            areaAdapter.notifyDataSetChanged();
        }
        if (letterAdapter != null) {
            letterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断是否为字母
     *
     * @param letter 字母
     * @return 字母数据(true) or 非字母符号(false)
     */
    private boolean isLetter(char letter) {
        // Only ASCII letters count, so digits, accented letters and other scripts all fall into
        // the '#' group.
        return ('a' <= letter && 'z' >= letter)
                || ('A' <= letter && 'Z' >= letter);
    }


    /**
     * LinearLayoutManager whose smooth scrolls always align the target row's start with the list's
     * start edge.
     */
    public class TopLayoutManager extends LinearLayoutManager {

        public TopLayoutManager(Context context) {
            super(context);
        }

        public TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public TopLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            TopSmoothScroller linearSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }

        private class TopSmoothScroller extends LinearSmoothScroller {

            TopSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Ignores snapPreference and always returns the distance from the view's start to
                // the box's start; a view at 500 with the box starting at 0 moves by -500.
                return (boxStart - viewStart);
            }
        }
    }


    /**
     * Shared by both adapters and the scroll listener; it holds Country rows and MyLetterEntity
     * headers in display order, and is rebuilt only by update.
     */
    public final ArrayList<PyEntity> entityList = new ArrayList();
    /**
     * Sorted index letters; each entry's position points to its header row in entityList.
     */
    public final ArrayList<MyLetterEntity> letterList = new ArrayList();
    /**
     * The highlighted index letter, written by the scroll listener, by letter taps and by update.
     */
    private MyLetterEntity currentLetter = null;

    /**
     * Header row and index letter in one: getPinyin lowercases it so that it sorts beside the
     * lowercased country pinyin.
     */
    public static final class MyLetterEntity implements PyEntity {

        public String letter;

        public int position;

        public MyLetterEntity(String letter) {
            this.letter = letter;
        }

        public String getPinyin() {
            return letter.toLowerCase();
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MyLetterEntity that = (MyLetterEntity) o;
            // Case-insensitive equality, matched by hashCode, so "A" and "a" are the same header
            // in the set and in indexOf lookups.
            return letter.toLowerCase().equals(that.letter.toLowerCase());
        }

        @Override
        public int hashCode() {
            return letter.toLowerCase().hashCode();
        }
    }

    /**
     * Draws entityList: MyLetterEntity rows use the header layout, and every other entity uses the
     * country row layout.
     */
    class MyAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_LETTER = 0;
        public static final int TYPE_OTHER = 1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == TYPE_LETTER
                    ? onCreateLetterHolder(parent, viewType)
                    : onCreateHolder(parent, viewType);
        }

        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
            return new LetterViewHolder(getLayoutInflater().inflate(R.layout.item_area_letter, parent, false));
        }

        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new AreaCodeViewHolder(getLayoutInflater().inflate(R.layout.item_area_code, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AreaCodeViewHolder) {
                // Header rows are created but never bound, and only Country entities are filled
                // in.
                if (entityList.get(position) instanceof Country) {
                    Country country = ((Country) entityList.get(position));
                    AreaCodeViewHolder viewHolder = (AreaCodeViewHolder) holder;
                    viewHolder.tvArea.setText(country.name);
                    viewHolder.tvAreaCode.setText("+ " + country.code);
                    char first = country.pinyin.charAt(0);
                    if (!isLetter(first)) {
                        first = '#';
                    }
                    viewHolder.tvLetter.setText(String.valueOf(first).toUpperCase());
                    // 是字母
                    if (position > 0 && getItemViewType(position - 1) == TYPE_LETTER) {
                        viewHolder.tvLetter.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvLetter.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Hands the tapped country to the callback given to newInstance.
                            if (onPick != null) {
                                onPick.onPick(country);
                            }
                        }
                    });
                }
            }
        }


        @Override
        public int getItemCount() {
            return entityList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return (entityList.get(position) instanceof MyLetterEntity) ? TYPE_LETTER : TYPE_OTHER;
        }

    }

    /**
     * Holder for header rows; it binds no views.
     */
    public static class LetterViewHolder extends RecyclerView.ViewHolder {
        public LetterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * ButterKnife fills the three text views from the inflated country row.
     */
    public static class AreaCodeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_letter)
        TextView tvLetter;

        @BindView(R.id.tv_area)
        TextView tvArea;

        @BindView(R.id.tv_area_code_a)
        TextView tvAreaCode;

        public AreaCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class MyLetterSelecterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_letter)
        TextView tvLetter;

        public MyLetterSelecterViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Draws letterList in the horizontal strip; tapping a letter drives the country list.
     */
    class MyLetterAdapter extends RecyclerView.Adapter<MyLetterSelecterViewHolder> {

        @NonNull
        @Override
        public MyLetterSelecterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyLetterSelecterViewHolder(getLayoutInflater().inflate(R.layout.item_letter_selecter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyLetterSelecterViewHolder holder, int position) {
            MyLetterEntity letter = letterList.get(position);
            holder.tvLetter.setText(letter.letter);
            // Colour is re-derived on every bind, so recycled holders never keep a stale
            // highlight.
            if (currentLetter != null && letter.equals(currentLetter)) {
                holder.tvLetter.setTextColor(getContext().getResources().getColor(R.color.text_purple));
            } else {
                holder.tvLetter.setTextColor(getContext().getResources().getColor(R.color.text_purple_transparent));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("lpstone", "onClick: " + letter.letter + ":" + letter.getPosition());
                    // Scrolls the country list so that the header row lands at the top. The scroll
                    // listener may then move currentLetter as rows pass by.
                    rvAreaList.smoothScrollToPosition(letter.getPosition());
                    if (!currentLetter.equals(letter)) {
                        // The old highlight is reset only when its holder is on screen, and the
                        // tapped holder is coloured directly.
                        MyLetterSelecterViewHolder viewHolder = (MyLetterSelecterViewHolder) rvLetterList.findViewHolderForAdapterPosition(letterList.indexOf(currentLetter));
                        if (viewHolder != null) {
                            viewHolder.tvLetter.setTextColor(getContext().getResources().getColor(R.color.text_purple_transparent));
                        }
                        holder.tvLetter.setTextColor(getContext().getResources().getColor(R.color.text_purple));
                        currentLetter = letter;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return letterList.size();
        }
    }
}
