/*
 * Form section holding the free-text message input from section_message. bindView finds the
 * EditText and passes it to TintUtils with green, after which getInputView and getMessage can be
 * used.
 */
package cz.obrirel.feedback.section;

import android.graphics.Color;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import cz.obrirel.feedback.R;
import cz.obrirel.feedback.util.TintUtils;

import creators.CreatorFactory;

public class MessageSection extends FeedbackSection {

	public static final Creator<MessageSection> CREATOR = new CreatorFactory(10);

	private EditText systemReportUserInput;

	public MessageSection() {
		label = R.string.feedback_message_label;
	}

	/**
	 * Restores only name and label; the input view is bound again later through bindView.
	 */
	public MessageSection(Parcel in) {
		super(in);
	}

	public EditText getInputView() {
		return systemReportUserInput;
	}

	@Override
	public int getLayoutId() {
		return R.layout.section_message;
	}

	/**
	 * Returns message in the InputView
	 * @return message
	 */
	public String getMessage() {
		// Uses systemReportUserInput directly, so bindView must have run first; a null Editable
		// gives null.
		return systemReportUserInput.getText() != null ? systemReportUserInput.getText().toString() : null;
	}

	/**
	 * Binds view to class variables
	 * @param sectionView
	 */
	@Override
	public void bindView(View sectionView) {
		systemReportUserInput = (EditText) sectionView.findViewById(R.id.systemReportUserInput);
		int color = Color.GREEN;
		TintUtils.tintWidget(systemReportUserInput, color);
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
