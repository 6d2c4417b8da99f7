/*
 * Static builders that create and preconfigure dialog fragments for the app's prompts, name
 * editing and loading screens. Each builder returns the dialog unshown, and the caller displays it
 * with BaseDialogFragment.show and one of the tag constants. Each one sets titles, messages,
 * button labels and click listeners on a BaseTitleDialogFragment2, a BaseNoTitleDialogFragment2 or
 * a specialised subclass. Every builder that takes a Context applies the app language to it first,
 * before inflating layouts or resolving strings. The two createNameDialog2 overloads inflate a
 * shared edit layout and route confirm, cancel, dismiss and close events to a caller callback,
 * passing the trimmed text on confirm.
 */
package com.lanbera.neuro.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.custom.action.servo.TagPoseDialogFragment;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.widget.dialog.ConfigurationMatchDialog;
import com.lanbera.neuro.widget.dialog.MatchLoadingDialog;
import com.lanbera.neuro.widget.dialog.ShortCircuitProtectionDialog;

public class BaseDialogFactory {
    /**
     * Tag values passed to BaseDialogFragment.show. For dialogs other than toast, loading and
     * user-sync progress ones, show logs the given tag but registers the fragment under
     * COMMONT_TAG_DIALOG. For those dialogs these values then only decide whether the dialog is
     * added to the shared tracking list.
     */
    public static final String CHECK_LUCKY_BRAIN_VERSION_DIALOG = "check_lucky_brain_version_dialog";
    /**
     * Passing this tag to show keeps a tracked dialog out of AppDataManager's dialogFragments
     * list, while it still replaces whatever fragment currently holds this tag.
     */
    public static final String COMMONT_TAG_DIALOG = "commont_tag_dialog";
    public static final String MATCH_SWITCH_DIALOG = "match_switch_dialog";
    public static final String TAGPOSEDIALOG = "TagPoseDialog";
    public static final String TAG_ADMIN_DIALOG = "tag_admin_dialog";
    public static final String TAG_PUBLISH_BLOG_SUCESS = "publish_blog_sucess";

    public static final String TAG_BRAIN_CONNECT_DIALOG = "brain_connect_dialog";

    public static final String TAG_BRAIN_STATE_DIALOG = "tag_brain_state_dialog";
    public static final String TAG_ACTION_NEED_SAVE_DIALOG = "action_need_save";

    public static final String TAG_BRAIN_BREAK_MATCH_DIALOG = "tag_brain_break_match_dialog";
    public static final String TAG_MATCH_DIALOG = "match_dialog";
    public static final String TAG_NAME_CONFIGURATION_DIALOG = "name_configuration_dialog";

    public static final String TAG_NAME_ACTION_DIALOG = "name_action_dialog";
    public static final String TAG_NOTITILE_SING_BUTTON_DIALOG = "name_notitle_sing_button_dialog";

    public static final String TAG_NOTITILE_COMMONT_DIALOG = "commont_notitle_dialog";
    public static final String TAG_COMMONT_DIALOG = "commont_dialog";

    public static final String TAG_NOTITILE_SING_CUSTOM_DIALOG = "tag_notitile_sing_custom_dialog";

    public static final String TAG_TRANSLUCENTDIALOG = "tag_translucentdialog";
    public static final String TAG_SHOWRESTORATIONLOADING = "tag_showRestorationLoading";
    /**
     * 权限拒绝弹窗
     */
    public static BaseTitleDialogFragment2 createPermissionRationaleDialog(String message, View.OnClickListener confirmListener
            , View.OnClickListener cancelListener) {
        BaseTitleDialogFragment2 titleDialogFragment = new BaseTitleDialogFragment2();
        titleDialogFragment.setTitle(R.string.permission_dialog_title);
        titleDialogFragment.setMessage(message);
        // Turning off outside cancel also stops the back key from cancelling, because
        // BaseDialogFragment only tracks back presses while outsideCancelAble is true.
        titleDialogFragment.setCanceledOnTouchOutside(false);
        titleDialogFragment.setCancelClickListener(R.string.cr_cancel, cancelListener);
        titleDialogFragment.setConfirmClickListener(R.string.cr_confirm, confirmListener);
        return titleDialogFragment;
    }


