package lorranor.voicecalculator;

import android.os.Bundle;
import android.view.View;

/** The calculator without voice: ActivityCalculator with its mic hidden. */
public class NormalCalcyActivity extends ActivityCalculator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets the layout these views are found in. GONE rather
        // than INVISIBLE, so they take no space.
        findViewById(R.id.voice_mic).setVisibility(View.GONE);
        findViewById(R.id.voice_mic_word).setVisibility(View.GONE);
    }
}
