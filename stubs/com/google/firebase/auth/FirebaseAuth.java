// Stand-in for Firebase Authentication (not served here): the accounts of the in-process back end,
// kept for the life of the process. E-mail and password accounts, anonymous accounts, and accounts
// keyed by a Google or Facebook token from the sign-in stand-ins (a URL-encoded query with the
// account's email and name). A new e-mail, Google or Facebook account runs the server function
// that writes its users/<uid> record.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseTask;
import com.google.firebase.ServerFunctions;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Accounts and the signed-in user live only in memory in this stub, unlike Firebase, which
     * keeps accounts on its servers and restores the signed-in user after a restart.
     */
    private final List<FirebaseUser> accounts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        return signedIn(create("anonymous", null, null, null));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser account = find("password", email);
        if (account == null || !account.password.equals(password)) {
            // A wrong password or unknown email fails with a plain Exception in this stub, where
            // Firebase fails with a FirebaseAuthException subclass.
            return FirebaseTask.failed(new Exception("The password is invalid or the user does not have a password."));
        }
        return signedIn(account);
    }

    /**
     * This stub checks neither email format nor password strength, unlike Firebase, which rejects
     * a password under six characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (this) {
            if (findByEmail(email) != null) {
                return FirebaseTask.failed(new FirebaseAuthUserCollisionException("The email address is already in use by another account."));
            }
        }
        return signedIn(create("password", email, password, null));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Uri token = Uri.parse("?" + credential.token);
        String email = token.getQueryParameter("email");
        if (email == null) {
            return FirebaseTask.failed(new Exception("The supplied auth credential is malformed."));
        }
        FirebaseUser account;
        synchronized (this) {
            account = find(credential.provider, email);
            if (account == null && findByEmail(email) != null) {
                return FirebaseTask.failed(new FirebaseAuthUserCollisionException("An account already exists with the same email address but different sign-in credentials."));
            }
        }
        return signedIn(account != null ? account : create(credential.provider, email, null, token.getQueryParameter("name")));
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (find("password", email) == null) {
            return FirebaseTask.failed(new Exception("There is no user record corresponding to this identifier."));
        }
        // This stub succeeds without sending any email, unlike Firebase.
        return FirebaseTask.succeeded(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private FirebaseUser create(String provider, String email, String password, String displayName) {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARACTERS.charAt(random.nextInt(UID_CHARACTERS.length())));
        }
        FirebaseUser account = new FirebaseUser(uid.toString(), provider, email, password, displayName);
        synchronized (this) {
            accounts.add(account);
        }
        if (email != null) {
            ServerFunctions.onAccountCreated(account.uid, email);
        }
        return account;
    }

    private Task<AuthResult> signedIn(FirebaseUser account) {
        synchronized (this) {
            currentUser = account;
        }
        return FirebaseTask.succeeded(() -> account);
    }

    private synchronized FirebaseUser find(String provider, String email) {
        for (FirebaseUser account : accounts) {
            if (account.provider.equals(provider) && email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private synchronized FirebaseUser findByEmail(String email) {
        for (FirebaseUser account : accounts) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }
}