    /**
     * 匹配dialog
     *
     * @param listener
     */
    public static BaseDialogFragment createConfigurationMatchDialog(ConfigurationMatchDialog.ConfigurationMatchListener listener) {
        // Only the listener is wired here; the layout and behaviour belong to
        // ConfigurationMatchDialog.
        ConfigurationMatchDialog dialogFragment = new ConfigurationMatchDialog();
        dialogFragment.setListener(listener);
        return dialogFragment;
    }



    /**
     * 脑连接断开
     *
     * @param confirmListener
     * @param cancelListener
     */
    public static BaseTitleDialogFragment2 createBrainConnectDialog2(View.OnClickListener confirmListener, View.OnClickListener cancelListener, int msgRes, int titelRes, String confirm, String cancel) {
        // Title and message arrive as resource ids while the button labels are plain strings,
        // which lets the labels be text built at run time.
        BaseTitleDialogFragment2 titleDialogFragment = new BaseTitleDialogFragment2();
        titleDialogFragment.setTitle(titelRes);
        titleDialogFragment.setMessage(msgRes);
        titleDialogFragment.setCanceledOnTouchOutside(false);
        // This is the only builder here that also calls setCancelable(false), which for a
        // DialogFragment blocks cancelling at the fragment level as well as through the window
        // settings.
        titleDialogFragment.setCancelable(false);
        titleDialogFragment.setConfirmClickListener(confirm, confirmListener);
        titleDialogFragment.setCancelClickListener(cancel, cancelListener);
        return titleDialogFragment;
    }

    /**
     * 脑角色
     *
     * @param confirmListener
     * @param cancelListener
     */
    public static BaseTitleDialogFragment2 createBrainStatePromptDialog(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        // Fixed role-state texts with cancel and confirm buttons; the caller's listeners decide
        // what each button does.
        BaseTitleDialogFragment2 titleDialogFragment = new BaseTitleDialogFragment2();
        titleDialogFragment.setTitle(R.string.cr_role_juese_title);
        titleDialogFragment.setMessage(R.string.cr_role_juese_back);
        titleDialogFragment.setCanceledOnTouchOutside(false);
        titleDialogFragment.setCancelClickListener(R.string.cr_cancel, cancelListener);
        titleDialogFragment.setConfirmClickListener(R.string.cr_confirm, confirmListener);
        return titleDialogFragment;
    }

    /**
     * 脑匹配断开
     *
     * @param confirmListener
     * @param cancelListener
     */
    public static BaseTitleDialogFragment2 createBrainBreakMatchDialog(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        BaseTitleDialogFragment2 titleDialogFragment = new BaseTitleDialogFragment2();
        // Shares its title resource with createGraphicalExitDialog but shows a match-specific
        // message.
        titleDialogFragment.setTitle(R.string.cr_custom_action_back_confirm);
        titleDialogFragment.setMessage(R.string.cr_custom_match_back_tip);
        titleDialogFragment.setCanceledOnTouchOutside(false);
        titleDialogFragment.setCancelClickListener(R.string.cr_cancel, cancelListener);
        titleDialogFragment.setConfirmClickListener(R.string.cr_confirm, confirmListener);
        return titleDialogFragment;
    }

    /**
     * 编辑退出弹窗
     */
    public static BaseTitleDialogFragment2 createGraphicalExitDialog(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        BaseTitleDialogFragment2 titleDialogFragment = new BaseTitleDialogFragment2();
        titleDialogFragment.setTitle(R.string.cr_custom_action_back_confirm);
        titleDialogFragment.setMessage(R.string.cr_gui_back);
        titleDialogFragment.setCanceledOnTouchOutside(false);
        // Unlike the other two-button prompts here, the buttons read yes and no rather than
        // confirm and cancel.
        titleDialogFragment.setConfirmClickListener(R.string.cr_yes, confirmListener);
        titleDialogFragment.setCancelClickListener(R.string.cr_no, cancelListener);
        return titleDialogFragment;
    }



