/*
 * A feedback section whose TextView starts folded to two lines. Its owner calls showReportInfo to
 * fill the text from DeviceInfoCollector, enableExpansion to let taps toggle it, and cancelRefresh
 * when the screen goes away. Both updates are posted to the main thread and reach the view only
 * through a weak reference, so they may be called from any thread and do nothing once the view is
 * gone.
 */
package cz.obrirel.feedback.section;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import creators.CreatorFactory;
import cz.obrirel.feedback.DeviceInfoCollector;
import cz.obrirel.feedback.R;

/**
 * Shows which device information goes with the report; the collapsed text expands on tap once the
 * information has been collected.
 */
public class SentInfoSection extends FeedbackSection {
	public static final Creator<SentInfoSection> CREATOR = new CreatorFactory(13);

	private static final int COLLAPSED_LINES = 2;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Empty until bindView runs, so an update that runs before binding finds no view and is
	 * dropped.
	 */
	private WeakReference<TextView> infoRef = new WeakReference<>(null);
	private boolean expanded;

	public SentInfoSection() {
		label = R.string.feedback_sent_info_label;
	}

	public SentInfoSection(Parcel in) {
		super(in);
	}

	@Override
	public int getLayoutId() {
		return R.layout.section_sent_info;
	}

	@Override
	public void bindView(View sectionView) {
		TextView info = sectionView.findViewById(R.id.reportInfo);
		info.setMaxLines(COLLAPSED_LINES);
		infoRef = new WeakReference<>(info);
	}

	/** Writes the current device summary into the section, on the UI thread. */
	public void showReportInfo() {
		handler.post(() -> {
			TextView info = infoRef.get();
			if (info != null) {
				info.setText(info.getContext().getString(R.string.feedback_sent_info,
						DeviceInfoCollector.manufacturer + " " + DeviceInfoCollector.model,
						DeviceInfoCollector.systemName + " " + DeviceInfoCollector.systemVersion,
						DeviceInfoCollector.appVersion,
						DeviceInfoCollector.locale));
			}
		});
	}

	/** From now on a tap shows the whole summary, and another tap folds it again. */
	public void enableExpansion() {
		handler.post(() -> {
			TextView info = infoRef.get();
			if (info != null) {
				info.setOnClickListener(view -> {
					expanded = !expanded;
					// Integer.MAX_VALUE removes the line limit.
					info.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
				});
			}
		});
	}

	/** Drops updates that have not run yet, so none reaches a destroyed screen. */
	public void cancelRefresh() {
		// A null token removes every pending runnable on this handler, covering both kinds of
		// update.
		handler.removeCallbacksAndMessages(null);
	}
}
