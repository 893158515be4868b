package cz.obrirel.feedback;

/**
 * The feedback form when it is opened on its own; FeedbackFormCallback reports its send result.
 */
public class FeedbackFormActivity extends FeedbackActivity {
}