    /**
     * @param context
     * @param oldName
     * @param hint
     * @param base_title
     * @param callBack
     * @return 编辑文本dialog
     */
    public static BaseNoTitleDialogFragment2 createNameDialog2(Context context, String oldName, @StringRes int hint, @StringRes int base_title, NameDialogCallBack callBack
            ) {
        // Language is applied before inflating and before any string lookup below, so the view,
        // title and hint are built with the app's chosen language.
        LanguageUtils.applyLanguage(context);
        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_content_action_name_edit2, null, false);
        // The content view gets a fixed size taken from the dp_244 by dp_103 dimension resources.
        customView.setLayoutParams(new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_244),
                (int) context.getResources().getDimension(R.dimen.dp_103)));
        EditText editText = (EditText) customView.findViewById(R.id.et_text);
        TextView tvTitle = (TextView) customView.findViewById(R.id.title);
        // 0 is never a valid Android resource id, so callers pass 0 for no title and the title
        // view is cleared instead of looking up a string.
        if (base_title == 0){
            tvTitle.setText("");
        }else {
            tvTitle.setText(LanguageUtils.getLanguageString(base_title));
        }
        editText.setHint(LanguageUtils.getLanguageString(hint));
        // An existing name is prefilled with the cursor after its last character, e.g. "Arm" puts
        // the selection at index 3; a null or empty name leaves only the hint visible.
        if (!TextUtils.isEmpty(oldName)) {
            editText.setText(oldName);
            editText.setSelection(oldName.length());
        }

        // The EditText is read only at click time, so the callback gets the text as edited at that
        // moment, trimmed: "  Wave 1 " arrives as "Wave 1". A null callback makes these listeners
        // do nothing.
        View.OnClickListener confirmListener = v -> {
            if (null != callBack) {
                callBack.onConfirmClick(editText.getText().toString().trim());
            }
        };
        View.OnClickListener cancelListener = v -> {
            if (null != callBack) {
                callBack.onCancelClick();
            }
        };
        // Hooked into BaseDialogFragment's DismissListener, so onDismiss comes from the fragment's
        // own dismiss path, separately from the button callbacks.
        BaseDialogFragment.DismissListener dismissListener =() ->{
            if (null != callBack){
                callBack.onDismiss();
            }
        };

        // Returned unshown; the caller must pass it to show with a FragmentManager.
        final BaseNoTitleDialogFragment2 dialogFragment = new BaseNoTitleDialogFragment2();
        dialogFragment.setContent(customView);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setConfirmClickListener(R.string.cr_confirm, confirmListener);
        dialogFragment.setCancelClickListener(R.string.cr_cancel, cancelListener);
        dialogFragment.setDismissListener(dismissListener);
        return dialogFragment;
    }

    /**
     * Caller hooks for the first createNameDialog2 overload; onConfirmClick receives the trimmed
     * text.
     */
    public interface NameDialogCallBack {
        void onConfirmClick(String text);
        void onCancelClick();
        void onDismiss();
    }

    /**
     * @param context
     * @param oldName
     * @param hint
     * @param title
     * @param confirm
     * @param cancel
     * @param callBack
     * @return 编辑文本dialog
     */
    public static BaseNoTitleDialogFragment2 createNameDialog2(Context context, String oldName, @StringRes int hint, @StringRes int title,
                                                               @StringRes int confirm, @StringRes int cancel,NameDialogCallBack2 callBack) {
        LanguageUtils.applyLanguage(context);
        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_content_action_name_edit2, null, false);
        // This overload makes the content taller (dp_150) and sets the title's top margin to
        // dp_40, resolved through the close icon's context.
        customView.setLayoutParams(new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_244),
                (int) context.getResources().getDimension(R.dimen.dp_150)));
        EditText editText = (EditText) customView.findViewById(R.id.et_text);
        TextView tvTitle = (TextView) customView.findViewById(R.id.title);
        AppCompatImageView close = customView.findViewById(R.id.close);
        ViewLayoutUtils.setTopMargen(tvTitle,ViewLayoutUtils.getDimensionDp(close.getContext(), R.dimen.dp_40));
        // The hint is read directly from the context's resources, after applyLanguage, rather than
        // through LanguageUtils as in the other overload.
        editText.setHint(context.getResources().getString(hint));
        tvTitle.setText(StringUtils.isEmpty(LanguageUtils.getLanguageString(title)));
        if (!TextUtils.isEmpty(oldName)) {
            editText.setText(oldName);
            editText.setSelection(oldName.length());
        }

        View.OnClickListener confirmListener = v -> {
            if (null != callBack) {
                callBack.onConfirmClick(editText.getText().toString().trim());
            }
        };
        View.OnClickListener cancelListener = v -> {
            if (null != callBack) {
                callBack.onCancelClick();
            }
        };
        BaseDialogFragment.DismissListener dismissListener =() ->{
            if (null != callBack){
                callBack.onDismiss();
            }
        };

        final BaseNoTitleDialogFragment2 dialogFragment = new BaseNoTitleDialogFragment2();
        dialogFragment.setContent(customView);
        dialogFragment.setCanceledOnTouchOutside(false);
        // Button labels come from the caller's resource ids instead of the fixed confirm and
        // cancel strings.
        dialogFragment.setConfirmClickListener(confirm, confirmListener);
        dialogFragment.setCancelClickListener(cancel, cancelListener);
        dialogFragment.setDismissListener(dismissListener);
        // The close icon reports onClose and then dismisses the dialog. Both steps run only when a
        // callback was supplied. The dismiss then also reaches onDismiss through the listener set
        // above.
        ViewClickUtils.setClick(close,v -> {
            if (null != callBack){
                callBack.onClose();
                dialogFragment.dismiss();
            }
        });

        return dialogFragment;
    }

    /**
     * Same hooks as NameDialogCallBack plus onClose for the close icon, which is followed by
     * onDismiss once the fragment dismisses.
     */
    public interface NameDialogCallBack2 {
        void onConfirmClick(String text);
        void onCancelClick();
        void onDismiss();
        void onClose();
    }

    /**
     * @param context
     * @param customView
     * @param confirmListener
     * @param confirmString
     */
    public static BaseNoTitleDialogFragment2 createSingCustomViewDialog(Context context, View customView
            , View.OnClickListener confirmListener, String confirmString) {
        LanguageUtils.applyLanguage(context);
        final BaseNoTitleDialogFragment2 dialogFragment = new BaseNoTitleDialogFragment2();
        dialogFragment.setContent(customView);
        dialogFragment.setCanceledOnTouchOutside(false);
        // Only one confirm button is set, labelled with the given string, beneath the caller's
        // content view.
        dialogFragment.setSingConfirmClickListener(confirmString, confirmListener);
        return dialogFragment;
    }
    /**
     * 单独的confirm 按钮
     */
    public static BaseNoTitleDialogFragment2 createNoTitleSingConfirm(Context context, @StringRes int confirmResString,
                                                                      View.OnClickListener confirmListener, String message) {
        // Message-only dialog with a single confirm button whose label is a resource id.
        LanguageUtils.applyLanguage(context);
        BaseNoTitleDialogFragment2 titleDialogFragment = new BaseNoTitleDialogFragment2();
        titleDialogFragment.setCanceledOnTouchOutside(false);
        titleDialogFragment.setSingConfirmClickListener(confirmResString, confirmListener);
        titleDialogFragment.setMessage(message);
        return titleDialogFragment;
    }
    /**
     * 双按钮
     *@param confirmRes
     * @param cancelRes
     */
    public static BaseNoTitleDialogFragment2 createNoTitleCommontDialog(Context context,
                                                                        String confirmRes,
                                                                        String cancelRes,
                                                                        View.OnClickListener confirmListener,
                                                                        View.OnClickListener cancleListener
    , String message) {
        // Two-button untitled message dialog with label strings supplied by the caller.
        LanguageUtils.applyLanguage(context);
        BaseNoTitleDialogFragment2 titleDialogFragment = new BaseNoTitleDialogFragment2();
        titleDialogFragment.setCanceledOnTouchOutside(false);
        titleDialogFragment.setCancelClickListener(cancelRes, cancleListener);
        titleDialogFragment.setConfirmClickListener(confirmRes, confirmListener);
        titleDialogFragment.setMessage(message);
        return titleDialogFragment;
    }
    /**
     * 双按钮
     * @param confirmRes
     * @param cancleRes
     * @param confirmListener
     * @param cancleListener
     * @param closeListener not used
     * @param message
     */
    public static BaseNoTitleDialogFragment2 createNoTitleCommontDialog(Context context,
                                                                        String confirmRes,
                                                                        String cancleRes,
                                                                        View.OnClickListener confirmListener,
                                                                        View.OnClickListener cancleListener,
                                                                        View.OnClickListener closeListener
            , String message) {
        // Configures the dialog the same way as the five-listener overload, so callers of either
        // get the same buttons and message.
        LanguageUtils.applyLanguage(context);
        BaseNoTitleDialogFragment2 titleDialogFragment = new BaseNoTitleDialogFragment2();
        titleDialogFragment.setCanceledOnTouchOutside(false);
        titleDialogFragment.setCancelClickListener(cancleRes, cancleListener);
        titleDialogFragment.setConfirmClickListener(confirmRes, confirmListener);
        titleDialogFragment.setMessage(message);
        return titleDialogFragment;
    }
    /**
     * 单独的confirm 按钮+title
     */
    public static BaseTitleDialogFragment2 createTitleSingConfirm(Context context, @StringRes int confirmResString,
                                                                      View.OnClickListener confirmListener, String title,String message) {
        // Title and message are strings, while the single button label is a resource id.
        LanguageUtils.applyLanguage(context);
        BaseTitleDialogFragment2 titleDialogFragment = new BaseTitleDialogFragment2();
        titleDialogFragment.setCanceledOnTouchOutside(false);
        titleDialogFragment.setSingConfirmClickListener(confirmResString, confirmListener);
        titleDialogFragment.setMessage(message);
        titleDialogFragment.setTitle(title);
        return titleDialogFragment;
    }
    /**
     * 双按钮+title
     *@param confirmRes
     * @param cancelRes
     */
    public static BaseTitleDialogFragment2 createTitleCommentDialog(Context context,
                                                                        @StringRes int confirmRes,
                                                                        @StringRes int cancelRes,
                                                                        View.OnClickListener confirmListener,
                                                                        View.OnClickListener cancleListener
            , String message,String title) {
        // Labels are resource ids here, unlike createNoTitleCommontDialog which takes strings;
        // title and message are strings.
        LanguageUtils.applyLanguage(context);
        BaseTitleDialogFragment2 titleDialogFragment = new BaseTitleDialogFragment2();
        titleDialogFragment.setCanceledOnTouchOutside(false);
        titleDialogFragment.setCancelClickListener(cancelRes, cancleListener);
        titleDialogFragment.setConfirmClickListener(confirmRes, confirmListener);
        titleDialogFragment.setMessage(message);
        titleDialogFragment.setTitle(title);
        return titleDialogFragment;
    }
    /**
     * @param context
     * @param customView
     * @param confirmString the dialog title
     */
    public static BaseTitleDialogFragment2 createTitleCustomDialog(Context context, View customView
            , String confirmString) {
        // Only content and title are set; this builder attaches no button listeners.
        LanguageUtils.applyLanguage(context);
        final BaseTitleDialogFragment2 dialogFragment = new BaseTitleDialogFragment2();
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setContent(customView);
        dialogFragment.setTitle(confirmString);
        return dialogFragment;
    }
    /**
     * @param tagConfirmListener
     * @return 设置TAG dialog
     */
    public static TagPoseDialogFragment createTagPoseDialog(TagPoseDialogFragment.TagConfirmListener tagConfirmListener) {
        // Wires just the tag-confirm listener; no language is applied because no Context is taken.
        TagPoseDialogFragment poseDialogFragment = new TagPoseDialogFragment();
        poseDialogFragment.setTagConfirmListener(tagConfirmListener);
        return poseDialogFragment;
    }

    public static BaseTranslucentDialogFragment createBaseTranslucentDialog(Context context, View view) {
        LanguageUtils.applyLanguage(context);
        BaseTranslucentDialogFragment translucentDialog = new BaseTranslucentDialogFragment();
        translucentDialog.setView(view);
        translucentDialog.setCanceledOnTouchOutside(false);
        // Size comes from ViewLayoutUtils. BaseDialogFragment applies width and height only when
        // they are positive; otherwise the window keeps its existing size.
        translucentDialog.setHeight(ViewLayoutUtils.getHeight());
        translucentDialog.setWidth(ViewLayoutUtils.getWidth());
        return translucentDialog;
    }
    /**
     * Same sized, non-outside-cancel setup as createBaseTranslucentDialog, so neither outside
     * touches nor back presses cancel it.
     */
    public static MatchLoadingDialog createMatchLoading(Context context) {
        LanguageUtils.applyLanguage(context);
        MatchLoadingDialog s = new MatchLoadingDialog();
        s.setCanceledOnTouchOutside(false);
        s.setHeight(ViewLayoutUtils.getHeight());
        s.setWidth(ViewLayoutUtils.getWidth());
        return s;
    }

    public static ShortCircuitProtectionDialog createShortCircuitProtectionDialog(Context context) {
        LanguageUtils.applyLanguage(context);
        // No size or cancel settings are applied, so BaseDialogFragment's defaults hold, including
        // outsideCancelAble being true, unless ShortCircuitProtectionDialog changes them.
        ShortCircuitProtectionDialog s = new ShortCircuitProtectionDialog();
        return s;
    }

}
