/*
 * Text watchers copy each edit into mEmail and mPassword, so validation reads those fields rather
 * than the views, and every edit clears that field's error. The log-in button checks the email,
 * then the password, shows a progress dialog and starts an email log-in. The result arrives as a
 * sticky LoginEvent on the main thread while the fragment is resumed; it closes the dialog and
 * either finishes the activity or shows an error. The password reset follows the same shape with
 * ResetPasswordEvent.
 */
package com.lanverio.troopmarket.ui.auth;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.LoginEvent;
import com.lanverio.troopmarket.events.ResetPasswordEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Log-in screen: email and password, checked locally as on the sign-up screen, then an email
 * log-in. It also sends a password reset to the typed email and links back to sign-up.
 */
public class LoginFragment extends Fragment implements LoginEvent.OnEventListener, ResetPasswordEvent.OnEventListener {
    /**
     * Null until the first keystroke; checkEmail treats null the same as empty.
     */
    private String mEmail;
    private String mPassword;

    public LoginFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause; because the handlers are sticky,
        // an event posted while paused can still be delivered on the next subscription.
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be AuthActivity, since updateContent and finishAuth are called on it.
        final AuthActivity activity = (AuthActivity) getActivity();

        final TextInputLayout emailInputLayout = (TextInputLayout) activity.findViewById(R.id.login_email_input_layout);
        EditText emailInputText = (EditText) activity.findViewById(R.id.login_email_input);
        emailInputText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewritten on every change, so the field always holds the whole current text.
                mEmail = s.toString();
                // Typing removes a message left by checkEmail or onLogin straight away.
                emailInputLayout.setError(null);
            }
            @Override public void afterTextChanged(Editable s) { }
        });

        final TextInputLayout passwordInputLayout = (TextInputLayout) activity.findViewById(R.id.login_password_input_layout);
        EditText passwordInputText = (EditText) activity.findViewById(R.id.login_password_input);
        passwordInputText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPassword = s.toString();
                passwordInputLayout.setError(null);
            }
            @Override public void afterTextChanged(Editable s) { }
        });

        activity.findViewById(R.id.email_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        activity.findViewById(R.id.forgot_password_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reset needs only a valid email; the password is not looked at.
                if (checkEmail()) {
                    activity.showProgressDialog("Resetting password", "Please wait…", true);
                    TroopMarket.resetPassword(mEmail);
                }
            }
        });

        TextView textView = (TextView) activity.findViewById(R.id.signup_link);
        // The clickable range is found by searching for "Sign Up" in this text, which gives 10 to
        // 17 here, so the two strings must stay in step.
        String source = "New here? Sign Up";
        Spannable spannable = new SpannableString(source);
        String text = "Sign Up";
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.updateContent(new SignUpFragment());
            }
        }, source.indexOf(text), source.indexOf(text) + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan gets no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Sets the email field's error and returns false when the email is empty or not valid.
     */
    private boolean checkEmail() {
        TextInputLayout emailLayout = (TextInputLayout) getActivity().findViewById(R.id.login_email_input_layout);
        // The empty check comes first, so an empty field gets the "enter an email" message rather
        // than the invalid-format one.
        if (mEmail == null || mEmail.isEmpty()) {
            emailLayout.setError(AppHelpers.getStringResource(R.string.signup_error_email));
            return false;
        } else if (!AppHelpers.isValidEmail(mEmail)) {
            emailLayout.setError(AppHelpers.getStringResource(R.string.signup_error_valid_email));
            return false;
        }
        return true;
    }

    public void login() {
        AuthActivity activity = (AuthActivity) getActivity();
        if (!checkEmail()) {
            return;
        }
        // The password is only checked for being non-empty before the log-in is sent.
        if (mPassword == null || mPassword.isEmpty()) {
            TextInputLayout passwordLayout = (TextInputLayout) activity.findViewById(R.id.login_password_input_layout);
            passwordLayout.setError(AppHelpers.getStringResource(R.string.signup_error_password));
            return;
        }

        // The dialog stays up until onLogin dismisses it.
        activity.showProgressDialog("Signing in", "Please wait…", true);
        // Returns at once; the result comes back through onLogin.
        TroopMarket.emailLogin(mEmail, mPassword);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        AuthActivity activity = (AuthActivity) getActivity();
        // Dismissed before the branches, so every outcome closes the dialog shown by login or by
        // the host's Facebook and Google paths.
        activity.dismissProgressDialog();

        if (event.succeeded()) {
            activity.finishAuth(true);
        } else if (event.getErrorCode() == TroopMarketResponse.Error.FIREBASE_INVALID_CREDENTIALS) {
            TextInputLayout passwordLayout = (TextInputLayout) activity.findViewById(R.id.login_password_input_layout);
            passwordLayout.setError("Wrong email or password");
        } else {
            AppHelpers.showToast(AppHelpers.getStringResource(R.string.signup_error_default));
        }
        // Reached on every branch, so the event is finished whatever the outcome.
        event.finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResetPassword(ResetPasswordEvent event) {
        AuthActivity activity = (AuthActivity) getActivity();
        activity.dismissProgressDialog();

        if (event.succeeded()) {
            AppHelpers.showToast("We sent you an email to reset your password");
        } else {
            TextInputLayout emailLayout = (TextInputLayout) activity.findViewById(R.id.login_email_input_layout);
            // The error text from the event goes on the email field, since the reset used only the
            // email.
            emailLayout.setError(event.getErrorMessage());
        }
        event.finish();
    }
}
