/*
 * Validates user input against precompiled regular expressions and reports bad values as toasts.
 * The check* methods only test one string against one pattern. The inputCheck* methods first
 * reject null or empty input, then call the matching check* method, and on either failure show a
 * negative toast that separates empty input from malformed input. The boolean inputCheck* methods
 * accept a null BaseView and then return the same result without a toast.
 */
package com.lanbera.neuro.base;

import com.lanbera.neuro.R;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.Utils;

import java.util.regex.Pattern;

/**
 * 输入检测类
 */
public class CheckInput {

    private static Pattern email_pattern = Pattern.compile("^[\\S]+@[\\S]+\\.+[\\S]+$");
    /**
     * Exactly 11 digits starting with 1; matches() tests the whole string, so a leading + or any
     * space fails.
     */
    private static Pattern mobile_pattern = Pattern.compile("^1\\d{10}$");
    /**
     * The lookaheads demand at least one digit and one ASCII letter, and the body allows 6 to 18
     * non-whitespace characters: "abc123" passes, "abcdef" lacks a digit, "ab 123" has a space.
     */
    private static Pattern password_pattern = Pattern.compile("^(?=\\S*\\d)(?=\\S*[a-zA-Z])[\\S]{6,18}$");//密码长度6-18
    private static Pattern nickname_pattern = Pattern.compile("^\\S{1,30}$");//昵称长度1-30
    /**
     * Has no anchors, but matches() must consume the whole input, so this still means exactly six
     * digits.
     */
    private static Pattern verify_code_pattern = Pattern.compile("[0-9]{6}");
    /**
     * Unlike the nickname pattern, a plain space is allowed, but tabs and line breaks are not; the
     * length is 1 to 20 characters.
     */
    private static Pattern configuration_name_pattern = Pattern.compile("^[\\S ]{1,20}$");
    private static Pattern action_name_pattern = Pattern.compile("^[\\S ]{1,20}$");
    private static Pattern blog_title_pattern = Pattern.compile("^\\S{1,30}$");
    private static Pattern blog_tag_pattern = Pattern.compile("^\\S{1,30}$");
    /**
     * Through matches() this means exactly 26 decimal digits and nothing else.
     */
    private static Pattern graphical_file_name_pattern = Pattern.compile("[0-9]{26}");

    /**
     * The input must be non-null because Pattern.matcher throws on null; the inputCheck* methods
     * rule out null before calling these.
     */
    public static boolean checkEmail(String email) {
        return email_pattern.matcher(email).matches();
    }

    public static boolean checkMobile(String mobile) {
        return mobile_pattern.matcher(mobile).matches();
    }

    public static boolean checkPassword(String password) {
        return password_pattern.matcher(password).matches();
    }

    public static boolean checkVerifyCode(String verify_code) {
        return verify_code_pattern.matcher(verify_code).matches();
    }

    public static boolean checkNickname(String nickname) {
        return nickname_pattern.matcher(nickname).matches();
    }

    public static boolean checkConfigurationName(String configurationName) {
        return configuration_name_pattern.matcher(configurationName).matches();
    }

    public static boolean checkActionName(String actionName) {
        return action_name_pattern.matcher(actionName).matches();
    }

    public static boolean checkBlogTag(String blogTag) {
        return blog_tag_pattern.matcher(blogTag).matches();
    }

    public static boolean checkBlogTitle(String blogTitle) {
        return blog_title_pattern.matcher(blogTitle).matches();
    }

    public static boolean checkAge(String age) {
        try {
            // Accepts whole numbers from 0 to 150 inclusive: "150" gives true and "151" or "-1"
            // give false. Null, "" and "12.5" make parseInt throw NumberFormatException, which is
            // caught and gives false.
            int intAge = Integer.parseInt(age);
            if (intAge >= 0 && intAge <= 150) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    public static boolean checkGraphicalFileName(String fileName) {
        return graphical_file_name_pattern.matcher(fileName).matches();
    }

    /**
     * With a non-null baseView, input matching the email pattern gives ACCOUNT_MODE_EMAIL (2) and
     * input matching the mobile pattern gives ACCOUNT_MODE_PHONE (1), with email tried first.
     * Empty or unrecognised input gives 0, the same value as ACCOUNT_MODE_BOTH.
     */
    public static int inputCheckAccount(BaseView baseView, CharSequence account) {
        if (account == null || account.toString().isEmpty()) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_user_account_password_empty, "");
            }
            return 0;
        }

