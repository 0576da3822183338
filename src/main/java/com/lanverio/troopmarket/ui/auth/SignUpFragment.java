/*
 * Runs the email sign-up screen inside an AuthActivity. Text watchers copy the name, email and
 * password fields into three member strings. signUp validates those strings and, if they pass,
 * shows a progress dialog and calls TroopMarket.emailSignUp. Results arrive on the main thread as
 * EmailSignUpEvent or LoginEvent; the handlers dismiss the dialog and either finish authentication
 * or show an error. The fragment subscribes in onResume and unsubscribes in onPause. Buttons and
 * clickable spans also lead to Facebook or Google login, the two legal pages, and the login
 * screen.
 */
package com.lanverio.troopmarket.ui.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.EmailSignUpEvent;
import com.lanverio.troopmarket.events.LoginEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpFragment extends Fragment implements LoginEvent.OnEventListener, EmailSignUpEvent.OnEventListener {
    /**
     * Latest text of each input, copied by its watcher on every change. Each stays null until its
     * field is first edited, and signUp treats null and empty alike.
     */
    private String mName;
    private String mEmail;
    private String mPassword;

    public SignUpFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unsubscribe in onPause. Because the handlers below are sticky
        // subscribers, an event posted while the fragment was paused can still be delivered on the
        // next resume.
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_signup, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be an AuthActivity, since the social logins, the progress
        // dialog and content switching all go through it. Views are looked up through the
        // activity, so the first view with each id in its hierarchy is the one used.
        final AuthActivity activity = (AuthActivity) getActivity();

        // Hook facebook login button
        View button = activity.findViewById(R.id.facebook_login_btn);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.facebookLogin();
                }
            });
        }

        // Hook google login button
        button = activity.findViewById(R.id.google_login_btn);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.googleLogin();
                }
            });
        }

        // Name input
        EditText nameInputText = (EditText) activity.findViewById(R.id.signup_name_input);
        if (nameInputText != null) {
            nameInputText.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mName = s.toString();
                }
                @Override public void afterTextChanged(Editable s) { }
            });
        }

        // Email input
        final TextInputLayout emailInputLayout = (TextInputLayout) activity.findViewById(R.id.signup_email_input_layout);
        EditText emailInputText = (EditText) activity.findViewById(R.id.signup_email_input);
        // Editing the email clears any error on its layout, including the "Email already used"
        // error that onEmailSignUp sets.
        emailInputText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEmail = s.toString();
                emailInputLayout.setError(null);
            }
            @Override public void afterTextChanged(Editable s) { }
        });

        // Password input
        final TextInputLayout passwordInputLayout = (TextInputLayout) activity.findViewById(R.id.signup_password_input_layout);
        EditText passwordInputText = (EditText) activity.findViewById(R.id.signup_password_input);
        if (passwordInputText != null) {
            passwordInputText.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mPassword = s.toString();
                    passwordInputLayout.setError(null);
                }
                @Override public void afterTextChanged(Editable s) { }
            });
            passwordInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Done on the keyboard submits only when all three fields hold text. Otherwise
                    // false is returned, so the action is not consumed and the default handling
                    // applies. Format checks still happen inside signUp.
                    if (actionId == EditorInfo.IME_ACTION_DONE
                            && (mName != null && !mName.isEmpty())
                            && (mEmail != null && !mEmail.isEmpty())
                            && (mPassword != null && !mPassword.isEmpty())
                            ) {
                        signUp();
                        handled = true;
                    }
                    return handled;
                }
            });
        }

        // SignUp button
        button = activity.findViewById(R.id.signup_btn);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button calls signUp with no pre-check, so empty fields get their error
                    // messages there.
                    signUp();
                }
            });
        }

        // Terms and Policy buttons
        TextView textView = (TextView) activity.findViewById(R.id.terms_privacy);
        if (textView != null) {
            String source = "By registering, you confirm that you accept our Terms of Use and Privacy Policy.";
            Spannable spannable = new SpannableString(source);

            // Each span keeps the link colour from the default drawing but turns off the
            // underline. A tap opens the page through an ACTION_VIEW intent.
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example/legal?page=terms"));
                    startActivity(browserIntent);
                }
            };
            String text = "Terms of Use";
            // indexOf finds the phrase in the sentence, giving span [48, 60) for "Terms of Use"
            // and later [65, 79) for "Privacy Policy". Each phrase must appear exactly as written
            // in the source sentence.
            int spanStart = source.indexOf(text);
            int spanLen = text.length();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            spannable.setSpan(clickSpan, spanStart, spanStart + spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            clickSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example/legal?page=privacy"));
                    startActivity(browserIntent);
                }
            };
            text = "Privacy Policy";
            spanStart = source.indexOf(text);
            spanLen = text.length();
            spannable.setSpan(clickSpan, spanStart, spanStart + spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the TextView would not pass taps to its ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }

        // Login button
        textView = (TextView) activity.findViewById(R.id.login_btn);
        if (textView != null) {
            String source = "Already have an account? Sign In";
            Spannable spannable = new SpannableString(source);

            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Tapping "Sign In", span [25, 32) at the end of the sentence, asks the
                    // activity to swap in a new LoginFragment.
                    activity.updateContent(new LoginFragment());
                }
            };
            String text = "Sign In";
            int spanStart = source.indexOf(text);
            int spanLen = text.length();
            spannable.setSpan(clickSpan, spanStart, spanStart + spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Checks fields in the order name, email, password and stops at the first failure, so only one
     * error shows at a time. A field whose layout is not found is not checked at all. Passwords
     * are tested for emptiness, then whitespace, then at least 8 characters, then at least one
     * digit. "abc defg1" fails on the space, "abcdefg" on length and "abcdefgh" on the digit rule,
     * while "abcdefg1" passes.
     */
    public void signUp() {
        AuthActivity activity = (AuthActivity) getActivity();

        TextInputLayout nameLayout = (TextInputLayout) activity.findViewById(R.id.signup_name_input_layout);
        TextInputLayout emailLayout = (TextInputLayout) activity.findViewById(R.id.signup_email_input_layout);
        TextInputLayout passwordLayout = (TextInputLayout) activity.findViewById(R.id.signup_password_input_layout);

        if (nameLayout != null) {
            if (mName == null || mName.isEmpty()) {
                nameLayout.setError(AppHelpers.getStringResource(R.string.signup_error_name));
                return;
            }
        }

        if (emailLayout != null) {
            if (mEmail == null || mEmail.isEmpty()) {
                emailLayout.setError(AppHelpers.getStringResource(R.string.signup_error_email));
                return;
            } else if (!AppHelpers.isValidEmail(mEmail)) {
                emailLayout.setError(AppHelpers.getStringResource(R.string.signup_error_valid_email));
                return;
            }
        }

        if (passwordLayout != null) {
            if (mPassword == null || mPassword.isEmpty()) {
                passwordLayout.setError(AppHelpers.getStringResource(R.string.signup_error_password));
                return;
            } else if (Pattern.compile("\\s").matcher(mPassword).find()) {
                passwordLayout.setError(AppHelpers.getStringResource(R.string.signup_error_password_whitespace));
                return;
            } else if (mPassword.length() < 8) {
                passwordLayout.setError(AppHelpers.getStringResource(R.string.signup_error_password_length));
                return;
            } else if (!Pattern.compile("[0-9]").matcher(mPassword).find()) {
                passwordLayout.setError(AppHelpers.getStringResource(R.string.signup_error_password_format));
                return;
            }
        }

        // The dialog stays up until one of the event handlers below dismisses it.
        activity.showProgressDialog(AppHelpers.getStringResource(R.string.signup_dialog_title), AppHelpers.getStringResource(R.string.signup_dialog_message), true);
        TroopMarket.emailSignUp(mName, mEmail, mPassword);
    }

    /**
     * Delivered on the main thread, so the dialog and activity can be used directly. Success
     * finishes authentication, and any failure only shows the default sign-up error toast.
     * event.finish() runs on both paths after handling.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        AuthActivity activity = (AuthActivity) getActivity();
        activity.dismissProgressDialog();

        if (event.succeeded()) {
            activity.finishAuth(true);
        } else {
            AppHelpers.showToast(AppHelpers.getStringResource(R.string.signup_error_default));
        }
        event.finish();
    }

    /**
     * Unlike onLogin, a failure gets feedback only when the error code says the user already
     * exists, and that feedback appears on the email field. Other failure codes just close the
     * dialog. The email error stays until the email text changes.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEmailSignUp(EmailSignUpEvent event) {
        AuthActivity activity = (AuthActivity) getActivity();
        activity.dismissProgressDialog();

        if (event.succeeded()) {
            activity.finishAuth(true);
        } else {
            if (event.getErrorCode() == TroopMarketResponse.Error.FIREBASE_USER_ALREADY_EXISTS) {
                final TextInputLayout emailInputLayout = (TextInputLayout) activity.findViewById(R.id.signup_email_input_layout);
                if (emailInputLayout != null) {
                    emailInputLayout.setError("Email already used");
                }
            }
        }
        event.finish();
    }
}
