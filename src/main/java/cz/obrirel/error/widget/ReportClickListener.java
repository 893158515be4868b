/*
 * Forwards a report-button click to the params' reportListener, passing the error view's report
 * button rather than the clicked view.
 */
package cz.obrirel.error.widget;

import android.view.View;

public final class ReportClickListener implements View.OnClickListener {

    public final ErrorView2.ErrorParams params;

    public final ErrorView2 view;

    public ReportClickListener(ErrorView2.ErrorParams params, ErrorView2 view) {
        this.params = params;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        params.reportListener.onClick(this.view.reportButton);
    }

}