        if (checkEmail(account.toString())) {
            if (baseView != null) {
                return Constant.ACCOUNT_MODE_EMAIL;
            }
        } else if (checkMobile(account.toString())) {
            if (baseView != null) {
                return Constant.ACCOUNT_MODE_PHONE;
            }
        } else {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_user_account_error, "");
            }
            return 0;
        }
        return 0;
    }

    /**
     * Same checks as inputCheckEmail, but empty input shows the account-or-password-empty message
     * instead of the set-email hint.
     */
    public static boolean inputCheckAccountEmail(BaseView baseView, CharSequence account) {
        if (account == null || account.toString().isEmpty()) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_user_account_password_empty, "");
            }
            return false;
        }

        if (!checkEmail(account.toString())) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_user_email_error, "");
            }
            return false;
        }
        return true;
    }

    public static boolean inputCheckEmail(BaseView baseView, CharSequence email) {
        if (email == null || email.toString().isEmpty()) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_set_emailtip, "");
            }
            return false;
        }
        if (!checkEmail(email.toString())) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_user_email_error, "");
            }
            return false;
        }
        return true;
    }

    /**
     * Tests against mobile_pattern alone, so the text must be the bare 11-digit number with no
     * prefix.
     */
    public static boolean inputCheckPhone_Area(BaseView baseView, CharSequence phone) {
        if (phone == null || phone.toString().isEmpty()) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.mobile_empty, "");
            }
            return false;
        }
        if (!checkMobile(phone.toString())) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_user_phone_number_error, "");
            }
            return false;
        }
        return true;
    }

    public static boolean inputCheckVerifyCode(BaseView baseView, CharSequence verify_code) {
        if (verify_code == null || verify_code.toString().isEmpty()) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.verify_code_empty, "");
            }
            return false;
        }
        if (!checkVerifyCode(verify_code.toString())) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_user_valitecode_error, "");
            }
            return false;
        }
        return true;
    }

    public static boolean inputCheckPassword(BaseView baseView, CharSequence password) {
        if (password == null || password.toString().isEmpty()) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_user_account_password_empty, "");
            }
            return false;
        }
        if (!checkPassword(password.toString())) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_user_passwordtip, "");
            }
            return false;
        }
        return true;
    }

    public static boolean inputCheckConfigurationName(BaseView baseView, CharSequence configurationName) {
        if (configurationName == null || configurationName.toString().isEmpty()) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_empty_input, "");
            }
            return false;
        }

        if (!checkConfigurationName(configurationName.toString())) {
            if (baseView != null) {
                // The 1 and 20 put into the too-long message are the length bounds of
                // configuration_name_pattern, formatted in the locale from LanguageUtils; if the
                // pattern's limits change, these numbers must change with them.
                baseView.showNegativeToast(String.format(LanguageUtils.getLanguageLocale(), Utils.getApp().getResources().getString(R.string.cr_app_input_toolong), 1, 20), "");
            }
            return false;
        }
        return true;
    }

    public static boolean inputCheckActionName(BaseView baseView, CharSequence actionName) {
        if (actionName == null || actionName.toString().isEmpty()) {
            if (baseView != null) {
                baseView.showNegativeToast(R.string.cr_empty_input, "");
            }
            return false;
        }

        if (!checkActionName(actionName.toString())) {
            if (baseView != null) {
                // The 1 and 20 here mirror the bounds of action_name_pattern in the same way.
                baseView.showNegativeToast(String.format(LanguageUtils.getLanguageLocale(), Utils.getApp().getResources().getString(R.string.cr_app_input_toolong), 1,20), "");
            }
            return false;
        }
        return true;
    }

}
