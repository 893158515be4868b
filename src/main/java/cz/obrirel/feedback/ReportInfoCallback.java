/*
 * Reacts to finished device-info loading by showing the collected report info in the activity's
 * sent-info section and only then letting that section expand.
 */
package cz.obrirel.feedback;

public final class ReportInfoCallback
        implements DeviceInfoCollector.IDeviceInfoRetrieved
{

    public final FeedbackActivity activity;

    public ReportInfoCallback(FeedbackActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onInfoRetrieved()
    {
        activity.sentInfoSection.showReportInfo();
        activity.sentInfoSection.enableExpansion();
    }
}
