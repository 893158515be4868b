/*
 * Form section that shows name and email inputs from the section_email layout and reads their text
 * on demand. bindView must run before getName or getEmail can return anything but null. Only the
 * inherited name and label go into a parcel, so typed text is not kept there.
 */
package cz.obrirel.feedback.section;

import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import cz.obrirel.feedback.FeedbackActivity;
import cz.obrirel.feedback.R;
import cz.obrirel.feedback.widget.SearchInputView;

import java.lang.ref.WeakReference;

import creators.CreatorFactory;

public class EmailSection extends FeedbackSection {

	public static final Creator<EmailSection> CREATOR = new CreatorFactory(8);
	private WeakReference<FeedbackActivity> mContextRef;

	private EditText systemReportName;
	private SearchInputView systemReportUserEmail;

	public EmailSection() {
		super();
		label = R.string.feedback_email_label;
	}

	public EmailSection(Parcel in) {
		super(in);
	}

	/**
	 * Returns name in the InputView
	 * @return name
	 */
	@Override
	public String getName() {
		// Returns null, not an empty string, before bindView has run.
		if (systemReportName == null) return null;
		return systemReportName.getText().toString();
	}

	/**
	 * Returns email in the InputView
	 * @return email
	 */
	public String getEmail() {
		if (systemReportUserEmail == null) return null;
		return systemReportUserEmail.getText().toString();
	}

	@Override
	public int getLayoutId() {
		return R.layout.section_email;
	}

	/**
	 * Binds view to class variables
	 * @param sectionView
	 */
	@Override
	public void bindView(View sectionView) {
		// The cast requires the section to be inflated with a FeedbackActivity context; any other
		// context throws ClassCastException. The activity is held weakly so the section does not
		// keep it alive.
		mContextRef = new WeakReference<FeedbackActivity>((FeedbackActivity) sectionView.getContext());
		systemReportName = (EditText) sectionView.findViewById(R.id.systemReportName);
		systemReportUserEmail = (SearchInputView) sectionView.findViewById(R.id.systemReportUserEmail);
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}
