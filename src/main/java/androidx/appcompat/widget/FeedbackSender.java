/*
 * Fills the text fields of the form on the calling thread, then submits a task to one shared
 * executor that adds the attachments, posts the form with OkHttp and, unless interrupted, marks
 * the activity as sent and posts a success or failure runnable built around a
 * CallableFutureHolder. cancel reaches that task through the Future from the latest execute call.
 * The b field holds the FeedbackActivity and is cast on every execute.
 */
package androidx.appcompat.widget;

import android.os.Build;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import concurrent.CallableFutureHolder;
import cz.obrirel.feedback.BuildConfig;
import cz.obrirel.feedback.DeviceInfoCollector;
import cz.obrirel.feedback.FeedbackActivity;
import cz.obrirel.feedback.SendFailureRunnable;
import cz.obrirel.feedback.SendSuccessRunnable;
import cz.obrirel.feedback.image.Attachment;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the feedback report of a FeedbackActivity (e-mail, name, message, device summary and the
 * attached images) as a multipart POST, off the UI thread; the result is shown on the UI thread.
 */
public final class FeedbackSender {
    /** The feedback endpoint; settable so that runs can point it elsewhere. */
    public static String endpoint = BuildConfig.FEEDBACK_HOSTNAME;

    /**
     * Static and single-threaded, so the submissions of all senders run one after another.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final Object b;
    public final int kind;
    private Future<?> future;

    public FeedbackSender(Object owner, int kind) {
        this.b = owner;
        this.kind = kind;
    }

    public void execute() {
        final FeedbackActivity activity = (FeedbackActivity) b;
        final MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("email", orEmpty(activity.emailSection.getEmail()))
                .addFormDataPart("name", orEmpty(activity.emailSection.getName()))
                .addFormDataPart("message", orEmpty(activity.messageSection.getMessage()))
                .addFormDataPart("app", activity.getPackageName())
                .addFormDataPart("app_version", String.valueOf(DeviceInfoCollector.appVersion))
                .addFormDataPart("device", Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        final CallableFutureHolder holder = new CallableFutureHolder(this);
        future = EXECUTOR.submit(() -> {
            boolean sent;
            try {
                int index = 0;
                // Parts are named attachment0, attachment1 and so on in list order, and each
                // attachment's data is read here on the executor thread.
                for (Attachment attachment : activity.screenshotSection.getAttachments()) {
                    form.addFormDataPart("attachment" + index++, attachment.getName(),
                            RequestBody.create(attachment.getData(activity), MediaType.parse("application/octet-stream")));
                }
                Request request = new Request.Builder().url(endpoint).post(form.build()).build();
                // try-with-resources closes the response; only a 2xx status counts as sent.
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    sent = response.isSuccessful();
                }
            } catch (IOException | RuntimeException e) {
                // Any I/O or runtime failure, reading an attachment included, counts as not sent
                // instead of escaping the task.
                sent = false;
            }
            // An interrupted task, as after cancel(true), shows no result and leaves reportSent
            // untouched.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            if (sent) {
                activity.reportSent = true;
                activity.runOnUiThread(new SendSuccessRunnable(holder));
            } else {
                activity.runOnUiThread(new SendFailureRunnable(holder));
            }
        });
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    /**
     * Returns false when execute was never called or the task can no longer be cancelled.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future != null && future.cancel(mayInterruptIfRunning);
    }
}
