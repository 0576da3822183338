// Part of the in-process Firebase stand-in: a Task of the real play-services-tasks API that runs its
// listeners on the thread that completes it, or at once when it is already complete. The real
// Firebase tasks deliver on the main thread; the app's jobs wait on latches from worker threads
// and need no main-thread turn.
package com.google.firebase;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class FirebaseTask<T> extends Task<T> {

    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public static <T> FirebaseTask<T> succeeded(T result) {
        FirebaseTask<T> task = new FirebaseTask<>();
        task.succeed(result);
        return task;
    }

    public static <T> FirebaseTask<T> failed(Exception exception) {
        FirebaseTask<T> task = new FirebaseTask<>();
        task.fail(exception);
        return task;
    }

    public void succeed(T value) {
        finish(value, null);
    }

    public void fail(Exception e) {
        finish(null, e);
    }

    private void finish(T value, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable listener : run) {
            listener.run();
        }
    }

    private Task<T> whenComplete(Runnable listener) {
        synchronized (this) {
            if (!complete) {
                waiting.add(listener);
                return this;
            }
        }
        listener.run();
        return this;
    }

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public boolean isCanceled() {
        // Always false here; a real Task can end cancelled, for example through a cancellation
        // token, and then reports true.
        return false;
    }

    @Override
    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    @Override
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        synchronized (this) {
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
        }
        return getResult();
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    @Override
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    @Override
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The activity is ignored here and in the other activity overloads. The real Task removes
        // such listeners when the activity stops, while here they stay registered and still run
        // after it has stopped.
        return addOnCompleteListener(listener);
    }

    @Override
    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        return whenComplete(() -> executor.execute(() -> listener.onComplete(this)));
    }

    @Override
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return whenComplete(() -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
    }

    @Override
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(listener);
    }

    @Override
    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return whenComplete(() -> executor.execute(() -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        }));
    }

    @Override
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
    }

    @Override
    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(listener);
    }

    @Override
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return whenComplete(() -> executor.execute(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        }));
    }
}
