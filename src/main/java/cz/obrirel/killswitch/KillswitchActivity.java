/*
 * Shows a dialog that cannot be dismissed by back or outside taps, built from a parcelled response
 * with a title, a message and one button per action. It then watches every activity in the
 * application. When a different activity resumes, it starts a fresh copy of itself with the same
 * response and finishes this one, so the dialog returns over other screens. Watching stops when
 * markResultHandled is called or the activity is destroyed.
 */
package cz.obrirel.killswitch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.BranchClickListener;

import cz.obrirel.killswitch.model.AbstractResponse;
import cz.obrirel.killswitch.model.Action;

import java.util.List;

public final class KillswitchActivity extends AppCompatActivity implements Application.ActivityLifecycleCallbacks {

  public static final int NONE = 0;

  public AbstractResponse response;

  /**
   * Class name of the last resumed activity, null until the first callback, so that first callback
   * only records a name.
   */
  public String currentActivityName;

  /** An action has answered the dialog: it stops coming back over the other screens. */
  public void markResultHandled() {
    unregisterLifecycleCallbacks();
  }


  public final void unregisterLifecycleCallbacks() {
    getApplication().unregisterActivityLifecycleCallbacks(this);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {

  }

  @Override
  public void onActivityResumed(Activity activity) {
    synchronized (KillswitchActivity.this) {
      String activityName = activity.getClass().getName();
      boolean isSameActivity = KillswitchActivity.class.getName().equals(activityName)
          && KillswitchActivity.class.getName().equals(currentActivityName);

      // Relaunch only after a resume was already recorded and when another class resumes; for
      // example, this dialog resumes (name recorded), then the user opens another screen, whose
      // resume starts a new dialog over it.
      if (currentActivityName != null && !KillswitchActivity.class.getName().equals(activityName)
          && !isSameActivity) {
        Intent intent = new Intent(activity, KillswitchActivity.class);
        intent.putExtra("response", response);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // This instance stops listening and closes, leaving only the new copy watching.
        unregisterLifecycleCallbacks();
        finish();
      }
      currentActivityName = activityName;
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  @Override
  public void onBackPressed() {
    // back pressed disabled
  }

  @Override
  protected void onDestroy() {
    // Stops the Application from calling into an instance that is gone.
    unregisterLifecycleCallbacks();
    super.onDestroy();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.layout_dialog);
    setFinishOnTouchOutside(false);

    // Same key the relaunch intent uses; it is read without a null check, so the launching intent
    // must carry it.
    response = getIntent().getParcelableExtra("response");

    TextView textTitle = findViewById(R.id.alertTitle);
    textTitle.setText(response.getTitle());

    TextView textMessage = findViewById(R.id.message);
    textMessage.setText(response.getMessage());

    List<Action> actions = response.getActions();
    ViewGroup buttonGroup = findViewById(R.id.actionContainer);

    for (int i = 0; i < actions.size(); ++i) {
      Action action = actions.get(i);

      // With a root, inflate attaches the template and returns buttonGroup itself, so child i is
      // the button just added, provided the container starts empty.
      ViewGroup templatePart = (ViewGroup) getLayoutInflater()
          .inflate(R.layout.action_template, buttonGroup);
      Button button = (Button) templatePart.getChildAt(i);

      button.setText(action.getLabel());
      button.setOnClickListener(new BranchClickListener(this, action, 12));
    }
    // Registered after the views exist; every later resume in the app reaches onActivityResumed.
    getApplication().registerActivityLifecycleCallbacks(this);
  }
}
