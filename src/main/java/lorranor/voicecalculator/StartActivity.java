/*
 * Shows the start screen and, when its start button is tapped, opens ActivityHome with a
 * slide-from-right animation.
 */
package lorranor.voicecalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(new StartClickListener(this));
    }

    /**
     * Keeps its own reference to the activity that launches the next screen.
     */
    class StartClickListener implements OnClickListener {
        final StartActivity start;

        StartClickListener(StartActivity start) {
            this.start = start;
        }

        public void onClick(View v) {
            Intent intent = new Intent(start, ActivityHome.class);
            start.startActivity(intent);
            // Called right after startActivity so these slide animations replace the default
            // transition for this launch.
            start.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
