/*
 * Shows, oldest first, the saved history texts of the calculator whose name comes in the launching
 * intent's "calcName" extra, one row each, in a plain list.
 */
package lorranor.voicecalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ActivityHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ListView historyList = (ListView) findViewById(R.id.history_list);
        historyList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new DBHelper(this).getHistory(getIntent().getStringExtra("calcName"))));
    }
}
