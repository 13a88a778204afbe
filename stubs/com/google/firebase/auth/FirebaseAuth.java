// Stand-in for Firebase Authentication (a sign-in service): in-memory e-mail accounts for this process, with the
// error codes the app checks.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.FirebaseNetworkException;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final Map<String, String[]> accounts = new HashMap<>(); // e-mail -> {password, uid}
    private final List<String> resetMails = new ArrayList<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;
    private volatile boolean offline;

    /**
     * No FirebaseApp is needed here, while Firebase's getInstance throws IllegalStateException
     * when the default app has not been initialized in the process.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Forgets every account, mail and listener (a fresh service). */
    public static synchronized void reset() {
        INSTANCE.accounts.clear();
        INSTANCE.resetMails.clear();
        INSTANCE.listeners.clear();
        INSTANCE.currentUser = null;
        INSTANCE.offline = false;
    }

    /** While set, every request fails as it does when the service cannot be reached. */
    public static void setOffline(boolean offline) {
        INSTANCE.offline = offline;
    }

    private static FirebaseNetworkException networkError() {
        return new FirebaseNetworkException("A network error (such as timeout, interrupted connection or unreachable host) has occurred.");
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Firebase throws IllegalArgumentException at once for an empty or null address or password;
     * here an empty one gives a failed task instead, and a null address throws
     * NullPointerException from trim.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (offline) return Task.forException(networkError());
        String[] account;
        synchronized (this) {
            account = accounts.get(email.trim().toLowerCase());
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            return Task.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        }
        if (account == null) {
            return Task.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        if (!account[0].equals(password)) {
            return Task.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
        }
        return signedIn(new FirebaseUser(account[1], email.trim()));
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (offline) return Task.forException(networkError());
        String key = email.trim().toLowerCase();
        if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            return Task.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Task.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid."));
        }
        String uid;
        synchronized (this) {
            if (accounts.containsKey(key)) {
                return Task.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
            }
            StringBuilder builder = new StringBuilder();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 28; i++) builder.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
            uid = builder.toString();
            accounts.put(key, new String[]{password, uid});
        }
        return signedIn(new FirebaseUser(uid, email.trim()));
    }

    /** Records the reset mail for a known address; an unknown one fails as the service does. */
    public Task<Void> sendPasswordResetEmail(String email) {
        // A badly formatted address fails here as ERROR_USER_NOT_FOUND, since only the account
        // table is checked, where Firebase reports ERROR_INVALID_EMAIL.
        if (offline) return Task.forException(networkError());
        synchronized (this) {
            if (accounts.containsKey(email.trim().toLowerCase())) {
                resetMails.add(email.trim());
                return Task.forResult(null);
            }
        }
        return Task.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
    }

    /** The addresses that were sent a reset mail, oldest first. */
    public synchronized List<String> getSentResetMails() {
        return new ArrayList<>(resetMails);
    }

    public void signOut() {
        synchronized (this) {
            currentUser = null;
        }
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!listeners.contains(listener)) return;
            }
            listener.onAuthStateChanged(this);
        });
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        synchronized (this) {
            currentUser = user;
        }
        notifyListeners();
        return Task.forResult(new AuthResult());
    }

    private void notifyListeners() {
        List<AuthStateListener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : current) {
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (this) {
                    if (!listeners.contains(listener)) return;
                }
                listener.onAuthStateChanged(this);
            });
        }
    }
}
